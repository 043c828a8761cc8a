/*
 * Maps ad source names to numeric ids and builds the matching AdProvider for a placement number.
 * Callers first turn a configured name into an id with getSourceId, then pass that id and a
 * placement to createAd. The placement decides which ids are accepted: placement 1 always builds
 * an InMobi native ad whatever the id, placement 2 accepts every id in AdSourceId, placement 3
 * only Facebook and InMobi, and placements 4 and 5 only id 5. Any other combination yields null,
 * so callers must check the result.
 */
package com.braranor.homeview.adview;

import android.content.Context;

import com.braranor.homeview.adview.amazon.AmazonAdView;
import com.braranor.homeview.adview.inmobi.InMobiBannerAd;
import com.braranor.homeview.adview.inmobi.InMobiNativeAd;
import com.braranor.homeview.adview.ume.UmeNativeAd;
import com.braranor.homeview.adview.facebook.FacebookAdView;
import com.braranor.homeview.adview.google.GoogleAdView;

public class AdFactory {

    /**
     * 创建具体的广告view
     *
     * @param context   上下文
     * @param sourceId  广告源id
     * @param adPlaceid 广告位置id
     * @param listener  广告事件回调
     * @return 广告view, 没有匹配的广告源时为null
     */
    public static AdProvider createAd(Context context, int sourceId, int adPlaceid, AdEventListener listener) {
        // Stays null when no branch matches; for example createAd(ctx, 7, 3, l) finds no Amazon
        // case under placement 3 and returns null.
        AdProvider adView = null;
        if (adPlaceid == 1) {
            adView = new InMobiNativeAd(context, listener, adPlaceid);
        } else if (adPlaceid == 2) {
            if (sourceId == AdFactory.AdSourceId.SOURCE_ID_FACEBOOK) {
                adView = new FacebookAdView(context, listener, adPlaceid);
            } else if (sourceId == AdSourceId.SOURCE_ID_GOOGLE) {
                adView = new GoogleAdView(context, listener);
            } else if (sourceId == AdSourceId.SOURCE_ID_INMOBI) {
                adView = new InMobiNativeAd(context, listener, adPlaceid);
            } else if (sourceId == AdSourceId.SOURCE_ID_AMAZON) {
                adView = new AmazonAdView(context, listener);
            } else if (sourceId == AdSourceId.SOURCE_ID_UME) {
                adView = new UmeNativeAd(context, adPlaceid, listener);
            }
        } else if ((adPlaceid == 4) || (adPlaceid == 5)) {
            if (sourceId == 5) {
                adView = new InMobiBannerAd(context, listener, adPlaceid);
            }
        } else if (adPlaceid == 3) {
            if (sourceId == AdFactory.AdSourceId.SOURCE_ID_FACEBOOK) {
                adView = new FacebookAdView(context, listener, adPlaceid);
            } else if (sourceId == AdFactory.AdSourceId.SOURCE_ID_INMOBI) {
                adView = new InMobiNativeAd(context, listener, adPlaceid);
            }
        }
        return adView;
    }

    /**
     * 获得广告源的id
     *
     * @param source 广告源名称
     * @return int
     */
    public static int getSourceId(String source) {
        // equals is called on the constant, so a null source falls through every check to -1
        // instead of throwing. Four names are recognised: "inmobi" gives 6, while "google" or any
        // other name gives -1.
        if (AdSourceName.FACEBOOK.equals(source)) {
            return AdSourceId.SOURCE_ID_FACEBOOK;
        }
        if (AdSourceName.INMOBI.equals(source)) {
            return AdSourceId.SOURCE_ID_INMOBI;
        }
        if (AdSourceName.AMAZON.equals(source)) {
            return AdSourceId.SOURCE_ID_AMAZON;
        }
        if (AdSourceName.UME.equals(source)) {
            return AdSourceId.SOURCE_ID_UME;
        }
        return -1;
    }

    /**
     * 广告源的名称
     */
    public static class AdSourceName {
        public static final String FACEBOOK = "facebook";
        public static final String INMOBI = "inmobi";
        public static final String AMAZON = "amazon";
        public static final String UME = "ume";
    }

    /**
     * 广告源的id
     */
    public static class AdSourceId {
        /**
         * Within this file the ids are only compared for equality, and -1 stays apart from them as
         * getSourceId's result for an unknown name.
         */
        public static final int SOURCE_ID_FACEBOOK = 2;
        public static final int SOURCE_ID_GOOGLE = 4;
        public static final int SOURCE_ID_INMOBI = 6;
        public static final int SOURCE_ID_AMAZON = 7;
        public static final int SOURCE_ID_UME = 8;
    }
}
