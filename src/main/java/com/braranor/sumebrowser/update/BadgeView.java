/*
 * A badge dot that reparents its target when it is constructed. It swaps the target for a
 * FrameLayout at the same index with the same parameters, puts the target inside so it fills the
 * container, then adds itself on top as a wrap-content second child. The setters only store the
 * corner, the margins and an oval background. The corner and margins reach the layout only when
 * show() runs, so they must be set before it.
 */
package com.braranor.sumebrowser.update;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small dot shown over a corner of a target view, to tell that an update is there. The target is
 * wrapped in a FrameLayout that takes its place, id and layout parameters; the badge is the
 * FrameLayout's second child, hidden until show(). Without a target (or one not in a layout yet)
 * the badge is attached nowhere and stays unseen.
 */
public class BadgeView extends TextView {
    /** Top-right corner of the target; any other position is the top-left corner. */
    public static final int POSITION_TOP_RIGHT = 2;

    private int mBadgePosition;
    private int mHorizontalMargin;
    private int mVerticalMargin;

    public BadgeView(Context context, View target) {
        super(context);
        setVisibility(GONE);
        ViewParent parent = target != null ? target.getParent() : null;
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // The index is read before removeView, because afterwards the target is no longer in
            // the group and the index is gone.
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            group.removeView(target);

            FrameLayout container = new FrameLayout(context);
            // The container takes the target's id too, so that sibling layout rules naming the
            // target (a RelativeLayout's toLeftOf) place it.
            container.setId(target.getId());
            group.addView(container, index, params);
            container.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Added after the target, so the badge draws above it.
            container.addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setBadgePosition(int position) {
        mBadgePosition = position;
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        mHorizontalMargin = horizontal;
        mVerticalMargin = vertical;
    }

    public void setBadgeBackgroundColor(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(color);
        setBackground(background);
    }

    /**
     * Places the badge at its corner with its margins, then shows it.
     */
    public void show() {
        // This holds only if the constructor found a ViewGroup parent; otherwise the badge has no
        // layout parameters and is just made visible while still attached nowhere.
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            params.gravity = Gravity.TOP | (mBadgePosition == POSITION_TOP_RIGHT ? Gravity.RIGHT : Gravity.LEFT);
            // The horizontal margin goes on both sides and the bottom margin is zero. For example,
            // margins (6, 4) at the top-right put the dot 6 px in from the right edge and 4 px
            // down.
            params.setMargins(mHorizontalMargin, mVerticalMargin, mHorizontalMargin, 0);
            setLayoutParams(params);
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
