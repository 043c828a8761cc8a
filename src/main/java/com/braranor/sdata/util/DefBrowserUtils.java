/*
 * Asks the package manager which activity would open a browsable web link by default, and compares
 * that activity's package with this app's. checkDefaultBrowser reuses the same test and, when it
 * passes, posts an event on AppBus for listeners elsewhere.
 */
package com.braranor.sdata.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEventData;

/**
 * Tells whether this app is the default browser.
 */
public class DefBrowserUtils {

    /**
     * True when the system opens web links with this app without asking.
     */
    public static boolean isBrowserDefault(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.browser.example/"));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category. When no
        // single default browser is set, the system's chooser resolves instead; its package
        // differs from this app's, so the result is false.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null
                && context.getPackageName().equals(info.activityInfo.packageName);
    }

    /**
     * Called with the link the default-browser guide opens once the user has picked a browser.
     * When this app is now the default, the default-browser card is hidden (bus code 294).
     */
    public static void checkDefaultBrowser(Intent intent, Context context) {
        if (isBrowserDefault(context)) {
            BusEventData eventData = new BusEventData();
            eventData.setCode(294);
            AppBus.getInstance().post(eventData);
        }
    }
}
