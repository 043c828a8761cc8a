/*
 * Single helper that loads a URL into an ImageView through Glide and shows the placeholder
 * meanwhile.
 */
package com.braranor.commontools.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads news and ad pictures into views through Glide.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, int placeholderResId, ImageView target) {
        Glide.with(context).load(url).placeholder(placeholderResId).into(target);
    }
}
