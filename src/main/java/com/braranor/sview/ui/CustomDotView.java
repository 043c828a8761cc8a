/*
 * A single dot whose colour is chosen from the view's selected state each time it draws.
 */
package com.braranor.sview.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.braranor.sview.R;

/**
 * Page indicator dot: a filled circle, darker when its page is the selected one.
 */
public class CustomDotView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomDotView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(ContextCompat.getColor(getContext(),
                isSelected() ? R.color.gray_5A5C5C : R.color.gray_d8dbdd));
        // The radius is half the shorter side. For example, a 10 x 16 view draws a circle of
        // radius 5 centred at (5, 8).
        float radius = Math.min(getWidth(), getHeight()) / 2.0f;
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, radius, mPaint);
    }
}
