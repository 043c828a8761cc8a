// Stands in for Google Mobile Ads mediation (com.google.android.gms.ads.mediation, not served
// here): how a custom event banner reports back to the ad network.
package com.google.android.gms.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {
    void onAdLoaded(View view);

    void onAdFailedToLoad(int errorCode);

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();

    void onAdLeftApplication();
}
