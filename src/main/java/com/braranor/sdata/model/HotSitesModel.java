/*
 * Holds a single address string, which stays null until setUrl is called.
 */
package com.braranor.sdata.model;

/**
 * Address of the page that lists sites to add to the top sites.
 */
public class HotSitesModel {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
