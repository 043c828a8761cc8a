/*
 * Holds a toggle and a list of SearchDirectBean items, and because it implements Serializable,
 * serializing it also needs the list and its items to be serializable.
 */
package com.braranor.sdata.model;

import com.braranor.sdata.db.SearchDirectBean;

import java.io.Serializable;
import java.util.List;

public class SearchDirectModel implements Serializable {
    private boolean toggle;
    private List<SearchDirectBean> searchDirectList;

    public List<SearchDirectBean> getSearchDirectList() {
        return searchDirectList;
    }

    public boolean isToggle() {
        return toggle;
    }

    public void setSearchDirectList(List<SearchDirectBean> searchDirectList) {
        this.searchDirectList = searchDirectList;
    }

    public void setToggle(boolean toggle) {
        this.toggle = toggle;
    }
}
