/*
 * Registers the ten entity DAOs, creates or drops their tables on one SQLite database at schema
 * version 1, and hands out sessions over that database. The nested open helper passes the version
 * to Android, so raising it makes Android call onUpgrade on an existing database, while a new
 * database is built through createAllTables.
 */
package com.braranor.sdata.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes Android call onUpgrade on an OpenHelper subclass; BrowserOpenHelper then
     * drops and rebuilds every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each table is created on its own. A new entity must be added here, in dropAllTables and
        // in the registrations below.
        WebSiteBeanDao.createTable(db, ifNotExists);
        EnginesBeanDao.createTable(db, ifNotExists);
        SettingEnginesBeanDao.createTable(db, ifNotExists);
        SearchHotBeanDao.createTable(db, ifNotExists);
        ToolsBeanDao.createTable(db, ifNotExists);
        CardsDao.createTable(db, ifNotExists);
        CommonConfBeanDao.createTable(db, ifNotExists);
        RecommendConfBeanDao.createTable(db, ifNotExists);
        SearchDirectBeanDao.createTable(db, ifNotExists);
        ShortcutBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // Each drop is independent of the others; the flag is passed to every table alike.
        WebSiteBeanDao.dropTable(db, ifExists);
        EnginesBeanDao.dropTable(db, ifExists);
        SettingEnginesBeanDao.dropTable(db, ifExists);
        SearchHotBeanDao.dropTable(db, ifExists);
        ToolsBeanDao.dropTable(db, ifExists);
        CardsDao.dropTable(db, ifExists);
        CommonConfBeanDao.dropTable(db, ifExists);
        RecommendConfBeanDao.dropTable(db, ifExists);
        SearchDirectBeanDao.dropTable(db, ifExists);
        ShortcutBeanDao.dropTable(db, ifExists);
    }

    /**
     * Subclasses must supply onUpgrade. SQLiteOpenHelper calls onCreate only for a database that
     * does not exist yet.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough because onCreate runs only on a new, empty database; an existing
            // table would make the statement fail.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // The database and the version go to the base class, which keeps them for the sessions
        // created later.
        super(db, SCHEMA_VERSION);
        // Each registration builds the per-DAO config that newSession hands to every session.
        registerDaoClass(WebSiteBeanDao.class);
        registerDaoClass(EnginesBeanDao.class);
        registerDaoClass(SettingEnginesBeanDao.class);
        registerDaoClass(SearchHotBeanDao.class);
        registerDaoClass(ToolsBeanDao.class);
        registerDaoClass(CardsDao.class);
        registerDaoClass(CommonConfBeanDao.class);
        registerDaoClass(RecommendConfBeanDao.class);
        registerDaoClass(SearchDirectBeanDao.class);
        registerDaoClass(ShortcutBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // DaoSession.clear() needs an identity scope, so the default session has one.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets callers choose the identity scope instead of the default session scope.
     */
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
