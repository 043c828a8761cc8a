/*
 * Holds one site row of WEB_SITE_BEAN: a Long key, title, address, icon, sort position, a
 * self-added flag, two colours and a description. Every field is a wrapper type, so null can stand
 * for an empty column, and WebSiteBeanDao reads and writes it as such. The class is Serializable,
 * so an instance can be carried as a Serializable extra.
 */
package com.braranor.sdata.db;

import java.io.Serializable;

/**
 * Entity mapped to table WEB_SITE_BEAN.
*/
public class WebSiteBean implements Serializable {

    private Long id;
    private String title;
    private String url;
    private String icon;
    private Integer sort;
    /**
     * WebSiteBeanDao stores this as INTEGER 1 or 0; null stays null rather than becoming false.
     */
    private Boolean isSelfAdded;
    private Integer bgColor;
    private String description;
    private Integer textColor;

    public WebSiteBean() {
    }

    public WebSiteBean(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the column order that WebSiteBeanDao's readEntity reads.
     */
    public WebSiteBean(Long id, String title, String url, String icon, Integer sort, Boolean isSelfAdded, Integer bgColor, String description, Integer textColor) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.icon = icon;
        this.sort = sort;
        this.isSelfAdded = isSelfAdded;
        this.bgColor = bgColor;
        this.description = description;
        this.textColor = textColor;
    }

    /**
     * Leaves id null, so an insert through WebSiteBeanDao gets a new key from SQLite; sort, the
     * flag and both colours also stay null.
     */
    public WebSiteBean(String title, String url, String icon) {
        this.title = title;
        this.url = url;
        this.icon = icon;
    }

    /**
     * Takes url first and title second, the reverse of the three-argument constructor, so the two
     * String arguments are easy to swap by mistake.
     */
    public WebSiteBean(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Boolean getIsSelfAdded() {
        return isSelfAdded;
    }

    public void setIsSelfAdded(Boolean isSelfAdded) {
        this.isSelfAdded = isSelfAdded;
    }

    public Integer getBgColor() {
        return bgColor;
    }

    public void setBgColor(Integer bgColor) {
        this.bgColor = bgColor;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getTextColor() {
        return textColor;
    }

    public void setTextColor(Integer textColor) {
        this.textColor = textColor;
    }

}
