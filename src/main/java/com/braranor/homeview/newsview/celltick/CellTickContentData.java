/*
 * Holds the items of one content response page and tells callers whether that page has anything to
 * show.
 */
package com.braranor.homeview.newsview.celltick;

import android.support.annotation.Keep;

import java.util.List;

/**
 * One page of the CellTick content response, filled by fastjson.
 */
@Keep
public class CellTickContentData {

    private List<CellTickContent> content;

    public boolean isEmpty() {
        // A missing list and an empty list both count as empty, so callers need not check for null
        // first.
        return content == null || content.isEmpty();
    }

    public List<CellTickContent> getContent() {
        return content;
    }

    public void setContent(List<CellTickContent> content) {
        this.content = content;
    }
}
