// Stands in for the Facebook Audience Network SDK (com.facebook.ads, not served here): a banner view
// that loads no ad. A load reports NO_FILL to the listener, posted on the main thread as the SDK's
// answer would be.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(AdView.this, AdError.NO_FILL);
                }
            }
        });
    }

    public void disableAutoRefresh() {
    }

    public void destroy() {
        adListener = null;
    }
}
