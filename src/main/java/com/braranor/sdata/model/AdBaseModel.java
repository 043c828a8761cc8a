/*
 * Mutable record of one ad slot's settings, a show flag and five int values, all stored and
 * returned as given with no validation or range checks.
 */
package com.braranor.sdata.model;

public class AdBaseModel {

    private boolean show;
    /**
     * Int fields default to 0 and the flag to false, so a fresh instance reads show=false with
     * every count and code at zero.
     */
    private int showTimes;
    private int closeTimes;
    private int adType;
    private int index;
    private int adSource;

    public int getAdSource() {
        return adSource;
    }

    public int getAdType() {
        return adType;
    }

    public int getCloseTimes() {
        return closeTimes;
    }

    public int getIndex() {
        return index;
    }

    public int getShowTimes() {
        return showTimes;
    }

    public boolean isShow() {
        return show;
    }

    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setCloseTimes(int closeTimes) {
        this.closeTimes = closeTimes;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, and ADModel.toString embeds this text for each
        // of its slots.
        return "AdBaseModel{" +
                "show=" + show +
                ", showTimes=" + showTimes +
                ", closeTimes=" + closeTimes +
                ", adType=" + adType +
                ", index=" + index +
                ", adSource=" + adSource +
                '}';
    }
}
