/*
 * Holds the eight values of one SETTING_ENGINES_BEAN row as nullable fields: an id, six strings
 * and an integer sort. SettingEnginesBeanDao creates instances through the full constructor and
 * writes them back through the getters.
 */
package com.braranor.sdata.db;

/**
 * Entity mapped to table SETTING_ENGINES_BEAN.
*/
public class SettingEnginesBean {

    private Long id;
    /**
     * Field names with underscores map to upper-cased column names in the DAO, such as
     * search_engine_name to SEARCH_ENGINE_NAME. The accessors keep the underscore, as in
     * getSearch_engine_name, and the DAO calls them by those names.
     */
    private String search_engine_name;
    private String domain;
    private String favicon_uri;
    private String search_uri;
    private String encoding;
    private String suggest_uri;
    /**
     * A nullable Integer, so a row with a NULL SORT column loads as null rather than 0.
     */
    private Integer sort;

    /**
     * Leaves every field null, so an insert stores NULL in every column and lets SQLite assign the
     * id.
     */
    public SettingEnginesBean() {
    }

    public SettingEnginesBean(Long id) {
        this.id = id;
    }

    /**
     * The DAO passes the eight values by position in column order. The six String parameters sit
     * next to each other, so swapping two of them, such as search_uri and suggest_uri, would still
     * compile but store values in the wrong columns.
     */
    public SettingEnginesBean(Long id, String search_engine_name, String domain, String favicon_uri, String search_uri, String encoding, String suggest_uri, Integer sort) {
        this.id = id;
        this.search_engine_name = search_engine_name;
        this.domain = domain;
        this.favicon_uri = favicon_uri;
        this.search_uri = search_uri;
        this.encoding = encoding;
        this.suggest_uri = suggest_uri;
        this.sort = sort;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSearch_engine_name() {
        return search_engine_name;
    }

    public void setSearch_engine_name(String search_engine_name) {
        this.search_engine_name = search_engine_name;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getFavicon_uri() {
        return favicon_uri;
    }

    public void setFavicon_uri(String favicon_uri) {
        this.favicon_uri = favicon_uri;
    }

    public String getSearch_uri() {
        return search_uri;
    }

    public void setSearch_uri(String search_uri) {
        this.search_uri = search_uri;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getSuggest_uri() {
        return suggest_uri;
    }

    public void setSuggest_uri(String suggest_uri) {
        this.suggest_uri = suggest_uri;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

}
