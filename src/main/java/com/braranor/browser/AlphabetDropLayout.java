/*
 * A horizontal LinearLayout that records its own start and end padding when it is built, and can
 * hold a string as a character array and a listener. Measuring and layout defer to LinearLayout
 * unchanged.
 */
package com.braranor.browser;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AlphabetDropLayout extends LinearLayout {

    private OnAnimEndListener animEndListener;
    private int leftPadding;
    private int rightPadding;
    private char[] letters;
    private final Context context;

    public AlphabetDropLayout(Context context) {
        this(context, null);
    }

    public AlphabetDropLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the orientation is always horizontal and the padding
     * is read once.
     */
    public AlphabetDropLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.setOrientation(LinearLayout.HORIZONTAL);
        readPadding();
    }

    /**
     * From API 17 on, start and end padding replace left and right, so a right-to-left layout
     * stores its right padding as leftPadding. Padding changed after construction is not read
     * again.
     */
    private void readPadding() {
        leftPadding = getPaddingLeft();
        rightPadding = getPaddingRight();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            leftPadding = getPaddingStart();
            rightPadding = getPaddingEnd();
        }
    }

    public void setData(String data) {
        // A null argument is ignored and the previous letters are kept.
        if (data != null) {
            letters = data.toCharArray();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnAnimEndListener(final OnAnimEndListener animEndListener) {
        this.animEndListener = animEndListener;
    }

    /**
     * The interface declares no methods.
     */
    public interface OnAnimEndListener {
    }
}
