/*
 * Declares what a tab's non-web page has to offer the rest of the browser: its view, address,
 * title, favicon and thumbnail, a lifecycle of pause, resume, stop and destroy, history and zoom
 * controls, night mode, find and script hooks, and activity results.
 */
package com.braranor.sumebrowser.core.impl.tab;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.braranor.sumebrowser.core.apis.FindListener;

/**
 * A page a tab shows that is not a web page (the native new-tab page).
 */
public interface NativePage {
    View getView();

    int getType();

    String getTitle();

    void setTitle(String title);

    String getUrl();

    /**
     * Returns the page drawn into a bitmap of the given size and pixel config.
     */
    Bitmap getThumbnail(Bitmap.Config config, int width, int height);

    Bitmap getFavicon();

    boolean isIncognito();

    int getSecurityLevel();

    void onSelected();

    void pause();

    void resume();

    void stop();

    void destroy();

    void stopTimers();

    void setFindListener(FindListener listener);

    void loadUrl(String url);

    boolean canGoBack();

    void goBack();

    boolean canGoForward();

    void goForward();

    void reload();

    void setDesktopMode(boolean enable);

    void zoomIn();

    void zoomOut();

    boolean isFullscreen();

    void setNightMode(boolean enabled, boolean flush);

    boolean canZoom();

    void addJavascriptInterface(Object o, String key);

    void printPage();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
