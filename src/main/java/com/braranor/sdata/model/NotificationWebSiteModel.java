/*
 * Holds an on/off flag and a list of sites, each of which is only an address and an icon string.
 * toggle defaults to false and hotsite to null, so a model whose fields were never set shows
 * nothing.
 */
package com.braranor.sdata.model;

import java.util.List;

/**
 * Sites for the permanent notification, shown while toggle is on.
 */
public class NotificationWebSiteModel {
    private boolean toggle;
    private List<HotsiteBean> hotsite;

    public List<HotsiteBean> getHotsite() {
        return hotsite;
    }

    public boolean isToggle() {
        return toggle;
    }

    public void setHotsite(List<HotsiteBean> hotsite) {
        this.hotsite = hotsite;
    }

    public void setToggle(boolean toggle) {
        this.toggle = toggle;
    }

    /**
     * Nested entry with no key or title; url and icon are free strings that may be null.
     */
    public static class HotsiteBean {
        private String url;
        private String icon;

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
