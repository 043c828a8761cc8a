/*
 * Wraps a Facebook banner of height 50. createView builds it from the banner placement string,
 * hooks an adapter that turns SDK load, click and error callbacks into AdEventListener calls,
 * starts loading, and then applies the cached auto refresh flag. destroyView releases the SDK view
 * and clears the field.
 */
package com.braranor.sview.ad;

import android.content.Context;
import android.view.View;

import com.facebook.ads.AdSize;
import com.braranor.commontools.utils.CacheUtils;
import com.braranor.sview.R;

public class FacebookBannerAd extends AbstractView {

    private com.facebook.ads.AdView adView;

    /**
     * Static and holding only the listener, so it keeps no reference to this wrapper. Impressions
     * are ignored, and clicks map to onAdOpened.
     */
    private static class FacebookBannerListener implements com.facebook.ads.AdListener {
        AdEventListener listener;

        FacebookBannerListener(AdEventListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLoggingImpression(com.facebook.ads.Ad ad) {
        }

        @Override
        public void onAdLoaded(com.facebook.ads.Ad ad) {
            if (listener != null) {
                listener.onAdLoaded();
            }
        }

        @Override
        public void onAdClicked(com.facebook.ads.Ad ad) {
            if (listener != null) {
                listener.onAdOpened();
            }
        }

        @Override
        public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
            if (listener != null) {
                listener.onAdFailedToLoad(adError.getErrorCode());
            }
        }
    }

    @Override
    public View createView(Context context, AdEventListener listener) {
        String placementId = context.getResources().getString(R.string.ad_facebook_id_placement_banner);
        adView = new com.facebook.ads.AdView(context, placementId, AdSize.BANNER_HEIGHT_50);
        // With a null listener no SDK listener is set, so a load is never reported and AdView
        // never attaches the banner.
        if (listener != null) {
            com.facebook.ads.AdListener facebookListener = new FacebookBannerListener(listener);
            adView.setAdListener(facebookListener);
        }
        adView.loadAd();
        applyAutoRefreshSetting(context);
        return adView;
    }

    private void applyAutoRefreshSetting(Context context) {
        // The server's autoRefresh flag; when the key is absent, refresh stays as the SDK sets it.
        if (!CacheUtils.getBoolean(context, "auto_refresh", true)) {
            disableAutoRefresh();
        }
    }

    @Override
    public void destroyView() {
        if (adView != null) {
            adView.destroy();
        }
        adView = null;
    }

    /**
     * Checks the field, so a call after destroyView does nothing.
     */
    public void disableAutoRefresh() {
        if (adView != null) {
            adView.disableAutoRefresh();
        }
    }
}
