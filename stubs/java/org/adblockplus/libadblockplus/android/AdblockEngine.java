/*
 * Stand-in for the Adblock Plus library's AdblockEngine (org.adblockplus.libadblockplus.android,
 * not served here): only the members the app calls.
 */
package org.adblockplus.libadblockplus.android;

import org.adblockplus.libadblockplus.FilterEngine;

public class AdblockEngine {
    private final FilterEngine filterEngine = new FilterEngine();

    public FilterEngine getFilterEngine() {
        return filterEngine;
    }
}
