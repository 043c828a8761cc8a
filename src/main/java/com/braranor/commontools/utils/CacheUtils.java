/*
 * Every getter and setter opens the same private preferences file by name and touches a single
 * key. Writes go through apply, so they reach memory at once and disk later.
 */
package com.braranor.commontools.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in one private preferences file. Putting a null string removes the key, so a
 * later get returns its default.
 */
public class CacheUtils {

    /**
     * Renaming this starts from an empty file, and values saved under the old name are no longer
     * read.
     */
    private static final String PREFS_NAME = "ume_cache";

    private static SharedPreferences getPrefs(Context context) {
        // The platform caches the preferences object per name, so calling this on every access
        // does not reread the file.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory map before returning and writes to disk in the background,
        // so a get right afterwards already sees the new value.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        // A key stored with another type, for example by putString, makes the platform throw
        // ClassCastException instead of returning defValue.
        return getPrefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }
}
