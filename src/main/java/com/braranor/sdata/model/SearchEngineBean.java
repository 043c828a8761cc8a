/*
 * Holds an engine name and a flag for multi-select support, which defaults to false. The class is
 * Serializable, so an instance can be carried as a Serializable extra.
 */
package com.braranor.sdata.model;

import java.io.Serializable;

/**
 * Default search engine of the operator or server config, named as in the engine lists.
 */
public class SearchEngineBean implements Serializable {
    private String name;
    private boolean supportSearchMutiSelect;

    public String getName() {
        return name;
    }

    public boolean isSupportSearchMutiSelect() {
        return supportSearchMutiSelect;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSupportSearchMutiSelect(boolean supportSearchMutiSelect) {
        this.supportSearchMutiSelect = supportSearchMutiSelect;
    }
}
