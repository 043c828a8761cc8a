/*
 * Wraps an ArrayList of SettingEnginesBean entries. getEngines returns the stored list itself, so
 * changes made through it change the model.
 */
package com.braranor.sdata.model;

import com.braranor.sdata.db.SettingEnginesBean;

import java.util.ArrayList;

/**
 * Engines offered in the settings, where the default engine is chosen.
 */
public class SettingSearchEnginesModel {
    private ArrayList<SettingEnginesBean> engines;

    public ArrayList<SettingEnginesBean> getEngines() {
        return engines;
    }

    public void setEngines(ArrayList<SettingEnginesBean> engines) {
        this.engines = engines;
    }
}
