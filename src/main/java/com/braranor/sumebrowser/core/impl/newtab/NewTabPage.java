/*
 * Represents the new-tab page as a NativePage whose view, title and cached thumbnails are static,
 * so every instance shares them. Only the URL and the incognito flag belong to each instance.
 * setView must come before prepareThumbnail, because thumbnails are drawn from the shared view.
 * recycleThumbnails frees both cached bitmaps and clears the view, so setView is needed again
 * before new thumbnails.
 */
package com.braranor.sumebrowser.core.impl.newtab;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.braranor.sumebrowser.core.impl.thumbnail.ThumbnailUtil;

public class NewTabPage extends EmptyTab {
    private String url;
    private boolean incognito;
    private static View view;
    /**
     * Stays null until setPageTitle is called, so getTitle can return null.
     */
    private static String title;
    private static Bitmap incognitoThumbnail;
    private static Bitmap normalThumbnail;

    public static void setPageTitle(String newTitle) {
        title = newTitle;
    }

    public static void setView(View aView) {
        view = aView;
    }

    /**
     * A cached bitmap is made again only when it is missing or recycled.
     */
    public static void prepareThumbnail(boolean incognito) {
        if(incognito){
            if (incognitoThumbnail == null || incognitoThumbnail.isRecycled()) {
                incognitoThumbnail = createThumbnail();
            }
        }else{
            if (normalThumbnail == null || normalThumbnail.isRecycled()) {
                normalThumbnail = createThumbnail();
            }
        }
    }

    public static void recycleThumbnails() {
        if (incognitoThumbnail != null && !incognitoThumbnail.isRecycled()) {
            incognitoThumbnail.recycle();
            incognitoThumbnail = null;
        }
        if (normalThumbnail != null && !normalThumbnail.isRecycled()) {
            normalThumbnail.recycle();
            normalThumbnail = null;
        }
        // The view is cleared here too, so any thumbnail made before the next setView starts from
        // a null view.
        view = null;
    }

    public NewTabPage(Context context, boolean incognito) {
        this.incognito = incognito;
        this.url = "ume://newtab/";
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public int getType() {
        // Overrides EmptyTab's 0 so callers can tell this page apart.
        return 1;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Bitmap getThumbnail(Bitmap.Config config, int maxWidth, int maxHeight) {
        if (incognito) {
            if (incognitoThumbnail != null && !incognitoThumbnail.isRecycled()) {
                return incognitoThumbnail;
            }
        } else {
            if (normalThumbnail != null && !normalThumbnail.isRecycled()) {
                return normalThumbnail;
            }
        }
        // When the cache for this mode is empty or recycled, a new bitmap is made on every call
        // and is not cached.
        return createThumbnail();
    }

    @Override
    public void onSelected() {
    }

    private static Bitmap createThumbnail() {
        return ThumbnailUtil.createBitmap(view, null, 0.6f);
    }
}
