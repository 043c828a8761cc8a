/*
 * Operations that act on the whole engine rather than on one page; the Android version clears all
 * cookies of the process.
 */
package com.braranor.sumebrowser.core.apis;

/**
 * Engine-wide helpers.
 */
public interface WebViewProxy {
    void clearCookies();
}
