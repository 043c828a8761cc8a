/*
 * Adapts one android.webkit.WebView to the engine-neutral PageController interface, mostly by
 * forwarding each call to the view. The constructor builds the view and wraps its WebSettings in
 * AndroidKWebSettings, and the ad-block check reads that wrapper on every resource request.
 * setWebViewClient and setWebViewChromeClient wrap the caller's listeners in the platform client
 * classes, translate the argument lists and pass this controller back on errors. Touch and scroll
 * listeners live in fields that the inner PageWebView reads on every scroll or touch, so they can
 * be set or replaced at any time after construction.
 */
package com.braranor.sumebrowser.core.androidwebview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braranor.sumebrowser.core.apis.AuthCallback;

import com.braranor.sumebrowser.core.apis.DownloadListener;
import com.braranor.sumebrowser.core.apis.FindListener;
import com.braranor.sumebrowser.core.apis.HitTestResult;
import com.braranor.sumebrowser.core.apis.IKWebSettings;
import com.braranor.sumebrowser.core.apis.IWebViewClient;
import com.braranor.sumebrowser.core.apis.PageController;
import com.braranor.sumebrowser.core.apis.ScrollChangedListener;
import com.braranor.sumebrowser.core.apis.TouchEventListener;
import com.braranor.sumebrowser.core.apis.WebChromeClient;
import com.braranor.sumebrowser.core.impl.js.adblock.AdblockSetup;
import com.braranor.sumebrowser.core.impl.thumbnail.ThumbnailUtil;

import java.io.ByteArrayInputStream;

/**
 * A page of the system engine: one android.webkit.WebView.
 */
public class AndroidPageController implements PageController {
    private final PageWebView webView;
    private final AndroidKWebSettings settings;
    /**
     * Read by PageWebView on every scroll; while null, no one is told of scrolls.
     */
    private ScrollChangedListener scrollChangedListener;
    /**
     * Read by PageWebView on every touch; while null, every touch goes straight to the WebView.
     */
    private TouchEventListener touchEventListener;

    public AndroidPageController(Context context, boolean incognito) {
        // The view must exist before settings, because settings wraps webView.getSettings().
        webView = new PageWebView(context);
        settings = new AndroidKWebSettings(webView.getSettings());
        // Pages of incognito tabs leave no history behind.
        settings.setSaveHistory(!incognito);
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void loadData(String data, boolean isBase64) {
        // Only the encoding "base64" makes WebView decode data first; passing null makes it read
        // data as not base64-encoded.
        webView.loadData(data, "text/html", isBase64 ? "base64" : null);
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean canGoForward() {
        return webView.canGoForward();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void goHomeOrForward() {
        // Only the forward step is taken; with no forward history the call does nothing.
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public String getOriginalUrl() {
        return webView.getOriginalUrl();
    }

    @Override
    public int getProgress() {
        return webView.getProgress();
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public int getContentHeight() {
        return webView.getContentHeight();
    }

    @Override
    public int getVerticalScrollRange() {
        // This compiles only because PageWebView makes this View method public, which lets this
        // outer class call it.
        return webView.computeVerticalScrollRange();
    }

    @Override
    public void pauseWebView() {
        webView.onPause();
    }

    @Override
    public void resumeWebView() {
        webView.onResume();
    }

    @Override
    public void pauseEngine() {
        // pauseTimers acts on every WebView in the process, not only this one, which is why it
        // backs the engine-wide pause.
        webView.pauseTimers();
    }

    @Override
    public void resumeEngine() {
        webView.resumeTimers();
    }

    @Override
    public void addJavascriptInterface(Object obj, String interfaceName) {
        webView.addJavascriptInterface(obj, interfaceName);
    }

    @Override
    public void evaluateJavascript(String javascript) {
        // With a null callback, the script's result is discarded.
        webView.evaluateJavascript(javascript, null);
    }

    @Override
    public void clearCache() {
        // Passing true also deletes the cache files on disk, not only the in-memory cache.
        webView.clearCache(true);
    }

    @Override
    public void clearHistory() {
        webView.clearHistory();
    }

    @Override
    public void setBackgroundColor(int color) {
        webView.setBackgroundColor(color);
    }

    @Override
    public void setWebViewClient(final IWebViewClient client) {
        // Each call replaces the previous client; client must not be null, because every callback
        // below dereferences it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                client.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(url);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // This fires on every history update, reloads included, so a reload reports the
                // same url again; isReload is not passed on.
                client.onUrlChanged(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // WebView calls this for errors of the main frame only.
                client.onReceivedError(AndroidPageController.this, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The platform handler is passed on unchanged, so the client's proceed or cancel
                // goes straight to WebView.
                client.onReceivedSslError(handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(url);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, final String host,
                                                  final String realm) {
                // The platform handler is wrapped so that the client sees only the host, the realm
                // and the two possible answers, each forwarded to handler.
                client.onReceivedHttpAuthRequest(new AuthCallback() {
                    @Override
                    public String getHost() {
                        return host;
                    }

                    @Override
                    public String getRealm() {
                        return realm;
                    }

                    @Override
                    public void proceed(String username, String password) {
                        handler.proceed(username, password);
                    }

                    @Override
                    public void cancel() {
                        handler.cancel();
                    }
                });
            }

            /**
             * Runs on a background thread. A request the ad blocker blocks gets an empty answer.
             */
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The setting is tested first, so AdblockSetup is never consulted while ad
                // blocking is off. If the request has no Referer header, null is passed as the
                // referrer.
                if (settings.isEnableAdblock() && AdblockSetup.isBlocked(view.getContext(),
                        request.getUrl().toString(), request.getRequestHeaders().get("Referer"))) {
                    // The empty body is returned instead of null, so the page receives nothing for
                    // the blocked resource and WebView never fetches it.
                    return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0]));
                }
                // Returning null lets WebView load the resource itself.
                return null;
            }
        });
    }

    @Override
    public void setWebViewChromeClient(final WebChromeClient client) {
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                client.onTitleChanged(title);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                client.onReceivedIcon(icon);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                client.onProgressChanged(newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // createIntent builds the picker intent from the page's accepted types. When the
                // client returns true, WebView expects filePathCallback to be answered later.
                Intent intent = fileChooserParams.createIntent();
                return client.onShowFileChooser(filePathCallback, intent);
            }
        });
    }

    @Override
    public void setFindListener(final FindListener listener) {
        // A null listener clears the platform listener instead of being wrapped, so no event can
        // reach a null reference.
        webView.setFindListener(listener == null ? null : new WebView.FindListener() {
            @Override
            public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                listener.onFindResultReceived(activeMatchOrdinal, numberOfMatches, isDoneCounting);
            }
        });
    }

    @Override
    public void setDownloadListener(final DownloadListener listener) {
        // A null listener is handled as in setFindListener: the platform listener is cleared
        // instead of wrapping null.
        webView.setDownloadListener(listener == null ? null : new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        webView.setOnLongClickListener(l);
    }

    @Override
    public void setOnTouchEventListener(TouchEventListener l) {
        // No call to the view is needed here, because PageWebView reads the field on every touch
        // and always uses the listener set last.
        touchEventListener = l;
    }

    @Override
    public void setOnScrollChangedListener(ScrollChangedListener l) {
        scrollChangedListener = l;
    }

    @Override
    public void setUserAgent(String userAgent) {
        settings.setUserAgent(userAgent);
    }

    @Override
    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    @Override
    public IKWebSettings getSettings() {
        return settings;
    }

    @Override
    public HitTestResult getHitTestResult() {
        WebView.HitTestResult result = webView.getHitTestResult();
        // WebView returns null when nothing was hit; otherwise its type and extra are copied into
        // the engine-neutral result.
        return result == null ? null : new HitTestResult(result.getType(), result.getExtra());
    }

    @Override
    public void requestFocusNodeHref(Message hrefMsg) {
        webView.requestFocusNodeHref(hrefMsg);
    }

    @Override
    public Bitmap getThumbnail(Bitmap.Config config, int width, int height) {
        // The page is drawn scaled to the width asked for; a page not laid out yet has none.
        if (webView.getWidth() <= 0) {
            return null;
        }
        // The scale is the target width over the view width: for a 1080-pixel-wide view and width
        // 270, 270 / 1080f gives 0.25. The float cast matters, because integer division would give
        // 0.
        return ThumbnailUtil.createBitmap(webView, config, width / (float) webView.getWidth());
    }

    @Override
    public SslCertificate getCertificate() {
        return webView.getCertificate();
    }

    @Override
    public void applySettings() {
        // WebSettings take effect at once; nothing is kept back.
    }

    /**
     * The WebView that reports scrolls and touches to the listeners of its controller.
     */
    private class PageWebView extends WebView {
        PageWebView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            // super runs first, so WebView has updated its own scroll state before the listener
            // hears of the change.
            super.onScrollChanged(l, t, oldl, oldt);
            if (scrollChangedListener != null) {
                scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The listener sees each event first; if it returns true, super.onTouchEvent is
            // skipped and WebView never handles that event.
            boolean consumed = touchEventListener != null && touchEventListener.onTouchEvent(ev);
            return consumed || super.onTouchEvent(ev);
        }

        @Override
        public int computeVerticalScrollRange() {
            // The body only calls super; the override exists to make the method public so the
            // outer controller can call it.
            return super.computeVerticalScrollRange();
        }
    }
}
