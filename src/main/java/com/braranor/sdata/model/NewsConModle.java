/*
 * Holds a news configuration made of a timestamp, an int config id, two ad position values and a
 * news source code, all stored without checks.
 */
package com.braranor.sdata.model;

public class NewsConModle {

    private long timestamp;
    /**
     * This is an int, unlike the long config_id in AdConModel, so values above Integer.MAX_VALUE
     * cannot be held.
     */
    private int config_id;
    private int adposition;
    private int softAdPosition;
    private int newsSource;

    public int getAdposition() {
        return adposition;
    }

    public int getConfig_id() {
        return config_id;
    }

    public int getNewsSource() {
        return newsSource;
    }

    public int getSoftAdPosition() {
        return softAdPosition;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAdposition(int adposition) {
        this.adposition = adposition;
    }

    public void setConfig_id(int config_id) {
        this.config_id = config_id;
    }

    public void setNewsSource(int newsSource) {
        this.newsSource = newsSource;
    }

    public void setSoftAdPosition(int softAdPosition) {
        this.softAdPosition = softAdPosition;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
