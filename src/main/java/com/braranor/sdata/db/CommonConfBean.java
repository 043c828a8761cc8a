/*
 * One row of the COMMON_CONF_BEAN table: a named item with the address and the method used to
 * fetch it, plus a long last_ut. The DAO maps the fields in constructor order.
 */
package com.braranor.sdata.db;

/**
 * Entity mapped to table COMMON_CONF_BEAN.
*/
public class CommonConfBean {

    /**
     * Null before insert; set to the row id afterwards.
     */
    private Long id;
    private String name;
    private String api_url;
    private String api_method;
    /**
     * Primitive, so a row always holds a value here: 0 when it was never set.
     */
    private long last_ut;

    public CommonConfBean() {
    }

    public CommonConfBean(Long id) {
        this.id = id;
    }

    /**
     * The order matches the columns, which CommonConfBeanDao.readEntity passes by position.
     */
    public CommonConfBean(Long id, String name, String api_url, String api_method, long last_ut) {
        this.id = id;
        this.name = name;
        this.api_url = api_url;
        this.api_method = api_method;
        this.last_ut = last_ut;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApi_url() {
        return api_url;
    }

    public void setApi_url(String api_url) {
        this.api_url = api_url;
    }

    public String getApi_method() {
        return api_method;
    }

    public void setApi_method(String api_method) {
        this.api_method = api_method;
    }

    public long getLast_ut() {
        return last_ut;
    }

    public void setLast_ut(long last_ut) {
        this.last_ut = last_ut;
    }

}
