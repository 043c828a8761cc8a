/*
 * Clears the system engine's cookies through the process-wide CookieManager.
 */
package com.braranor.sumebrowser.core.androidwebview;

import android.content.Context;
import android.webkit.CookieManager;

import com.braranor.sumebrowser.core.apis.WebViewProxy;

public class AndroidWebView implements WebViewProxy {

    /**
     * Cookies are kept by the process-wide CookieManager, so the context is not needed.
     */
    public AndroidWebView(Context context) {
    }

    @Override
    public void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // With a null callback, no one is told when the removal finishes.
        cookieManager.removeAllCookies(null);
        // Writes the emptied cookie store to persistent storage, so the removal survives a restart
        // of the process.
        cookieManager.flush();
    }
}
