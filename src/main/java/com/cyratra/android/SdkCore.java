/*
 * Holds the app description given at creation, a log level taken from the app's debuggable flag,
 * and a map from widget uuid to placement name. loadWidget and refreshWidget record or overwrite
 * the placement of a uuid, sendPlacementEvent looks it up only to log it, and dismissWidget
 * forgets it. init must run before Logger.init reads getLogLevel, because Logger copies the level
 * once.
 */
package com.cyratra.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Messenger;
import android.util.Log;

import com.cyratra.android.utils.Logger;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK core. It keeps the placements that registered WebViews have shown, by uuid, and logs
 * their events. No monitoring service is connected, so nothing is ever sent back to a placement's
 * Messenger.
 */
public class SdkCore {

    private static final String TAG = SdkCore.class.getSimpleName();

    private final JSONObject additionalData;
    private final Map<String, String> placements = new HashMap<>();
    /**
     * Stays at ERROR until init runs.
     */
    private int logLevel = Log.ERROR;

    private SdkCore(JSONObject additionalData) {
        this.additionalData = additionalData;
    }

    public static SdkCore create(JSONObject additionalData) {
        return new SdkCore(additionalData);
    }

    /**
     * Debuggable apps get the SDK's debug log, other apps its errors only.
     */
    public void init(Context context) {
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        logLevel = debuggable ? Log.DEBUG : Log.ERROR;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public void loadWidget(String uuid, String sdkSource, String placement, Messenger messenger) {
        // A second load for the same uuid replaces its placement.
        placements.put(uuid, placement);
        Logger.debug(TAG, "loadWidget: " + placement + " from " + sdkSource + ", app " + additionalData);
    }

    public void refreshWidget(String uuid, String sdkSource, String placement, Messenger messenger) {
        placements.put(uuid, placement);
        Logger.debug(TAG, "refreshWidget: " + placement + " from " + sdkSource);
    }

    public void sendPlacementEvent(String uuid, String eventName, String eventData) {
        // An unknown or dismissed uuid is logged with a null placement.
        Logger.debug(TAG, "placement event " + eventName + " of " + placements.get(uuid) + ": " + eventData);
    }

    public void dismissWidget(String uuid) {
        placements.remove(uuid);
    }
}
