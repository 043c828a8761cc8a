/*
 * Pairs a label with a type code; both are fixed at construction, because the class has no
 * setters.
 */
package com.braranor.sdata.model;

/**
 * A tip row under the search history: type 0 clears the history, type 1 shows all of it.
 */
public class SearchTipsModel {
    private String name;
    private int type;

    public SearchTipsModel(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
