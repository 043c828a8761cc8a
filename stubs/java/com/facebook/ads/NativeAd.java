// Stands in for the Facebook Audience Network SDK (com.facebook.ads, not served here): a native ad
// that never loads. A load reports NO_FILL to the listener, posted on the main thread as the SDK's
// answer would be; the ad's texts and icon stay empty.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    private AdListener adListener;

    public static class Image {
    }

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public void unregisterView() {
    }

    public void destroy() {
        adListener = null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    /**
     * Nothing to show: no image is ever loaded.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    /**
     * Does nothing here; the real SDK makes the given views open the ad on click and tracks its
     * impression.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }
}
