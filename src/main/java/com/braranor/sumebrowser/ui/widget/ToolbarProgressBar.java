/*
 * A horizontal ProgressBar capped at 100. start() resets it to zero and shows it, and finish()
 * fills it and hides it; any value in between goes through the inherited setProgress.
 */
package com.braranor.sumebrowser.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The thin load progress line at the bottom of the toolbar (0 to 100). It is visible from start()
 * to finish().
 */
public class ToolbarProgressBar extends ProgressBar {

    public ToolbarProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void start() {
        setProgress(0);
        setVisibility(VISIBLE);
    }

    public void finish() {
        setProgress(100);
        // INVISIBLE rather than GONE keeps the bar's space, so the toolbar's height does not
        // change when loading ends.
        setVisibility(INVISIBLE);
    }
}
