package com.cyratra.android.webview;

import android.webkit.WebView;

/**
 * Implement this interface in order to get widget resize events
 */
public interface ResizeListener {

    /**
     * Notify the client that a widget has changed its height
     *
     * @param webView   WebView holding the widget
     * @param placement widget that resized
     * @param height    new widget height
     */
    void onResize(WebView webView, String placement, int height);
}
