/*
 * Callbacks for a widget becoming ready and for its text messages.
 */
package com.cyratra.android.listeners;

import com.cyratra.android.TaboolaWidget;

public interface WidgetListener {
    void onWidgetReady(TaboolaWidget widget);

    void onWidgetMessage(String message);
}
