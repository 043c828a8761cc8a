/*
 * Hands a url to whatever app handles VIEW intents for it.
 */
package com.cyratra.android.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens widget links outside the widget.
 */
public class BrowserUtils {

    private static final String TAG = BrowserUtils.class.getSimpleName();

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the context may not be an activity, and starting an activity from any
        // other context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The caller is not told; the failure is only logged.
            Logger.error(TAG, "no app opens " + url);
        }
    }
}
