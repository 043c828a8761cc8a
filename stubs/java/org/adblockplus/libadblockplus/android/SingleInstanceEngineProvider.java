/*
 * Stand-in for the Adblock Plus library's SingleInstanceEngineProvider
 * (org.adblockplus.libadblockplus.android, not served here): only the members the app calls. The
 * engine exists while at least one retain is not released.
 */
package org.adblockplus.libadblockplus.android;

import java.util.ArrayList;
import java.util.List;

public class SingleInstanceEngineProvider {

    public interface EngineCreatedListener {
        void onAdblockEngineCreated(AdblockEngine engine);
    }

    public interface EngineDisposedListener {
        void onAdblockEngineDisposed();
    }

    private final List<EngineCreatedListener> createdListeners = new ArrayList<>();
    private final List<EngineDisposedListener> disposedListeners = new ArrayList<>();
    private AdblockEngine engine;
    private int referenceCount;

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
            engine = new AdblockEngine();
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
