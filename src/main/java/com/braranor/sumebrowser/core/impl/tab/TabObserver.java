/*
 * Lists the events a Tab sends to its observers, each carrying the tab except scroll changes.
 */
package com.braranor.sumebrowser.core.impl.tab;

/**
 * Events of one tab.
 */
public interface TabObserver {
    /**
     * The tab became the current one.
     */
    void onShown(Tab tab);

    /**
     * Sent on each load start and whenever the tab switches between its native and web page, with
     * the visible page's address.
     */
    void onUrlUpdated(Tab tab, String url);

    void onPageLoadStarted(Tab tab, String url);

    void onPageLoadFinished(Tab tab);

    void onPageLoadFailed(Tab tab, int errorCode);

    void onLoadProgressChanged(Tab tab, int progress);

    void onSecurityStateChanged(Tab tab);

    void onTitleUpdated(Tab tab);

    void onFaviconUpdated(Tab tab);

    void onScrollChanged(int l, int t, int oldl, int oldt);

    /**
     * The tab now shows another view (getView()): its native page or its web page.
     */
    void onContentChanged(Tab tab);
}
