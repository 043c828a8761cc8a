/*
 * Receives whether a loaded native ad carries video, and when its playback ends.
 */
package com.braranor.sview.ad;

public interface ADVideoInterface {
    void hasVideoContent(boolean has);

    void onVideoEnd();
}
