/*
 * Shared helpers that start the browser activity and fake the engine's callbacks for a page load.
 * startBrowser brings up the data server before building the activity, because the browser fetches
 * data as it starts. loadPage plays a fresh navigation in this order: the url is loaded, a history
 * entry is pushed, the page starts, the title arrives, progress reaches 100 and the page finishes.
 * reportLoad repeats only the start and finish part, for back and forward moves whose history
 * entry already exists. Every step ends with the main looper idled.
 */
package com.braranor.sumebrowser.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.braranor.sdata.SdataTestSupport;
import com.braranor.sumebrowser.BrowserActivity;
import com.braranor.sumebrowser.core.CoreTestSupport;
import com.braranor.sumebrowser.core.impl.tab.Tab;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the browser as a launch does, with the stand-in server answering what it fetches, and
 * plays the engine's part in a page load (the WebView under Robolectric loads nothing).
 */
public final class BrowserTestSupport {
    private BrowserTestSupport() {
    }

    public static ActivityController<BrowserActivity> startBrowser() throws Exception {
        // Must run before the activity is built, because the browser fetches from it while
        // starting.
        SdataTestSupport.server();
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        // Runs the work the activity posted while starting, so callers see a settled browser.
        idle();
        return controller;
    }

    public static void idle() {
        // Runs every task now queued on the main looper; tests call it after each action whose
        // effects are posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The engine reports the page at url loaded into tab (and into its history), with title.
     */
    public static WebView loadPage(Tab tab, String url, String title) {
        tab.loadUrl(url);
        WebView webView = CoreTestSupport.webViewOf(tab);
        ShadowWebView shadow = shadowOf(webView);
        // Gives the shadow a history entry for the url, which the back and forward state is
        // derived from.
        shadow.pushEntryToHistory(url);
        shadow.getWebViewClient().onPageStarted(webView, url, null);
        shadow.getWebChromeClient().onReceivedTitle(webView, title);
        finishLoad(webView, url);
        return webView;
    }

    /**
     * The engine reports that webView loaded url (gone back or forward to it).
     */
    public static void reportLoad(WebView webView, String url) {
        // No history entry is pushed here, since moving back or forward reuses an existing one.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        finishLoad(webView, url);
    }

    private static void finishLoad(WebView webView, String url) {
        ShadowWebView shadow = shadowOf(webView);
        // Full progress is reported before the finish callback, then the looper is idled so posted
        // updates run.
        shadow.getWebChromeClient().onProgressChanged(webView, 100);
        shadow.getWebViewClient().onPageFinished(webView, url);
        idle();
    }

    /**
     * Hands the browser the next activity intent the app started for it (BrowserUtils.openUrl).
     */
    public static void deliverStartedIntent(ActivityController<BrowserActivity> controller) {
        // The started intent is handed to the running activity as a new intent instead of starting
        // another activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller.newIntent(intent);
        idle();
    }
}
