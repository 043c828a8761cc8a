/*
 * onMeasure measures each visible child with its margins, breaks the children into lines against
 * the content width, and stores the lines with their heights. onLayout only walks those stored
 * lines, so it depends on the measure pass before it. Lines beyond setMaxLine are dropped from
 * both lists, and their children end up placed at zero size. Children must carry
 * MarginLayoutParams, which the generate and check overrides provide for views added to this
 * layout.
 */
package com.braranor.sview.ui.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit.
 * Lines past the maximum are not shown.
 */
public class FlowLayout extends ViewGroup {
    private int mMaxLine = Integer.MAX_VALUE;
    /**
     * The children of each shown line, filled by onMeasure and read by onLayout.
     */
    private final List<List<View>> mLines = new ArrayList<>();
    private final List<Integer> mLineHeights = new ArrayList<>();

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxLine(int maxLine) {
        mMaxLine = maxLine;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width nothing ever wraps, so all children share one line.
        int contentWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        mLines.clear();
        mLineHeights.clear();
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        int maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChildWithMargins takes this view's padding and the child's margins off the
            // spec before the child is measured.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // An empty line always takes its next child, so a child wider than the line still gets
            // a line of its own. For example, widths 60, 50 and 30 in 100 px give the lines [60]
            // and [50, 30].
            if (!line.isEmpty() && lineWidth + childWidth > contentWidth) {
                mLines.add(line);
                mLineHeights.add(lineHeight);
                line = new ArrayList<>();
                lineWidth = 0;
                lineHeight = 0;
            }
            line.add(child);
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            // maxWidth is the widest line, margins included, and sets the width when it is not
            // exact.
            maxWidth = Math.max(maxWidth, lineWidth);
        }
        if (!line.isEmpty()) {
            mLines.add(line);
            mLineHeights.add(lineHeight);
        }
        // With setMaxLine(2) and three lines, the third line's views stay children but are never
        // placed; a limit of 0 hides every child.
        while (mLines.size() > mMaxLine) {
            mLines.remove(mLines.size() - 1);
            mLineHeights.remove(mLineHeights.size() - 1);
        }

        int height = getPaddingTop() + getPaddingBottom();
        for (int h : mLineHeights) {
            height += h;
        }
        int width = maxWidth + getPaddingLeft() + getPaddingRight();
        // An exact width is taken as given; otherwise the widest line plus padding is clamped by
        // the spec.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child is first collapsed at the origin; the loop below places the children of
        // shown lines again.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // children of hidden lines get no room
            child.layout(0, 0, 0, 0);
        }
        int top = getPaddingTop();
        for (int i = 0; i < mLines.size(); i++) {
            int left = getPaddingLeft();
            for (View child : mLines.get(i)) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childLeft = left + lp.leftMargin;
                int childTop = top + lp.topMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                        childTop + child.getMeasuredHeight());
                // The next child starts after this one's full margin box, and each line's top is
                // the sum of the heights of the lines above it.
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            top += mLineHeights.get(i);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Inflated children get MarginLayoutParams, so their layout_margin attributes are read.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // A false result makes addView convert the params through
        // generateLayoutParams(LayoutParams), so the MarginLayoutParams casts in measure and
        // layout hold.
        return p instanceof MarginLayoutParams;
    }
}
