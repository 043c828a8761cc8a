/*
 * Finds stored search-direct entries whose title contains a given piece of text, through the DAO
 * set up by the base manager.
 */
package com.braranor.sdata.configmanager;

import com.braranor.sdata.db.DaoSession;
import com.braranor.sdata.db.SearchDirectBean;
import com.braranor.sdata.db.SearchDirectBeanDao;

import java.util.List;

/**
 * Search-direct entries, offered above the suggestions when their title contains the typed text.
 */
public class SearchDirectManager extends BaseConfigManager<SearchDirectBean> {

    public SearchDirectManager(DaoSession daoSession) {
        super(daoSession, SearchDirectBean.class);
    }

    /**
     * The text is placed between % signs as it is. An empty string therefore matches every row
     * that has a title, and rows with a NULL title never match.
     */
    public List<SearchDirectBean> getSearchDirectBean(String searchText) {
        // LIKE ignores case for ASCII letters, so "face" finds "Facebook".
        List<SearchDirectBean> items = mDao.queryBuilder()
                .where(SearchDirectBeanDao.Properties.Title.like("%" + searchText + "%")).list();
        return items;
    }
}
