// Stands in for the Google Mobile Ads SDK (com.google.android.gms.ads, not served here): the video
// of an ad. The stand-in's ads never load, so there is no video and no video event.
package com.google.android.gms.ads;

public class VideoController {

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }

    VideoController() {
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }
}
