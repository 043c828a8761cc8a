/*
 * Callbacks an AdView sends to analytics observers when its ad is shown, clicked or closed.
 */
package com.braranor.sview.ad;

import com.braranor.sdata.ad.ADSource;
import com.braranor.sdata.ad.Type;

public interface ADAnalysisListener {
    void onAdShowed(Type type, ADSource source, AdView adView);

    void onAdClicked(Type type, ADSource source);

    void onAdClosed(Type type, ADSource source);
}
