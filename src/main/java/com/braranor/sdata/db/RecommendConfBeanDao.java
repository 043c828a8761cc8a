/*
 * Maps RecommendConfBean objects to rows of the RECOMMEND_CONF_BEAN SQLite table for the greenDAO
 * base class, which calls these hooks whenever it inserts, loads or updates rows. Writes go
 * through bindValues, which fills statement parameters 1 to 8 in the same order as the columns
 * declared in createTable. Reads go through the two readEntity methods, which take the same eight
 * columns starting at a cursor offset. The id column is the key: readKey and getKey return it, and
 * updateKeyAfterInsert stores the id SQLite assigns. createTable must have run on the database
 * before any of these hooks are used.
 */
package com.braranor.sdata.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table RECOMMEND_CONF_BEAN.
*/
public class RecommendConfBeanDao extends AbstractDao<RecommendConfBean, Long> {

    /**
     * The SQL in createTable and dropTable spells the table name out rather than using this
     * constant, so renaming means changing all three places.
     */
    public static final String TABLENAME = "RECOMMEND_CONF_BEAN";

    /**
     * Properties of entity RecommendConfBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, which equals the column's position in createTable and
         * its cursor index relative to the offset in readEntity; only Id has the primary-key flag
         * set, and the last argument is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TargetUrl = new Property(1, String.class, "targetUrl", false, "TARGET_URL");
        public final static Property EventType = new Property(2, Integer.class, "eventType", false, "EVENT_TYPE");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property PackageName = new Property(5, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property LastShowTime = new Property(6, Long.class, "lastShowTime", false, "LAST_SHOW_TIME");
        public final static Property ShowCount = new Property(7, Integer.class, "showCount", false, "SHOW_COUNT");
    };


    public RecommendConfBeanDao(DaoConfig config) {
        super(config);
    }
    
    public RecommendConfBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so running it against
        // a database that already has the table does nothing instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, _id INTEGER PRIMARY KEY is an alias of the row id, so a row inserted with a
        // NULL id gets a fresh id, which updateKeyAfterInsert copies back. All other columns
        // accept NULL and have no defaults.
        db.execSQL("CREATE TABLE " + constraint + "\"RECOMMEND_CONF_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TARGET_URL\" TEXT," + // 1: targetUrl
                "\"EVENT_TYPE\" INTEGER," + // 2: eventType
                "\"URL\" TEXT," + // 3: url
                "\"NAME\" TEXT," + // 4: name
                "\"PACKAGE_NAME\" TEXT," + // 5: packageName
                "\"LAST_SHOW_TIME\" INTEGER," + // 6: lastShowTime
                "\"SHOW_COUNT\" INTEGER);"); // 7: showCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECOMMEND_CONF_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RecommendConfBean entity) {
        // Clearing sets every parameter back to NULL, so a null field, which is skipped below, is
        // written as NULL instead of keeping a value bound for an earlier entity on a reused
        // statement.
        stmt.clearBindings();
 
        // Statement parameters count from 1 while cursor columns count from 0, so each field binds
        // at its ordinal plus one. A null id stays NULL and lets SQLite pick the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String targetUrl = entity.getTargetUrl();
        if (targetUrl != null) {
            stmt.bindString(2, targetUrl);
        }
 
        Integer eventType = entity.getEventType();
        if (eventType != null) {
            // The Integer widens to long for binding; SQLite stores both in the same INTEGER
            // column.
            stmt.bindLong(3, eventType);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(6, packageName);
        }
 
        Long lastShowTime = entity.getLastShowTime();
        if (lastShowTime != null) {
            stmt.bindLong(7, lastShowTime);
        }
 
        Integer showCount = entity.getShowCount();
        if (showCount != null) {
            stmt.bindLong(8, showCount);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column at the start of this entity's columns is read. The isNull check
        // makes a NULL key come back as null rather than as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RecommendConfBean readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal. With offset 3, as when three other
        // columns come first in the row, targetUrl is read from cursor column 4 and showCount from
        // column 10. The argument order must match RecommendConfBean's eight-argument constructor.
        RecommendConfBean entity = new RecommendConfBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // targetUrl
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // eventType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // packageName
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // lastShowTime
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // showCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecommendConfBean entity, int offset) {
        // Reads the same columns into an existing instance through its setters and overwrites
        // every field, so a NULL column clears a value the object already held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTargetUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEventType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPackageName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastShowTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setShowCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RecommendConfBean entity, long rowId) {
        // Writes the row id returned by the insert into the entity, so a bean inserted with a null
        // id holds its key afterwards. For example, a row id of 42 makes getId() return 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RecommendConfBean entity) {
        // A null entity gives null instead of throwing, and so does an entity that has not been
        // inserted yet, because its id is still unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that instances of this entity may be changed in
        // place, as the setters and the three-argument readEntity do.
        return true;
    }
    
}
