/*
 * Wraps a list of suggestion strings in results; the list is null until setResults is called.
 */
package com.braranor.sdata.model;

import java.util.List;

/**
 * Search suggestions for the typed text.
 */
public class SearchHotWordBean {
    private List<String> results;

    public List<String> getResults() {
        return results;
    }

    public void setResults(List<String> results) {
        this.results = results;
    }
}
