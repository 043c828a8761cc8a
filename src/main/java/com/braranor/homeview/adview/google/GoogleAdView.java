/*
 * Requests a Google Mobile Ads native express ad and acts as the SDK's AdListener itself. It turns
 * load success, failure, open and click events into AdEventListener calls, and both onAdOpened and
 * onAdClicked forward to onAdClicked. The height is fixed at 250 when the request is built, so
 * getHeight returns it even before loading finishes.
 */
package com.braranor.homeview.adview.google;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.braranor.homeview.R;
import com.braranor.homeview.adview.AdEventListener;
import com.braranor.homeview.adview.AdProvider;
import com.braranor.sview.ad.ADVideoInterface;

public class GoogleAdView extends AdListener implements AdProvider {

    private Context context;
    private AdEventListener listener;
    private NativeExpressAdView adView;
    private ADVideoInterface videoListener;
    private int height;

    public GoogleAdView(Context context, AdEventListener listener) {
        this.context = context;
        this.listener = listener;

        loadAd();
    }

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void destroy() {
        // Clearing the field makes getView return null afterwards and a second destroy do nothing.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public String getSourceName() {
        return "google";
    }

    @Override
    public String getAdType() {
        return "native";
    }

    private void loadAd() {
        // AdSize takes dp units, while getHeight returns the same 250 without conversion to
        // pixels.
        height = 250;
        adView = new NativeExpressAdView(context);
        adView.setAdSize(new AdSize(280, height));
        adView.setAdUnitId(context.getResources().getString(R.string.ad_google_id_placement_native));
        // Video creatives start muted.
        adView.setVideoOptions(
                new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build());
        adView.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        adView.setAdListener(this);
        AdRequest adRequest = new AdRequest.Builder().build();

        // The request goes out last, after the ad listener is attached, so no result is missed.
        adView.loadAd(adRequest);
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        if (listener != null) {
            // Only the error code is available in this callback.
            listener.onAdLoadFailed(errorCode, "");
        }
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
    }

    @Override
    public void onAdOpened() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdLoaded() {
        if (listener != null) {
            listener.onAdLoaded();
        }
        VideoController controller = adView.getVideoController();
        if (controller != null && videoListener != null) {
            videoListener.hasVideoContent(controller.hasVideoContent());
        }
    }

    @Override
    public void onAdClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }

}
