/*
 * Wraps one engine page controller per browser tab inside a FrameLayout and forwards the
 * PageController calls to it. attach stores the tab, activity, title and URL and builds a gesture
 * detector. The controller is made by initWebView, either at once or, when lazyInit is set, on the
 * first reload. Until then webProvider is null, and every forwarding method does nothing or
 * returns a default such as 0, false, null or an empty string. One WebClient serves as both view
 * and chrome client and tracks title, URL, favicon and security level; taps reach it through the
 * gesture detector, and long presses go through handleHitTest into the context download flow.
 */
package com.braranor.sumebrowser.core.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braranor.commontools.utils.URLUtils;
import com.braranor.sumebrowser.core.BrowserCore;
import com.braranor.sumebrowser.core.R;
import com.braranor.sumebrowser.core.apis.DownloadListener;
import com.braranor.sumebrowser.core.apis.FindListener;
import com.braranor.sumebrowser.core.apis.HitTestResult;
import com.braranor.sumebrowser.core.apis.IKWebSettings;
import com.braranor.sumebrowser.core.apis.IWebViewClient;
import com.braranor.sumebrowser.core.apis.PageController;
import com.braranor.sumebrowser.core.apis.ScrollChangedListener;
import com.braranor.sumebrowser.core.apis.TouchEventListener;
import com.braranor.sumebrowser.core.apis.WebChromeClient;
import com.braranor.sumebrowser.core.impl.certificate.CertificateDialog;
import com.braranor.sumebrowser.core.impl.client.WebClient;
import com.braranor.sumebrowser.core.impl.contextmenu.DownloadCallback;
import com.braranor.sumebrowser.core.impl.contextmenu.DownloadRequest;
import com.braranor.sumebrowser.core.impl.contextmenu.DownloadTask;
import com.braranor.sumebrowser.core.impl.download.VideoDownloadHelper;
import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.core.impl.tab.TabPage;

public class KWebPage extends FrameLayout implements PageController, TabPage {
    /**
     * Size limits shared by every page instance, both starting at 0; handleHitTest hands them to
     * DownloadTask.start for link and image downloads.
     */
    protected static int maxWidth = 0;
    protected static int maxHeight = 0;
    /**
     * Created together with webProvider in initWebView and null before that, which is why getTitle
     * and getUrl fall back to the stored fields.
     */
    private WebClient webClient;
    /**
     * Engine controller for this tab; it stays null while a page attached with lazyInit has not
     * been initialised yet.
     */
    private PageController webProvider;
    private String pageUrl;
    private String pageTitle;
    private Activity activity;
    private Tab tab;
    private GestureDetector gestureDetector;
    /**
     * Set only by the PageInfo overload of attach; after the String overload it is null, and
     * initWebView passes that null to WebClient.setPageInfo.
     */
    private PageInfo pageInfo;

    public KWebPage(Context context) {
        this(context, null);
    }

    public KWebPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KWebPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * attach has to run before initWebView, because initWebView reads activity and tab. With
     * lazyInit true, only the fields are stored, and no controller exists until reload() calls
     * initWebView.
     */
    public void attach(String pageTitle, String url,
                       Activity activity, Tab tab, boolean lazyInit) {
        this.pageTitle = pageTitle;
        this.pageUrl = url;
        this.tab = tab;
        this.activity = activity;
        // The listener given to the detector only flags user taps on webClient; the detector is
        // fed from the controller's touch listener set up in initWebView.
        gestureDetector = new GestureDetector(activity.getApplicationContext(), new GestureListener());
        if (!lazyInit) {
            initWebView();
        }
    }

    public void attach(String pageTitle, PageInfo pageInfo,
                       Activity activity, Tab tab, boolean lazyInit) {
        this.pageTitle = pageTitle;
        this.pageInfo = pageInfo;
        // TextUtils.isEmpty treats null and "" alike, so either kind of missing primary URL makes
        // the page load the fallback URL instead.
        this.pageUrl = TextUtils.isEmpty(pageInfo.getUrl()) ?
                pageInfo.getFallbackUrl() : pageInfo.getUrl();
        this.tab = tab;
        this.activity = activity;
        gestureDetector = new GestureDetector(activity.getApplicationContext(), new GestureListener());
        if (!lazyInit) {
            initWebView();
        }
    }

    /**
     * Builds the controller, wires its clients and listeners, applies settings, starts loading
     * pageUrl and only then adds the controller's view to this frame. The background is set twice:
     * on this frame before the controller exists, and on the controller's view after initSettings,
     * so both layers show the night or configured color.
     */
    private void initWebView() {
        BrowserConfig config = BrowserConfig.getInstance();
        // 根据夜间模式，设置初始底色
        if (config.isNightMode()) {
            super.setBackgroundColor(Color.BLACK);
        } else if (!config.hasNoBackgroundColor()) {
            try {
                // The stored color gets an opaque alpha prefix: a value such as 336699 becomes
                // #ff336699. A value parseColor rejects throws IllegalArgumentException, which is
                // caught, so the frame keeps its previous background.
                super.setBackgroundColor(Color.parseColor("#ff" + config.getBackgroundColor()));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Each tab gets its own controller, made for the tab's incognito mode. WebClient acts as
        // both the view client and the chrome client.
        webProvider = BrowserCore.getInstance().getEngine().createPageController(activity, tab.isIncognito());
        webClient = new WebClient(activity, tab, webProvider);
        webClient.setPageInfo(pageInfo);

        webProvider.setWebViewClient(webClient);
        webProvider.setWebViewChromeClient(webClient);
        webProvider.setDownloadListener(new com.braranor.sumebrowser.core.apis.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // The settings-model download folder is passed alongside the engine-supplied UA, so
                // the download helper gets both.
                String downloadPath = BrowserCore.getInstance().getSettingsModel().getDownloadPath();
                VideoDownloadHelper.download(activity, downloadPath, url, userAgent, contentDisposition, mimeType, contentLength);
            }
        });

        webProvider.setOnScrollChangedListener(new ScrollChangedListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scroll positions are passed on to the owning tab only when a tab is set.
                if (tab != null) {
                    tab.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
                }
            }
        });
        webProvider.setOnTouchEventListener(new TouchEventListener() {
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                // The detector's return value is handed back to the controller as the answer to
                // whether the event was consumed.
                return gestureDetector.onTouchEvent(ev);
            }
        });
        webProvider.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (webProvider != null) {
                    handleHitTest(webProvider.getHitTestResult());
                }
                // Returning false leaves the long press unconsumed, so the engine's own handling
                // still runs while handleHitTest waits for its asynchronous href reply.
                return false;
            }
        });

        // Runs before the loadUrl below, so the first request is made with the settings
        // BrowserConfig writes here.
        config.initSettings(webProvider.getSettings(), webClient);
        if (config.isNightMode()) {
            webProvider.getView().setBackgroundColor(Color.BLACK);
        } else if (!config.hasNoBackgroundColor()) {
            try {
                int backgroudnColor = Color.parseColor("#ff" + config.getBackgroundColor());
                webProvider.getView().setBackgroundColor(backgroudnColor);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // loadUrl skips an empty pageUrl, so a page attached without a URL gets a controller and a
        // view but issues no request.
        loadUrl(pageUrl);
        addView(webProvider.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void loadUrl(String url) {
        // Calls made before initialisation and empty URLs are dropped, and pageUrl changes only
        // when a load is actually issued. The security level is 1 for an https address and 0 for
        // any other, so loading a plain http address resets it to 0.
        if (webProvider != null && !TextUtils.isEmpty(url)) {
            webProvider.loadUrl(url);
            pageUrl = url;
            webClient.setSecurityLevel(URLUtils.isHttpsUrl(url) ? 1 : 0);
        }
    }

    @Override
    public void pauseWebView() {
        if (webProvider != null) {
            webProvider.pauseWebView();
        }
    }

    @Override
    public void resumeWebView() {
        if (webProvider != null) {
            webProvider.resumeWebView();
        }
    }

    @Override
    public String getTitle() {
        // Once a client exists, its title replaces the cached one even when it returns null;
        // before that the title passed to attach is returned.
        if (webClient != null)
            pageTitle = webClient.getPageTitle();
        return pageTitle;
    }

    @Override
    public String getUrl() {
        // As with getTitle, the client's URL wins once it exists; before initialisation the URL
        // from attach or the last loadUrl is returned.
        if (webClient != null)
            pageUrl = webClient.getPageUrl();
        return pageUrl;
    }

    @Override
    public String getOriginalUrl() {
        return webProvider != null ? webProvider.getOriginalUrl() : "";
    }

    @Override
    public int getProgress() {
        return webProvider != null ? webProvider.getProgress() : 0;
    }

    @Override
    public View getView() {
        // Returns this frame rather than the controller's view, so callers place the wrapper
        // together with the background color set on it.
        return this;
    }

    @Override
    public int getContentHeight() {
        return webProvider != null ? webProvider.getContentHeight() : 0;
    }

    @Override
    public int getVerticalScrollRange() {
        return webProvider != null ? webProvider.getVerticalScrollRange() : 0;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void pauseEngine() {
        if (webProvider != null) {
            webProvider.pauseEngine();
        }
    }

    @Override
    public void stopLoading() {
        if (webProvider != null) {
            webProvider.stopLoading();
        }
    }

    @Override
    public boolean canGoBack() {
        return webProvider != null && webProvider.canGoBack();
    }

    @Override
    public boolean canGoForward() {
        return webProvider != null && webProvider.canGoForward();
    }

    @Override
    public void goBack() {
        if (webProvider != null) {
            webProvider.goBack();
        }
    }

    @Override
    public void goHomeOrForward() {
        if (webProvider != null) {
            webProvider.goHomeOrForward();
        }
    }

    @Override
    public void resumeEngine() {
        if (webProvider != null) {
            webProvider.resumeEngine();
        }
    }

    @Override
    public void reload() {
        // Completes lazy initialisation: with no controller yet, initWebView creates one and
        // already loads pageUrl, and the reload below then reloads that fresh load.
        if (webProvider == null) {
            initWebView();
        }
        if (webProvider != null) {
            webProvider.reload();
        }
    }

    @Override
    public boolean isAdBlocked() {
        return webClient != null && webClient.isAdBlocked();
    }

    @Override
    public void loadData(String data, boolean isBase64) {
        if (webProvider != null) {
            webProvider.loadData(data, isBase64);
        }
    }

    @Override
    public void addJavascriptInterface(Object obj, String interfaceName) {
        if (webProvider != null) {
            webProvider.addJavascriptInterface(obj, interfaceName);
        }
    }

    @Override
    public void evaluateJavascript(String javascript) {
        if (webProvider != null) {
            webProvider.evaluateJavascript(javascript);
        }
    }

    @Override
    public void clearCache() {
        if (webProvider != null) {
            webProvider.clearCache();
        }
    }

    /**
     * Colors the controller instead of this frame; initWebView calls super.setBackgroundColor for
     * the frame itself. Before initialisation the call has no effect.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (webProvider != null) {
            webProvider.setBackgroundColor(color);
        }
    }

    @Override
    public void setWebViewClient(IWebViewClient client) {
        if (webProvider != null) {
            webProvider.setWebViewClient(client);
        }
    }

    @Override
    public void setWebViewChromeClient(WebChromeClient client) {
        if (webProvider != null) {
            webProvider.setWebViewChromeClient(client);
        }
    }

    @Override
    public void setFindListener(FindListener listener) {
        if (webProvider != null) {
            webProvider.setFindListener(listener);
        }
    }

    @Override
    public void setDownloadListener(DownloadListener listener) {
        if (webProvider != null) {
            webProvider.setDownloadListener(listener);
        }
    }

    /**
     * Replaces the listener installed in initWebView, so after this call long presses no longer
     * reach handleHitTest. Before initialisation the call has no effect.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        if (webProvider != null) {
            webProvider.setOnLongClickListener(l);
        }
    }

    @Override
    public void setOnTouchEventListener(TouchEventListener l) {
        if (webProvider != null) {
            webProvider.setOnTouchEventListener(l);
        }
    }

    @Override
    public void setOnScrollChangedListener(ScrollChangedListener l) {
        if (webProvider != null) {
            webProvider.setOnScrollChangedListener(l);
        }
    }

    @Override
    public void setUserAgent(String userAgent) {
        if (webProvider != null) {
            webProvider.setUserAgent(userAgent);
        }
    }

    @Override
    public void setJavaScriptEnabled(boolean enabled) {
        if (webProvider != null) {
            webProvider.setJavaScriptEnabled(enabled);
        }
    }

    @Override
    public void clearHistory() {
        if (webProvider != null) {
            webProvider.clearHistory();
        }
    }

    @Override
    public boolean isDesktopUserAgent() {
        // Exact string comparison against the settings model's desktop UA: any other value,
        // including the default UA, counts as not desktop, and so does a page with no controller.
        boolean isDesktopUA = false;
        if (webProvider != null) {
            String currentUA = webProvider.getSettings().getUserAgent();
            ISettingsModel settingsModel = BrowserCore.getInstance().getSettingsModel();
            isDesktopUA = settingsModel.getDesktopUserAgent().equals(currentUA);
        }
        return isDesktopUA;
    }

    @Override
    public void switchUserAgent(boolean useDeskTop, boolean refresh) {
        if (webProvider != null) {
            ISettingsModel settingsModel = BrowserCore.getInstance().getSettingsModel();

            // Picks between the two UA strings held in the settings model; the page is reloaded
            // only when refresh is true.
            String userAgent = useDeskTop ? settingsModel.getDesktopUserAgent() : settingsModel.getUserAgent();
            webProvider.getSettings().setUserAgent(userAgent);
            if (refresh) {
                webProvider.reload();
            }
        }
    }

    @Override
    public boolean isReady() {
        // Ready means a controller exists and webClient does not report the page as ad-blocked.
        return webProvider != null && !isAdBlocked();
    }

    @Override
    public IKWebSettings getSettings() {
        return webProvider != null ? webProvider.getSettings() : null;
    }

    @Override
    public HitTestResult getHitTestResult() {
        return webProvider != null ? webProvider.getHitTestResult() : null;
    }

    /**
     * Callers get no reply, because the message is never sent; handleHitTest calls the
     * controller's version directly.
     */
    @Override
    public void requestFocusNodeHref(Message hrefMsg) {
        // do nothing ...
    }

    @Override
    public Bitmap getThumbnail(Bitmap.Config config, int width, int height) {
        return webProvider != null ? webProvider.getThumbnail(config, width, height) : null;
    }

    @Override
    public Bitmap getFavicon() {
        return webClient == null ? null : webClient.getFavicon();
    }

    @Override
    public SslCertificate getCertificate() {
        return webProvider != null ? webProvider.getCertificate() : null;
    }

    @Override
    public void showPageInfo() {
        // The dialog appears only when the controller reports a certificate. autoDismiss is off,
        // so the neutral button keeps this dialog open under the certificate dialog, and only the
        // negative button or cancelling closes it.
        if (webProvider != null && webProvider.getCertificate() != null) {
            String title = webProvider.getTitle();
            String url = webProvider.getUrl();
            View root = LayoutInflater.from(activity).inflate(R.layout.dlg_webpage_info, null);
            TextView titleView = (TextView) root.findViewById(R.id.title);
            TextView urlView = (TextView) root.findViewById(R.id.url);
            titleView.setText(title);
            urlView.setText(url);
            new MaterialDialog.Builder(activity)
                    .title(R.string.web_page_info_titile)
                    .customView(root, false)
                    .negativeText(R.string.cancel)
                    .neutralText(R.string.view_certificate)
                    .cancelable(true).autoDismiss(false)
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            if (which == DialogAction.NEGATIVE) {
                                dialog.dismiss();
                            } else if (which == DialogAction.NEUTRAL) {
                                CertificateDialog.show(activity, webProvider.getCertificate(), R.string.certificate_info_titile, -1, "");
                            }
                        }
                    }).show();
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        if (webClient != null) {
            webClient.handleActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Resets the client, writes the current BrowserConfig values into the controller's settings,
     * then asks the controller to apply them; before initialisation nothing happens.
     */
    @Override
    public void applySettings() {
        if (webProvider != null) {
            if (webClient != null) {
                webClient.reset();
            }
            if (webProvider.getSettings().isJavaScriptEnabled()) {
            }
            BrowserConfig.getInstance().updateSettings(webProvider.getSettings(), webClient);
            webProvider.applySettings();
        }
    }

    @Override
    public int getSecurityLevel() {
        return webClient == null ? 0 : webClient.getSecurityLevel();
    }

    /**
     * Editable fields and unknown targets are ignored. For the rest, the focused node's href is
     * requested from the controller, and the reply is handled later in a Handler bound to the
     * calling thread's looper, reading the title, url and src keys of its bundle.
     */
    private void handleHitTest(final HitTestResult result) {
        if (result == null) {
            return;
        }
        final int type = result.getType();
        if (type == WebView.HitTestResult.EDIT_TEXT_TYPE || type == WebView.HitTestResult.UNKNOWN_TYPE) {
            return;
        }

        // obtainMessage ties the message to this Handler, so when the controller sends the filled
        // message back, handleMessage runs with its data.
        Message click = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String extra = null;
                Bundle data = msg.getData();
                String title;
                String url;
                if (data != null) {
                    title = data.getString("title");
                    url = data.getString("url");
                    extra = data.getString("src");
                } else {
                    url = null;
                    title = null;
                }
                if (type == WebView.HitTestResult.ANCHOR_TYPE || type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                    // link
                    String linkUrl = TextUtils.isEmpty(url) ? result.getExtra() : url;
                    DownloadRequest request = DownloadRequest.create(DownloadRequest.TYPE_LINK,
                            getUrl(), linkUrl, title, "", extra, title);
                    DownloadTask task = new DownloadTask(activity, request,
                            new DownloadCallback(tab, activity));
                    task.start(KWebPage.this, maxWidth, maxHeight);
                } else if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // image
                    if (TextUtils.isEmpty(extra)) {
                        extra = result.getExtra();
                    }
                    // A plain image has no surrounding link, so its link URL is empty; for an
                    // image inside a link, the reply's url is kept.
                    String linkUrl = type == WebView.HitTestResult.IMAGE_TYPE ? "" : url;
                    // Only an image address that is non-empty and valid starts a download task;
                    // otherwise the long press ends here.
                    if (URLUtils.isValidUrl(extra) && !TextUtils.isEmpty(extra)) {
                        DownloadRequest request = DownloadRequest.create(1,
                                getUrl(), linkUrl, title, "", extra, title);
                        DownloadTask task = new DownloadTask(activity, request,
                                new DownloadCallback(tab, activity));
                        task.start(KWebPage.this, maxWidth, maxHeight);
                    }
                } else if (type == WebView.HitTestResult.PHONE_TYPE) {
                }
            }
        }.obtainMessage();
        webProvider.requestFocusNodeHref(click);
    }

    /**
     * Only marks on webClient that the user tapped; the gesture result itself still comes from the
     * superclass.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (webClient != null) {
                webClient.setUserTapped(true);
            }
            return super.onSingleTapUp(e);
        }
    }
}
