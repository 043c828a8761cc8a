/*
 * Declares the web-page calls a tab needs for user agent, readiness, favicon, page info, activity
 * results and security level; isReady lets a restored page put off its engine page until shown.
 */
package com.braranor.sumebrowser.core.impl.tab;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * What a tab asks of its web page beyond the PageController calls.
 */
public interface TabPage {
    /**
     * 1 native page, 2 web page.
     */
    int getType();

    boolean isAdBlocked();

    boolean isDesktopUserAgent();

    void switchUserAgent(boolean useDesktop, boolean refresh);

    /**
     * False until the engine page exists.
     */
    boolean isReady();

    Bitmap getFavicon();

    void showPageInfo();

    void handleActivityResult(int requestCode, int resultCode, Intent intent);

    /**
     * 0 none, 1 valid https, 2 warning, 3 invalid.
     */
    int getSecurityLevel();
}
