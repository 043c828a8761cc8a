/*
 * Builds a plain-text send intent and wraps it in a chooser, so the user always picks the target
 * app.
 */
package com.braranor.commontools.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ShareUtils {

    /**
     * Shares url as plain text, with title as the subject, through a chooser headed chooserTitle.
     */
    public static void sharePage(Context context, String title, String url, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        Intent chooser = Intent.createChooser(intent, chooserTitle);
        // The chooser is what gets started, so NEW_TASK goes on the chooser rather than on the
        // inner send intent.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
