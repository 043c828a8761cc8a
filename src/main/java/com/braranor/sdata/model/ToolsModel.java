/*
 * Wraps an ArrayList of ToolsBean, the same entity ToolsBeanDao stores; the list is null until
 * set.
 */
package com.braranor.sdata.model;

import com.braranor.sdata.db.ToolsBean;

import java.util.ArrayList;

/**
 * Tools list.
 */
public class ToolsModel {
    private ArrayList<ToolsBean> tools;

    public ArrayList<ToolsBean> getTools() {
        return tools;
    }

    public void setTools(ArrayList<ToolsBean> tools) {
        this.tools = tools;
    }
}
