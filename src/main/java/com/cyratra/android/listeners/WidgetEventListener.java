/*
 * Callback interface that receives a widget's numeric events and a boolean decision for each URL.
 */
package com.cyratra.android.listeners;

import com.cyratra.android.TaboolaWidget;

public interface WidgetEventListener {
    void onWidgetEvent(TaboolaWidget widget, int eventType);

    boolean shouldOverrideUrl(String url, boolean shouldBeOpenedOutsideTheScreen);
}
