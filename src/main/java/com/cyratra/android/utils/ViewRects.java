/*
 * Converts view and screen bounds to JSON objects with left, top, right and bottom keys.
 */
package com.cyratra.android.utils;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen rectangles, in pixels, as the widget's page reads them.
 */
public class ViewRects {

    /**
     * The part of the WebView visible on screen; all zero when none of it is.
     */
    public static JSONObject getVisibleRect(WebView webView) throws JSONException {
        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when no part of the view shows, so the rect is
        // emptied rather than sent with whatever it holds.
        if (!webView.getGlobalVisibleRect(rect)) {
            rect.setEmpty();
        }
        return toJson(rect);
    }

    public static JSONObject getNativeWindowRect() throws JSONException {
        // System resources give the whole display's metrics, not the app window's; the rect starts
        // at 0,0.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return toJson(new Rect(0, 0, metrics.widthPixels, metrics.heightPixels));
    }

    private static JSONObject toJson(Rect rect) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("left", rect.left);
        json.put("top", rect.top);
        json.put("right", rect.right);
        json.put("bottom", rect.bottom);
        return json;
    }
}
