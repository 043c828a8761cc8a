/*
 * Holds an ad configuration with an id, a status string and a timestamp at the top, then a list of
 * AdsConBean entries. Each entry has image and link strings, a position, a show flag and its own
 * list of AdSourceBean names. All levels are plain getter/setter holders, so the nesting is the
 * only structure.
 */
package com.braranor.sdata.model;

import java.util.List;

public class AdConModel {

    private long config_id;
    /**
     * Status is kept as a free string and is not checked against any set of values.
     */
    private String status;
    private long timestamp;
    /**
     * Stored as the caller's list reference, so it is null until set and callers of getAdsCon
     * share the same list.
     */
    private List<AdsConBean> adsCon;

    public List<AdsConBean> getAdsCon() {
        return adsCon;
    }

    public long getConfig_id() {
        return config_id;
    }

    public String getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAdsCon(List<AdsConBean> adsCon) {
        this.adsCon = adsCon;
    }

    public void setConfig_id(long config_id) {
        this.config_id = config_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public static class AdsConBean {

        private String adImage;
        private String adUrl;
        private String position;
        private boolean show;
        /**
         * Per-entry long value, separate from the top-level timestamp, and nothing links the two.
         */
        private long lastut;
        private int showTimes;
        /**
         * May be null or empty, and each AdSourceBean in it carries only a name string.
         */
        private List<AdSourceBean> adSource;

        public String getAdImage() {
            return adImage;
        }

        public List<AdSourceBean> getAdSource() {
            return adSource;
        }

        public String getAdUrl() {
            return adUrl;
        }

        public long getLastut() {
            return lastut;
        }

        public String getPosition() {
            return position;
        }

        public int getShowTimes() {
            return showTimes;
        }

        public boolean isShow() {
            return show;
        }

        public void setAdImage(String adImage) {
            this.adImage = adImage;
        }

        public void setAdSource(List<AdSourceBean> adSource) {
            this.adSource = adSource;
        }

        public void setAdUrl(String adUrl) {
            this.adUrl = adUrl;
        }

        public void setLastut(long lastut) {
            this.lastut = lastut;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public void setShowTimes(int showTimes) {
            this.showTimes = showTimes;
        }

        public static class AdSourceBean {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
