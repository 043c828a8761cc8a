/*
 * Models a sponsored news item that the news list always draws with the single-picture layout. Its
 * getters override those of the shared list item type, so it sits among ordinary news entries. The
 * report flag and the report address let callers send the impression once and skip items already
 * marked.
 */
package com.braranor.homeview.newsview.mobitech;

import android.support.annotation.Keep;

import com.braranor.homeview.newsview.MultipleItemContent;

/**
 * One Mobitech sponsored document, filled by fastjson. report is set once its impression has been
 * sent to reportUrl.
 */
@Keep
public class MobitechContent extends MultipleItemContent {

    private String title;
    private String url;
    private String publisher;
    private String thumbnailImageUrl;
    /**
     * Only stored here; this class never sends anything to it.
     */
    private String reportUrl;
    /**
     * Starts false and changes only through setReport, so an item fresh from parsing always counts
     * as not yet reported.
     */
    private boolean report;

    @Override
    public int getItemType() {
        // Fixed regardless of the item's fields, so an item without a thumbnail still asks for the
        // picture layout.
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
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    /**
     * Sponsored documents carry no publish time; the list shows a sponsored label instead.
     */
    @Override
    public String getPublishTime() {
        return null;
    }

    @Override
    public String getThumbnailImageUrl() {
        return thumbnailImageUrl;
    }

    public void setThumbnailImageUrl(String thumbnailImageUrl) {
        this.thumbnailImageUrl = thumbnailImageUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public boolean isReport() {
        return report;
    }

    public void setReport(boolean report) {
        this.report = report;
    }
}
