/*
 * The contract between the search overlay and its host: the host returns the sites to list and is
 * told when the overlay goes away.
 */
package com.braranor.sview;

import com.braranor.sdata.db.WebSiteBean;

import java.util.List;

/**
 * Supplies the search overlay with the most-visited sites and hears when the overlay closes.
 */
public interface SearchViewDelegate {
    /**
     * Called on a pool thread each time the overlay loads its data.
     */
    List<WebSiteBean> getMostVisitedData();

    void onDismiss();
}
