/*
 * Shows that news source 2 turns NewsContainer's view into a WebView widget. The loaded page
 * carries the placement, mode and publisher script path, and item links go to the browser instead
 * of the widget. A declined sponsored click loads in the widget with its redir parameter removed,
 * and destroying the container drops the widget from WidgetManager's map. All steps share one
 * widget and activity and must run in this order, because the last step tears the widget down.
 */
package com.braranor.homeview.newsview.taboola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.braranor.homeview.HomeTestSupport;
import com.braranor.homeview.NewsContainer;
import com.cyratra.android.api.ApiClient;
import com.cyratra.android.webview.WidgetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebNewsViewTest {

    @Test
    public void loadsTheWidgetPageAndOpensItemsInTheBrowser() throws Exception {
        // The data layer starts first, and the preference is written before the container is
        // created, since the container picks its view from news_source when it is built.
        HomeTestSupport.startApplicationData();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // News source 2 is the web news view.
        activity.getSharedPreferences("newsconfig", Context.MODE_PRIVATE).edit().putInt("news_source", 2).commit();

        NewsContainer container = new NewsContainer(activity);
        WebView widget = (WebView) container.getView();
        // The last loadDataWithBaseURL call holds the widget page, and its data is checked as
        // text.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(widget).getLastLoadDataWithBaseURL();
        assertEquals("http://publisher.example/mx", page.baseUrl);
        assertTrue(page.data.contains("\"placement\":\"Below Homepage Thumbnails\""));
        assertTrue(page.data.contains("\"mode\":\"mobile-thumbnails-a\""));
        assertTrue(page.data.contains("/libtrc/YOUR_PUBLISHER_ID/"));
        // The page's callbacks reach the app through the interface registered under the name
        // taboolaNative.
        assertNotNull(shadowOf(widget).getJavascriptInterface("taboolaNative"));

        // An item link opens in the browser, not in the widget.
        assertTrue(shadowOf(widget).getWebViewClient().shouldOverrideUrlLoading(widget, "https://news.example.com/story"));
        // Returning true tells the WebView to skip the URL; the widget instead starts an activity
        // with the URL as its data.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://news.example.com/story", opened.getDataString());

        // When the app's click handler declines, a sponsored item (override is on here) loads in
        // the widget without its redir param, the rest of its query kept.
        WidgetManager.getInstance().setApiClient(new ApiClient() {
            // Returning false declines the click, so the widget handles it itself.
            public boolean onItemClick(String placement, String itemClientJson, String itemId, boolean isOrganic) {
                return false;
            }
        });
        Object bridge = shadowOf(widget).getJavascriptInterface("taboolaNative");
        // Looked up by its six parameter types; setAccessible lets the invoke succeed even when
        // the bridge class itself is not public.
        Method onClick = bridge.getClass().getMethod("onClick", String.class, String.class, String.class,
                boolean.class, String.class, String.class);
        onClick.setAccessible(true);
        // Arguments follow the parameter list: a null first string, item id 5, the item URL, false
        // for the organic flag, an empty JSON object and the placement.
        onClick.invoke(bridge, null, "5", "https://news.example.com/story?redir=https%3A%2F%2Ft.example&id=5",
                false, "{}", "Below Homepage Thumbnails");
        // Runs the load that the bridge posts to the main thread.
        ShadowLooper.idleMainLooper();
        // The redir parameter and its encoded value are removed and the rest of the query is kept,
        // so ?redir=...&id=5 becomes ?id=5.
        assertEquals("https://news.example.com/story?id=5", shadowOf(widget).getLastLoadedUrl());

        // Destroying the news view lets the widget manager drop the widget.
        container.destroy();
        // Reads WidgetManager's private webViews map to confirm that the widget is no longer a
        // key.
        Field webViews = WidgetManager.class.getDeclaredField("webViews");
        webViews.setAccessible(true);
        assertFalse(((Map<?, ?>) webViews.get(WidgetManager.getInstance())).containsKey(widget));
    }
}
