/*
 * Plain data holder for one row of the ENGINES_BEAN table: an id plus a search engine's name,
 * domain, icon URI, search and suggest URIs, encoding and sort position. EnginesBeanDao builds it
 * through the all-fields constructor when reading rows and reads it back through the getters when
 * writing. The id stays null until the bean is inserted.
 */
package com.braranor.sdata.db;

/**
 * Entity mapped to table ENGINES_BEAN.
*/
public class EnginesBean {

    /**
     * Null until the row is inserted; EnginesBeanDao then stores the SQLite row id here.
     */
    private Long id;
    private String search_engine_name;
    private String domain;
    private String favicon_uri;
    private String search_uri;
    private String encoding;
    private String suggest_uri;
    /**
     * Nullable. A null sort is written as SQL NULL rather than 0, because bindValues skips null
     * fields.
     */
    private Integer sort;

    public EnginesBean() {
    }

    public EnginesBean(Long id) {
        this.id = id;
    }

    /**
     * Copies every field of the setting entry except the icon, which comes from iconUrl instead.
     * It leaves id null, so inserting the result lets SQLite assign a new id. settingEnginesBean
     * must not be null.
     */
    public EnginesBean(SettingEnginesBean settingEnginesBean, String iconUrl) {
        search_engine_name = settingEnginesBean.getSearch_engine_name();
        domain = settingEnginesBean.getDomain();
        favicon_uri = iconUrl;
        search_uri = settingEnginesBean.getSearch_uri();
        encoding = settingEnginesBean.getEncoding();
        suggest_uri = settingEnginesBean.getSuggest_uri();
        sort = settingEnginesBean.getSort();
    }

    /**
     * The argument order matches the column order 0 to 7 that EnginesBeanDao.readEntity passes in.
     */
    public EnginesBean(Long id, String search_engine_name, String domain, String favicon_uri, String search_uri, String encoding, String suggest_uri, Integer sort) {
        this.id = id;
        this.search_engine_name = search_engine_name;
        this.domain = domain;
        this.favicon_uri = favicon_uri;
        this.search_uri = search_uri;
        this.encoding = encoding;
        this.suggest_uri = suggest_uri;
        this.sort = sort;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getFavicon_uri() {
        return favicon_uri;
    }

    public void setFavicon_uri(String favicon_uri) {
        this.favicon_uri = favicon_uri;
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

    public String getSearch_uri() {
        return search_uri;
    }

    public void setSearch_uri(String search_uri) {
        this.search_uri = search_uri;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getSuggest_uri() {
        return suggest_uri;
    }

    public void setSuggest_uri(String suggest_uri) {
        this.suggest_uri = suggest_uri;
    }

}
