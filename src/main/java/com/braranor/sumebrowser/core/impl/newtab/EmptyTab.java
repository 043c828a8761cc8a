/*
 * Lets a page type override only the NativePage methods it needs. NewTabPage overrides the view,
 * type, title, URL, thumbnail and selection and keeps the rest of these no-op defaults.
 */
package com.braranor.sumebrowser.core.impl.newtab;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.braranor.sumebrowser.core.apis.FindListener;
import com.braranor.sumebrowser.core.impl.tab.NativePage;

/**
 * A do-nothing NativePage base. Getters return null, 0, "" or false, and actions are ignored. Callers
 * must handle a null view, thumbnail and favicon.
 */
class EmptyTab implements NativePage {
    /**
     * A subclass with real content must override this. NewTabPage returns its shared static view.
     */
    @Override
    public View getView() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }

    /**
     * Returns "" rather than null, but a subclass may change that. NewTabPage can return null.
     */
    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public Bitmap getThumbnail(Bitmap.Config config, int width, int height) {
        return null;
    }

    @Override
    public Bitmap getFavicon() {
        return null;
    }

    @Override
    public boolean isIncognito() {
        return false;
    }

    @Override
    public int getSecurityLevel() {
        return 0;
    }

    @Override
    public void onSelected() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void stopTimers() {

    }

    @Override
    public void setFindListener(FindListener listener) {

    }

    /**
     * The URL is dropped, so a page on this base never navigates or builds history.
     */
    @Override
    public void loadUrl(String url) {

    }

    /**
     * Reports no history, which agrees with goBack and goForward doing nothing.
     */
    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public void goBack() {

    }

    @Override
    public boolean canGoForward() {
        return false;
    }

    @Override
    public void goForward() {

    }

    @Override
    public void reload() {

    }

    @Override
    public void setDesktopMode(boolean enable) {

    }

    @Override
    public void zoomIn() {

    }

    @Override
    public void zoomOut() {

    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    @Override
    public void setNightMode(boolean enabled, boolean flush) {

    }

    @Override
    public boolean canZoom() {
        return false;
    }

    /**
     * Neither the object nor the key is stored.
     */
    @Override
    public void addJavascriptInterface(Object o, String key) {

    }

    @Override
    public void printPage() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
