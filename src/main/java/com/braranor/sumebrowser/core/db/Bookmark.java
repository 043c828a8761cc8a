/*
 * Plain data holder for one row of BOOKMARK, filled and read by BookmarkDao. Every field is a
 * boxed type or an array, so a NULL column maps to null and back again. The same table holds both
 * bookmarks and history entries, told apart by the bookmark flag.
 */
package com.braranor.sumebrowser.core.db;

/**
 * Entity mapped to table BOOKMARK. A row is a bookmark (bookmark true) or a history entry
 * (bookmark false); type 1 marks a bookmark folder.
*/
public class Bookmark {

    /**
     * Null until the row is inserted, when BookmarkDao.updateKeyAfterInsert sets it to the new row
     * id.
     */
    private Long id;
    private String title;
    private String url;
    private Integer visits;
    private Long date;
    private Long created;
    /**
     * Stored as 1 or 0; null is stored as NULL.
     */
    private Boolean bookmark;
    /**
     * Raw image bytes, stored as a BLOB.
     */
    private byte[] favicon;
    private Long folderId;
    private Integer position;
    private Integer type;

    public Bookmark() {
    }

    /**
     * All other fields stay null, so binding this entity writes NULL to every other column.
     */
    public Bookmark(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the column order 0 to 10 of BOOKMARK, because BookmarkDao.readEntity passes
     * the cursor values by position.
     */
    public Bookmark(Long id, String title, String url, Integer visits, Long date, Long created, Boolean bookmark, byte[] favicon, Long folderId, Integer position, Integer type) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.visits = visits;
        this.date = date;
        this.created = created;
        this.bookmark = bookmark;
        this.favicon = favicon;
        this.folderId = folderId;
        this.position = position;
        this.type = type;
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

    public Integer getVisits() {
        return visits;
    }

    public void setVisits(Integer visits) {
        this.visits = visits;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Boolean getBookmark() {
        return bookmark;
    }

    public void setBookmark(Boolean bookmark) {
        this.bookmark = bookmark;
    }

    public byte[] getFavicon() {
        return favicon;
    }

    public void setFavicon(byte[] favicon) {
        this.favicon = favicon;
    }

    public Long getFolderId() {
        return folderId;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public Integer getPosition() {
        return position;
    }

    /**
     * Spelt as its callers spell it.
     */
    public void setPostion(Integer position) {
        this.position = position;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

}
