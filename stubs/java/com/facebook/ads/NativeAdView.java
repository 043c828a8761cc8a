// Stands in for the Facebook Audience Network SDK (com.facebook.ads, not served here): renders a
// native ad into a template view. The stand-in's ads never load, so the view is left empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class NativeAdView {

    public enum Type {
        HEIGHT_120,
        HEIGHT_300
    }

    public static View render(Context context, NativeAd nativeAd, Type type,
                              NativeAdViewAttributes attributes) {
        return new LinearLayout(context);
    }
}
