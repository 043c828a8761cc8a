// Stands in for the Google Mobile Ads SDK (com.google.android.gms.ads, not served here): a native
// express ad view that loads no ad (see BaseAdView), so it never has video content.
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends BaseAdView {
    private final VideoController videoController = new VideoController();

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setVideoOptions(VideoOptions videoOptions) {
    }

    public VideoController getVideoController() {
        return videoController;
    }
}
