package com.cyratra.android.api;

/**
 * Lets the app decide what happens when a widget item is clicked.
 */
public interface ApiClient {

    /**
     * @return true to open the item url in the browser, false to handle the click in the app
     */
    boolean onItemClick(String placement, String itemClientJson, String itemId, boolean isOrganic);
}
