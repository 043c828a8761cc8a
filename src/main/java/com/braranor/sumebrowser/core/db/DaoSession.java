/*
 * Holds one DAO per entity type, each built on its own copy of the config prepared by DaoMaster,
 * so the identity scope chosen by type belongs to this session alone. The constructor clones each
 * config, sets up its scope, builds the DAO and registers it under its entity class. clear empties
 * the three entity caches without touching the database.
 */
package com.braranor.sumebrowser.core.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bookmarkDaoConfig;
    private final DaoConfig sslExceptionDaoConfig;
    private final DaoConfig geolocationDaoConfig;

    private final BookmarkDao bookmarkDao;
    private final SslExceptionDao sslExceptionDao;
    private final GeolocationDao geolocationDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps the scope out of the master's shared config; if BookmarkDao had not been
        // registered, get returns null and clone throws NullPointerException.
        bookmarkDaoConfig = daoConfigMap.get(BookmarkDao.class).clone();
        bookmarkDaoConfig.initIdentityScope(type);

        sslExceptionDaoConfig = daoConfigMap.get(SslExceptionDao.class).clone();
        sslExceptionDaoConfig.initIdentityScope(type);
        
        geolocationDaoConfig = daoConfigMap.get(GeolocationDao.class).clone();
        geolocationDaoConfig.initIdentityScope(type);

        bookmarkDao = new BookmarkDao(bookmarkDaoConfig, this);
        sslExceptionDao = new SslExceptionDao(sslExceptionDaoConfig, this);
        geolocationDao = new GeolocationDao(geolocationDaoConfig, this);

        // Registration lets the inherited entity-based operations find the right DAO from an
        // entity's class.
        registerDao(Bookmark.class, bookmarkDao);
        registerDao(SslException.class, sslExceptionDao);
        registerDao(Geolocation.class, geolocationDao);
    }
    
    /**
     * After clearing, the next query reads rows from the database again instead of returning
     * cached objects, which matters after bulk deletes that leave entities attached.
     */
    public void clear() {
        bookmarkDaoConfig.getIdentityScope().clear();
        sslExceptionDaoConfig.getIdentityScope().clear();
        geolocationDaoConfig.getIdentityScope().clear();
    }

    public BookmarkDao getBookmarkDao() {
        return bookmarkDao;
    }

    public SslExceptionDao getSslExceptionDao() {
        return sslExceptionDao;
    }

    public GeolocationDao getGeolocationDao() {
        return geolocationDao;
    }

}
