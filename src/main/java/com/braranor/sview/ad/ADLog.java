package com.braranor.sview.ad;

import android.util.Log;

public class ADLog {
    public static final String TAG = "AD_LOG";

    /**
     * Logs at info level, and only while Log.isLoggable allows INFO for AD_LOG.
     */
    public static void i(String info) {
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, info);
        }
    }
}
