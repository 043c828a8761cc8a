/*
 * A Robolectric shadow for WebView that adds what a loaded page would give. It returns a
 * certificate when the last loaded url is https, and it runs find-in-page over the static
 * pageText. findAllAsync counts the matches and resets the active one to the first, findNext moves
 * the active match around in a ring, and both report to the registered find listener. clearMatches
 * only drops the highlighted query, so the counts stay until the next search.
 */
package com.braranor.sumebrowser.ui;

import android.net.http.SslCertificate;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The system WebView under Robolectric, with what a loaded page gives that ShadowWebView does not:
 * the certificate of an https page, and find in page over a page text the test sets (the matches
 * are counted in it, the active one moves with findNext, the matches shown are the query's).
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {
    /**
     * Static, so it is shared by every WebView in the test; tests set it before searching.
     */
    public static String pageText = "";

    private WebView.FindListener findListener;
    private String highlighted;
    private int matches;
    private int active;

    @Implementation
    protected SslCertificate getCertificate() {
        // Any other scheme, or no page loaded yet, gives null.
        String url = getLastLoadedUrl();
        return url != null && url.startsWith("https://")
                ? new SslCertificate(url, "Stand-in CA", "01/01/2025", "01/01/2035") : null;
    }

    @Implementation
    protected void setFindListener(WebView.FindListener listener) {
        findListener = listener;
    }

    @Implementation
    protected void findAllAsync(String find) {
        highlighted = find;
        matches = 0;
        // Each search restarts one past the last match start, so overlapping matches count: "aa"
        // in "aaa" gives 2.
        for (int i = pageText.indexOf(find); i >= 0; i = pageText.indexOf(find, i + 1)) {
            matches++;
        }
        active = 0;
        report();
    }

    @Implementation
    protected void findNext(boolean forward) {
        if (matches > 0) {
            // Backward adds matches minus 1, which is one step back in the ring: with 3 matches,
            // back from 0 gives 2. The guard avoids a modulo by zero when nothing matched.
            active = (active + (forward ? 1 : matches - 1)) % matches;
        }
        report();
    }

    @Implementation
    protected void clearMatches() {
        // The counts and active index are kept; only the highlighted query is dropped.
        highlighted = null;
    }

    /**
     * The text whose matches the page shows, null when none.
     */
    public String getHighlighted() {
        return highlighted;
    }

    private void report() {
        if (findListener != null) {
            // Always reports the search as done.
            findListener.onFindResultReceived(active, matches, true);
        }
    }
}
