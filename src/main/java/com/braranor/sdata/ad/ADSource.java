/*
 * Lists the ad network choices, each with a display string; setType changes that string for every
 * user of the constant.
 */
package com.braranor.sdata.ad;

public enum ADSource {

    Facebook("Facebook"), Google("Google");

    private String type;

    ADSource(String str) {
        type = str;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
