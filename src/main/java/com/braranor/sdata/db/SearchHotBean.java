/*
 * Holds one SEARCH_HOT_BEAN row as a title, a url, a nullable integer sort value and a nullable
 * id, and is read and written field by field by SearchHotBeanDao.
 */
package com.braranor.sdata.db;

/**
 * Entity mapped to table SEARCH_HOT_BEAN.
*/
public class SearchHotBean {

    private Long id;
    private String title;
    private String url;
    private Integer sort;

    public SearchHotBean() {
    }

    public SearchHotBean(Long id) {
        this.id = id;
    }

    public SearchHotBean(Long id, String title, String url, Integer sort) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.sort = sort;
    }

    /**
     * Leaves id and sort null, so inserting a bean made this way lets SQLite assign the id and
     * stores SORT as NULL.
     */
    public SearchHotBean(String title, String url) {
        this.title = title;
        this.url = url;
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

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

}
