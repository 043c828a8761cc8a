/*
 * Maps SettingEnginesBean objects to the eight-column SETTING_ENGINES_BEAN table for greenDAO's
 * base DAO. On write, bindValues places six string values and an integer sort into statement
 * parameters after the id. On read, the readEntity methods take the same values from consecutive
 * cursor columns starting at an offset. The _id column is the key: readKey and getKey return it,
 * and updateKeyAfterInsert records the id SQLite assigns. The column order in Properties,
 * createTable, bindValues and readEntity must stay the same.
 */
package com.braranor.sdata.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table SETTING_ENGINES_BEAN.
*/
public class SettingEnginesBeanDao extends AbstractDao<SettingEnginesBean, Long> {

    /**
     * Must match the table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "SETTING_ENGINES_BEAN";

    /**
     * Properties of entity SettingEnginesBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property names the Java field with its underscores and the matching upper-cased
         * column, and its ordinal is the cursor position relative to the offset used in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Search_engine_name = new Property(1, String.class, "search_engine_name", false, "SEARCH_ENGINE_NAME");
        public final static Property Domain = new Property(2, String.class, "domain", false, "DOMAIN");
        public final static Property Favicon_uri = new Property(3, String.class, "favicon_uri", false, "FAVICON_URI");
        public final static Property Search_uri = new Property(4, String.class, "search_uri", false, "SEARCH_URI");
        public final static Property Encoding = new Property(5, String.class, "encoding", false, "ENCODING");
        public final static Property Suggest_uri = new Property(6, String.class, "suggest_uri", false, "SUGGEST_URI");
        public final static Property Sort = new Property(7, Integer.class, "sort", false, "SORT");
    };


    public SettingEnginesBeanDao(DaoConfig config) {
        super(config);
    }
    
    public SettingEnginesBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id and SORT is TEXT, and all of them accept NULL. Because _id is
        // INTEGER PRIMARY KEY, a NULL id on insert is replaced by a new row id.
        db.execSQL("CREATE TABLE " + constraint + "\"SETTING_ENGINES_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SEARCH_ENGINE_NAME\" TEXT," + // 1: search_engine_name
                "\"DOMAIN\" TEXT," + // 2: domain
                "\"FAVICON_URI\" TEXT," + // 3: favicon_uri
                "\"SEARCH_URI\" TEXT," + // 4: search_uri
                "\"ENCODING\" TEXT," + // 5: encoding
                "\"SUGGEST_URI\" TEXT," + // 6: suggest_uri
                "\"SORT\" INTEGER);"); // 7: sort
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // The IF EXISTS clause is added only when ifExists is true; without it, dropping a missing
        // table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SETTING_ENGINES_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SettingEnginesBean entity) {
        // Starts from all parameters NULL, so each null field below ends up as NULL and not as a
        // value left from a previous bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Strings bind at ordinal plus one: search_engine_name at 2, encoding at 6 and suggest_uri
        // at 7.
        String search_engine_name = entity.getSearch_engine_name();
        if (search_engine_name != null) {
            stmt.bindString(2, search_engine_name);
        }
 
        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(3, domain);
        }
 
        String favicon_uri = entity.getFavicon_uri();
        if (favicon_uri != null) {
            stmt.bindString(4, favicon_uri);
        }
 
        String search_uri = entity.getSearch_uri();
        if (search_uri != null) {
            stmt.bindString(5, search_uri);
        }
 
        String encoding = entity.getEncoding();
        if (encoding != null) {
            stmt.bindString(6, encoding);
        }
 
        String suggest_uri = entity.getSuggest_uri();
        if (suggest_uri != null) {
            stmt.bindString(7, suggest_uri);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            // sort is the only Integer; it is widened to long, and a null sort leaves parameter 8
            // NULL.
            stmt.bindLong(8, sort);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key at the offset, with a NULL key giving null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SettingEnginesBean readEntity(Cursor cursor, int offset) {
        // Reads at offset plus ordinal, so with offset 0 encoding comes from column 5 and sort
        // from column 7. The order of these eight arguments must match the constructor's parameter
        // list.
        SettingEnginesBean entity = new SettingEnginesBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // search_engine_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // domain
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // favicon_uri
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // search_uri
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // encoding
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // suggest_uri
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // sort
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SettingEnginesBean entity, int offset) {
        // Sets all eight fields of an existing instance from the cursor and replaces earlier
        // values even when the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSearch_engine_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDomain(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFavicon_uri(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSearch_uri(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEncoding(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSuggest_uri(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSort(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SettingEnginesBean entity, long rowId) {
        // Stores the new row id in the entity and returns it, so a bean inserted without an id can
        // be updated by key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SettingEnginesBean entity) {
        // Returns null when the entity is null or has not been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Declares to the base class that these entities may be modified in place.
        return true;
    }
    
}
