/*
 * Stand-in for the Adblock Plus library's AdblockEngine (org.adblockplus.libadblockplus.android,
 * not served here): only the members the app calls. Instead of the native filter engine it reads
 * the plain filter lines of the bundled lists: a line blocks every url that contains it, a line
 * starting with "@@" lets such urls through; comments, headers and element hiding rules are skipped.
 */
package org.adblockplus.libadblockplus.android;

import android.content.Context;

import org.adblockplus.libadblockplus.FilterEngine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class AdblockEngine {
    private final FilterEngine filterEngine = new FilterEngine();
    private final List<String> filters = new ArrayList<>();
    private final List<String> exceptions = new ArrayList<>();

    AdblockEngine(Context context, Collection<Integer> filterListResources) {
        for (int resId : new HashSet<>(filterListResources)) {
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(context.getResources().openRawResource(resId), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("!") || line.startsWith("[") || line.contains("#")) {
                        continue;
                    }
                    if (line.startsWith("@@")) {
                        exceptions.add(line.substring(2));
                    } else {
                        // Lines are kept as written, both here and for exceptions. Adblock Plus
                        // syntax such as the || and ^ anchors, * wildcards and $ options is
                        // therefore matched literally, so such a filter seldom matches any url,
                        // whereas the library parses that syntax.
                        filters.add(line);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public FilterEngine getFilterEngine() {
        return filterEngine;
    }

    /**
     * True when a filter blocks fullUrl and no exception lets it through. The content type and
     * the referrers are not looked at.
     */
    public boolean matches(String fullUrl, FilterEngine.ContentType contentType, String[] referrerChainArray) {
        return containsAny(fullUrl, filters) && !containsAny(fullUrl, exceptions);
    }

    private static boolean containsAny(String url, List<String> parts) {
        for (String part : parts) {
            if (url.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
