package com.braranor.sview.ad;

/**
 * Notified when the home ad is shown or closed.
 */
public interface AdListener {
    /**
     * Fired after the card config records the show; onAdClosed fires before the close is recorded.
     */
    void onAdShowed();

    void onAdClosed();

}
