/*
 * Keeps the stored website list and checks whether a key matches a stored URL. save rewrites the
 * table so that row ids and sort order follow the list positions.
 */
package com.braranor.sdata.configmanager;

import com.braranor.commontools.utils.URLUtils;
import com.braranor.sdata.db.DaoSession;
import com.braranor.sdata.db.WebSiteBean;
import com.braranor.sdata.db.WebSiteBeanDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class WebSitesConfigManager extends BaseConfigManager {

    public WebSitesConfigManager(DaoSession daoSession) {
        super(daoSession, WebSiteBean.class);
    }


    public boolean query(String key) {
        boolean hasResult = false;
        QueryBuilder<WebSiteBean> qb = (QueryBuilder) mDao.queryBuilder();
        qb.where(WebSiteBeanDao.Properties.Url.like("%"+key));
        if (qb.count()>0){
            if (!key.startsWith("www")){
                qb.where(WebSiteBeanDao.Properties.Url.eq(key));
                if (qb.count()>0){
                    hasResult = true;
                }
            }else {
                hasResult = true;
            }

        }
        return hasResult;
    }


    /**
     * A null or empty list changes nothing. Otherwise each item's id and sort are set to its list
     * index and its URL gets a header through URLUtils, so insertOrReplace writes rows 0..n-1 in
     * list order.
     */
    public void save(List<WebSiteBean> bkList) {
        if (null != bkList && bkList.size() > 0) {
            deleteAll();
            for (int i = 0; i < bkList.size(); i++) {
                WebSiteBean bkBean = bkList.get(i);
                bkBean.setSort(i);
                bkBean.setId((long) i);
                bkBean.setUrl(URLUtils.addUrlHeader(bkBean.getUrl()));
                mDao.insertOrReplace(bkBean);
            }
        }
    }
}
