package com.braranor.sview.ad;

/**
 * Package-private bridge that every SDK-specific listener forwards into; AdView implements it.
 */
interface AdEventListener {
    /**
     * Called when an ad is loaded.
     */
    void onAdLoaded();

    /**
     * Called when an ad is clicked.
     */
    void onAdOpened();

    /**
     * Called when an ad is closed.
     */
    void onAdClosed();

    /**
     * Called when an ad failed to load.
     */
    void onAdFailedToLoad(int errorCode);

    /**
     * Called when an ad makes the user leave the app.
     */
    void onAdLeftApplication();
}
