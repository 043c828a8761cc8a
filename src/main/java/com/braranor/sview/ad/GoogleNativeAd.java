/*
 * Wraps a Google native express ad of 280 by 250 dp, with video started muted. createView
 * configures the view, installs a video callback and an adapter that forwards SDK events to
 * AdEventListener, then requests an ad. On load the adapter also reports whether the ad holds
 * video, as long as the videoListener value is not null. Pause, resume and destroy go to the SDK
 * view while it exists.
 */
package com.braranor.sview.ad;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.braranor.sview.R;

public class GoogleNativeAd extends AbstractView {

    private NativeExpressAdView adView;
    /**
     * Its value at createView time is copied into both callbacks, which skip their calls when it
     * is null.
     */
    private ADVideoInterface videoListener;

    /**
     * Forwards only the end of video playback; no other lifecycle event is overridden.
     */
    private static class GoogleVideoCallback extends VideoController.VideoLifecycleCallbacks {
        private ADVideoInterface listener;

        GoogleVideoCallback(ADVideoInterface listener) {
            this.listener = listener;
        }

        @Override
        public void onVideoEnd() {
            if (listener != null) {
                listener.onVideoEnd();
            }
        }
    }

    private static class GoogleNativeListener extends com.google.android.gms.ads.AdListener {
        private AdEventListener listener;
        private NativeExpressAdView adView;
        private ADVideoInterface videoListener;

        GoogleNativeListener(AdEventListener listener, NativeExpressAdView adView, ADVideoInterface videoListener) {
            this.listener = listener;
            this.adView = adView;
            this.videoListener = videoListener;
        }

        @Override
        public void onAdLoaded() {
            if (listener != null) {
                listener.onAdLoaded();
            }
            // Both vc and videoListener are checked, so if either is null nothing is reported
            // about video.
            VideoController vc = adView.getVideoController();
            if (vc != null && videoListener != null) {
                videoListener.hasVideoContent(vc.hasVideoContent());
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
        adView = new NativeExpressAdView(context);
        // AdSize(280, 250) gives width and height in dp, a fixed size rather than full width.
        adView.setAdSize(new AdSize(280, 250));
        adView.setAdUnitId(context.getResources().getString(R.string.ad_google_id_placement_native));
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        adView.setVideoOptions(videoOptions);
        // The callback is installed before loadAd, so it is in place for the first ad.
        adView.getVideoController().setVideoLifecycleCallbacks(new GoogleVideoCallback(videoListener));
        if (listener != null) {
            GoogleNativeListener adListener = new GoogleNativeListener(listener, adView, videoListener);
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

    /**
     * False both after destroyView and when no request is in flight.
     */
    public boolean isLoading() {
        return adView != null && adView.isLoading();
    }

}
