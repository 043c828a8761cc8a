/*
 * Mutable event carrier. The poster sets code and whichever fields that code uses, and subscribers
 * read them back; fields left unset stay null or 0.
 */
package com.braranor.commontools.bus;

import java.util.ArrayList;

/**
 * The one event type posted on {@link AppBus}. The code tells subscribers what the other fields
 * carry.
 */
public class BusEventData {
    private int code;
    private String title;
    private String url;
    private String imageUrl;
    private int current;
    /**
     * This is a raw ArrayList, so element types are unchecked and subscribers must cast according
     * to the code.
     */
    private ArrayList list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public ArrayList getList() {
        // Returns the stored list itself, so changes made by one subscriber are seen by later
        // ones.
        return list;
    }

    public void setList(ArrayList list) {
        this.list = list;
    }
}
