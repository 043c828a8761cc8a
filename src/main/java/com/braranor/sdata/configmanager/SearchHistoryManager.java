package com.braranor.sdata.configmanager;

import android.content.Context;

import com.braranor.commontools.utils.CacheUtils;
import com.braranor.sdata.db.DaoSession;
import com.braranor.sdata.db.SearchHotBean;
import com.braranor.sdata.db.SearchHotBeanDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history capped at maxSize (10) rows.
 */
public class SearchHistoryManager extends BaseConfigManager {

    private int maxSize = 10;

    public SearchHistoryManager(DaoSession daoSession) {
        super(daoSession, SearchHotBean.class);
    }

    /**
     * Newest first: Sort grows with every insert or update, so the highest value is the latest.
     */
    @Override
    public List getAll() {
        List dataList = new ArrayList(mDao.queryBuilder()
                .orderDesc(SearchHotBeanDao.Properties.Sort)
                .build()
                .list());
        return dataList;
    }

    /**
     * The Sort counter in the cache increases on every call, even when an existing title is
     * overwritten, so a repeated search moves to the top. A duplicate title keeps its row id. When
     * the table is full, the row with the lowest Sort (the least recent search) is deleted before
     * inserting.
     */
    public void insertSearchHot(Context context, SearchHotBean searchHotBean) {

        QueryBuilder<SearchHotBean> queryBuilder = (QueryBuilder<SearchHotBean>) mDao.queryBuilder();

        // The total is read before the title filter is added, because the same builder is narrowed
        // afterwards.
        int currentTotal = (int) queryBuilder.count();
        int nextSort = CacheUtils.getInt(context, "search_hot_database_sort", 0);
        searchHotBean.setSort(nextSort);
        CacheUtils.putInt(context, "search_hot_database_sort", nextSort + 1);
        queryBuilder.where(SearchHotBeanDao.Properties.Title.eq(searchHotBean.getTitle()));
        List<SearchHotBean> repeatList = queryBuilder.list();
        if (queryBuilder.count() > 0) {
            searchHotBean.setId(repeatList.get(0).getId());
            // 已有相同标题的记录，用新记录覆盖
            mDao.update(searchHotBean);
        } else if (currentTotal >= maxSize) {
            List<SearchHotBean> dataList = mDao.queryBuilder().orderAsc(SearchHotBeanDao.Properties.Sort).list();
            SearchHotBean oldestBean = dataList.get(0);
            mDao.delete(oldestBean);
            mDao.insert(searchHotBean);
        } else {
            mDao.insert(searchHotBean);
        }
    }
}
