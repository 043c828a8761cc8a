/*
 * Implements UserDataCleaner for the system engine. History goes through the browser database
 * singleton; everything else goes through WebView's process-wide stores (WebStorage,
 * GeolocationPermissions, WebViewDatabase). The context is used only to build a temporary WebView
 * and to reach WebViewDatabase.
 */
package com.braranor.sumebrowser.core.androidwebview;

import android.content.Context;
import android.webkit.GeolocationPermissions;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import com.braranor.sumebrowser.core.apis.UserDataCleaner;
import com.braranor.sumebrowser.core.db.BrowserDBService;

/**
 * Clears what the system WebView and the browser database keep.
 */
public class AndroidViewFactory implements UserDataCleaner {
    private final Context context;

    public AndroidViewFactory(Context context) {
        this.context = context;
    }

    @Override
    public void clearHistory() {
        // The pages visited are kept in the browser database by WebClient.
        BrowserDBService.getInstance().deleteAllHistory();
    }

    @Override
    public void clearCache() {
        // The cache is shared by all WebViews, so any one of them clears it.
        WebView webView = new WebView(context);
        // A temporary WebView is created only to call clearCache, then destroyed at once so it
        // keeps no resources. Like any WebView creation, this has to run on the main thread.
        webView.clearCache(true);
        webView.destroy();
        // This removes storage of all origins, such as localStorage, which clearCache does not
        // touch.
        WebStorage.getInstance().deleteAllData();
    }

    @Override
    public void clearGeolocationPermissions() {
        GeolocationPermissions.getInstance().clearAll();
    }

    @Override
    public void clearPasswords() {
        WebViewDatabase.getInstance(context).clearUsernamePassword();
    }

    @Override
    public void clearFormData() {
        WebViewDatabase.getInstance(context).clearFormData();
    }

    @Override
    public void clearHttpAuthData() {
        WebViewDatabase.getInstance(context).clearHttpAuthUsernamePassword();
    }
}
