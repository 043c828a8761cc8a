/*
 * Holds an ad settings response: the BaseModel status fields plus two AdBaseModel slots and an
 * auto-refresh flag, each read and written through plain accessors with no checks.
 */
package com.braranor.sdata.model;

public class ADModel extends BaseModel {

    private AdBaseModel homeAd;
    private AdBaseModel newsAd;
    private boolean autoRefresh;

    public AdBaseModel getHomeAd() {
        return homeAd;
    }

    public AdBaseModel getNewsAd() {
        return newsAd;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void setHomeAd(AdBaseModel homeAd) {
        this.homeAd = homeAd;
    }

    public void setNewsAd(AdBaseModel newsAd) {
        this.newsAd = newsAd;
    }

    @Override
    public String toString() {
        // Nested slots print through AdBaseModel.toString, and a slot that was never set prints as
        // null.
        return "ADModel{" +
                "homeAd=" + homeAd +
                ", newsAd=" + newsAd +
                ", autoRefresh=" + autoRefresh +
                '}';
    }
}
