/*
 * Wraps one RecommendEngineBean with a timestamp. The bean holds a toggle plus the strings that
 * describe a search engine: name, search and suggest URIs, favicon URI, domain and text encoding,
 * all stored as given.
 */
package com.braranor.sdata.model;

public class RecommendEngineModel {

    /**
     * Null until set, so callers must check it before reading the engine fields.
     */
    private RecommendEngineBean recommend_engine;
    private long timestamp;

    public RecommendEngineBean getRecommend_engine() {
        return recommend_engine;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setRecommend_engine(RecommendEngineBean recommend_engine) {
        this.recommend_engine = recommend_engine;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public static class RecommendEngineBean {

        /**
         * False until set, and independent of whether the string fields are filled in.
         */
        private boolean toggle;
        private String search_engine_name;
        private String search_uri;
        /**
         * URIs are kept as strings rather than java.net.URI, so malformed values are not caught
         * here.
         */
        private String suggest_uri;
        private String favicon_uri;
        private String domain;
        /**
         * Encoding is a free string and is not checked against the charsets Java supports.
         */
        private String encoding;

        public String getDomain() {
            return domain;
        }

        public String getEncoding() {
            return encoding;
        }

        public String getFavicon_uri() {
            return favicon_uri;
        }

        public String getSearch_engine_name() {
            return search_engine_name;
        }

        public String getSearch_uri() {
            return search_uri;
        }

        public String getSuggest_uri() {
            return suggest_uri;
        }

        public boolean isToggle() {
            return toggle;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setEncoding(String encoding) {
            this.encoding = encoding;
        }

        public void setFavicon_uri(String favicon_uri) {
            this.favicon_uri = favicon_uri;
        }

        public void setSearch_engine_name(String search_engine_name) {
            this.search_engine_name = search_engine_name;
        }

        public void setSearch_uri(String search_uri) {
            this.search_uri = search_uri;
        }

        public void setSuggest_uri(String suggest_uri) {
            this.suggest_uri = suggest_uri;
        }

        public void setToggle(boolean toggle) {
            this.toggle = toggle;
        }
    }
}
