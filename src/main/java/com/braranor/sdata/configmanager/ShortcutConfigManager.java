/*
 * Manages shortcut rows. It counts rows by their added flag and merges incoming lists by name
 * instead of replacing the table.
 */
package com.braranor.sdata.configmanager;

import com.braranor.sdata.db.DaoSession;
import com.braranor.sdata.db.ShortcutBean;
import com.braranor.sdata.db.ShortcutBeanDao;

import java.util.List;

public class ShortcutConfigManager extends BaseConfigManager<ShortcutBean> {

    public ShortcutConfigManager(DaoSession daoSession) {
        super(daoSession, ShortcutBean.class);
    }

    /**
     * Counts the rows whose IsAdded equals isYes, and returns 0 when there are none.
     */
    public int getIsAdd(boolean isYes) {
        //默认0
        int result = 0;
        List<ShortcutBean> entityList = mDao.queryBuilder().where(
                ShortcutBeanDao.Properties.IsAdded.eq(isYes)).list();

        if (null != entityList && !entityList.isEmpty())
            result = entityList.size();

        return result;
    }


    /**
     * Unlike the base version, nothing is deleted. A row whose NAME matches gets the new package,
     * icon, URL and added flag, other items are inserted, and rows missing from bkList stay.
     */
    @Override
    public void saveAll(List<ShortcutBean> bkList) {
        for (int i = 0; i < bkList.size(); i++){
            ShortcutBean newBean = bkList.get(i);
            ShortcutBean oldBean = queryItemByName(newBean.getName());
            if (oldBean != null) {
                oldBean.setPackageName(newBean.getPackageName());
                oldBean.setIcon(newBean.getIcon());
                oldBean.setUrl(newBean.getUrl());
                oldBean.setIsAdded(newBean.getIsAdded());
                updateItem(oldBean);
            } else {
                insertItem(newBean);
            }
        }
    }
}
