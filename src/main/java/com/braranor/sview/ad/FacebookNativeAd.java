/*
 * Builds a custom Facebook native ad layout. createView returns an empty vertical container 150 dp
 * high and starts loading. Once the ad loads, the static listener inflates the item layout into
 * that container, fills the title, social context, body, call to action, icon, media and AdChoices
 * views, and registers the title and button for clicks. Clicks and errors are forwarded as
 * onAdOpened and onAdFailedToLoad. destroyView unregisters the views and destroys the ad.
 */
package com.braranor.sview.ad;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.braranor.sview.R;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeAd extends AbstractView {

    private NativeAd nativeAd;

    /**
     * Static, so all its state comes through the constructor; the context is taken from the
     * container.
     */
    private static class FacebookNativeListener implements com.facebook.ads.AdListener {
        AdEventListener listener;
        ViewGroup container;
        NativeAd nativeAd;

        FacebookNativeListener(AdEventListener listener, ViewGroup container, NativeAd nativeAd) {
            this.listener = listener;
            this.container = container;
            this.nativeAd = nativeAd;
        }

        @Override
        public void onLoggingImpression(com.facebook.ads.Ad ad) {
        }

        @Override
        public void onAdLoaded(com.facebook.ads.Ad ad) {
            // AdView is told first, so the container is attached to the card before its children
            // are inflated.
            if (listener != null) {
                listener.onAdLoaded();
            }
            Context context = container.getContext();
            // With attachToRoot true, inflate returns the container itself, so adView and
            // container are the same view and every lookup below searches the inflated item.
            View adView = LayoutInflater.from(context).inflate(R.layout.ad_facebook_item, container, true);

            // Each lookup needs its id in the inflated layout; a missing id gives null, and the
            // later setText or addView call on it throws.
            ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            // Added the AdChoices icon
            LinearLayout adChoicesContainer = container.findViewById(R.id.ad_choices_container);
            // The third argument asks the SDK for an expandable AdChoices icon.
            AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
            adChoicesContainer.addView(adChoicesView);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
            // Set the Text.
            nativeAdTitle.setText(nativeAd.getAdTitle());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            nativeAdBody.setText(nativeAd.getAdBody());
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            // Download and display the ad icon.
            NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
            // Download and display the cover image.
            nativeAdMedia.setNativeAd(nativeAd);
            // Register the title and the button as clickable views.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            // Registering the container makes it the tracked ad view, while only the two listed
            // views start a click; unregisterView in destroyView undoes this.
            nativeAd.registerViewForInteraction(container, clickableViews);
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
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // applyDimension turns 150 dp into pixels with the display density, for example 450 px at
        // a density of 3.0; the cast drops any fraction.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, displayMetrics);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) px);
        container.setLayoutParams(layoutParams);
        String placementId = context.getResources().getString(R.string.ad_facebook_id_placement_native);
        nativeAd = new NativeAd(context, placementId);
        FacebookNativeListener facebookNativeListener = new FacebookNativeListener(listener, container, nativeAd);
        nativeAd.setAdListener(facebookNativeListener);
        nativeAd.loadAd();
        return container;
    }

    @Override
    public void destroyView() {
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        // Nulling after the check lets destroyView run twice without touching a destroyed ad.
        nativeAd = null;
    }

}
