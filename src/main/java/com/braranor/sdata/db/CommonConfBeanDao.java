/*
 * Translates CommonConfBean objects to and from rows of COMMON_CONF_BEAN. One ordered column list
 * shapes the table, the statement binding and the cursor reading, so column k is statement
 * parameter k + 1 and cursor column offset + k. Every field except last_ut may be null and is then
 * stored as SQL NULL. The id is the row key and is copied back into the entity after an insert.
 */
package com.braranor.sdata.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table COMMON_CONF_BEAN.
*/
public class CommonConfBeanDao extends AbstractDao<CommonConfBean, Long> {

    public static final String TABLENAME = "COMMON_CONF_BEAN";

    /**
     * Properties of entity CommonConfBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key. The ordinals must match the order used in createTable,
         * bindValues and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Api_url = new Property(2, String.class, "api_url", false, "API_URL");
        public final static Property Api_method = new Property(3, String.class, "api_method", false, "API_METHOD");
        public final static Property Last_ut = new Property(4, long.class, "last_ut", false, "LAST_UT");
    };


    public CommonConfBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CommonConfBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // last_ut is the only NOT NULL column because it is a primitive long.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMON_CONF_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"API_URL\" TEXT," + // 2: api_url
                "\"API_METHOD\" TEXT," + // 3: api_method
                "\"LAST_UT\" INTEGER NOT NULL);"); // 4: last_ut
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMON_CONF_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CommonConfBean entity) {
        // The statement is reused across rows and null strings below are skipped. Without this
        // clear they would keep the previous row's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null, so SQLite assigns the key on insert.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String api_url = entity.getApi_url();
        if (api_url != null) {
            stmt.bindString(3, api_url);
        }
 
        String api_method = entity.getApi_method();
        if (api_method != null) {
            stmt.bindString(4, api_method);
        }
        // Always bound, so an unset last_ut is written as 0.
        stmt.bindLong(5, entity.getLast_ut());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null when _id is NULL, never 0 in its place.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CommonConfBean readEntity(Cursor cursor, int offset) {
        // offset marks where this entity's five columns start. For example, with offset 3 the name
        // is read from cursor column 4 and last_ut from column 7.
        CommonConfBean entity = new CommonConfBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // api_url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // api_method
            cursor.getLong(offset + 4) // last_ut
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CommonConfBean entity, int offset) {
        // Same mapping as above, but it fills an existing object instead of making a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setApi_url(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setApi_method(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLast_ut(cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CommonConfBean entity, long rowId) {
        // Stores and returns the new row id, so later updates and deletes by key find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CommonConfBean entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
