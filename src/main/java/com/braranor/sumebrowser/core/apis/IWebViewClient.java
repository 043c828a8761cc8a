/*
 * Engine-neutral page-load callbacks; AndroidPageController turns each platform event into one of
 * these and drops the WebView argument.
 */
package com.braranor.sumebrowser.core.apis;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

/**
 * Page load events of a PageController.
 */
public interface IWebViewClient {
    void onPageStarted(String url, Bitmap favicon);

    void onPageFinished(String url);

    /**
     * The page now shows url (a new entry of the page's history).
     */
    void onUrlChanged(String url);

    /**
     * controller identifies the page that failed; the other arguments come unchanged from the
     * engine.
     */
    void onReceivedError(PageController controller, int errorCode, String description, String failingUrl);

    /**
     * Must call handler.proceed() or handler.cancel().
     */
    void onReceivedSslError(SslErrorHandler handler, SslError error);

    /**
     * Returns true when the client took the url over and the page must not load it.
     */
    boolean shouldOverrideUrlLoading(String url);

    /**
     * The server asks for a user name and password; callback must get proceed() or cancel().
     */
    void onReceivedHttpAuthRequest(AuthCallback callback);
}
