/*
 * All three queries share one lookup that gives the package's info, or null when the package
 * manager does not know the name. Callers turn that null into 0, "" or false.
 */
package com.braranor.commontools.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PkgUtils {

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Flags 0 asks only for the basic info, which already holds versionCode and
            // versionName.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * This app's versionCode, 0 if it cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info != null ? info.versionCode : 0;
    }

    /**
     * This app's versionName, "" if it cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        // versionName is optional in a manifest, so it can be null even when info is found, and it
        // is checked separately.
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // Empty or null names are rejected before they reach the package manager.
        return !TextUtils.isEmpty(packageName) && getPackageInfo(context, packageName) != null;
    }
}
