/*
 * Self-contained web widget that creates a non-incognito page controller in its constructor,
 * configures it from layout attributes and exposes part of its calls. A WebClient subclass passes
 * page events on to an optional Observer, which may also take over errors and URL-loading
 * decisions. Long presses on images start a download with a context-menu callback, and engine
 * downloads open the download dialog with the settings-model folder. There is no lazy mode and no
 * tab: the controller exists once the constructor returns.
 */
package com.braranor.sumebrowser.core.impl;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.braranor.commontools.logger.UmeLogger;
import com.braranor.sumebrowser.core.BrowserCore;
import com.braranor.sumebrowser.core.R;
import com.braranor.sumebrowser.core.apis.DownloadListener;
import com.braranor.sumebrowser.core.apis.HitTestResult;
import com.braranor.sumebrowser.core.apis.IKWebSettings;
import com.braranor.sumebrowser.core.apis.PageController;
import com.braranor.sumebrowser.core.apis.TouchEventListener;
import com.braranor.sumebrowser.core.impl.client.WebClient;
import com.braranor.sumebrowser.core.impl.contextmenu.ContextMenuCallback;
import com.braranor.sumebrowser.core.impl.contextmenu.DownloadRequest;
import com.braranor.sumebrowser.core.impl.contextmenu.DownloadTask;
import com.braranor.sumebrowser.downloadprovider.system.DownloadActions;

public class KWebView extends FrameLayout {

    private PageController webViewProvider;
    private Context context;
    private WebClient webClient;
    /**
     * Optional: each forwarding callback checks it for null, so events before setObserver reach
     * only WebClient's defaults.
     */
    private Observer observer;
    /* 是否保持当前字体大小不随系统字体大小的变化而变化 */
    private boolean keepFontSize = false;
    /* 是否开启广告拦截 */
    private boolean enableAdblock = true;
    /* 是否保存历史记录 */
    private boolean saveHistory = true;
    /**
     * Decides whether a long press goes to handleHitTest; read from the show_context_menu
     * attribute and true by default.
     */
    private boolean showContextMenu = true;

    public KWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The context has to be an Activity, because initWebView and the callbacks cast it.
        assert context instanceof Activity;

        // Read before initWebView, which copies keepFontSize, enableAdblock and saveHistory into
        // the settings; a missing attribute keeps the default given to getBoolean.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.KWebView);
        if (ta != null) {
            keepFontSize = ta.getBoolean(R.styleable.KWebView_keep_font_size, false);
            enableAdblock = ta.getBoolean(R.styleable.KWebView_enable_adblock, true);
            saveHistory = ta.getBoolean(R.styleable.KWebView_save_history, true);
            showContextMenu = ta.getBoolean(R.styleable.KWebView_show_context_menu, true);
            ta.recycle();
        }

        initWebView();
    }

    public KWebView(Context context) {
        this(context, null);
    }

    public KWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initWebView() {
        // Start time for the elapsed milliseconds logged at the end of initialisation.
        long startedAt = System.currentTimeMillis();
        BrowserConfig config = BrowserConfig.getInstance();
        if (config.isNightMode()) {
            setBackgroundColor(Color.BLACK);
        } else if (!config.hasNoBackgroundColor()) {
            try {
                setBackgroundColor(Color.parseColor("#ff" + config.getBackgroundColor()));
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }

        // false asks for a non-incognito controller, the same flag KWebPage takes from its tab.
        webViewProvider = BrowserCore.getInstance().getEngine().createPageController(context, false);
        // The tab is null here, so WebClient runs without one.
        webClient = new WebClient((Activity) context, null, webViewProvider) {
            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                super.onPageStarted(url, favicon);
                if (observer != null) {
                    observer.onPageStarted(url);
                }
            }

            @Override
            public void onTitleChanged(String PageTitle) {
                super.onTitleChanged(PageTitle);
                if (observer != null) {
                    observer.onTitleChanged(PageTitle);
                }
            }

            @Override
            public void onUrlChanged(String url) {
                super.onUrlChanged(url);
                if (observer != null) {
                    observer.onUrlChanged(url);
                }
            }

            @Override
            public void onReceivedIcon(Bitmap icon) {
                super.onReceivedIcon(icon);
                if (observer != null) {
                    observer.onReceivedIcon(icon);
                }
            }

            @Override
            public void onProgressChanged(int newProgress) {
                super.onProgressChanged(newProgress);
                if (observer != null) {
                    observer.onProgressChanged(newProgress);
                }
            }

            @Override
            public void onReceivedError(PageController webView, int errorCode, String description, String url) {
                // The observer sees an error only when it has no URL or matches the current page
                // URL, and its true answer suppresses WebClient's handling; an error for a
                // different URL, such as a subresource, goes straight to super.
                boolean errorHandled = observer != null && (url == null || webView.getUrl().equals(url))
                        && observer.onReceivedError(errorCode);
                if (!errorHandled) {
                    super.onReceivedError(webView, errorCode, description, url);
                }
            }

            @Override
            public void onReceivedSslError(SslErrorHandler handler, SslError error) {
                // A true answer means the observer took over the handler, so WebClient's default
                // handling is skipped.
                boolean errorHandled = observer != null && observer.onReceivedSslError(handler, error);
                if (!errorHandled) {
                    super.onReceivedSslError(handler, error);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                // WebClient decides first; when an observer is set, its onPageFinished receives
                // the URL and that decision, and its return value becomes the result.
                boolean urlHandled = super.shouldOverrideUrlLoading(url);
                if (observer != null) {
                    return observer.onPageFinished(url, urlHandled);
                }
                return urlHandled;
            }
        };
        webViewProvider.setWebViewClient(webClient);
        webViewProvider.setWebViewChromeClient(webClient);
        webViewProvider.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With context menus off, the long press is returned unconsumed and nothing else
                // happens.
                if (showContextMenu) {
                    handleHitTest(webViewProvider.getHitTestResult());
                }
                return false;
            }
        });
        webViewProvider.setDownloadListener(new com.braranor.sumebrowser.core.apis.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                String downloadPath = BrowserCore.getInstance().getSettingsModel().getDownloadPath();
                DownloadActions.showDownloadDialog((Activity) context, downloadPath, url, userAgent, contentDisposition, mimeType, contentLength);
            }
        });

        // The attribute-driven flags are set before initSettings runs on the same settings object.
        IKWebSettings settings = webViewProvider.getSettings();
        settings.setKeepFontSize(keepFontSize);
        settings.setEnableAdblock(enableAdblock);
        settings.setSaveHistory(saveHistory);
        config.initSettings(settings, webClient);
        if (config.isNightMode()) {
            webViewProvider.getView().setBackgroundColor(Color.BLACK);
        } else if (!config.hasNoBackgroundColor()) {
            try {
                int backgroudnColor = Color.parseColor("#ff" + config.getBackgroundColor());
                webViewProvider.getView().setBackgroundColor(backgroudnColor);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }

        // Added with default layout params; no URL is loaded here, so callers start pages through
        // loadUrl.
        addView(webViewProvider.getView());

        long initUsed = System.currentTimeMillis() - startedAt;
        UmeLogger.i("time= %d", initUsed);
    }

    public void setObserver(Observer observer) {
        this.observer = observer;
    }

    public PageController getWebViewProvider() {
        return webViewProvider;
    }

    /**
     * None of the forwarding methods checks for null; they rely on the controller the constructor
     * always creates.
     */
    public void loadUrl(String url) {
        webViewProvider.loadUrl(url);
    }

    public String getTitle() {
        return webViewProvider.getTitle();
    }

    public String getUrl() {
        return webViewProvider.getUrl();
    }

    public int getProgress() {
        return webViewProvider.getProgress();
    }

    public View getView() {
        return webViewProvider.getView();
    }

    /**
     * Pauses the engine, not only the page; resumeWebView likewise calls resumeEngine.
     */
    public void pauseWebView() {
        webViewProvider.pauseEngine();
    }

    public boolean canGoBack() {
        return webViewProvider.canGoBack();
    }

    public void resumeWebView() {
        webViewProvider.resumeEngine();
    }

    public void reload() {
        webViewProvider.reload();
    }

    public void loadData(String data, boolean isBase64) {
        webViewProvider.loadData(data, isBase64);
    }

    public void addJavascriptInterface(Object obj, String interfaceName) {
        webViewProvider.addJavascriptInterface(obj, interfaceName);
    }

    public void evaluateJavascript(String javascript) {
        webViewProvider.evaluateJavascript(javascript);
    }

    public void setDownloadListener(DownloadListener l) {
        webViewProvider.setDownloadListener(l);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        webViewProvider.setOnLongClickListener(l);
    }

    public void setOnTouchEventListener(TouchEventListener l) {
        webViewProvider.setOnTouchEventListener(l);
    }

    public IKWebSettings getSettings() {
        return webViewProvider.getSettings();
    }

    /**
     * Writes the config values first, then resets the client, then lets the controller apply the
     * settings.
     */
    public void applySettings() {
        BrowserConfig.getInstance().updateSettings(webViewProvider.getSettings(), webClient);
        webClient.reset();
        webViewProvider.applySettings();
    }

    /**
     * Only image targets lead to a download; for links and other types the href is requested, but
     * the reply does nothing.
     */
    private void handleHitTest(final HitTestResult result) {
        if (result == null) {
            return;
        }
        final int type = result.getType();
        if (type == WebView.HitTestResult.EDIT_TEXT_TYPE || type == WebView.HitTestResult.UNKNOWN_TYPE) {
            return;
        }

        Message click = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String src = null;
                Bundle data = msg.getData();
                String title;
                if (data != null) {
                    title = data.getString("title");
                    data.getString("url");
                    src = data.getString("src");
                } else {
                    title = null;
                }
                // image
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    if (TextUtils.isEmpty(src)) {
                        src = result.getExtra();
                    }
                    if (!TextUtils.isEmpty(src)) {
                        // The link URL is always empty here, and 0 is passed for both size limits
                        // to start.
                        DownloadRequest request = DownloadRequest.create(1,
                                getUrl(), "", title, "", src, title);
                        DownloadTask task = new DownloadTask((Activity) context, request, new ContextMenuCallback((Activity) context, KWebView.this));
                        task.start(KWebView.this, 0, 0);
                    }
                }
            }
        }.obtainMessage();
        webViewProvider.requestFocusNodeHref(click);
    }

    /***
     * 将WebClient中的常用回调事件接口透传给调用者.
     */
    public interface Observer {
        /**
         * Each notification in this interface reaches the observer after WebClient's own handler
         * has run.
         */
        void onPageStarted(String url);

        void onTitleChanged(String PageTitle);

        void onReceivedIcon(Bitmap icon);

        /**
         * Called from shouldOverrideUrlLoading, not when a page finishes; its return value
         * replaces WebClient's override decision.
         */
        boolean onPageFinished(String url, boolean urlHandled);

        void onUrlChanged(String Url);

        /**
         * 回调返回true，表示错误已被处理
         */
        boolean onReceivedError(int errorCode);

        /**
         * Return true after taking over the handler; false lets WebClient handle the SSL error
         * itself.
         */
        boolean onReceivedSslError(SslErrorHandler handler, SslError error);

        void onProgressChanged(int newProgress);
    }


}
