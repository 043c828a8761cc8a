/*
 * Stand-in for the Adblock Plus library's AdblockHelper
 * (org.adblockplus.libadblockplus.android.settings, not served here): only the members the app
 * calls. No filter list is downloaded: the engine filters with the bundled lists given to
 * preloadSubscriptions.
 */
package org.adblockplus.libadblockplus.android.settings;

import android.content.Context;

import org.adblockplus.libadblockplus.android.SingleInstanceEngineProvider;

import java.util.Map;

public class AdblockHelper {
    private static AdblockHelper instance;
    private SingleInstanceEngineProvider provider;

    public static synchronized AdblockHelper get() {
        if (instance == null) {
            instance = new AdblockHelper();
        }
        return instance;
    }

    /**
     * The basePath and preferenceName arguments are ignored here, as is the preferenceName given
     * to preloadSubscriptions. The library keeps its engine files under basePath and its settings
     * under preferenceName.
     */
    public AdblockHelper init(Context context, String basePath, boolean developmentBuild, String preferenceName) {
        if (provider == null) {
            provider = new SingleInstanceEngineProvider(context.getApplicationContext());
        }
        return this;
    }

    public AdblockHelper preloadSubscriptions(String preferenceName, Map<String, Integer> urlToResourceIdMap) {
        provider.setPreloadedSubscriptions(urlToResourceIdMap);
        return this;
    }

    public AdblockHelper addEngineCreatedListener(SingleInstanceEngineProvider.EngineCreatedListener listener) {
        provider.addEngineCreatedListener(listener);
        return this;
    }

    public AdblockHelper addEngineDisposedListener(SingleInstanceEngineProvider.EngineDisposedListener listener) {
        provider.addEngineDisposedListener(listener);
        return this;
    }

    /**
     * Throws IllegalStateException before init, like the library.
     */
    public SingleInstanceEngineProvider getProvider() {
        if (provider == null) {
            throw new IllegalStateException("Usage exception: call init(...) first");
        }
        return provider;
    }
}
