/*
 * Wraps a content widget as an INewsViewProvider and forwards view, top-of-scroll, refresh and
 * destroy straight to it. The constructor builds and configures the widget and starts its content
 * fetch, so getView returns a view that is already loading. Link taps reach the event listener,
 * which logs an analytics event and opens valid URLs through BrowserUtils.
 */
package com.braranor.homeview.newsview.taboola;

import android.content.Context;
import android.view.View;

import com.cyratra.android.TaboolaWidget;
import com.cyratra.android.listeners.WidgetEventListener;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.commontools.utils.URLUtils;
import com.braranor.homeview.newsview.INewsViewProvider;
import com.braranor.sdata.AnalyticsProxy;

import java.util.HashMap;

public class WebNewsView implements INewsViewProvider {

    private Context context;
    private TaboolaWidget widget;

    public WebNewsView(Context context) {
        this.context = context;
        initWidget();
    }

    @Override
    public View getView() {
        return widget;
    }

    @Override
    public boolean isScrollTop() {
        return widget.isScrolledToTop();
    }

    @Override
    public void refreshView() {
        widget.refresh();
    }

    @Override
    public void destroy() {
        widget.destroy();
    }

    private void initWidget() {
        widget = new TaboolaWidget(context);
        // Publisher, mode, page type, page URL and placement are fixed strings that select what
        // the widget fetches.
        widget.setPublisher("YOUR_PUBLISHER_ID")
                .setMode("mobile-thumbnails-a").setPageType("home")
                .setPageUrl("http://publisher.example/mx").setPlacement("Below Homepage Thumbnails");

        widget.setAutoResizeHeight(false);
        widget.setInterceptScroll(true);

        widget.setWidgetEventListener(new WidgetEventListener() {

            @Override
            public void onWidgetEvent(final TaboolaWidget taboolaWidget, final int widgetEvent) {

            }

            // Opens valid URLs in the browser and logs the click
            @Override
            public boolean shouldOverrideUrl(final String url, final boolean shouldBeOpenedOutsideTheScreen) {
                // An invalid URL is neither logged nor opened, and the method returns false in
                // both cases.
                if (URLUtils.isValidUrl(url)) {
                    AnalyticsProxy.logNewsClickEvent(context, "news_taboola_click");
                    BrowserUtils.openUrl(context, url, false);
                }
                return false;
            }
        });


        // The extra properties are set before fetchContent so they are already in place for the
        // first load.
        final HashMap<String, String> extraProperties = new HashMap<>();
        extraProperties.put("allowNonOrganicClickOverride", "true");
        widget.setExtraProperties(extraProperties);

        // Content is fetched once here; later reloads go through refreshView.
        widget.fetchContent();

    }

}
