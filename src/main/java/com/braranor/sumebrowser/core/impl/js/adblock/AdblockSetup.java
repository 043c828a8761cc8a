/*
 * Sets up the ad-block library and answers per-URL block checks. init must run first: it gives the
 * library a private storage folder, bundled filter lists to preload, and listeners for engine
 * creation and disposal. retainProvider and releaseProvider go in pairs around the time an engine
 * should stay alive. isBlocked reads a stored on/off flag, then asks the current engine, if one
 * exists. Each failure is caught, so a broken setup leads to no blocking rather than a crash.
 */
package com.braranor.sumebrowser.core.impl.js.adblock;

import android.content.Context;

import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.CacheUtils;
import com.braranor.sumebrowser.core.R;

import java.util.HashMap;
import java.util.Map;

import org.adblockplus.libadblockplus.FilterEngine;
import org.adblockplus.libadblockplus.Subscription;
import org.adblockplus.libadblockplus.android.AdblockEngine;
import org.adblockplus.libadblockplus.android.SingleInstanceEngineProvider;
import org.adblockplus.libadblockplus.android.settings.AdblockHelper;

public class AdblockSetup {

    public static void init(final Context context) {
        try {
            // getDir creates the private "adblock" folder if it is missing.
            String basePath = context.getDir("adblock", Context.MODE_PRIVATE).getAbsolutePath();
            // Subscription URLs mapped to bundled raw lists used for preloading
            final Map<String, Integer> resources = new HashMap<>();
            resources.put("https://easylist-downloads.adblockplus.org/easylist.txt", R.raw.easylist);
            // Two subscription keys point to the same bundled list, so both start from the same
            // preloaded rules.
            resources.put("https://easylist-downloads.adblockplus.org/easylistchina+easylist.txt", R.raw.easylist);
            resources.put("https://easylist-downloads.adblockplus.org/exceptionrules.txt", R.raw.exceptionrules);

            AdblockHelper.get().init(context, basePath, true, "ADBLOCK")
                    .preloadSubscriptions("ADBLOCK_PRELOAD", resources)
                    .addEngineCreatedListener(new SingleInstanceEngineProvider.EngineCreatedListener() {
                        @Override
                        public void onAdblockEngineCreated(AdblockEngine engine) {
                            UmeLogger.i("onAdblockEngineCreated");
                            // Runs on every engine creation, so the whitelist is restored whenever
                            // the engine is built again after a dispose.
                            initWhitelisting(engine.getFilterEngine());
                        }
                    })
                    .addEngineDisposedListener(new SingleInstanceEngineProvider.EngineDisposedListener() {
                        @Override
                        public void onAdblockEngineDisposed() {
                            UmeLogger.i("onAdblockEngineDisposed");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void retainProvider() {
        try {
            // Must be matched by releaseProvider. Before init, getProvider fails, and the
            // exception is only printed.
            AdblockHelper.get().getProvider().retain(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void releaseProvider() {
        try {
            AdblockHelper.get().getProvider().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the ad blocker is on (the switch of the ad blocker screen) and the filter lists
     * block url. Before init, or while no activity retains the engine, nothing is blocked.
     */
    public static boolean isBlocked(Context context, String url, String referrer) {
        // A missing key counts as enabled, so blocking is on by default.
        if (!CacheUtils.getBoolean(context, "adblock_enabled", true)) {
            return false;
        }
        try {
            AdblockEngine engine = AdblockHelper.get().getProvider().getEngine();
            // Every URL is checked as content type OTHER. A null referrer is sent as an empty
            // array rather than as an array holding null.
            return engine != null && engine.matches(url, FilterEngine.ContentType.OTHER,
                    referrer == null ? new String[0] : new String[]{referrer});
        } catch (IllegalStateException e) {
            return false;
        }
    }

    private static void initWhitelisting(FilterEngine filterEngine) {
        if (filterEngine != null) {
            UmeLogger.i("initWhiteListing");
            Subscription subscription = null;
            try {
                subscription = filterEngine.getSubscription("https://rules.example/rules/browser_whitelisting.txt");
                if (subscription != null) {
                    // Each check runs before its change, so repeated engine creations leave an
                    // already listed and enabled subscription as it is.
                    if (!subscription.isListed()) {
                        subscription.addToList();
                    }
                    if (subscription.isDisabled()) {
                        subscription.setDisabled(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (subscription != null) {
                    // The subscription object is disposed even when a call above threw.
                    subscription.dispose();
                }
            }
        }
    }
}
