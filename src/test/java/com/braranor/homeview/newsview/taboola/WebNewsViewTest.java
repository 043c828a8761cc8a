package com.braranor.homeview.newsview.taboola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.braranor.homeview.HomeTestSupport;
import com.braranor.homeview.NewsContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebNewsViewTest {

    @Test
    public void loadsTheWidgetPageAndOpensItemsInTheBrowser() throws Exception {
        HomeTestSupport.startApplicationData();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // News source 2 is the web news view.
        activity.getSharedPreferences("newsconfig", Context.MODE_PRIVATE).edit().putInt("news_source", 2).commit();

        WebView widget = (WebView) new NewsContainer(activity).getView();
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(widget).getLastLoadDataWithBaseURL();
        assertEquals("http://publisher.example/mx", page.baseUrl);
        assertTrue(page.data.contains("\"placement\":\"Below Homepage Thumbnails\""));
        assertTrue(page.data.contains("\"mode\":\"mobile-thumbnails-a\""));
        assertTrue(page.data.contains("/libtrc/YOUR_PUBLISHER_ID/"));
        assertNotNull(shadowOf(widget).getJavascriptInterface("taboolaNative"));

        // An item link opens in the browser, not in the widget.
        assertTrue(shadowOf(widget).getWebViewClient().shouldOverrideUrlLoading(widget, "https://news.example.com/story"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://news.example.com/story", opened.getDataString());
    }
}
