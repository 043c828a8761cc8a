/*
 * Pairs a start page address with a type code. Both start as null and 0 until set, so an unset
 * bean means the local main page with no address.
 */
package com.braranor.sdata.model;

import java.io.Serializable;

/**
 * Start page of the operator or server config. Type 0 is the local main page.
 */
public class HomePageBean implements Serializable {
    private String url;
    private int type;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
