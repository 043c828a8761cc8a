/*
 * Gives each TabObserver event an empty body; a Tab sends every event to each observer, so any the
 * subclass leaves alone are dropped.
 */
package com.braranor.sumebrowser.core.impl.tab;

/**
 * A TabObserver that does nothing, to override in part.
 */
public class TabObserverAdapter implements TabObserver {
    @Override
    public void onShown(Tab tab) {
    }

    @Override
    public void onUrlUpdated(Tab tab, String url) {
    }

    @Override
    public void onPageLoadStarted(Tab tab, String url) {
    }

    @Override
    public void onPageLoadFinished(Tab tab) {
    }

    @Override
    public void onPageLoadFailed(Tab tab, int errorCode) {
    }

    @Override
    public void onLoadProgressChanged(Tab tab, int progress) {
    }

    @Override
    public void onSecurityStateChanged(Tab tab) {
    }

    @Override
    public void onTitleUpdated(Tab tab) {
    }

    @Override
    public void onFaviconUpdated(Tab tab) {
    }

    /**
     * Scroll events carry no tab, so a subclass watching several tabs cannot tell from the call
     * which one scrolled.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    @Override
    public void onContentChanged(Tab tab) {
    }
}
