/*
 * Builds the two Facebook ad wrappers that AdView picks for banner and non-banner types.
 */
package com.braranor.sview.ad;

class AdFactory {
    static FacebookBannerAd createFacebookBannerAd() {
        return new FacebookBannerAd();
    }

    static FacebookFlexibleAd createFacebookFlexibleAd() {
        return new FacebookFlexibleAd();
    }

}
