/*
 * At construction a hidden full-width view is added to the top of the activity's decor view, as
 * tall as the platform's status_bar_height dimension. The two setters then show or hide that one
 * view and paint it.
 */
package com.braranor.commontools.systembartint;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints the status bar of an activity whose status bar is translucent, by laying a colored view
 * of the status bar's height over the top of the window.
 */
public class SystemBarTintManager {
    private final View mStatusBarTintView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the platform dimension is not found the id is 0, so the tint view gets height 0 and
        // draws nothing even when enabled.
        int height = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.TOP;
        mStatusBarTintView = new View(activity);
        mStatusBarTintView.setLayoutParams(params);
        // Starts GONE, so nothing covers the status bar until setStatusBarTintEnabled(true) is
        // called.
        mStatusBarTintView.setVisibility(View.GONE);
        decorView.addView(mStatusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int colorRes) {
        // colorRes is a color resource id, resolved to its color before it becomes the background,
        // not a raw color value.
        mStatusBarTintView.setBackgroundColor(mStatusBarTintView.getResources().getColor(colorRes));
    }
}
