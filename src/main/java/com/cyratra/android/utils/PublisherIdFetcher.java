/*
 * Reads the device's Android id synchronously, stores it in the SDK preferences, and reports it
 * through an optional callback before returning. getCachedId later reads the stored copy without
 * touching Settings, so prefetch lets later readers skip the lookup.
 */
package com.cyratra.android.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Gets the id the SDK sends as the device of a widget request (WebViewController builds the
 * request's "device" from it): the device's Android id, kept in the SDK's preferences once read.
 */
public class PublisherIdFetcher {

    private static final String PREFS = "cyratra_sdk";
    private static final String KEY_ID = "publisher_id";

    public interface Callback {
        void onSuccess(String publisherId);

        void onFailure();
    }

    /**
     * Reads and keeps the id ahead of its first use.
     */
    public static void prefetch(Context context) {
        fetch(context, null);
    }

    /**
     * @return the kept id, or null when it has not been read yet
     */
    public static String getCachedId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ID, null);
    }

    public static void fetch(Context context, Callback callback) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // On a null or empty id nothing is stored, so any id kept earlier stays, and the callback,
        // if one is given, gets onFailure.
        if (TextUtils.isEmpty(id)) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        // apply updates the in-memory preferences at once, so getCachedId sees the id as soon as
        // fetch returns, even before the disk write.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_ID, id).apply();
        if (callback != null) {
            callback.onSuccess(id);
        }
    }
}
