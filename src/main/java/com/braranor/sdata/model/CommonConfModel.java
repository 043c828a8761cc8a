/*
 * Adds one ArrayList of CommonConfBean items to the BaseModel status fields, held by reference and
 * null until set.
 */
package com.braranor.sdata.model;

import com.braranor.sdata.db.CommonConfBean;

import java.util.ArrayList;

public class CommonConfModel extends BaseModel {
    private ArrayList<CommonConfBean> contents;

    public ArrayList<CommonConfBean> getContents() {
        return contents;
    }

    public void setContents(ArrayList<CommonConfBean> contents) {
        this.contents = contents;
    }
}
