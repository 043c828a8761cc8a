// Stands in for the Google Mobile Ads SDK (com.google.android.gms.ads, not served here): a banner
// view that loads no ad (see BaseAdView).
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
