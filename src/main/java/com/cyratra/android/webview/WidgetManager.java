package com.cyratra.android.webview;

import android.content.Context;
import android.webkit.WebView;

import com.cyratra.android.SdkCore;
import com.cyratra.android.api.ApiClient;
import com.cyratra.android.utils.AdditionalDataBuilder;
import com.cyratra.android.utils.Logger;
import com.cyratra.android.utils.PublisherIdFetcher;
import com.cyratra.android.utils.SupportChecker;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that gives the SDK's interface to the outside world and keeps
 * a WebViewController for every registered WebView.
 */
public class WidgetManager {

    /**
     * Created eagerly when the class loads. Every caller shares this one instance and its WebView
     * map.
     */
    private static final WidgetManager INSTANCE = new WidgetManager();
    private static final String TAG = WidgetManager.class.getSimpleName();
    // global sdk api client holder.
    private ApiClient apiClient;
    // SDK's instance
    private SdkCore sdkInstance;
    /**
     * Static, so the value is shared by all callers. null means not loaded yet, and "" means the
     * fetch failed.
     */
    private static String cachedPublisherId = null;
    private Context appContext;
    private boolean ready = false;
    private boolean supported = false;
    // <WebView to webViewWrapper>
    private Map<WebView, WebViewController> webViews;

    /**
     * Private constructor - force Singleton
     */
    private WidgetManager() {
        webViews = new HashMap<>();
        sdkInstance = null;
        supported = false;
    }

    /**
     * Fetches singleton instance
     */
    public static WidgetManager getInstance() {
        return INSTANCE;
    }

    /**
     * This method must be run before any widgets are registered
     *
     * @return instance of WidgetManager
     */
    public WidgetManager init(Context context) {
        // Only the application context is kept, so a passed Activity is not held.
        this.appContext = context.getApplicationContext();

        // Prefetch only when nothing is cached yet.
        if (cachedPublisherId == null) {
            PublisherIdFetcher.prefetch(appContext);
        }

        // On an unsupported device no SdkCore is created and Logger is not initialised, so
        // getSdkInstance returns null.
        supported = SupportChecker.isSupported(appContext);
        if (supported) {
            sdkInstance = SdkCore.create(AdditionalDataBuilder.build(appContext));

            sdkInstance.init(appContext);

            Logger.init(sdkInstance);
        }

        return this;
    }

    /**
     * Register a WebView
     *
     * @param webView     WebView to register
     * @return instance of WidgetManager
     */
    public WidgetManager registerWebView(WebView webView) {
        return registerWebViewWithListener(webView, null);
    }

    /**
     * Register a WebView together with a render listener
     *
     * @param webView          WebView to register
     * @param renderListener (optional) listener for render success/failure events
     * @return instance of WidgetManager
     */
    public WidgetManager registerWebViewWithListener(WebView webView, RenderListener renderListener) {
        // A WebView registered twice keeps its first controller. The new renderListener is ignored
        // and only an error is logged.
        if (!webViews.containsKey(webView)) {
            WebViewController webViewController = new WebViewController(webView);
            // The listener is set before the bridge is attached, so callbacks from the page
            // already see it.
            webViewController.setRenderListener(renderListener);
            webViews.put(webView, webViewController);
            webViewController.attachBridge();
        } else {
            Logger.error(TAG, "registerWebView: WebView is already registered");
        }

        return this;
    }

    /**
     * Unregister a WebView, so its controller and the WebView itself are no longer held once the
     * screen that owns them is destroyed
     *
     * @param webView WebView to unregister
     * @return instance of WidgetManager
     */
    public WidgetManager unregisterWebView(WebView webView) {
        webViews.remove(webView);
        return this;
    }

    /**
     * Set the render event listener for a registered webView
     *
     * @param webView          registered WebView
     * @param renderListener (optional) listener for render success/failure events
     * @return instance of WidgetManager
     */
    public WidgetManager setOnRenderListener(WebView webView, RenderListener renderListener) {
        // For an unregistered WebView, this and the other setters only log an error and change
        // nothing.
        WebViewController webViewController = webViews.get(webView);
        if (webViewController != null) {
            webViewController.setRenderListener(renderListener);
        } else {
            Logger.error(TAG, "setOnRenderListener: WebView is not registered");
        }

        return this;
    }

    /**
     * Set the resize event listener for a registered webView
     *
     * @param webView       registered WebView
     * @param resizeListener (optional) listener for widget resized event
     * @return instance of WidgetManager
     */
    public WidgetManager setOnResizeListener(WebView webView, ResizeListener resizeListener) {
        WebViewController webViewController = webViews.get(webView);
        if (webViewController != null) {
            webViewController.setResizeListener(resizeListener);
        } else {
            Logger.error(TAG, "setOnResizeListener: WebView is not registered");
        }

        return this;
    }

    /**
     *
     * @param apiClient client consulted when an item is clicked
     * @return instance of WidgetManager
     */
    public WidgetManager setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
        return this;
    }

    /**
     * Provides a mechanism for setting additional properties on a registered webView.
     *
     * @param webView          registered WebView
     * @param extraProperties - Map of additional flags
     * @return instance of WidgetManager
     */
    public WidgetManager setExtraProperties(WebView webView, Map<String, String> extraProperties) {
        WebViewController webViewController = webViews.get(webView);
        if (webViewController != null) {
            webViewController.applyWidgetParams(extraProperties);
        } else {
            Logger.error(TAG, "setExtraProperties: WebView is not registered");
        }

        return this;
    }

    /**
     * Return the ready flag
     *
     * @return the ready flag
     */
    boolean isReady() {
        return ready;
    }

    /**
     * Returns the api client set by setApiClient
     */
    ApiClient getApiClient() {
        return apiClient;
    }

    /**
     * Return the cached publisher id
     *
     * @return publisherId
     */
    String getPublisherId() {
        return cachedPublisherId;
    }

    /**
     * Load publisher id and provide callback for result
     *
     * @param callback PublisherIdCallback
     */
    void loadPublisherId(final PublisherIdCallback callback) {
        // The callback may run synchronously here, or later from the fetch callbacks.
        if (cachedPublisherId == null) {
            String publisherId = PublisherIdFetcher.getCachedId(appContext);
            if (publisherId != null) {
                cachedPublisherId = publisherId;
                callback.onPublisherIdLoaded(cachedPublisherId);
            } else {
                // on failure the publisher id is cached as an empty string
                PublisherIdFetcher.fetch(appContext, new PublisherIdFetcher.Callback() {
                    @Override
                    public void onSuccess(String publisherId) {
                        cachedPublisherId = publisherId;
                        callback.onPublisherIdLoaded(cachedPublisherId);
                    }

                    @Override
                    public void onFailure() {
                        // Caching "" stops later calls from fetching again. They receive ""
                        // straight away.
                        cachedPublisherId = "";
                        callback.onPublisherIdLoaded(cachedPublisherId);
                    }
                });
            }
        } else if (cachedPublisherId.isEmpty()) {
            callback.onPublisherIdLoaded(cachedPublisherId);
        } else if (!cachedPublisherId.isEmpty()) {
            callback.onPublisherIdLoaded(cachedPublisherId);
        }
    }

    /**
     * Returns is the SDK supported by the device
     *
     * @return true if the SDK is supported
     */
    public boolean isSupported() {
        // Stays false until init has run.
        return supported;
    }

    /**
     * Returns the sdk instance
     *
     * @return sdkInstance
     */
    public SdkCore getSdkInstance() {
        return sdkInstance;
    }

    /**
     * Interface for publisher id callback
     */
    interface PublisherIdCallback {
        void onPublisherIdLoaded(String publisherId);
    }
}
