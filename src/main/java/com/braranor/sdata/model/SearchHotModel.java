/*
 * Holds a status string and a list of SearchHotBean entries, each a keyword and url pair, and both
 * classes implement Serializable.
 */
package com.braranor.sdata.model;

import java.io.Serializable;
import java.util.List;

public class SearchHotModel implements Serializable {

    private String status;
    /**
     * Null until set and returned by reference, and entries keep the list order they were given
     * in.
     */
    private List<SearchHotBean> results;

    public List<SearchHotBean> getResults() {
        return results;
    }

    public String getStatus() {
        return status;
    }

    public void setResults(List<SearchHotBean> results) {
        this.results = results;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class SearchHotBean implements Serializable {

        /**
         * Both strings are stored unchecked, so a null keyword or url is kept.
         */
        private String keyword;
        private String url;

        public String getKeyword() {
            return keyword;
        }

        public String getUrl() {
            return url;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
