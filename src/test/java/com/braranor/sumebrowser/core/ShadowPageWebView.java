/*
 * A Robolectric shadow for WebView that a test turns on with @Config(shadows = ...). It lets a
 * page's certificate be set and read back, and it makes link lookups complete.
 */
package com.braranor.sumebrowser.core;

import android.net.http.SslCertificate;
import android.os.Message;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The host's part of a WebView that the default shadow leaves out: the page's certificate, and the
 * answer to requestFocusNodeHref (sent with no extra data, so the pages read the hit test result).
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {
    /**
     * Starts as null, so getCertificate returns null until a test calls setCertificate.
     */
    private SslCertificate certificate;

    @Implementation
    protected void setCertificate(SslCertificate certificate) {
        this.certificate = certificate;
    }

    @Implementation
    protected SslCertificate getCertificate() {
        return certificate;
    }

    @Implementation
    protected void requestFocusNodeHref(Message hrefMsg) {
        // The message goes to its target at once, so the handler's reply runs when the main looper
        // is next idled.
        hrefMsg.sendToTarget();
    }
}
