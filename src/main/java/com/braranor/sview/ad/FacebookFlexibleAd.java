/*
 * Shows a Facebook native ad through the SDK's ready-made template. createView returns an empty
 * vertical container at once and starts loading; on load the inner listener first tells
 * AdEventListener, then renders a 300 high template into that container. Clicks and errors are
 * forwarded as onAdOpened and onAdFailedToLoad. destroyView unregisters and destroys the native
 * ad.
 */
package com.braranor.sview.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.braranor.sview.R;
import com.braranor.sview.util.GlobalResources;

public class FacebookFlexibleAd extends AbstractView {
    private NativeAd nativeAd;
    /**
     * Kept from createView because the inner listener renders the template with it.
     */
    private Context context;

    @Override
    public View createView(Context context, AdEventListener listener) {
        this.context = context;
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // MATCH_PARENT width and WRAP_CONTENT height, so the container grows once
        // the template is added.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(layoutParams);
        String placementId = context.getResources().getString(R.string.ad_facebook_id_placement_native);
        nativeAd = new NativeAd(context, placementId);
        // The listener holds its own references to the container and native ad, so clearing the
        // nativeAd field in destroyView does not reach it.
        FacebookFlexibleListener facebookFlexibleListener = new FacebookFlexibleListener(listener, container, nativeAd);
        nativeAd.setAdListener(facebookFlexibleListener);
        nativeAd.loadAd();
        return container;
    }

    @Override
    public void destroyView() {
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        nativeAd = null;
    }

    /**
     * Not static, because it reads the outer context field when rendering.
     */
    private class FacebookFlexibleListener implements com.facebook.ads.AdListener {
        AdEventListener listener;
        ViewGroup container;
        NativeAd nativeAd;

        FacebookFlexibleListener(AdEventListener listener, ViewGroup container, NativeAd nativeAd) {
            this.listener = listener;
            this.container = container;
            this.nativeAd = nativeAd;
        }

        @Override
        public void onLoggingImpression(com.facebook.ads.Ad ad) {
        }

        @Override
        public void onAdLoaded(com.facebook.ads.Ad ad) {

            // Notifying first lets AdView attach the still empty container; the rendered template
            // is added afterwards, once the container is already in the card.
            if (listener != null) {
                listener.onAdLoaded();
            }
            NativeAdViewAttributes nativeAdViewAttributes = new NativeAdViewAttributes()
                    .setBackgroundColor(Color.WHITE)
                    .setTitleTextColor(Color.parseColor("#045EA5"))
                    .setButtonColor(Color.parseColor("#045EA5"))
                    .setTypeface(GlobalResources.regular)
                    .setDescriptionTextColor(Color.parseColor("#1F8CE2"))
                    .setAutoplay(false);

            // HEIGHT_300 picks the template height; the attributes set a white background, a blue
            // title, button and description, the shared regular typeface, and no video autoplay.
            View view = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300, nativeAdViewAttributes);
            container.addView(view);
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
}
