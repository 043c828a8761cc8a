/*
 * Adapts the IKWebSettings interface to one WebView's WebSettings. Most setters write straight
 * through; keepFontSize, saveHistory and enableAdblock are only held here for other code to read.
 * setKeepFontSize pins the text zoom at 100 and turns later setTextZoom calls into no-ops until it
 * is switched off, so the order of these two calls matters.
 */
package com.braranor.sumebrowser.core.androidwebview;

import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.braranor.sumebrowser.core.apis.IKWebSettings;

/**
 * Page settings written into the WebSettings of one WebView.
 */
class AndroidKWebSettings implements IKWebSettings {
    private final WebSettings webSettings;
    private boolean keepFontSize;
    /**
     * Both flags start on. saveHistory is only stored and returned; it is never written to
     * WebSettings.
     */
    private boolean saveHistory = true;
    private boolean enableAdblock = true;

    AndroidKWebSettings(WebSettings webSettings) {
        this.webSettings = webSettings;
    }

    @Override
    public void setKeepFontSize(boolean keep) {
        keepFontSize = keep;
        if (keep) {
            // Turning keep off does not restore an earlier zoom; the page stays at 100 until
            // setTextZoom is called again.
            webSettings.setTextZoom(100);
        }
    }

    @Override
    public void setEnableAdblock(boolean enabled) {
        // The system WebView has no request filter of its own; AndroidPageController asks the
        // ad blocker about each request while this is on.
        enableAdblock = enabled;
    }

    boolean isEnableAdblock() {
        return enableAdblock;
    }

    @Override
    public void setSaveHistory(boolean save) {
        saveHistory = save;
    }

    @Override
    public boolean isSaveHistory() {
        return saveHistory;
    }

    @Override
    public String getUserAgent() {
        return webSettings.getUserAgentString();
    }

    @Override
    public void setUserAgent(String userAgent) {
        webSettings.setUserAgentString(userAgent);
    }

    @Override
    public boolean isJavaScriptEnabled() {
        return webSettings.getJavaScriptEnabled();
    }

    @Override
    public void setJavaScriptEnabled(boolean enabled) {
        webSettings.setJavaScriptEnabled(enabled);
    }

    @Override
    public void setBlockNetworkImage(boolean block) {
        webSettings.setBlockNetworkImage(block);
    }

    @Override
    public void setTextZoom(int textZoom) {
        // For example, after setKeepFontSize(true), setTextZoom(150) is ignored and the page stays
        // at 100 percent.
        if (!keepFontSize) {
            webSettings.setTextZoom(textZoom);
        }
    }

    @Override
    public void setSaveFormData(boolean save) {
        webSettings.setSaveFormData(save);
    }

    @Override
    public void setSavePassword(boolean save) {
        webSettings.setSavePassword(save);
    }

    @Override
    public void setAcceptCookie(boolean accept) {
        // Cookies are kept by one CookieManager for all WebViews.
        CookieManager.getInstance().setAcceptCookie(accept);
    }

    @Override
    public void setBlockPopupWindows(boolean block) {
        // Blocking popups is expressed by forbidding scripts to open windows automatically, hence
        // the negation.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(!block);
    }
}
