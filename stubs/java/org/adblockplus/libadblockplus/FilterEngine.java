/*
 * Stand-in for the Adblock Plus library's FilterEngine (org.adblockplus.libadblockplus, a native
 * filter engine not served here): only the members the app calls. It keeps the list of filter
 * subscriptions; the filtering itself is done by the AdblockEngine stand-in.
 */
package org.adblockplus.libadblockplus;

import java.util.HashSet;
import java.util.Set;

public class FilterEngine {
    /**
     * The kind of a request; the stand-in filters every kind alike.
     */
    public enum ContentType {
        /**
         * The library's enum has many more kinds, such as SCRIPT and IMAGE.
         */
        OTHER
    }

    final Set<String> listed = new HashSet<>();
    final Set<String> disabled = new HashSet<>();

    public Subscription getSubscription(String url) {
        return new Subscription(this, url);
    }
}
