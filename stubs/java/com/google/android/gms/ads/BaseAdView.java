// Stands in for the Google Mobile Ads SDK (com.google.android.gms.ads, not served here): the view
// part shared by banner and native express ads. It loads no ad: a load reports
// ERROR_CODE_NO_FILL to the listener, posted on the main thread as the SDK's answer would be.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {
    private AdListener adListener;

    BaseAdView(Context context) {
        super(context);
    }

    /**
     * The size here and the unit id below are ignored; the real view throws IllegalStateException
     * from loadAd unless both were set first, a check this stub never makes.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /**
     * False: the answer to a load is posted at once.
     */
    public boolean isLoading() {
        return false;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        adListener = null;
    }
}
