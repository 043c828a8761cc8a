/*
 * A static gate in front of android.util.Log: a message is written when its level is at least the
 * stored one.
 */
package com.cyratra.android.utils;

import android.util.Log;

import com.cyratra.android.SdkCore;

/**
 * The SDK's log. Until the SDK core is initialised only errors are written; after that the core
 * decides the level.
 */
public class Logger {

    private static int logLevel = Log.ERROR;

    public static void init(SdkCore sdkCore) {
        // Copies the level once, so a later change in SdkCore is not seen until this runs again.
        logLevel = sdkCore.getLogLevel();
    }

    /**
     * @return the lowest android.util.Log level that is written
     */
    public static int getLogLevel() {
        return logLevel;
    }

    public static void debug(String tag, String message) {
        // Log.DEBUG is 3 and Log.ERROR is 6, so at the default ERROR level debug messages are
        // dropped and errors are written.
        if (logLevel <= Log.DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (logLevel <= Log.ERROR) {
            Log.e(tag, message);
        }
    }
}
