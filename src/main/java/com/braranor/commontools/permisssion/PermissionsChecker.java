/*
 * Asks ContextCompat about each requested permission and collects the ones not yet granted;
 * lacksPermissions only reports whether that list is non-empty.
 */
package com.braranor.commontools.permisssion;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks which runtime permissions the app has not been granted yet.
 */
public class PermissionsChecker {

    public static boolean lacksPermissions(Context context, String... permissions) {
        // True when at least one permission is missing; with no permissions passed the list is
        // empty, so the result is false.
        return !getLackPermissions(context, permissions).isEmpty();
    }

    public static List<String> getLackPermissions(Context context, String... permissions) {
        List<String> lacking = new ArrayList<String>();
        for (String permission : permissions) {
            // Any result other than PERMISSION_GRANTED counts as lacking, and the list keeps the
            // input order and any duplicates.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                lacking.add(permission);
            }
        }
        return lacking;
    }
}
