/*
 * Receives the engine's callbacks for one page and turns them into cached state and side effects.
 * The latest address, title and icon are cached and take precedence over the controller's own
 * values. Finished http or https pages and their icons go to the history, and page scripts are
 * added after every finished load. Links with other schemes open another app only after a user
 * tap. A failed load of a PageInfo address switches once to its fallback. A file chooser's
 * callback is held until handleActivityResult delivers its result.
 */
package com.braranor.sumebrowser.core.impl.client;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;

import com.braranor.commontools.logger.UmeLogger;
import com.braranor.sumebrowser.core.apis.AuthCallback;
import com.braranor.sumebrowser.core.apis.IWebViewClient;
import com.braranor.sumebrowser.core.apis.PageController;
import com.braranor.sumebrowser.core.apis.WebChromeClient;
import com.braranor.sumebrowser.core.db.BrowserDBService;
import com.braranor.sumebrowser.core.impl.PageInfo;
import com.braranor.sumebrowser.core.impl.httpauth.HttpAuthDialog;
import com.braranor.sumebrowser.core.impl.js.JsBridge;
import com.braranor.sumebrowser.core.impl.js.autofill.AutofillScriptLoader;
import com.braranor.sumebrowser.core.impl.js.sniffer.SnifferScriptLoader;
import com.braranor.sumebrowser.core.impl.tab.Tab;

import java.io.ByteArrayOutputStream;
import java.net.URISyntaxException;

/**
 * The client of one page: keeps its title, address, icon and security level, records the visited
 * pages in the history, adds the page scripts and reports the page's events to its tab (none for a
 * KWebView).
 */
public class WebClient implements IWebViewClient, WebChromeClient {
    /**
     * Request code linking startActivityForResult in onShowFileChooser to handleActivityResult,
     * which ignores any other code.
     */
    private static final int REQUEST_FILE_CHOOSER = 0x5746;
    /**
     * The name under which the page scripts (js/ume_sniffer.js) reach JsBridge.
     */
    private static final String JS_BRIDGE_NAME = "umeJsBridge";

    private final Activity activity;
    private final Tab tab;
    private final PageController controller;
    /**
     * Cleared after the first fallback, so a failing fallback address reports an error instead of
     * looping.
     */
    private PageInfo pageInfo;
    /**
     * Null or empty means the controller's title is used; reset at each page start.
     */
    private String pageTitle;
    /**
     * Null until the first page start; after that it takes precedence over controller.getUrl.
     */
    private String pageUrl;
    private Bitmap favicon;
    private int securityLevel;
    /**
     * One tap lets exactly one external link through; shouldOverrideUrlLoading clears it when
     * used.
     */
    private boolean userTapped;
    /**
     * At most one chooser request is pending; it must be answered exactly once.
     */
    private ValueCallback<Uri[]> fileCallback;

    public WebClient(Activity activity, Tab tab, PageController controller) {
        this.activity = activity;
        this.tab = tab;
        this.controller = controller;
        // The bridge is registered once per client, at construction.
        controller.addJavascriptInterface(new JsBridge(activity, controller), JS_BRIDGE_NAME);
    }

    /**
     * When the page's address fails to load, its fallback address is loaded instead.
     */
    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setSecurityLevel(int level) {
        securityLevel = level;
        if (tab != null) {
            tab.onSecurityStateChanged();
        }
    }

    public int getSecurityLevel() {
        return securityLevel;
    }

    public String getPageTitle() {
        return TextUtils.isEmpty(pageTitle) ? controller.getTitle() : pageTitle;
    }

    public String getPageUrl() {
        return pageUrl != null ? pageUrl : controller.getUrl();
    }

    public Bitmap getFavicon() {
        return favicon;
    }

    /**
     * The page itself is never reported blocked; the ad blocker answers single requests of the
     * engine page.
     */
    public boolean isAdBlocked() {
        return false;
    }

    /**
     * A link to another app opens it only after the user tapped the page.
     */
    public void setUserTapped(boolean tapped) {
        userTapped = tapped;
    }

    public void reset() {
        userTapped = false;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        // The callback gets the parsed result once and is then dropped, so a later result with the
        // same code is not delivered twice.
        if (requestCode == REQUEST_FILE_CHOOSER && fileCallback != null) {
            fileCallback.onReceiveValue(
                    android.webkit.WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            fileCallback = null;
        }
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        pageUrl = url;
        // Clearing the title makes getPageTitle fall back to the controller until onTitleChanged
        // reports the new page's title.
        pageTitle = null;
        this.favicon = favicon;
        if (tab != null) {
            tab.onPageLoadStarted(url);
        }
    }

    @Override
    public void onPageFinished(String url) {
        // URLUtil.isNetworkUrl accepts only http and https, so about:, data: and file pages stay
        // out of the history.
        if (controller.getSettings().isSaveHistory() && URLUtil.isNetworkUrl(url)) {
            BrowserDBService.getInstance().updateHistory(getPageTitle(), url);
        }
        // The scripts are added again on every finished page, including pages reached by fallback
        // or redirect.
        AutofillScriptLoader.load(activity, controller);
        SnifferScriptLoader.load(activity, controller);
        if (tab != null) {
            tab.onPageLoadFinished();
        }
    }

    @Override
    public void onUrlChanged(String url) {
        pageUrl = url;
        if (tab != null) {
            tab.onUrlUpdated(url);
        }
    }

    @Override
    public void onReceivedError(PageController controller, int errorCode, String description, String failingUrl) {
        // A fallback needs a non-empty fallbackUrl and an exact match with the failing address.
        // For example, with url "a" and fallback "b", an error on "a" loads "b" and clears
        // pageInfo, and a later error on "b" reaches tab.onPageLoadFailed. The controller used
        // here is the callback's parameter, not the field.
        if (pageInfo != null && !TextUtils.isEmpty(pageInfo.getFallbackUrl())
                && TextUtils.equals(failingUrl, pageInfo.getUrl())) {
            String fallbackUrl = pageInfo.getFallbackUrl();
            pageInfo = null;
            controller.loadUrl(fallbackUrl);
            return;
        }
        if (tab != null) {
            tab.onPageLoadFailed(errorCode);
        }
    }

    /**
     * Only a host stored as allowed in the SSL exceptions is loaded, with a warning.
     */
    @Override
    public void onReceivedSslError(SslErrorHandler handler, SslError error) {
        // The handler must get exactly one of proceed or cancel. An allowed authority loads with
        // security level 2, and everything else is cancelled with level 3.
        String authority = Uri.parse(error.getUrl()).getAuthority();
        if (BrowserDBService.getInstance().getStatusForAuthority(authority) == BrowserDBService.AUTHORITY_ALLOWED) {
            setSecurityLevel(2);
            handler.proceed();
        } else {
            setSecurityLevel(3);
            handler.cancel();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // Returning false leaves http, https, about:, data: and javascript: addresses to the page
        // itself.
        if (URLUtil.isNetworkUrl(url) || URLUtil.isAboutUrl(url) || URLUtil.isDataUrl(url)
                || URLUtil.isJavaScriptUrl(url)) {
            return false;
        }
        // Other schemes (tel:, mailto:, market:, intent:) belong to other apps.
        if (userTapped) {
            // The tap is used up before the launch, so a second link from the same tap is
            // swallowed. Without a tap the link is dropped silently.
            userTapped = false;
            try {
                // URI_INTENT_SCHEME also parses "intent:" links. The browsable category plus a
                // null component restrict the launch to activities that accept browsable intents,
                // whatever component the link names.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                activity.startActivity(intent);
            } catch (URISyntaxException | ActivityNotFoundException e) {
                UmeLogger.e("no app for url=%s", url);
            }
        }
        // Non-web schemes are always reported as handled, so the engine never tries to load them,
        // even when no app opened.
        return true;
    }

    @Override
    public void onReceivedHttpAuthRequest(AuthCallback callback) {
        HttpAuthDialog.showAuthDialog(activity, callback);
    }

    @Override
    public void onTitleChanged(String title) {
        pageTitle = title;
        if (tab != null) {
            tab.onTitleUpdated();
        }
    }

    @Override
    public void onReceivedIcon(Bitmap icon) {
        favicon = icon;
        if (icon != null && controller.getSettings().isSaveHistory()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality of 100 has no effect. The bytes are stored under
            // getPageUrl, the cached address or the controller's.
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            BrowserDBService.getInstance().updateHistory(getPageUrl(), out.toByteArray());
        }
        if (tab != null) {
            tab.onFaviconUpdated();
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        if (tab != null) {
            tab.onLoadProgressChanged(newProgress);
        }
    }

    @Override
    public boolean onShowFileChooser(ValueCallback<Uri[]> callback, Intent intent) {
        // A still-pending request is answered with null before being replaced, so its callback is
        // not left waiting.
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
        }
        fileCallback = callback;
        try {
            activity.startActivityForResult(intent, REQUEST_FILE_CHOOSER);
            return true;
        } catch (ActivityNotFoundException e) {
            // No chooser activity exists; the callback is not kept and false is returned.
            fileCallback = null;
            return false;
        }
    }
}
