/*
 * A bean that fastjson fills through its setters. Its getters serve a list row through
 * MultipleItemContent, and getItemType always marks it as a news row with a picture.
 */
package com.braranor.homeview.newsview.celltick;

import android.support.annotation.Keep;

import com.braranor.homeview.newsview.MultipleItemContent;

/**
 * One CellTick article, filled by fastjson. publishedAt is in epoch seconds; publishTime is the
 * relative time worked out from it when the page is loaded.
 */
@Keep
public class CellTickContent extends MultipleItemContent {

    private String title;
    private String contentURL;
    private String publisher;
    /**
     * In seconds, not milliseconds, so multiply by 1000 before building a Date.
     */
    private long publishedAt;
    /**
     * null until setPublishTime runs, so a row shown before then has no time text.
     */
    private String publishTime;
    private String thumbnailImageUrl;

    @Override
    public int getItemType() {
        // Every item of this class takes the picture news layout; nothing in the parsed data can
        // change that.
        return TYPE_NEWS_PIC_1;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getUrl() {
        return contentURL;
    }

    /**
     * The JSON key contentURL reaches the field through this setter, and getUrl returns it under
     * the name the list uses, so there is no getContentURL.
     */
    public void setContentURL(String contentURL) {
        this.contentURL = contentURL;
    }

    @Override
    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public long getPublishedAt() {
        return publishedAt;
    }

    /**
     * Takes the raw seconds value exactly as parsed, with no conversion.
     */
    public void setPublishedAt(long publishedAt) {
        this.publishedAt = publishedAt;
    }

    @Override
    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    @Override
    public String getThumbnailImageUrl() {
        return thumbnailImageUrl;
    }

    public void setThumbnailImageUrl(String thumbnailImageUrl) {
        this.thumbnailImageUrl = thumbnailImageUrl;
    }
}
