/*
 * An ImageView that either draws its image normally or paints a letter tile onto the canvas.
 * setData supplies the letter and the url that picks the colour, and setIcon switches to the plain
 * image. The size setters change the tile and the text in dp. Every setter invalidates the view,
 * so the next draw uses the new values.
 */
package com.braranor.sview.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.braranor.commontools.utils.DensityUtils;
import com.braranor.sview.util.BitmapUtil;
import com.braranor.sview.util.UIutils;

/**
 * Site icon. Unless it is told it shows an icon, it draws a letter tile: the site's first letter
 * on a square coloured after the url.
 */
public class CustomImageView extends ImageView {
    private String mFirstChar;
    private String mUrl;
    private boolean mIsIcon;
    /**
     * Sizes in dp, as in BitmapUtil.getIconBitmap.
     */
    private int mIconSize = 40;
    private int mTextSize = 38;

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String firstChar, String url) {
        mFirstChar = firstChar;
        mUrl = url;
        invalidate();
    }

    public void setIconSize(int iconSize) {
        mIconSize = iconSize;
        invalidate();
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
        invalidate();
    }

    public void setIcon(boolean isIcon) {
        mIsIcon = isIcon;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no letter set, the view falls back to its image, so a tile is never drawn from null
        // text.
        if (mIsIcon || mFirstChar == null) {
            super.onDraw(canvas);
            return;
        }
        Context context = getContext();
        // Converted on every draw, so a change of display density is picked up.
        int width = DensityUtils.dip2px(context, mIconSize);
        canvas.save();
        // the tile is centred in the view
        canvas.translate((getWidth() - width) / 2.0f, (getHeight() - width) / 2.0f);
        BitmapUtil.drawText(context, canvas, ContextCompat.getColor(context, UIutils.getColor(mUrl)),
                DensityUtils.dip2px(context, mTextSize), mFirstChar, width);
        canvas.restore();
    }
}
