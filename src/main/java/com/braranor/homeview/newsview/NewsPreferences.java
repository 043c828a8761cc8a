/*
 * Keeps news settings in a private SharedPreferences file named newsconfig: a per-install UUID
 * generated on first use, per-key timestamps checked against one-day or one-hour windows, and
 * integer settings read with defaults. A shared instance comes from getInstance, though the
 * constructor is also public.
 */
package com.braranor.homeview.newsview;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class NewsPreferences {

    private static NewsPreferences instance = null;

    /**
     * Creates the instance on the first call; later calls return that same object and ignore their
     * context argument.
     */
    public static NewsPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new NewsPreferences(context);
        }
        return instance;
    }

    private SharedPreferences preferences;

    public NewsPreferences(Context context) {
        preferences =
                context.getSharedPreferences("newsconfig", Context.MODE_PRIVATE);
    }

    /**
     * A missing or empty stored value triggers a new random UUID, which is saved, so later calls
     * return the same string.
     */
    public String getUuid() {
        String uid = preferences.getString("uuid", "");
        if (TextUtils.isEmpty(uid)) {
            uid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uid).apply();
        }
        return uid;
    }

    public void saveTimestamp(String key) {
        preferences.edit().putLong(key, System.currentTimeMillis()).apply();
    }

    /**
     * A key never saved reads as 0, so it counts as expired; otherwise it expires once more than
     * 86,400,000 ms have passed, e.g. a timestamp saved 25 hours ago is expired and one saved 23
     * hours ago is not.
     */
    public boolean isDayExpired(String key) {
        final long savedMillis = preferences.getLong(key, 0);
        return System.currentTimeMillis() - savedMillis > 24 * 60 * 60 * 1000;
    }

    public void updateTimestamp(String key) {
        preferences.edit().putLong(key, System.currentTimeMillis()).apply();
    }

    /**
     * Same rule with a 3,600,000 ms window, so a key saved 61 minutes ago is expired.
     */
    public boolean isHourExpired(String key) {
        final long savedMillis = preferences.getLong(key, 0);
        return System.currentTimeMillis() - savedMillis > 60 * 60 * 1000;
    }

    /**
     * Each of these three getters returns the stored int, or its default (1, 1 and 5) when the key
     * is absent.
     */
    public int getNewsSource() {
        return preferences.getInt("news_source", 1);
    }

    public int getMobitechMergeCapacity() {
        return preferences.getInt("mobitech_merge_capacity", 1);
    }

    public int getAdMergeCapacity() {
        return preferences.getInt("ad_merge_capacity", 5);
    }

}
