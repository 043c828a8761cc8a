// Stands in for the Facebook Audience Network SDK (com.facebook.ads, not served here): the view that
// shows a native ad's cover image; the stand-in's ads have none.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
    }
}
