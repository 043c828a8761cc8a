package com.cyratra.android.webview;

import android.webkit.WebView;

/**
 * Implement this interface in order to get render events, such as success/failure
 */
public interface RenderListener {

    /**
     * Notify the client that widget has rendered
     *
     * @param webView WebView which attempted to load
     * @param placement widget that rendered
     * @param height widget height
     */
    void onRenderSuccess(WebView webView, String placement, int height);

    /**
     * Notify the client that widget failed to render
     *
     * @param webView WebView which attempted to load
     * @param placement widget that failed to render
     * @param errorMessage description of error
     */
    void onRenderFailure(WebView webView, String placement, String errorMessage);
}
