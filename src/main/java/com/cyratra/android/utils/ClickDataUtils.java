/*
 * Writes one click as JSON under a single preferences key, so each call replaces the click that
 * was kept before.
 */
package com.cyratra.android.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the last clicked widget item in the SDK's preferences.
 */
public class ClickDataUtils {

    private static final String TAG = ClickDataUtils.class.getSimpleName();

    public static void storeClickData(Context context, String publisherId, String itemId, String sdkSource) {
        JSONObject click = new JSONObject();
        try {
            click.putOpt("publisherId", publisherId);
            click.putOpt("itemId", itemId);
            click.putOpt("sdkSource", sdkSource);
            // Milliseconds since the epoch; a null id or source is left out by putOpt.
            click.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            Logger.error(TAG, e.getMessage());
        }
        // apply writes to disk in the background, so the call returns before the file is saved.
        context.getSharedPreferences("cyratra_sdk", Context.MODE_PRIVATE).edit()
                .putString("click_data", click.toString()).apply();
    }
}
