/*
 * Stores and reads single values in the private pop_menu shared preferences file, choosing the
 * typed accessor from the runtime type of the value or the default. putPreference saves through
 * ApplyCompat, which uses Editor.apply when it is available and otherwise commits.
 */
package com.braranor.sumebrowser.ui.bottombar.popmenu;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PreferenceUtils {

    public static void putPreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pop_menu", Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is saved as its toString text, so reading it back needs a String
            // default; a null value throws NullPointerException here.
            editor.putString(key, value.toString());
        }
        ApplyCompat.apply(editor);
    }

    /**
     * The default's type selects the getter, so it must match how the key was written; a default
     * of any other type, or a null default, returns null.
     */
    public static Object getPreference(Context context, String key, Object defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("pop_menu", Context.MODE_PRIVATE);
        if (defaultValue instanceof String) {
            return preferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        }
        return null;
    }

    /**
     * Uses Editor.apply() when it is available, otherwise falls back to commit().
     */
    private static class ApplyCompat {
        /**
         * Looked up once when the class initializes and reused for every save.
         */
        private static final Method applyMethod = lookupApplyMethod();

        private static Method lookupApplyMethod() {
            Method applyMethod = null;
            try {
                // A null result means apply is absent, so every save uses commit.
                applyMethod = SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return applyMethod;
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    // apply writes to disk asynchronously and returns at once; the return skips
                    // the commit below.
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            // Reached when apply is missing or its reflective call throws; commit writes
            // synchronously.
            editor.commit();
        }
    }

}
