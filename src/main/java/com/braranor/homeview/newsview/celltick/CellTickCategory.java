/*
 * A plain bean: fastjson calls the public setters by property name while parsing, and the
 * ICategory getters expose the values.
 */
package com.braranor.homeview.newsview.celltick;

import android.support.annotation.Keep;

import com.braranor.homeview.newsview.ICategory;

/**
 * One CellTick category, filled by fastjson. Language and country are not in the response; they
 * are set to the values the categories were requested with.
 */
@Keep
public class CellTickCategory implements ICategory {

    /**
     * The string id that getId returns for ICategory, which is separate from the numeric
     * categoryId.
     */
    private String id;
    /**
     * A numeric id kept next to the string one; ICategory exposes only the string id.
     */
    private int categoryId;
    private String title;
    private String ids;
    private String language;
    /**
     * Stays null until it is set after parsing, so a category read straight from the JSON reports
     * no country.
     */
    private String country;

    @Override
    public String getId() {
        return id;
    }

    /**
     * Setter names must match the JSON keys, because fastjson maps keys to setters; renaming one
     * means that field stays null.
     */
    public void setId(String id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
