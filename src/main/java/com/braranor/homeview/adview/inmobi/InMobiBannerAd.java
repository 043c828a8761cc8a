/*
 * Wraps an InMobi banner as an AdProvider. The constructor maps the ad slot to a placement id and
 * starts loading at once. The SDK then calls back into this object, which passes success or
 * failure on to the AdEventListener. getView returns the banner created during loading, so it
 * stays null when the slot had no placement id.
 */
package com.braranor.homeview.adview.inmobi;

import android.content.Context;
import android.view.View;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.homeview.adview.AdEventListener;
import com.braranor.homeview.adview.AdProvider;

import java.util.Map;

public class InMobiBannerAd implements InMobiBanner.BannerAdListener, AdProvider {

    /**
     * -1 marks "no placement": slots other than 4 and 5 keep it, and then loadBanner creates
     * nothing.
     */
    private long placementId = -1L;

    private InMobiBanner banner;

    private AdEventListener listener;
    private Context context;

    public InMobiBannerAd(Context context, AdEventListener listener, int adSlot) {

        this.context = context;
        this.listener = listener;

        if (adSlot == 4) {
            placementId = 1523070864742L;
        } else if (adSlot == 5) {
            placementId = 1524272820803L;
        }

        // Loading starts inside the constructor, so the listener must be usable before
        // construction ends; callbacks may arrive at any time afterwards.
        loadBanner();
    }


    @Override
    public String getSourceName() {
        return "inmobi";
    }

    @Override
    public String getAdType() {
        return "banner";
    }

    @Override
    public View getView() {
        return banner;
    }

    @Override
    public int getHeight() {
        // A fixed 50dp converted to pixels, matching the 320x50 size requested in loadBanner; it
        // is returned even when no banner was created.
        return DensityUtils.dip2px(context, 50f);
    }

    @Override
    public void destroy() {

    }

    //fetch ad
    private void loadBanner() {

        if (placementId != -1L) {
            banner = new InMobiBanner(context, placementId);
            banner.setBannerSize(320, 50);
            banner.setAnimationType(InMobiBanner.AnimationType.ROTATE_HORIZONTAL_AXIS);
            // The listener is set before load() so that the result reaches onAdLoadSucceeded or
            // onAdLoadFailed.
            banner.setListener(this);
            banner.load();
        }
    }

    @Override
    public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
        UmeLogger.i("InmobiBannerAd load success %s", inMobiBanner.toString());
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
        // The reported code is the ordinal of the SDK's status enum, so its value depends on the
        // enum's declaration order rather than on a numeric error code.
        UmeLogger.i("InmobiBannerAd onAdLoadFailed errcode=%d,  errmsg=%s",
                inMobiAdRequestStatus.getStatusCode().ordinal(), inMobiAdRequestStatus.getMessage());
        if (listener != null) {
            listener.onAdLoadFailed(inMobiAdRequestStatus.getStatusCode().ordinal(), inMobiAdRequestStatus.getMessage());
        }
    }

    @Override
    public void onAdDisplayed(InMobiBanner inMobiBanner) {

    }

    @Override
    public void onAdDismissed(InMobiBanner inMobiBanner) {

    }

    @Override
    public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {

    }

    @Override
    public void onUserLeftApplication(InMobiBanner inMobiBanner) {

    }

    @Override
    public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {

    }
}
