/*
 * Entry point of the system engine: each call gives a new AndroidPageController with its own
 * WebView, so pages share only WebView's process-wide state.
 */
package com.braranor.sumebrowser.core.androidwebview;

import android.content.Context;

import com.braranor.sumebrowser.core.apis.PageController;
import com.braranor.sumebrowser.core.apis.WebEngine;

/**
 * The engine over the system android.webkit.WebView.
 */
public class AndroidWebEngine implements WebEngine {

    @Override
    public PageController createPageController(Context context, boolean incognito) {
        return new AndroidPageController(context, incognito);
    }
}
