/*
 * Draws bitmaps in code with Canvas and Paint. drawGradientRec fills a new ARGB_8888 bitmap with a
 * vertical two-color gradient. getIconBitmap creates a small square bitmap for a URL, then passes
 * its canvas, a color looked up from the URL and the domain's first character to drawText.
 * drawText paints a rounded background square and centered white uppercase text. Every call
 * allocates a new bitmap that the caller then owns.
 */
package com.braranor.sview.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;

import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.URLUtils;
import com.braranor.sview.R;

public class BitmapUtil {
    public static Bitmap drawGradientRec(Context context){
        int width = DensityUtils.dip2px(context, 720);
        int height = DensityUtils.dip2px(context, 1280);
        // ARGB_8888 stores 4 bytes per pixel, so if dip2px returned 1440 and 2560 this bitmap
        // would take 1440 * 2560 * 4 = 14,745,600 bytes.
        Bitmap bgBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bgBitmap);
        RectF rectF = new RectF();
        // The rect edges add dip2px(context, 0) to the origin and to the bitmap size; when that
        // returns 0 the rect matches the bitmap exactly, so the fill reaches every pixel.
        rectF.left = DensityUtils.dip2px(context, 0);
        rectF.top = DensityUtils.dip2px(context, 0);
        rectF.right = width + DensityUtils.dip2px(context, 0);
        rectF.bottom = height + DensityUtils.dip2px(context, 0);

        Paint paint = new Paint();
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);
        // The gradient runs from y 0 to y height, with blue_b7cde6 at the top and blue_d3e8f8 at
        // the bottom, spread evenly because the positions array is null; REPEAT tiling would only
        // show past height, which the rect does not reach when the dip2px(0) offsets are 0.
        LinearGradient mLinearGradient = new LinearGradient(0, 0, 0, height, new int[] {
                ContextCompat.getColor(context, R.color.blue_b7cde6),
                ContextCompat.getColor(context, R.color.blue_d3e8f8) },
                null, Shader.TileMode.REPEAT);
        paint.setShader(mLinearGradient);
        paint.setStyle(Paint.Style.FILL);
        // Radii of 0 give square corners, so this fills a plain rectangle.
        canvas.drawRoundRect(rectF, 0, 0, paint);

        return bgBitmap;
    }

    /**
     * Paints onto the caller's canvas at its origin, since a new RectF starts with left 0. It
     * draws a width-by-width rounded square in bg_color with a 5 dp corner radius, then the text
     * in white, centered on it. iconText goes to setTextSize, so it is a pixel size. A null text
     * throws NullPointerException at toUpperCase, which uses the default locale.
     */
    public static void drawText(Context context, Canvas canvas, int bg_color, float iconText, String text, int width) {
        RectF rectF = new RectF();
        rectF.top = 0;
        rectF.right = 0 + width;
        rectF.bottom = 0 + width;
        int round = DensityUtils.dip2px(context, 5);

        Paint paint = new Paint();
        paint.setColor(bg_color);
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rectF, round, round, paint);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(2);
        textPaint.setTextSize(iconText);
        textPaint.setColor(ContextCompat.getColor(context, R.color.white_ffffff));
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Centers the span from fontMetrics.top (negative, above the baseline) to
        // fontMetrics.bottom inside the rect, then lifts it by 3 px; with width 80, top -80 and
        // bottom 20 this gives (0 + 80 - 20 - (-80)) / 2 - 3 = 67, computed in float and truncated
        // to int when drawn.
        float baseline = (rectF.top + rectF.bottom - fontMetrics.bottom - fontMetrics.top) / 2 - 3;//设置绘制文字基准线
        // CENTER alignment makes the x passed to drawText the horizontal middle of the text, so
        // rectF.centerX() centers it in the square.
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text.toUpperCase(), rectF.centerX(), (int) baseline, textPaint);
    }

    /**
     * Builds a 40 dp square icon with a 38 dp text size, so a single letter nearly fills it; if
     * getDomainFirstChar returns null, drawText throws when it uppercases the text.
     */
    public static Bitmap getIconBitmap(Context context, String url){
        int width = DensityUtils.dip2px(context, 40);
        int height = DensityUtils.dip2px(context, 40);
        Bitmap bgBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bgBitmap);
        String domainFirstChar = URLUtils.getDomainFirstChar(url);
        // The result is used as a color resource id; Resources.getColor throws
        // Resources.NotFoundException if the id names no color.
        int color = UIutils.getColor(url);
        int iconText = DensityUtils.dip2px(context, 38);
        drawText(context, canvas, context.getResources().getColor(color), iconText, domainFirstChar, width);

        return bgBitmap;
    }
}
