/*
 * A LinearLayoutManager with a flag that gates vertical scrolling. While the flag is false, touch
 * scrolling and flings of the RecyclerView stop.
 */
package com.braranor.sview.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list layout whose scrolling can be switched off.
 */
public class NewsLayoutManager extends LinearLayoutManager {
    private boolean mScrollEnabled = true;

    public NewsLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean enabled) {
        mScrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        return mScrollEnabled && super.canScrollVertically();
    }
}
