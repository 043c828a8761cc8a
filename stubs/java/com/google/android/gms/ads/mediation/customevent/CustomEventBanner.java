// Stands in for Google Mobile Ads mediation (com.google.android.gms.ads.mediation, not served
// here): a banner the ad network would load by class name. No mediated request is made here, so
// nothing calls one.
package com.google.android.gms.ads.mediation.customevent;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;

public interface CustomEventBanner {
    void requestBannerAd(Context context, CustomEventBannerListener listener, String serverParameter,
                         AdSize size, MediationAdRequest request, Bundle customEventExtras);

    void onPause();

    void onResume();

    void onDestroy();
}
