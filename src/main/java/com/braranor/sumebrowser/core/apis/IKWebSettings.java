/*
 * Engine-neutral settings of one page. Whether a write takes effect at once or only after
 * PageController.applySettings depends on the engine.
 */
package com.braranor.sumebrowser.core.apis;

/**
 * Settings of one page, written by BrowserConfig and by KWebView's XML flags.
 */
public interface IKWebSettings {
    /**
     * Keeps the text at 100% whatever the system font size or the text size setting.
     */
    void setKeepFontSize(boolean keep);

    /**
     * AndroidPageController reads this flag on every resource request to decide whether to ask the
     * ad blocker.
     */
    void setEnableAdblock(boolean enabled);

    void setSaveHistory(boolean save);

    boolean isSaveHistory();

    String getUserAgent();

    void setUserAgent(String userAgent);

    boolean isJavaScriptEnabled();

    void setJavaScriptEnabled(boolean enabled);

    void setBlockNetworkImage(boolean block);

    /**
     * Text zoom in percent.
     */
    void setTextZoom(int textZoom);

    void setSaveFormData(boolean save);

    void setSavePassword(boolean save);

    void setAcceptCookie(boolean accept);

    void setBlockPopupWindows(boolean block);
}
