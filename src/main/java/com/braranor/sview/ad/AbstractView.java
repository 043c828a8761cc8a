package com.braranor.sview.ad;

import android.content.Context;
import android.view.View;

/**
 * Wraps the view of one ad SDK so that every ad type is driven through the same methods.
 */
public abstract class AbstractView {
    /**
     * The listener may be null; AdView adds the returned view only once it is told the ad loaded.
     */
    public abstract View createView(Context context, AdEventListener listener);

    public abstract void destroyView();

    public void onResume() {
    }

    public void onPause() {
    }
}
