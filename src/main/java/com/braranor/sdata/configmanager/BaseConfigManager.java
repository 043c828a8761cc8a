/*
 * Wraps one greenDAO DAO, taken from the session by entity class, with generic list, get, insert,
 * update and delete helpers. Subclasses run their own queries through the protected mDao. saveAll
 * replaces a table's contents, while insertItemSafely and updateItemByName pick update or insert
 * by an id or NAME lookup.
 */
package com.braranor.sdata.configmanager;

import com.braranor.sdata.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class BaseConfigManager<T> {

    protected final DaoSession mDaoSession;
    protected final AbstractDao mDao;

    /**
     * clazz must be an entity class registered in daoSession, since the DAO is looked up by it.
     */
    public BaseConfigManager(DaoSession daoSession, Class clazz) {
        this.mDaoSession = daoSession;
        mDao = mDaoSession.getDao(clazz);
    }

    private boolean existsByName(String name) {
        boolean exists = queryItemByName(name) != null;
        return exists;
    }

    public void deleteAll() {
        mDao.deleteAll();
    }

    public void deleteItem(T item) {
        if (item != null) {
            mDao.delete(item);
        }
    }

    public List<T> getAll() {
        // greenDAO answers an empty table with an immutable empty list; callers cast to ArrayList.
        List<T> list = new ArrayList<>(mDao.queryBuilder().build().list());
        return list;
    }

    public long getCount() {
        return mDao.count();
    }

    public void insertItem(T item) {
        if (item != null) {
            mDao.insert(item);
        }
    }

    /**
     * Inserts or updates by primary key. A null id makes queryItemById return null, so the item is
     * inserted.
     */
    public void insertItemSafely(T item, Long id) {
        if (null != item) {
            T existingItem = queryItemById(id);
            if (existingItem != null) {
                updateItem(item);
            } else {
                insertItem(item);
            }
        }
    }

    /**
     * A null id returns null without querying. Otherwise the first row whose primary key equals id
     * is returned.
     */
    public T queryItemById(Long id) {
        if (id == null)
            return null;
        List<T> items = mDao.queryBuilder().where(mDao.getPkProperty().eq(id)).list();
        return (items == null || items.isEmpty() ? null : items.get(0));
    }

    public T queryItemByName(String name) {
        // Filters on the table's own NAME column; only tables that have one are queried by name.
        List<T> items = mDao.queryBuilder().where(new WhereCondition.StringCondition("NAME = ?", name)).list();
        return (items == null || items.isEmpty() ? null : items.get(0));
    }

    /**
     * A null or empty list leaves the table as it is. Otherwise every row is deleted and the items
     * are inserted one at a time, in list order.
     */
    public void saveAll(List<T> itemList) {
        if (null != itemList && itemList.size() > 0) {
            deleteAll();
            for (int i = 0; i < itemList.size(); i++) {
                insertItem(itemList.get(i));
            }
        }
    }

    public void updateItem(T item) {
        mDao.update(item);
    }

    /**
     * The NAME lookup decides between update and insert, but the update itself matches on the
     * item's own primary key.
     */
    public void updateItemByName(T item, String name) {
        if (item != null) {
            if (existsByName(name)) {
                updateItem(item);
            } else {
                mDao.insert(item);
            }
        }
    }
}
