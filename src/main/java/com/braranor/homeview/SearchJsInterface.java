/*
 * Exposes startSearch to page JavaScript. Because bridge calls arrive off the main thread, it
 * posts bus event code 290 on the main thread, and HomeView.onAccept answers that code by opening
 * the search view.
 */
package com.braranor.homeview;

import android.webkit.JavascriptInterface;

import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEventData;
import com.braranor.commontools.utils.HandlerUtils;

/**
 * A class to provide js {@link JavascriptInterface}
 */
public class SearchJsInterface {

    @JavascriptInterface
    public void startSearch() {
        HandlerUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                BusEventData busEventData = new BusEventData();
                busEventData.setCode(290);
                AppBus.getInstance().post(busEventData);
            }
        });
    }
}
