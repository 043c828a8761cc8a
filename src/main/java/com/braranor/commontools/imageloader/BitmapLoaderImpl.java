/*
 * Static helpers over Glide for three cases: a URL into a view with a placeholder, an APK asset
 * into a view, and a URL decoded to a Bitmap that is handed to a callback.
 */
package com.braranor.commontools.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;

/**
 * Loads icons and bitmaps through Glide. Call from the main thread.
 */
public class BitmapLoaderImpl {

    /**
     * Receives the loaded bitmap, or null when loading fails.
     */
    public interface SimpleTarget {
        void onResourceReady(Bitmap bitmap);
    }

    /**
     * The placeholder may be a color resource.
     */
    public static void loadUrl(Context context, String url, int placeholderRes, ImageView target) {
        Glide.with(context).load(url).placeholder(placeholderRes).into(target);
    }

    public static void loadAssets(Context context, String assetPath, ImageView target) {
        // The android_asset file prefix makes Glide read the path from the app's assets, so
        // assetPath is relative to the assets folder.
        Glide.with(context).load("file:///android_asset/" + assetPath).into(target);
    }

    public static void loadAsBitmap(Context context, String url, final SimpleTarget target) {
        // Adapts Glide's target to the local SimpleTarget, so success and failure both end in an
        // onResourceReady call, with null on failure.
        Glide.with(context).load(url).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                target.onResourceReady(bitmap);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                target.onResourceReady(null);
            }
        });
    }
}
