// Stands in for the Google Mobile Ads SDK (com.google.android.gms.ads, not served here). There is
// no ad server to set up, so initializing does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
