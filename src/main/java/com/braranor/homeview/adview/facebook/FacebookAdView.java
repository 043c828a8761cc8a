/*
 * Loads a Facebook native ad for placement 2 or 3 and renders it with the SDK's template view. The
 * constructor picks the placement id and starts the request. The SDK listener then either forwards
 * the error to the AdEventListener or, on success, renders the view, sets the height and reports
 * onAdLoaded. Until that render, getView and getHeight return null and 0.
 */
package com.braranor.homeview.adview.facebook;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.homeview.adview.AdEventListener;
import com.braranor.homeview.adview.AdFactory;
import com.braranor.homeview.adview.AdProvider;
import com.braranor.sview.util.GlobalResources;

public class FacebookAdView implements AdProvider {

    private Context context;
    private AdEventListener listener;
    private int placementType;
    private String placementId;
    private NativeAd nativeAd;
    private View adView;
    private int height;

    public FacebookAdView(Context context, AdEventListener listener, int placementType) {
        this.context = context;
        this.listener = listener;
        this.placementType = placementType;
        // Any other placement leaves placementId null, so loadAd returns at once and neither a
        // success nor a failure callback arrives.
        if (placementType == 2) {
            placementId = "YOUR_FACEBOOK_HOME_PLACEMENT_ID";
        } else if (placementType == 3) {
            placementId = "YOUR_FACEBOOK_NEWS_PLACEMENT_ID";
        }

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
        if (nativeAd != null) {
            // The view is unregistered before destroy, and clearing the field makes a second
            // destroy do nothing.
            nativeAd.unregisterView();
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    public String getSourceName() {
        return AdFactory.AdSourceName.FACEBOOK;
    }

    @Override
    public String getAdType() {
        return "native";
    }

    private void loadAd() {
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        nativeAd = new NativeAd(context, placementId);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                UmeLogger.i("FacebookNativeAd onError errcode=%d,  errmsg=%s", adError.getErrorCode(), adError.getErrorMessage());
                // The SDK error code and message are forwarded unchanged, so a container can move
                // on to its next source.
                if (listener != null) {
                    listener.onAdLoadFailed(adError.getErrorCode(), adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                renderAd(ad);
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    private void renderAd(Ad ad) {
        UmeLogger.i("FacebookNativeAd load success");
        // Placement 2 maps to the 120 dp template and placement 3 to the 300 dp one, and the pixel
        // height is kept in step with the template; for example 300 dp at density 2.0 gives about
        // 600 px.
        NativeAdView.Type type = NativeAdView.Type.HEIGHT_120;
        if (placementType == 2) {
            height = DensityUtils.dip2px(context, 120.0F);
            type = NativeAdView.Type.HEIGHT_120;
        } else if (placementType == 3) {
            height = DensityUtils.dip2px(context, 300.0F);
            type = NativeAdView.Type.HEIGHT_300;
        }

        NativeAdViewAttributes options = new NativeAdViewAttributes()
                .setBackgroundColor(Color.WHITE).setTitleTextColor(Color.parseColor("#045EA5"))
                .setButtonColor(Color.parseColor("#045EA5"))
                .setTypeface(GlobalResources.regular)
                .setDescriptionTextColor(Color.parseColor("#1F8CE2"))
                .setAutoplay(false);
        // The view is rendered before onAdLoaded fires, so a listener that reads getView in that
        // callback gets the rendered view.
        adView = NativeAdView.render(this.context, nativeAd, type, options);
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
}
