/*
 * A category class implements this contract, and CellTickCategory fills it from parsed fields.
 */
package com.braranor.homeview.newsview;

/**
 * One news category, shown as one tab. getId keys the caches, getIds is the category filter sent
 * with content requests.
 */
public interface ICategory {

    String getTitle();

    String getId();

    String getIds();

    String getLanguage();

    String getCountry();
}
