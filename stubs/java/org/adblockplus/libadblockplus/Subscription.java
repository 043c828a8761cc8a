/*
 * Stand-in for the Adblock Plus library's Subscription (org.adblockplus.libadblockplus, a native
 * filter engine not served here): only the members the app calls. A filter list in the engine's
 * list of subscriptions, enabled or disabled.
 */
package org.adblockplus.libadblockplus;

public class Subscription {
    private final FilterEngine engine;
    private final String url;

    Subscription(FilterEngine engine, String url) {
        this.engine = engine;
        this.url = url;
    }

    public boolean isListed() {
        return engine.listed.contains(url);
    }

    public void addToList() {
        engine.listed.add(url);
    }

    public boolean isDisabled() {
        return engine.disabled.contains(url);
    }

    public void setDisabled(boolean disabled) {
        if (disabled) {
            engine.disabled.add(url);
        } else {
            engine.disabled.remove(url);
        }
    }

    /**
     * Frees the native object; the stand-in holds none.
     */
    public void dispose() {
    }
}
