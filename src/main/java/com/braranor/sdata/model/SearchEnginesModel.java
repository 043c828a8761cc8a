/*
 * Adds a list of EnginesBean items and a default_search_index int to the BaseModel status fields.
 */
package com.braranor.sdata.model;

import com.braranor.sdata.db.EnginesBean;

import java.util.ArrayList;

public class SearchEnginesModel extends BaseModel {
    /**
     * Nothing checks this against engines.size(), so an index of 3 with a two-item list is stored
     * as is.
     */
    private int default_search_index;
    private ArrayList<EnginesBean> engines;


    public int getDefault_search_index() {
        return default_search_index;
    }

    public ArrayList<EnginesBean> getEngines() {
        return engines;
    }

    public void setDefault_search_index(int default_search_index) {
        this.default_search_index = default_search_index;
    }

    public void setEngines(ArrayList<EnginesBean> engines) {
        this.engines = engines;
    }
}
