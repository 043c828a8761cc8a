/*
 * Common status header extended by several models, made of a timestamp, an int result code and a
 * string error code, all unvalidated and zero or null until set.
 */
package com.braranor.sdata.model;

public class BaseModel {
    private long timestamp;
    private int res;
    private String errcode;

    public String getErrcode() {
        return errcode;
    }

    public int getRes() {
        return res;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
