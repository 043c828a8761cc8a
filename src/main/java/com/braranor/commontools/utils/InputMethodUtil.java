/*
 * Reads named private View fields of the input method manager by reflection and nulls those whose
 * view was created with the given context. Call it while that context is being torn down.
 */
package com.braranor.commontools.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class InputMethodUtil {

    /**
     * Each name is looked up on its own, so a name absent on one platform version costs only one
     * caught exception.
     */
    private static final String[] VIEW_FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    /**
     * InputMethodManager keeps the last focused views in hidden fields, which holds a destroyed
     * activity in memory. Clears each of them that still points into context. Fields that are
     * missing or not Views on this platform are skipped.
     */
    public static void fixInputMethodManagerLeak(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : VIEW_FIELDS) {
            // Catching Throwable lets missing fields, refused access and any runtime error from
            // reflection all fall through to the next name.
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                // Only views made with this very context are cleared, so a view from another live
                // window keeps its reference; a null field fails instanceof and is left alone.
                if (value instanceof View && ((View) value).getContext() == context) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
