/*
 * Process-wide wrapper over one Otto Bus that makes post callable from any thread.
 */
package com.braranor.commontools.bus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * The app-wide Otto bus. Subscribers are always called on the main thread: a post from another
 * thread is handed to the main looper first.
 */
public class AppBus {
    private static final AppBus instance = new AppBus();

    /**
     * Otto's default Bus enforces the main thread, so register and unregister must also be called
     * there.
     */
    private final Bus bus = new Bus();

    private AppBus() {
    }

    public static AppBus getInstance() {
        return instance;
    }

    public void register(Object object) {
        bus.register(object);
    }

    public void unregister(Object object) {
        bus.unregister(object);
    }

    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bus.post(event);
        } else {
            // Off the main thread the event is queued to the main looper, so post returns before
            // subscribers run and the event must not be changed afterwards.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    bus.post(event);
                }
            });
        }
    }
}
