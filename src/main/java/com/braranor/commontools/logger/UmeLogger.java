/*
 * Static logger whose calls do nothing until init sets a volatile flag; after that every message
 * goes to Log under one tag.
 */
package com.braranor.commontools.logger;

import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;

/**
 * printf-style logging under one tag. Nothing is logged until {@link #init()} has run. A format
 * that does not match its arguments is logged as-is with the arguments appended.
 */
public class UmeLogger {
    private static final String TAG = "UmeBrowser";

    private static volatile boolean enabled;

    public static void init() {
        enabled = true;
    }

    public static void i(String format, Object... args) {
        if (enabled) {
            Log.i(TAG, format(format, args));
        }
    }

    public static void e(String format, Object... args) {
        if (enabled) {
            Log.e(TAG, format(format, args));
        }
    }

    /**
     * Logs where and message joined by a colon, without formatting, together with the throwable's
     * stack trace.
     */
    public static void e(String where, String message, Throwable t) {
        if (enabled) {
            Log.e(TAG, where + ": " + message, t);
        }
    }

    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            // Without arguments the text is not parsed, so "100%" logs as written and a null
            // format logs "null".
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            // For example, i("%d", "x") cannot convert its argument and logs "%d [x]".
            return format + " " + Arrays.toString(args);
        }
    }
}
