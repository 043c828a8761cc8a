// Stands in for the Facebook Audience Network SDK (com.facebook.ads, not served here): the look of a
// rendered native ad template. The stand-in renders no ad, so the values are not kept.
package com.facebook.ads;

import android.graphics.Typeface;

public class NativeAdViewAttributes {

    public NativeAdViewAttributes setBackgroundColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setTitleTextColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setDescriptionTextColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setButtonColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setTypeface(Typeface typeface) {
        return this;
    }

    public NativeAdViewAttributes setAutoplay(boolean autoplay) {
        return this;
    }
}
