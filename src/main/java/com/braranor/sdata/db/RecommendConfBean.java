/*
 * Plain data holder for one recommendation entry: an id, a target URL and a URL, an event type, a
 * name, a package name, and when and how often it was shown. Every field is a nullable wrapper.
 * The two display fields read back as 0 when unset, so callers can do arithmetic on them without
 * null checks.
 */
package com.braranor.sdata.db;

/**
 * Entity managed by RecommendConfBeanDao.
*/
public class RecommendConfBean {

    private Long id;
    private String targetUrl;
    private Integer eventType;
    private String url;
    private String name;
    private String packageName;
    /**
     * Stored as set, null included; only getLastShowTime hides the null.
     */
    private Long lastShowTime;
    private Integer showCount;

    public RecommendConfBean() {
    }

    public RecommendConfBean(Long id) {
        this.id = id;
    }

    public RecommendConfBean(Long id, String targetUrl, Integer eventType, String url, String name, String packageName, Long lastShowTime, Integer showCount) {
        this.id = id;
        this.targetUrl = targetUrl;
        this.eventType = eventType;
        this.url = url;
        this.name = name;
        this.packageName = packageName;
        this.lastShowTime = lastShowTime;
        this.showCount = showCount;
    }

    public Integer getEventType() {
        return eventType;
    }

    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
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

    /**
     * 最后一次显示提示的时间点；未设置时为 0
     */
    public Long getLastShowTime() {
        // The int literal 0 and the Long are promoted to long and boxed, so a null field returns a
        // Long of 0. For example, now minus getLastShowTime() can be compared to an interval even
        // before the first display.
        return lastShowTime == null ? 0 : lastShowTime;
    }

    public void setLastShowTime(Long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    /**
     * 已显示提示次数；未设置时为 0
     */
    public Integer getShowCount() {
        // For example, with showCount null, getShowCount() + 1 gives 1 instead of throwing on
        // unboxing. The stored field stays null until the setter is called.
        return showCount == null ? 0 : showCount;
    }

    public void setShowCount(Integer showCount) {
        this.showCount = showCount;
    }

}
