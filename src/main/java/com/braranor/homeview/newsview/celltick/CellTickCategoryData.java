/*
 * Holds the parsed list found under the categories key.
 */
package com.braranor.homeview.newsview.celltick;

import android.support.annotation.Keep;

import java.util.List;

/**
 * The CellTick category response, filled by fastjson.
 */
@Keep
public class CellTickCategoryData {

    private List<CellTickCategory> categories;

    /**
     * A missing key leaves the list null, and that counts as empty here, so callers need only this
     * one check.
     */
    public boolean isEmpty() {
        return categories == null || categories.isEmpty();
    }

    public List<CellTickCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<CellTickCategory> categories) {
        this.categories = categories;
    }
}
