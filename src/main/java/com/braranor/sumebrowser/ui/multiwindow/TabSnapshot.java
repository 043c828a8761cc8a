/*
 * Holds a tab's title together with its preview and thumbnail bitmaps in package-visible fields
 * set by the constructor.
 */
package com.braranor.sumebrowser.ui.multiwindow;

import android.graphics.Bitmap;

public class TabSnapshot {

    String title;
    Bitmap previewBitmap;
    Bitmap thumbnailBitmap;

    public TabSnapshot(String title, Bitmap previewBitmap, Bitmap thumb) {
        this.title = title;
        this.previewBitmap = previewBitmap;
        this.thumbnailBitmap = thumb;
    }
}
