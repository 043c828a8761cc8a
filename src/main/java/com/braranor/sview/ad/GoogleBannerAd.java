/*
 * Wraps a standard Google banner. createView sets the size and unit id from resources, attaches a
 * static adapter that forwards every SDK event to AdEventListener, and requests an ad with an
 * empty request. Pause and resume are forwarded to the SDK view, and destroyView releases it and
 * clears the field.
 */
package com.braranor.sview.ad;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.braranor.sview.R;

public class GoogleBannerAd extends AbstractView {

    private com.google.android.gms.ads.AdView adView;

    /**
     * Static and holding only the listener; each override checks it for null before forwarding.
     */
    private static class GoogleBannerListener extends com.google.android.gms.ads.AdListener {
        private AdEventListener listener;

        GoogleBannerListener(AdEventListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdLoaded() {
            if (listener != null) {
                listener.onAdLoaded();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            if (listener != null) {
                listener.onAdFailedToLoad(errorCode);
            }
        }

        @Override
        public void onAdOpened() {
            if (listener != null) {
                listener.onAdOpened();
            }
        }

        @Override
        public void onAdLeftApplication() {
            if (listener != null) {
                listener.onAdLeftApplication();
            }
        }

        @Override
        public void onAdClosed() {
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    }

    @Override
    public View createView(Context context, AdEventListener listener) {
        adView = new com.google.android.gms.ads.AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(context.getString(R.string.ad_google_id_placement_banner));
        // Without a listener the banner still loads, but AdView is never told, so the banner is
        // never added to the card.
        if (listener != null) {
            GoogleBannerListener adListener = new GoogleBannerListener(listener);
            adView.setAdListener(adListener);
        }
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    @Override
    public void destroyView() {
        if (adView != null) {
            adView.destroy();
        }
        adView = null;
    }

    /**
     * Like onPause and isLoading, this checks the field, so calls after destroyView do nothing and
     * isLoading then reports false.
     */
    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
    }

    public boolean isLoading() {
        return adView != null && adView.isLoading();
    }
}
