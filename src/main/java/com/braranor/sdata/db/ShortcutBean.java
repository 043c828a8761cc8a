/*
 * Holds one SHORTCUT_BEAN row: a name, a package name, an icon, a url and a nullable added flag,
 * plus a nullable id. ShortcutBeanDao fills it through the full constructor and reads it back
 * through the getters.
 */
package com.braranor.sdata.db;

/**
 * Entity mapped to table SHORTCUT_BEAN.
*/
public class ShortcutBean {

    private Long id;
    private String name;
    private String packageName;
    private String icon;
    private String url;
    /**
     * A Boolean with three states: null, true or false. The DAO stores them in the IS_ADDED column
     * as NULL, 1 or 0.
     */
    private Boolean isAdded;

    public ShortcutBean() {
    }

    public ShortcutBean(Long id) {
        this.id = id;
    }

    public ShortcutBean(Long id, String name, String packageName, String icon, String url, Boolean isAdded) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
        this.url = url;
        this.isAdded = isAdded;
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

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The getter is named getIsAdded, not isAdded, and ShortcutBeanDao calls it by that name.
     */
    public Boolean getIsAdded() {
        return isAdded;
    }

    public void setIsAdded(Boolean isAdded) {
        this.isAdded = isAdded;
    }

}
