/*
 * Defines the three-table schema at version 1 and builds sessions over an open database.
 * createAllTables and dropAllTables run the Bookmark, SslException and Geolocation table
 * statements in that order. OpenHelper creates the tables when the database file is new and leaves
 * onUpgrade to subclasses, while DevOpenHelper drops and recreates everything on upgrade, losing
 * stored rows. The constructor registers the three DAO classes so that their configs fill
 * daoConfigMap, which each newSession passes to DaoSession.
 */
package com.braranor.sumebrowser.core.db;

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
     * Passed to SQLiteOpenHelper; raising it makes an existing database run its helper's onUpgrade
     * the next time it is opened.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        BookmarkDao.createTable(db, ifNotExists);
        SslExceptionDao.createTable(db, ifNotExists);
        GeolocationDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        BookmarkDao.dropTable(db, ifExists);
        SslExceptionDao.dropTable(db, ifExists);
        GeolocationDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // A new database has no tables yet, so the statements are issued without IF NOT
            // EXISTS.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade and creates them again. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true tolerates tables missing from the old schema, and onCreate then builds
            // the current ones.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig to daoConfigMap, which DaoSession expects to hold an
        // entry for all three DAO classes.
        registerDaoClass(BookmarkDao.class);
        registerDaoClass(SslExceptionDao.class);
        registerDaoClass(GeolocationDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default Session scope caches loaded entities by key, so repeated loads in one
        // session return the same objects.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
