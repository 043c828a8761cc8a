/*
 * The contract every engine's page fulfils: loading, navigation, state queries, lifecycle,
 * scripting, listeners and settings. AndroidPageController implements it by forwarding to a
 * WebView, and each listener setter there replaces the previous listener. Settings are written
 * through getSettings and then applied with applySettings.
 */
package com.braranor.sumebrowser.core.apis;

import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.os.Message;
import android.view.View;

/**
 * One web page of an engine.
 */
public interface PageController {
    void loadUrl(String url);

    /**
     * Loads data as a html page; isBase64 tells that data is base64 encoded.
     */
    void loadData(String data, boolean isBase64);

    void reload();

    void stopLoading();

    boolean canGoBack();

    boolean canGoForward();

    void goBack();

    /**
     * In AndroidPageController this steps forward when possible and otherwise does nothing.
     */
    void goHomeOrForward();

    String getTitle();

    String getUrl();

    String getOriginalUrl();

    /**
     * Load progress as a percentage from 0 to 100, as the engine reports it.
     */
    int getProgress();

    View getView();

    int getContentHeight();

    int getVerticalScrollRange();

    /**
     * Pause and resume this page only.
     */
    void pauseWebView();

    void resumeWebView();

    /**
     * Pause and resume the timers of the whole engine.
     */
    void pauseEngine();

    void resumeEngine();

    void addJavascriptInterface(Object obj, String interfaceName);

    void evaluateJavascript(String javascript);

    /**
     * Runs a script in the page. The flag is unused by the engines here.
     */
    default void injectScript(String script, boolean immediately) {
        evaluateJavascript(script);
    }

    void clearCache();

    void clearHistory();

    void setBackgroundColor(int color);

    void setWebViewClient(IWebViewClient client);

    void setWebViewChromeClient(WebChromeClient client);

    void setFindListener(FindListener listener);

    void setDownloadListener(DownloadListener listener);

    void setOnLongClickListener(View.OnLongClickListener l);

    void setOnTouchEventListener(TouchEventListener l);

    void setOnScrollChangedListener(ScrollChangedListener l);

    void setUserAgent(String userAgent);

    void setJavaScriptEnabled(boolean enabled);

    IKWebSettings getSettings();

    /**
     * May return null; AndroidPageController does so when WebView reports no hit.
     */
    HitTestResult getHitTestResult();

    /**
     * Sends hrefMsg with the bundle keys "title", "url" and "src" of the node last touched.
     */
    void requestFocusNodeHref(Message hrefMsg);

    /**
     * AndroidPageController returns null while the view has no width yet, and scales the page to
     * width.
     */
    Bitmap getThumbnail(Bitmap.Config config, int width, int height);

    SslCertificate getCertificate();

    /**
     * Makes the engine take the settings written into getSettings().
     */
    void applySettings();
}
