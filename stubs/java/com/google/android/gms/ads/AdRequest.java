// Stands in for the Google Mobile Ads SDK (com.google.android.gms.ads, not served here): an ad
// request. The stand-in loads no ad, so every request ends in ERROR_CODE_NO_FILL.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
