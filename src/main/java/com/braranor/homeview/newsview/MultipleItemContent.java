/*
 * Adds the MultiItemEntity item type to the abstract getters that a list row reads; each subclass
 * returns a fixed type from getItemType.
 */
package com.braranor.homeview.newsview;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the news list. The item type picks the row layout: a news item with a picture or a
 * native ad slot.
 */
public abstract class MultipleItemContent implements MultiItemEntity {

    /**
     * The adapter compares getItemType against these values to choose a row layout, so each value
     * must be distinct.
     */
    public static final int TYPE_NEWS_PIC_1 = 1;
    public static final int TYPE_AD_NATIVE = 2;

    public abstract String getTitle();

    public abstract String getUrl();

    public abstract String getPublisher();

    public abstract String getPublishTime();

    public abstract String getThumbnailImageUrl();
}
