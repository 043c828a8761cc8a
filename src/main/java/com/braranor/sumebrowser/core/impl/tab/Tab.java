/*
 * Holds one tab's two possible pages, a native new-tab page made on first need and a web page made
 * for the first real address, and a flag saying which one is in front. Every getter and action
 * checks the flag first and forwards to that page, falling back to null, zero or nothing when the
 * web page is missing. Web-page events arrive through the on... event methods and go out to the
 * TabObserver list. Switching pages goes through setNativeShown, which tells observers about a new
 * view, address and title, and TabModel drives show and hide as the tab is selected.
 */
package com.braranor.sumebrowser.core.impl.tab;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.braranor.sumebrowser.core.BrowserCore;
import com.braranor.sumebrowser.core.impl.BrowserConfig;
import com.braranor.sumebrowser.core.impl.KWebPage;
import com.braranor.sumebrowser.core.impl.PageInfo;
import com.braranor.sumebrowser.core.impl.newtab.NewTabPage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A browser tab. It shows its native new-tab page or its web page (KWebPage); back from the first
 * web page returns to the native page the tab came from.
 */
public class Tab {
    /**
     * Address that loadUrl, restore and goHome treat as a request for the native page instead of a
     * web load.
     */
    private static final String NEW_TAB_URL = "ume://newtab/";
    /**
     * Shared counter, so ids count up from 0 in creation order; TabModelObserver.onTabSelected
     * reports them as lastId.
     */
    private static int nextTabId = 0;

    private final int tabId;
    private final Activity activity;
    private final boolean incognito;
    private final boolean canCloseOnBack;
    /**
     * Copy-on-write, so an observer may add or remove observers while an event is delivered; the
     * loop keeps walking its snapshot.
     */
    private final List<TabObserver> observers = new CopyOnWriteArrayList<>();
    /**
     * Made lazily by showNativePage and then kept; a non-null value also tells canGoBack and
     * goBack that there is a native page to return to.
     */
    private NewTabPage nativePage;
    private KWebPage webPage;
    /**
     * True while the native page is the visible one; only setNativeShown changes it.
     */
    private boolean nativeShown;
    /**
     * Set by onPageLoadStarted, cleared by onPageLoadFinished, onPageLoadFailed and
     * showNativePage.
     */
    private boolean loading;
    private boolean closing;
    /** The settings as they were when the tab was last resumed (or made). */
    private Map<String, ?> settings = BrowserConfig.getInstance().getAll();

    /**
     * canCloseOnBack: back closes the tab once it cannot go back any more (tabs opened with an
     * address from outside).
     */
    public Tab(Activity activity, boolean incognito, boolean canCloseOnBack) {
        this.tabId = nextTabId++;
        this.activity = activity;
        this.incognito = incognito;
        this.canCloseOnBack = canCloseOnBack;
    }

    public int getTabId() {
        return tabId;
    }

    public boolean isIncognito() {
        return incognito;
    }

    public boolean isNativePage() {
        return nativeShown;
    }

    public boolean isClosing() {
        return closing;
    }

    public boolean canCloseOnBack() {
        return canCloseOnBack;
    }

    public void addObserver(TabObserver observer) {
        // A duplicate add is ignored, so each observer hears each event once.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(TabObserver observer) {
        observers.remove(observer);
    }

    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The new-tab address never reaches a web page, even when one exists; that page is only
        // stopped and kept behind the native one.
        if (NEW_TAB_URL.equals(url)) {
            showNativePage();
        } else if (webPage == null) {
            webPage = new KWebPage(activity);
            webPage.attach(null, url, activity, this, false);
            // nativeShown may already be false here, and then only onContentChanged fires, as the
            // view goes from null to the web page's view.
            setNativeShown(false);
        } else {
            webPage.loadUrl(url);
            setNativeShown(false);
        }
    }

    public void loadUrl(PageInfo pageInfo) {
        // Without a web page the whole PageInfo goes to attach. With one, only its address goes to
        // loadUrl(String), using getFallbackUrl when getUrl is empty, so it can still pick the
        // native page.
        if (webPage == null) {
            webPage = new KWebPage(activity);
            webPage.attach(null, pageInfo, activity, this, false);
            setNativeShown(false);
        } else {
            loadUrl(TextUtils.isEmpty(pageInfo.getUrl()) ? pageInfo.getFallbackUrl() : pageInfo.getUrl());
        }
    }

    /**
     * Puts back a saved tab. Its web page makes its engine page only when the tab is shown.
     */
    public void restore(String title, String url) {
        // nativeShown starts false, so a restored web tab needs no setNativeShown call and sends
        // no events.
        if (NEW_TAB_URL.equals(url)) {
            showNativePage();
        } else {
            webPage = new KWebPage(activity);
            webPage.attach(title, url, activity, this, true);
        }
    }

    /**
     * Loads the home page setting; an empty one is the native new-tab page.
     */
    public void goHome() {
        String homePage = BrowserCore.getInstance().getSettingsModel().getFavoriteUrl();
        loadUrl(TextUtils.isEmpty(homePage) ? NEW_TAB_URL : homePage);
    }

    public String getUrl() {
        // While the native page is in front, a loaded web page's address stays hidden; the title,
        // favicon, view and thumbnail below follow the same rule.
        if (nativeShown) {
            return nativePage.getUrl();
        }
        return webPage != null ? webPage.getUrl() : null;
    }

    public String getTitle() {
        if (nativeShown) {
            return nativePage.getTitle();
        }
        return webPage != null ? webPage.getTitle() : null;
    }

    public Bitmap getFavicon() {
        if (nativeShown) {
            return nativePage.getFavicon();
        }
        return webPage != null ? webPage.getFavicon() : null;
    }

    public View getView() {
        if (nativeShown) {
            return nativePage.getView();
        }
        return webPage != null ? webPage.getView() : null;
    }

    public Bitmap getThumbnail(Bitmap.Config config, int width, int height) {
        if (nativeShown) {
            return nativePage.getThumbnail(config, width, height);
        }
        return webPage != null ? webPage.getThumbnail(config, width, height) : null;
    }

    public int getSecurityLevel() {
        // 0 for the native page or no web page, the level TabPage calls none.
        return !nativeShown && webPage != null ? webPage.getSecurityLevel() : 0;
    }

    public void showPageInfo() {
        if (!nativeShown && webPage != null) {
            webPage.showPageInfo();
        }
    }

    /**
     * No page of a tab goes full screen.
     */
    public boolean isFullscreen() {
        return false;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean canGoBack() {
        // From the first web entry, back still works when a native page exists, since goBack then
        // shows it. A tab whose web page came before any native page has nothing to return to.
        return !nativeShown && webPage != null && (webPage.canGoBack() || nativePage != null);
    }

    public void goBack() {
        if (nativeShown || webPage == null) {
            return;
        }
        // Web history is used up first; only then does back leave the web page for the kept native
        // page.
        if (webPage.canGoBack()) {
            webPage.goBack();
        } else if (nativePage != null) {
            showNativePage();
        }
    }

    public boolean canGoForward() {
        // With the native page in front of an existing web page, forward means returning to that
        // web page.
        return webPage != null && (nativeShown || webPage.canGoForward());
    }

    public void goForward() {
        if (webPage == null) {
            return;
        }
        if (nativeShown) {
            // Only flips the flag back: the web page was stopped but not cleared when the native
            // page came up, so nothing is loaded again.
            setNativeShown(false);
        } else {
            webPage.goHomeOrForward();
        }
    }

    public void reload() {
        // Reload goes to whichever page is visible; a hidden web page is not reloaded.
        if (nativeShown) {
            nativePage.reload();
        } else if (webPage != null) {
            webPage.reload();
        }
    }

    public void stopLoading() {
        // Stops the web page even when the native page is in front.
        if (webPage != null) {
            webPage.stopLoading();
        }
    }

    /**
     * Switches the web page between the desktop and the mobile user agent.
     */
    public void setDesktopMode(boolean desktop, boolean reload) {
        if (webPage != null) {
            webPage.switchUserAgent(desktop, reload);
        }
    }

    /**
     * KWebPage.isDesktopUserAgent tells whether the page uses the agent its desktop switch sets.
     */
    public boolean isDesktopUserAgent() {
        return webPage != null && webPage.isDesktopUserAgent();
    }

    public void addJavascriptInterface(Object obj, String interfaceName) {
        if (webPage != null) {
            webPage.addJavascriptInterface(obj, interfaceName);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the visible page receives activity results.
        if (nativeShown) {
            nativePage.onActivityResult(requestCode, resultCode, data);
        } else if (webPage != null) {
            webPage.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Passwords and form data are kept by the engine's database, which the caller clears; a tab
     * keeps none of its own.
     */
    public void clearPasswordData() {
    }

    public void onPause() {
        // Only the web page is paused; the native page gets no pause call.
        if (webPage != null) {
            webPage.pauseWebView();
        }
    }

    /**
     * Settings changed since the tab was last resumed (on the settings screens) are written into
     * its page again; a pause and resume alone keep the page's own choice of user agent.
     */
    public void onResume() {
        // This snapshot becomes the new baseline even with no web page, so changes made before it
        // will not trigger applySettings later.
        Map<String, ?> current = BrowserConfig.getInstance().getAll();
        if (webPage != null) {
            webPage.resumeWebView();
            // Map.equals compares keys and values, so a settings save that leaves every value the
            // same reapplies nothing.
            if (!current.equals(settings)) {
                webPage.applySettings();
            }
        }
        settings = current;
    }

    public void pauseTimers() {
        // Timers reach only the web page's engine and are separate from onPause and onResume.
        if (webPage != null) {
            webPage.pauseEngine();
        }
    }

    public void resumeTimers() {
        if (webPage != null) {
            webPage.resumeEngine();
        }
    }

    /**
     * The tab became the current one: a restored web page makes its engine page and loads now.
     */
    public void show() {
        // isReady keeps a page that has already loaded from being reloaded each time the tab is
        // selected.
        if (!nativeShown && webPage != null && !webPage.isReady()) {
            webPage.reload();
        }
        // onResume runs before observers hear onShown, so the page is already resumed with current
        // settings when they react.
        onResume();
        for (TabObserver observer : observers) {
            observer.onShown(this);
        }
    }

    public void hide() {
        // Hiding only pauses; the page and its history stay for the next show.
        onPause();
    }

    /**
     * The tab is closed: its page stops and leaves the view tree.
     */
    public void destroy() {
        // closing is never cleared, so isClosing stays true from here on.
        closing = true;
        if (webPage != null) {
            webPage.stopLoading();
            webPage.pauseWebView();
            webPage.removeAllViews();
        }
        // Observers are cleared last, so events the web page reports after this reach nobody.
        observers.clear();
    }

    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        for (TabObserver observer : observers) {
            observer.onScrollChanged(l, t, oldl, oldt);
        }
    }

    // Events of the web page, reported by its WebClient.

    public void onPageLoadStarted(String url) {
        // Each observer hears the load start and then the new address before the next observer is
        // called.
        loading = true;
        for (TabObserver observer : observers) {
            observer.onPageLoadStarted(this, url);
            observer.onUrlUpdated(this, url);
        }
    }

    public void onPageLoadFinished() {
        loading = false;
        for (TabObserver observer : observers) {
            observer.onPageLoadFinished(this);
        }
    }

    public void onPageLoadFailed(int errorCode) {
        loading = false;
        for (TabObserver observer : observers) {
            observer.onPageLoadFailed(this, errorCode);
        }
    }

    public void onUrlUpdated(String url) {
        for (TabObserver observer : observers) {
            observer.onUrlUpdated(this, url);
        }
    }

    public void onTitleUpdated() {
        for (TabObserver observer : observers) {
            observer.onTitleUpdated(this);
        }
    }

    public void onLoadProgressChanged(int progress) {
        for (TabObserver observer : observers) {
            observer.onLoadProgressChanged(this, progress);
        }
    }

    public void onFaviconUpdated() {
        for (TabObserver observer : observers) {
            observer.onFaviconUpdated(this);
        }
    }

    public void onSecurityStateChanged() {
        for (TabObserver observer : observers) {
            observer.onSecurityStateChanged(this);
        }
    }

    private void showNativePage() {
        // The native page is made once and reused for every later return to it.
        if (nativePage == null) {
            nativePage = new NewTabPage(activity, incognito);
        }
        if (webPage != null) {
            // A load in progress is stopped so it does not go on behind the native page.
            webPage.stopLoading();
        }
        // The native page has no load of its own, so isLoading reports false at once.
        loading = false;
        setNativeShown(true);
    }

    private void setNativeShown(boolean shown) {
        // Both values are taken before the flag changes: changed drives the address and title
        // events, oldView the content event.
        boolean changed = nativeShown != shown;
        View oldView = getView();
        nativeShown = shown;
        // The view can change while the flag does not, as when the first web page appears with
        // nativeShown already false.
        if (getView() != oldView) {
            for (TabObserver observer : observers) {
                observer.onContentChanged(this);
            }
        }
        // After a switch the address and title come from the newly visible page, so observers read
        // both again.
        if (changed) {
            String url = getUrl();
            for (TabObserver observer : observers) {
                observer.onUrlUpdated(this, url);
                observer.onTitleUpdated(this);
            }
        }
    }
}
