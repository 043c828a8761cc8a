/*
 * Reports find-in-page progress: the active match, the total count and whether counting has
 * finished.
 */
package com.braranor.sumebrowser.core.apis;

public interface FindListener {
    void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting);
}
