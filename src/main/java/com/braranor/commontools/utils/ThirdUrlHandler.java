/*
 * Decides from a url's scheme whether the url belongs to the browser or to another app. It builds
 * a view intent, or parses an intent: url, and starts it only when some activity resolves it.
 */
package com.braranor.commontools.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.braranor.commontools.logger.UmeLogger;

import java.net.URISyntaxException;
import java.util.Locale;

/**
 * Gives text with a non-web scheme (market:, tel:, mailto:, intent:, app schemes) to the app that
 * handles it.
 */
public class ThirdUrlHandler {

    /**
     * Returns true when an app was started for url. Text without a scheme, web and browser-internal
     * schemes, and urls that no installed app takes give false.
     */
    public static boolean handleThirdApplication(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Trimmed so that leading spaces cannot hide the scheme: "  tel:123" gives tel.
        url = url.trim();
        String scheme = Uri.parse(url).getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        // Lowered with Locale.US, so "MARKET:" and "market:" take the same branch on any device
        // language.
        scheme = scheme.toLowerCase(Locale.US);
        // These schemes are loaded by the browser itself, and false tells the caller to handle
        // them.
        if ("http".equals(scheme) || "https".equals(scheme) || "about".equals(scheme)
                || "javascript".equals(scheme) || "file".equals(scheme) || "content".equals(scheme)
                || "data".equals(scheme) || "ume".equals(scheme)) {
            return false;
        }

        Intent intent;
        if ("intent".equals(scheme)) {
            try {
                // URI_INTENT_SCHEME reads the action, package, extras and other parts encoded
                // after "#Intent;" in the url.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                UmeLogger.e("bad intent url %s", url);
                return false;
            }
            // a page may not pick the component that is started
            intent.setComponent(null);
            // The selector is cleared as well, because a selector intent would otherwise pick the
            // target in place of the main intent.
            intent.setSelector(null);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        // BROWSABLE limits the match to activities that declare they may be opened from a link.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Checking first returns false without starting anything when no installed app takes the
        // url.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        // Still guarded, because the handling activity can disappear between the resolve check and
        // the start.
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
