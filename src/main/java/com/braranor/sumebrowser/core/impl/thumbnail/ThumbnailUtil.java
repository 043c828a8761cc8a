/*
 * Renders a laid-out View into a Bitmap scaled by a factor: it sizes the bitmap from the view,
 * then draws through a scaled Canvas that is shifted by the view's scroll position.
 */
package com.braranor.sumebrowser.core.impl.thumbnail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ThumbnailUtil {
    /**
     * Draws view into a bitmap of its size times scale. A null config gives RGB_565. Returns null
     * for a null view or one not laid out yet.
     */
    public static Bitmap createBitmap(View view, Bitmap.Config config, float scale) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // Truncation can reach zero, so each side is at least 1 pixel: a 1080x1920 view at scale
        // 0.5 gives 540x960, and width 100 at scale 0.005 gives 1.
        int width = Math.max(1, (int) (view.getWidth() * scale));
        int height = Math.max(1, (int) (view.getHeight() * scale));
        Bitmap bitmap = Bitmap.createBitmap(width, height, config != null ? config : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Scaling comes before the translate, so the scroll offsets are given in view pixels and
        // shrink with the drawing.
        canvas.scale(scale, scale);
        // The scrolled-to part is drawn, as the parent draws it on screen.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }
}
