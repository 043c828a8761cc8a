// Stands in for the Facebook Audience Network SDK (com.facebook.ads, not served here): the
// AdChoices icon of a native ad, left empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdChoicesView extends LinearLayout {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
