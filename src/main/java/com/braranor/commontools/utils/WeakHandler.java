/*
 * The constructor binds to the main looper whichever thread creates the handler, so handleMessage
 * always runs on the main thread.
 */
package com.braranor.commontools.utils;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A main-looper Handler that holds its owner only weakly, so pending messages do not keep the
 * owner alive. Subclasses override handleMessage and check getRef().get() for null.
 */
public class WeakHandler<T> extends Handler {

    private final WeakReference<T> mRef;

    public WeakHandler(T ref) {
        super(Looper.getMainLooper());
        // getRef returns this same reference object every time.
        mRef = new WeakReference<T>(ref);
    }

    public WeakReference<T> getRef() {
        return mRef;
    }
}
