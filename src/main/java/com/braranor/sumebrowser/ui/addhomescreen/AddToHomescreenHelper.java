/*
 * Creates a pinned launcher shortcut for a tab's page through ShortcutManagerCompat, building its
 * launch intent, icon and label from the tab.
 */
package com.braranor.sumebrowser.ui.addhomescreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.text.TextUtils;

import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.global.R;

/**
 * Puts the current page on the home screen.
 */
public class AddToHomescreenHelper {

    /**
     * Asks the launcher to pin a shortcut named after the page's title, with its favicon (or the
     * app's icon); the shortcut opens the page's address in this activity (a VIEW intent, as
     * IntentHandler takes it). A tab without an address adds nothing.
     */
    public static void addToHomescreen(Activity activity, Tab tab) {
        String url = tab.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Targeting the calling activity's own class makes the shortcut reopen the page in that
        // same activity.
        intent.setClass(activity, activity.getClass());
        Bitmap favicon = tab.getFavicon();
        // Without a favicon, the app's launcher icon is used.
        IconCompat icon = favicon != null ? IconCompat.createWithBitmap(favicon)
                : IconCompat.createWithResource(activity, R.mipmap.ic_launcher);
        // The url is also the shortcut id, so pinning the same address twice requests a shortcut
        // with the same id.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(activity, url)
                .setShortLabel(TextUtils.isEmpty(tab.getTitle()) ? url : tab.getTitle())
                .setIcon(icon)
                .setIntent(intent)
                .build();
        // No callback is passed, so nothing is told whether the pin was accepted.
        ShortcutManagerCompat.requestPinShortcut(activity, shortcut, null);
    }
}
