/*
 * Exposes methods that page JavaScript can call on the WebView. Calls that reach the controller or
 * send broadcasts are posted to the main thread, because WebView runs these methods on a
 * background thread.
 */
package com.braranor.sumebrowser.core.impl.js;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.JavascriptInterface;

import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.sumebrowser.core.apis.PageController;

import java.util.Locale;

public class JsBridge {
    private final Context context;
    private final PageController controller;

    public JsBridge(Context context, PageController controller) {
        this.context = context;
        this.controller = controller;
    }

    @JavascriptInterface
    public String getLocale() {
        // Turns the Java form into a hyphenated one, for example "en_US" into "en-US".
        return Locale.getDefault().toString().replace('_', '-');
    }

    @JavascriptInterface
    public void reload() {
        // Posted to the main thread because the controller acts on the WebView, and the WebView
        // must not be touched from the bridge thread.
        HandlerUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                controller.reload();
            }
        });
    }

    @JavascriptInterface
    public void findSnifferResources(final String num, final String result) {
        HandlerUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                UmeLogger.i("num=%s, result=%s", num, result);
                // Both values are passed on as the strings the script sent, under the "num" and
                // "result" extras of a local-only broadcast.
                Intent intent = new Intent("com.braranor.sumebrowser.intent.RESOURCES_SNIFFER");
                intent.putExtra("num", num);
                intent.putExtra("result", result);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
    }
}
