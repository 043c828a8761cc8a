/*
 * Pairs a list of WebSiteBean entries with fixedCount. fixedCount defaults to 0, which makes every
 * entry removable, and nothing here checks it against the list size.
 */
package com.braranor.sdata.model;

import com.braranor.sdata.db.WebSiteBean;

import java.util.ArrayList;

/**
 * Top sites; the first fixedCount entries stay in front and cannot be removed.
 */
public class TopSiteModel {
    private int fixedCount;
    private ArrayList<WebSiteBean> topsites;

    public int getFixedCount() {
        return fixedCount;
    }

    public ArrayList<WebSiteBean> getTopsites() {
        return topsites;
    }

    public void setFixedCount(int fixedCount) {
        this.fixedCount = fixedCount;
    }

    public void setTopsites(ArrayList<WebSiteBean> topsites) {
        this.topsites = topsites;
    }
}
