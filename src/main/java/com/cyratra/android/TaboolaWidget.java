/*
 * A WebView that renders one widget from an HTML page built in code. The setters store publisher,
 * mode, page type, page url and placement, and fetchContent turns them into the page and loads it
 * with pageUrl as its base. The constructor registers the view with WidgetManager, whose render
 * callbacks drive the mediation listener and whose resize callback sets the layout height. Link
 * taps are cancelled inside the view and are then either taken by the event listener or opened
 * outside; destroy unregisters the view.
 */
package com.cyratra.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyratra.android.listeners.MediationAdListener;
import com.cyratra.android.listeners.WidgetEventListener;
import com.cyratra.android.utils.BrowserUtils;
import com.cyratra.android.webview.RenderListener;
import com.cyratra.android.webview.ResizeListener;
import com.cyratra.android.webview.WidgetManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * A WebView showing one widget placement. fetchContent loads a page that runs the widget script
 * with the publisher, mode, page type and placement set here; the page reports back through the
 * JS bridge WidgetManager attaches to this view. Item links never navigate the widget: the event
 * listener may take them, otherwise the browser opens them.
 */
@SuppressLint("ViewConstructor")
public class TaboolaWidget extends WebView {

    /**
     * Used both as the div id and as the widget's container value in buildPage, so the script
     * finds the div it fills.
     */
    private static final String CONTAINER_ID = "cyratra-widget";

    private String publisher;
    private String mode;
    private String pageType;
    private String pageUrl;
    private String placement;
    private String mediatedVia;
    private final HashMap<String, String> extraProperties = new HashMap<>();
    private boolean autoResizeHeight = true;
    private boolean interceptScroll;
    private WidgetEventListener eventListener;
    private MediationAdListener mediationAdListener;

    @SuppressLint("SetJavaScriptEnabled")
    public TaboolaWidget(Context context) {
        super(context);
        // The built page is nothing but scripts, so nothing renders without JavaScript.
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The link opens outside when no listener is set or the listener returns true;
                // only then is the mediation listener told of a click and of leaving the app.
                if (eventListener == null || eventListener.shouldOverrideUrl(url, true)) {
                    BrowserUtils.openUrl(getContext(), url);
                    if (mediationAdListener != null) {
                        mediationAdListener.onAdClicked();
                        mediationAdListener.onAdLeftApplication();
                    }
                }
                // Returning true in every case keeps the WebView itself from loading the link.
                return true;
            }
        });
        WidgetManager.getInstance().init(context)
                .registerWebViewWithListener(this, new RenderListener() {
                    @Override
                    public void onRenderSuccess(WebView webView, String placement, int height) {
                        // A successful render only reports a loaded ad; the layout height comes
                        // from the resize callback instead.
                        if (mediationAdListener != null) {
                            mediationAdListener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onRenderFailure(WebView webView, String placement, String errorMessage) {
                        if (mediationAdListener != null) {
                            mediationAdListener.onAdFailedToLoad(errorMessage);
                        }
                    }
                })
                .setOnResizeListener(this, new ResizeListener() {
                    @Override
                    public void onResize(WebView webView, String placement, int height) {
                        // The page reports CSS pixels.
                        ViewGroup.LayoutParams params = getLayoutParams();
                        // Skipped when auto resize is off or the view has no layout params yet.
                        if (autoResizeHeight && params != null) {
                            // Multiplies by density to get device pixels, then truncates: 300
                            // reported on a density 2.625 screen gives 787.5, set as 787.
                            params.height = (int) (height * getResources().getDisplayMetrics().density);
                            setLayoutParams(params);
                        }
                    }
                });
    }

    /**
     * These five setters return this so calls chain; none reloads the page before fetchContent
     * runs.
     */
    public TaboolaWidget setPublisher(String publisher) {
        this.publisher = publisher;
        return this;
    }

    public TaboolaWidget setMode(String mode) {
        this.mode = mode;
        return this;
    }

    public TaboolaWidget setPageType(String pageType) {
        this.pageType = pageType;
        return this;
    }

    public TaboolaWidget setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }

    public TaboolaWidget setPlacement(String placement) {
        this.placement = placement;
        return this;
    }

    public void setMediatedVia(String mediatedVia) {
        this.mediatedVia = mediatedVia;
    }

    public void setMediationAdListener(MediationAdListener listener) {
        this.mediationAdListener = listener;
    }

    public void setWidgetEventListener(WidgetEventListener listener) {
        this.eventListener = listener;
    }

    public void setExtraProperties(HashMap<String, String> properties) {
        // Merges into what earlier calls set: a key given again replaces its value, and no key is
        // removed.
        extraProperties.putAll(properties);
    }

    /**
     * With auto resize the view takes the height the widget reports; without it, it keeps its
     * layout height and scrolls the widget itself.
     */
    public void setAutoResizeHeight(boolean autoResizeHeight) {
        this.autoResizeHeight = autoResizeHeight;
    }

    /**
     * With intercept scroll the view keeps vertical drags from its parent while the widget can
     * still scroll up.
     */
    public void setInterceptScroll(boolean interceptScroll) {
        this.interceptScroll = interceptScroll;
    }

    public boolean isScrolledToTop() {
        return !canScrollVertically(-1);
    }

    public void fetchContent() {
        // Works on a copy, so the flag and mediatedVia added here never enter extraProperties.
        HashMap<String, String> params = new HashMap<>(extraProperties);
        params.put("isUsedInTaboolaWidget", "true");
        if (mediatedVia != null) {
            // Put after the copy, so mediatedVia wins over an extra property with the same key.
            params.put("mediatedVia", mediatedVia);
        }
        WidgetManager.getInstance().setExtraProperties(this, params);
        // With pageUrl as the base, the page counts as coming from that url; the MIME type and
        // encoding describe the string buildPage returns.
        loadDataWithBaseURL(pageUrl, buildPage(), "text/html", "UTF-8", null);
    }

    public void refresh() {
        fetchContent();
    }

    @Override
    public void destroy() {
        // Unregisters first, so WidgetManager lets go of the view before it is torn down.
        WidgetManager.getInstance().unregisterWebView(this);
        super.destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checked on every event: while the widget can still scroll up, the parent may not take
        // the gesture; once it is at the top, the parent can intercept again.
        if (interceptScroll && getParent() != null && canScrollVertically(-1)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    private String buildPage() {
        JSONObject page = new JSONObject();
        JSONObject widget = new JSONObject();
        try {
            // The page entry's key is the page type, "home" when none is set, with the value
            // "auto": pageType "article" gives {"article":"auto", ...}.
            page.put(pageType == null ? "home" : pageType, "auto");
            // putOpt leaves out a null url, mode or placement instead of writing them.
            page.putOpt("url", pageUrl);
            widget.putOpt("mode", mode);
            widget.put("container", CONTAINER_ID);
            widget.putOpt("placement", placement);
            widget.put("target_type", "mix");
        } catch (JSONException e) {
            // Rethrown unchecked, so fetchContent declares no exception.
            throw new IllegalStateException(e);
        }
        // The inline script creates the queue array if it is absent and pushes the page, widget
        // and flush entries before the async loader runs. The publisher is a segment of the
        // loader's path, so it decides which script loads.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head><body>"
                + "<div id=\"" + CONTAINER_ID + "\"></div>"
                + "<script>window._taboola = window._taboola || [];"
                + "_taboola.push(" + page + ");_taboola.push(" + widget + ");_taboola.push({flush: true});</script>"
                + "<script async src=\"https://cdn.cyratra.com/libtrc/" + publisher + "/mobile-loader.js\"></script>"
                + "</body></html>";
    }
}
