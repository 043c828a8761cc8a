/*
 * Each method clears one kind of stored browsing data for the whole engine, not for one tab.
 */
package com.braranor.sumebrowser.core.apis;

/**
 * Clears the browsing data the engine keeps.
 */
public interface UserDataCleaner {
    void clearHistory();

    void clearCache();

    void clearGeolocationPermissions();

    void clearPasswords();

    void clearFormData();

    void clearHttpAuthData();
}
