/*
 * Stand-in for the Adblock Plus library's FilterEngine (org.adblockplus.libadblockplus, a native
 * filter engine not served here): only the members the app calls. It keeps the list of filter
 * subscriptions and filters no request.
 */
package org.adblockplus.libadblockplus;

import java.util.HashSet;
import java.util.Set;

public class FilterEngine {
    final Set<String> listed = new HashSet<>();
    final Set<String> disabled = new HashSet<>();

    public Subscription getSubscription(String url) {
        return new Subscription(this, url);
    }
}
