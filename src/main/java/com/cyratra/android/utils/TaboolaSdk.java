/*
 * Turns a mediation server parameter into a string map and copies widget settings from such a map
 * onto a widget. Nothing here loads the widget, so the caller still has to call fetchContent.
 */
package com.cyratra.android.utils;

import com.cyratra.android.TaboolaWidget;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Widget settings received from an ad network's mediation.
 */
public class TaboolaSdk {

    private static final String TAG = TaboolaSdk.class.getSimpleName();

    /**
     * The server parameter is a JSON object of string values; each goes into params under its key.
     */
    public static void parseServerParameter(String serverParameter, HashMap<String, String> params) {
        if (serverParameter == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(serverParameter);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString gives non-string values as text, so {"mode":5} stores "5"; keys
                // already in params are overwritten.
                params.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            // A malformed string leaves params untouched, because parsing fails before any key is
            // put.
            Logger.error(TAG, "parseServerParameter :: not a JSON object: " + serverParameter);
        }
    }

    /**
     * Sets the widget's publisher, mode, placement, page type and page url from params that carry
     * them.
     */
    public static void applyWidgetParams(TaboolaWidget widget, HashMap<String, String> params) {
        // containsKey is used rather than a null check: a missing key keeps the widget's value,
        // while a key mapped to null sets null.
        if (params.containsKey("publisher")) {
            widget.setPublisher(params.get("publisher"));
        }
        if (params.containsKey("mode")) {
            widget.setMode(params.get("mode"));
        }
        if (params.containsKey("placement")) {
            widget.setPlacement(params.get("placement"));
        }
        if (params.containsKey("pageType")) {
            widget.setPageType(params.get("pageType"));
        }
        if (params.containsKey("pageUrl")) {
            widget.setPageUrl(params.get("pageUrl"));
        }
    }
}
