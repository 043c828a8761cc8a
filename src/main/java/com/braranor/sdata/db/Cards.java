/*
 * Plain data holder for one row of the CARDS table. CardsDao writes every field to a column and
 * reads rows back through the full constructor in column order; id is the row key.
 */
package com.braranor.sdata.db;

/**
 * Entity mapped to table CARDS.
*/
public class Cards {

    /**
     * Null until the row is inserted. The DAO then stores the new row id here.
     */
    private Long id;
    /**
     * A text identifier separate from the numeric row key; like the other String fields, it may be
     * null.
     */
    private String cardsId;
    /**
     * The primitive fields map to NOT NULL columns, so an unset value is stored as 0 or false
     * rather than NULL.
     */
    private int sort;
    private String name;
    /**
     * The booleans are stored as 1 or 0, and any nonzero value reads back as true.
     */
    private boolean support;
    private boolean toggle;
    private long timeStampItem;
    private int imageWidth;
    private int imageHeight;
    private int classifyIndex;
    private int classifyCount;
    private boolean titleToggle;
    /**
     * url and imageUrl may be null and are then stored as SQL NULL.
     */
    private String url;
    private String imageUrl;
    private int imageType;

    /**
     * For code that fills an entity field by field. All primitives start at 0 or false and all
     * references at null.
     */
    public Cards() {
    }

    /**
     * Sets only the key; every other field keeps its default.
     */
    public Cards(Long id) {
        this.id = id;
    }

    /**
     * Argument order equals the column order 0 to 14, which CardsDao.readEntity relies on when it
     * passes cursor values by position. Adding a field means changing this signature and the DAO
     * together.
     */
    public Cards(Long id, String cardsId, int sort, String name, boolean support, boolean toggle, long timeStampItem, int imageWidth, int imageHeight, int classifyIndex, int classifyCount, boolean titleToggle, String url, String imageUrl, int imageType) {
        this.id = id;
        this.cardsId = cardsId;
        this.sort = sort;
        this.name = name;
        this.support = support;
        this.toggle = toggle;
        this.timeStampItem = timeStampItem;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.classifyIndex = classifyIndex;
        this.classifyCount = classifyCount;
        this.titleToggle = titleToggle;
        this.url = url;
        this.imageUrl = imageUrl;
        this.imageType = imageType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCardsId() {
        return cardsId;
    }

    public void setCardsId(String cardsId) {
        this.cardsId = cardsId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Boolean getters are named get… rather than is…, and the DAO calls them by these names.
     */
    public boolean getSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public boolean getToggle() {
        return toggle;
    }

    public void setToggle(boolean toggle) {
        this.toggle = toggle;
    }

    public long getTimeStampItem() {
        return timeStampItem;
    }

    public void setTimeStampItem(long timeStampItem) {
        this.timeStampItem = timeStampItem;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getClassifyIndex() {
        return classifyIndex;
    }

    public void setClassifyIndex(int classifyIndex) {
        this.classifyIndex = classifyIndex;
    }

    public int getClassifyCount() {
        return classifyCount;
    }

    public void setClassifyCount(int classifyCount) {
        this.classifyCount = classifyCount;
    }

    public boolean getTitleToggle() {
        return titleToggle;
    }

    public void setTitleToggle(boolean titleToggle) {
        this.titleToggle = titleToggle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

}
