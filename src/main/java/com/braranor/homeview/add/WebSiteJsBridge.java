/*
 * Methods exposed to page script in AddWebTopSiteActivity. Script calls arrive off the main
 * thread, so each method posts its work to the main thread. Adding a site is sent as a code 15 bus
 * event. Opening the custom-site form or a URL uses the weakly held activity and does nothing once
 * that activity is gone.
 */
package com.braranor.homeview.add;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEventData;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.commontools.utils.HandlerUtils;

import java.lang.ref.WeakReference;

/**
 * WebSiteJsBridge
 */
public class WebSiteJsBridge {
    private final WeakReference<Activity> activityRef;

    WebSiteJsBridge(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }


    /**
     * 由页面脚本调用，通过总线发布要添加的网址
     */
    @JavascriptInterface
    public void AddWebApplication(final String url, final String title, final String imageUrl) {
        // The event needs no activity, so it is posted even after the host has gone; every
        // registered subscriber receives it.
        HandlerUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                BusEventData data = new BusEventData();
                data.setTitle(title);
                data.setUrl(url);
                data.setImageUrl(imageUrl);
                data.setCode(15);
                AppBus.getInstance().post(data);

            }
        });

    }

    @JavascriptInterface
    public void addCustomSite(){
        HandlerUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (activityRef.get() != null) {
                    Activity activity = activityRef.get();
                    Intent intent = new Intent(activity, AddCustomTopSiteActivity.class);
                    // The launch uses the new-task flag on the intent built from the weakly held
                    // activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            }
        });
    }

    @JavascriptInterface
    public void open(final String url) {
        HandlerUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (activityRef.get() != null) {
                    Activity activity = activityRef.get();
                    // Opens the URL through BrowserUtils, then closes the top-site picker that
                    // hosts this bridge.
                    BrowserUtils.openUrl(activity, url, false);
                    activity.finish();
                }
            }
        });
    }
}
