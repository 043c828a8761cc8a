/*
 * Callbacks for a widget shown through mediation: loading, failure with a reason, clicks, opening,
 * closing and leaving the app.
 */
package com.cyratra.android.listeners;

/**
 * Receives the ad events of a widget shown through an ad network's mediation.
 */
public interface MediationAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(String reason);

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();

    void onAdLeftApplication();
}
