package com.cyratra.android.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cyratra.android.api.ApiClient;
import com.cyratra.android.utils.BrowserUtils;
import com.cyratra.android.utils.ClickDataUtils;
import com.cyratra.android.utils.Logger;
import com.cyratra.android.utils.PopupUtils;

/**
 * Communication interface between the SDK and JavaScript running in a registered WebView.
 * Callbacks that touch listeners or the WebView are posted to the main thread.
 */
class JsBridge {

    private static final String TAG = JsBridge.class.getSimpleName();
    private String publisherId;
    private Context context;
    private WebViewController webViewWrapper;
    private Handler mainHandler;

    JsBridge(Context context, WebViewController webViewWrapper) {
        this.context = context;
        this.webViewWrapper = webViewWrapper;
        // WebView calls @JavascriptInterface methods on a background thread, not the main thread.
        // So anything that touches listeners, views or the browser is posted through this handler.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * SDK: Webview -> SDK
     *
     * @return true if the controller is registered, false otherwise
     */
    @JavascriptInterface
    public boolean isAlive() {
        // With no controller, the page is told it is not alive instead of failing.
        if (webViewWrapper != null) {
            Logger.debug(TAG, "isAlive: " + webViewWrapper.isRegistered());
            return webViewWrapper.isRegistered();
        } else {
            return false;
        }
    }


    /**
     * SDK: Webview -> SDK
     *
     * @return true if SDK is initialized, false otherwise
     */
    @JavascriptInterface
    public boolean isMonitoringEnabled() {
        return webViewWrapper.isSdkInitialized();
    }

    /**
     * SDK: Webview -> SDK
     * Maps the SDK's log level to the widget's scale:
     * 0 - verbose or debug
     * 1 - info
     * 2 - warn
     * 3 - anything else
     *
     * @return SDK's loglevel
     */
    @JavascriptInterface
    public int getLogLevel() {
        int logLevel;

        switch (Logger.getLogLevel()) {
            case Log.VERBOSE:
            case Log.DEBUG:
                logLevel = 0;
                break;
            case Log.INFO:
                logLevel = 1;
                break;
            case Log.WARN:
                logLevel = 2;
                break;
            // Log.ERROR and Log.ASSERT land here, so Log.ERROR maps to 3.
            default:
                logLevel = 3;
        }

        return logLevel;
    }

    /**
     * SDK: Webview -> SDK
     *
     * @return any external rects that are set
     */
    @JavascriptInterface
    public String getExternalRects() {
        return webViewWrapper.getVisibleBoundsJson();
    }

    /**
     * SDK: Webview -> SDK
     * Description: Provides the widget with information about the current device.
     *
     * @return device data
     */
    @JavascriptInterface
    public String getDeviceData() {
        return webViewWrapper.buildRequestJson();
    }

    /**
     * SDK: Webview -> SDK
     * Description: Sent when the widget has changed size
     *
     * @param placement placement name of the widget
     * @param height    new widget height
     */
    @JavascriptInterface
    public void onPlacementResize(final String placement, final int height) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ResizeListener resizeListener = webViewWrapper.getResizeListener();

                if (resizeListener != null) {
                    resizeListener.onResize(webViewWrapper.getWebView(), placement, height);
                }
            }
        });
    }

    /**
     * SDK: Webview -> SDK
     * Description: Sent after the widget has been rendered.
     *
     * @param placement placement name of the widget
     * @param height  widget height
     */
    @JavascriptInterface
    public void onRenderSuccess(final String placement, final int height) {

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The page answers through onDataRetrieved. The key literal here must stay equal
                // to the case label there, or publisherId is never set.
                String call = String.format("%1$s.onDataRetrieved(\"%2$s\", taboolaMobile.getPublisherId())",
                        "taboolaNative",
                        "DATA_KEY_PUBLISHER_ID");
                webViewWrapper.evaluateJs(call);
                // set rect update to true
                webViewWrapper.setNotifyRects(true);
                // The resize listener gets the new height before the render listener does.
                ResizeListener resizeListener = webViewWrapper.getResizeListener();
                if (resizeListener != null) {
                    resizeListener.onResize(webViewWrapper.getWebView(), placement, height);
                }

                RenderListener listener = webViewWrapper.getRenderListener();
                if (listener != null) {
                    listener.onRenderSuccess(webViewWrapper.getWebView(), placement, height);
                }
            }
        });

        // This runs on the calling thread, so loadWidget may happen before the posted block above
        // has run.
        if (webViewWrapper.isSdkInitialized()) {
            webViewWrapper.loadWidget(placement);
        }
    }

    /**
     * SDK: Webview -> SDK
     * Description: Sent when the widget failed to render.
     *
     * @param placement placement name of the widget
     * @param errorMessage   error description
     */
    @JavascriptInterface
    public void onRenderFailure(final String placement, final String errorMessage) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RenderListener listener = webViewWrapper.getRenderListener();
                if (listener != null) {
                    listener.onRenderFailure(webViewWrapper.getWebView(), placement, errorMessage);
                }
            }
        });

        // This also runs on the calling thread, so refreshWidget may be called before the failure
        // reaches the listener.
        if (webViewWrapper.isSdkInitialized()) {
            webViewWrapper.refreshWidget(placement);
        }
    }

    /**
     * SDK: Webview -> SDK
     * Description: Monitoring event data, forwarded only while the SDK is initialized.
     *
     * @param criticalEvents - json containing LogEvents data
     * @param nonCriticalEvents - json containing LogNonCriticalEvents data
     * @param recommendationEvents - json containing a RecommendationEvents data
     */
    @JavascriptInterface
    public void onMonitorDataRetrieved(String criticalEvents, String nonCriticalEvents, String recommendationEvents) {
        // Events that arrive while the SDK is not initialized are dropped, not queued.
        if (webViewWrapper.isSdkInitialized()) {
            webViewWrapper.sendPlacementEvent(criticalEvents, nonCriticalEvents, recommendationEvents);
        }
    }


    /**
     * SDK: Webview -> SDK
     * Description: Tries to open the attribution url in a popup and falls back
     * to the browser when that fails.
     *
     * @param url attribution clicks url
     */
    @JavascriptInterface
    public void handleAttributionClick(final String url) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the WebView's context, not the one passed to the constructor.
                Context context = webViewWrapper.getWebView().getContext();
                if (!PopupUtils.openPopup(context, url)) {
                    Logger.debug(TAG, "failed to open popup, so opening browser");
                    BrowserUtils.openUrl(context, url);
                }
            }
        });
    }

    /**
     * SDK: Javascript -> SDK
     * SDK: Webview -> SDK
     * Description: Sent when an item is clicked.
     *
     * @param ignored        not used
     * @param itemId         id of the clicked item
     * @param clickUrl       url of the clicked item
     * @param isOrganic      whether the clicked item is organic
     * @param itemClientJson client data of the clicked item
     * @param placement      placement of the clicked item
     */
    @JavascriptInterface
    public void onClick(final String ignored,
                        final String itemId,
                        final String clickUrl,
                        final boolean isOrganic,
                        final String itemClientJson,
                        final String placement) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // publisherId stays null until the page has answered the request sent in
                // onRenderSuccess.
                ClickDataUtils.storeClickData(context, publisherId, itemId, webViewWrapper.getSdkSource());
                Boolean override = webViewWrapper.getAllowNonOrganicClickOverride();
                // Without a per-controller setting, the override follows WidgetManager's ready
                // flag.
                if (override == null) {
                    override = WidgetManager.getInstance().isReady();
                }
                ApiClient apiClient = WidgetManager.getInstance().getApiClient();
                boolean shouldOpenUrl = true;

                // dismiss widget before opening the url
                if (webViewWrapper.isSdkInitialized()) {
                    webViewWrapper.dismissWidget(placement);
                }

                // With no api client, shouldOpenUrl stays true and the url always opens in the
                // browser.
                if (apiClient != null) {
                    shouldOpenUrl = apiClient.onItemClick(placement, itemClientJson, itemId, isOrganic);
                }

                // If the client allows it, the url opens in the browser. If the client declines
                // and the item is organic or override is on, the url loads in this WebView
                // instead. Otherwise it still opens in the browser.
                if (shouldOpenUrl) {
                    BrowserUtils.openUrl(context, clickUrl);
                } else if (isOrganic || override) {
                    loadRedirectedUrl(clickUrl);
                } else {
                    // if default click action was prevented, and override isn't enabled,
                    // open the url anyway, but log the action

                    Logger.debug(TAG, "onItemClick: Performing default click action even though click handler returned \u201cfalse\u201d." +
                            "Can only override default click action for organic items");
                    BrowserUtils.openUrl(context, clickUrl);
                }
            }
        });
    }

    /**
     * SDK: Javascript -> SDK
     * Description: Store data sent from the page for later use
     *
     * @param key   data key
     * @param value data value
     */
    @JavascriptInterface
    public void onDataRetrieved(String key, String value) {
        switch (key) {
            case "DATA_KEY_PUBLISHER_ID":
                publisherId = value;
                break;
            default:
                Logger.error(TAG, "Unknown data key: " + key);
        }
    }

    /**
     * Every redir and url param is stripped before the link is loaded in the registered WebView.
     */
    private void loadRedirectedUrl(String linkUrl) {
        String updatedLinkUrl = removeUrlParam(linkUrl, "redir");
        updatedLinkUrl = removeUrlParam(updatedLinkUrl, "url");

        WebView webView = webViewWrapper.getWebView();
        webView.loadUrl(updatedLinkUrl);
    }

    /**
     * Removes every occurrence of the given query parameter, up to the next '&' or '#', from the url.
     */
    private String removeUrlParam(String url, String argName) {
        // The param is looked for first as "?name=", then as "&name=", searching from the '?'
        // onward.
        String searchString = "?" + argName + "=";

        // If there is no '?', this is -1, which indexOf treats as 0, so the whole url is searched.
        int questionMarkIndex = url.indexOf('?');
        int startIndex = url.indexOf(searchString, questionMarkIndex);
        if (startIndex == -1) {
            searchString = "&" + argName + "=";
            startIndex = url.indexOf(searchString, questionMarkIndex);
        }

        if (startIndex != -1) {
            // The value ends at the next '&', else at '#', else at the end of the url. A leading
            // '&', or a '?' that no param follows, is removed along with it.
            int endIndex = url.indexOf("&", startIndex + 1);

            if (endIndex == -1) {
                endIndex = url.indexOf("#", startIndex);
                if (endIndex == -1) {
                    endIndex = url.length();
                }
            }

            String s = url.substring(startIndex, endIndex);
            // replace removes every identical copy of the matched text at once. When params follow
            // a leading '?', the '?' stays and the '&' after the value goes instead.
            String urlString = s.charAt(0) == '?' && url.startsWith("&", endIndex)
                    ? url.replace(s + "&", "?") : url.replace(s, "");
            // Recurses until neither form is found. Each pass removes at least the search string,
            // so the recursion ends.
            return removeUrlParam(urlString, argName);
        }

        return url;
    }
}
