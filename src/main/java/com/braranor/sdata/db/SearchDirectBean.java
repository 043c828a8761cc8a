/*
 * Mutable holder for the six values of one SEARCH_DIRECT_BEAN row. SearchDirectBeanDao builds
 * instances through the full constructor and writes them back through the getters. Every field is
 * a nullable reference, so any column can be missing, and a null id marks an object that has not
 * been stored yet.
 */
package com.braranor.sdata.db;

/**
 * Entity mapped to table SEARCH_DIRECT_BEAN.
*/
public class SearchDirectBean {

    private Long id;
    private String title;
    private String url;
    private String icon;
    private String type;
    private String detail;

    /**
     * Leaves every field null, including id, so inserting the bean as it is lets SQLite choose the
     * key.
     */
    public SearchDirectBean() {
    }

    public SearchDirectBean(Long id) {
        this.id = id;
    }

    /**
     * The parameter order matches the column order that SearchDirectBeanDao.readEntity passes
     * positionally. Five adjacent String parameters would still compile if two were swapped.
     */
    public SearchDirectBean(Long id, String title, String url, String icon, String type, String detail) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.icon = icon;
        this.type = type;
        this.detail = detail;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

}
