/*
 * Reports whether the package manager lists the system WebView feature; nothing else is checked.
 */
package com.cyratra.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The SDK core runs only on devices that have a WebView.
 */
public class SupportChecker {

    public static boolean isSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WEBVIEW);
    }
}
