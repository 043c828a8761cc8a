/*
 * Receives every scroll of the page view: the new position first, then the old one, in pixels.
 */
package com.braranor.sumebrowser.core.apis;

public interface ScrollChangedListener {
    void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
