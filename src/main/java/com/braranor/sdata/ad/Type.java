package com.braranor.sdata.ad;

/**
 * setType alters the name for all users, and stored type strings are compared against getType().
 */
public enum Type {

    BANNER("Banner"), NATIVE("Native");

    private String type;

    Type(String str) {
        type = str;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
