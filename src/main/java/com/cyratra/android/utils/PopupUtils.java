/*
 * Loads a url into a new WebView and shows that view as a dialog's whole content.
 */
package com.cyratra.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

/**
 * Shows a page in a dialog over the app.
 */
public class PopupUtils {

    /**
     * @return false when the context is not a running activity, so no dialog can be shown
     */
    public static boolean openPopup(Context context, String url) {
        // A dialog needs an activity window, and a finishing activity is losing its window, so
        // both cases return before any view is made.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return false;
        }
        WebView webView = new WebView(context);
        webView.loadUrl(url);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(webView);
        dialog.show();
        return true;
    }
}
