/*
 * Stand-in for the Adblock Plus library's SingleInstanceEngineProvider
 * (org.adblockplus.libadblockplus.android, not served here): only the members the app calls. The
 * engine exists while at least one retain is not released; it is made from the preloaded lists.
 */
package org.adblockplus.libadblockplus.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SingleInstanceEngineProvider {

    public interface EngineCreatedListener {
        void onAdblockEngineCreated(AdblockEngine engine);
    }

    public interface EngineDisposedListener {
        void onAdblockEngineDisposed();
    }

    private final Context context;
    private Map<String, Integer> preloadedSubscriptions = Collections.emptyMap();
    private final List<EngineCreatedListener> createdListeners = new ArrayList<>();
    private final List<EngineDisposedListener> disposedListeners = new ArrayList<>();
    private AdblockEngine engine;
    private int referenceCount;

    public SingleInstanceEngineProvider(Context context) {
        this.context = context;
    }

    /**
     * Subscription url to the raw resource holding its filter list.
     */
    public void setPreloadedSubscriptions(Map<String, Integer> preloadedSubscriptions) {
        this.preloadedSubscriptions = preloadedSubscriptions;
    }

    /**
     * The engine, or null while no one retains it.
     */
    public synchronized AdblockEngine getEngine() {
        return engine;
    }

    public void addEngineCreatedListener(EngineCreatedListener listener) {
        createdListeners.add(listener);
    }

    public void addEngineDisposedListener(EngineDisposedListener listener) {
        disposedListeners.add(listener);
    }

    /**
     * asynchronous: the stand-in makes the engine at once either way.
     */
    public synchronized boolean retain(boolean asynchronous) {
        referenceCount++;
        if (engine == null) {
            engine = new AdblockEngine(context, preloadedSubscriptions.values());
            for (EngineCreatedListener listener : createdListeners) {
                listener.onAdblockEngineCreated(engine);
            }
            return true;
        }
        return false;
    }

    public synchronized boolean release() {
        if (referenceCount == 0) {
            return false;
        }
        referenceCount--;
        if (referenceCount == 0) {
            engine = null;
            for (EngineDisposedListener listener : disposedListeners) {
                listener.onAdblockEngineDisposed();
            }
            return true;
        }
        return false;
    }
}
