/*
 * Holds an operator configuration with the BaseModel status fields: browser settings, home and
 * new-window page parts, a search engine part and a bookmark list. The class and its nested
 * bookmark and settings classes implement Serializable with fixed serialVersionUID values.
 * SettingsBean keeps its switches as ints and offers boolean views that read only the value 1 as
 * on.
 */
package com.braranor.sdata.model;

import java.io.Serializable;
import java.util.List;

/**
 * BaseModel does not implement Serializable, so Java serialization skips timestamp, res and
 * errcode, and after deserialization they hold the defaults set by BaseModel's no-arg constructor.
 */
public class OperatorConfigBean extends BaseModel implements Serializable {

    /**
     * Java serialization compares this value on read, and changing it makes previously serialized
     * instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = 2527607412871602187L;

    private SettingsBean settings;

    private HomePageBean homePage;
    private NewWindowPageBean newWindowPage;

    private SearchEngineBean searchEngine;
    private BookMarksBean bookMarks;

    public BookMarksBean getBookMarks() {
        return bookMarks;
    }

    public HomePageBean getHomePage() {
        return homePage;
    }

    public NewWindowPageBean getNewWindowPage() {
        return newWindowPage;
    }

    public SearchEngineBean getSearchEngine() {
        return searchEngine;
    }

    public SettingsBean getSettings() {
        return settings;
    }

    public void setBookMarks(BookMarksBean bookMarks) {
        this.bookMarks = bookMarks;
    }

    public void setHomePage(HomePageBean homePage) {
        this.homePage = homePage;
    }

    public void setNewWindowPage(NewWindowPageBean newWindowPage) {
        this.newWindowPage = newWindowPage;
    }

    public void setSearchEngine(SearchEngineBean searchEngine) {
        this.searchEngine = searchEngine;
    }

    public void setSettings(SettingsBean settings) {
        this.settings = settings;
    }

    public static class BookMarksBean implements Serializable {
        private static final long serialVersionUID = 252760566986986456L;
        private long timestamp;
        /**
         * Bookmarks stay in list order, with one timestamp for the whole list, and each entry
         * holds a name and a url.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public static class DataBean implements Serializable {
            private static final long serialVersionUID = 252760566984455214L;
            /**
             * Neither field is checked, so entries with null or duplicate urls are kept as given.
             */
            private String name;
            private String url;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

    public static class SettingsBean implements Serializable {
        private static final long serialVersionUID = 252760741287198754L;
        /**
         * Switch values are stored as raw ints, and the matching isXxx methods turn them into
         * booleans.
         */
        private int enable_cookies;
        private int enable_image;
        private int enable_javascript;
        private int allow_popupwindow;

        /**
         * Two free strings with no format check, null until set.
         */
        private String UA;
        private String UAP;

        /**
         * Unlike the int switches, adblock is a plain boolean and is false until set.
         */
        private boolean enableAdblock;

        public int getAllow_popupwindow() {
            return allow_popupwindow;
        }

        public int getEnable_cookies() {
            return enable_cookies;
        }

        public int getEnable_image() {
            return enable_image;
        }

        public int getEnable_javascript() {
            return enable_javascript;
        }

        public boolean isAllowPopupWindow() {
            // Only 1 counts as allowed: 0, 2 or -1 all read false, and an unset field is 0, so it
            // also reads false.
            return allow_popupwindow == 1;
        }

        public boolean isEnableAdblock() {
            return enableAdblock;
        }

        public boolean isEnableCookies() {
            // Same rule as the popup check: enable_cookies of 1 gives true and any other value
            // gives false.
            return enable_cookies == 1;
        }

        public boolean isEnableImage() {
            return enable_image == 1;
        }

        public boolean isEnableJavascript() {
            // With enable_javascript left at its default 0, this returns false.
            return enable_javascript == 1;
        }

        public void setAllow_popupwindow(int allow_popupwindow) {
            this.allow_popupwindow = allow_popupwindow;
        }

        public void setEnableAdblock(boolean enableAdblock) {
            this.enableAdblock = enableAdblock;
        }

        public void setEnable_cookies(int enable_cookies) {
            this.enable_cookies = enable_cookies;
        }

        public void setEnable_image(int enable_image) {
            this.enable_image = enable_image;
        }

        public void setEnable_javascript(int enable_javascript) {
            this.enable_javascript = enable_javascript;
        }

        public String getUA() {
            return UA;
        }

        public String getUAP() {
            return UAP;
        }

        public void setUA(String UA) {
            this.UA = UA;
        }

        public void setUAP(String UAP) {
            this.UAP = UAP;
        }
    }
}
