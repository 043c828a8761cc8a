/*
 * Adds two boolean switches, ad and news, to the BaseModel status fields, and both read false
 * until set.
 */
package com.braranor.sdata.model;

public class SDKModel extends BaseModel {

    private boolean ad;
    private boolean news;

    public boolean isAd() {
        return ad;
    }

    public boolean isNews() {
        return news;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public void setNews(boolean news) {
        this.news = news;
    }
}
