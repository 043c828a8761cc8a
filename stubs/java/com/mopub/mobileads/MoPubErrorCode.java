// Stands in for the MoPub SDK (com.mopub, not served here): why a banner gave no ad.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /**
     * MoPub's enum has many more codes, such as NO_FILL.
     */
    UNSPECIFIED
}
