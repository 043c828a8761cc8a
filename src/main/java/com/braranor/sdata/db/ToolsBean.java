/*
 * Plain holder for one tool row: a Long key plus name, url and icon strings, each of which may be
 * null. ToolsBeanDao builds it through the four-argument constructor when reading, and fills id
 * through setId after an insert.
 */
package com.braranor.sdata.db;

/**
 * Entity mapped to table TOOLS_BEAN.
*/
public class ToolsBean {

    private Long id;
    private String name;
    private String url;
    private String icon;

    public ToolsBean() {
    }

    /**
     * Sets only the key; name, url and icon stay null.
     */
    public ToolsBean(Long id) {
        this.id = id;
    }

    public ToolsBean(Long id, String name, String url, String icon) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.icon = icon;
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

}
