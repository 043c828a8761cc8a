/*
 * Moves SearchHotBean objects in and out of the four-column SEARCH_HOT_BEAN table for greenDAO's
 * base class. bindValues writes the title, url and integer sort into statement parameters, and
 * readEntity reads them back from consecutive cursor columns starting at an offset. The row id
 * doubles as the key: it is stored into the entity after an insert and returned by readKey and
 * getKey. Column order must be the same in Properties, createTable and both conversion directions.
 */
package com.braranor.sdata.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table SEARCH_HOT_BEAN.
*/
public class SearchHotBeanDao extends AbstractDao<SearchHotBean, Long> {

    /**
     * createTable and dropTable write this name literally instead of using this constant.
     */
    public static final String TABLENAME = "SEARCH_HOT_BEAN";

    /**
     * Properties of entity SearchHotBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 give each column's cursor position relative to the offset; parameter
         * indexes in bindValues are one higher.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Sort = new Property(3, Integer.class, "sort", false, "SORT");
    };


    public SearchHotBeanDao(DaoConfig config) {
        super(config);
    }
    
    public SearchHotBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SORT is the only non-key INTEGER column and may be NULL. _id INTEGER PRIMARY KEY lets
        // SQLite assign ids to rows inserted without one.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HOT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"URL\" TEXT," + // 2: url
                "\"SORT\" INTEGER);"); // 3: sort
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HOT_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SearchHotBean entity) {
        // Clearing turns any parameter left unbound below into NULL, so a null field never reuses
        // a value from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            // The Integer sort is widened to long for binding, and a null sort stays NULL.
            stmt.bindLong(4, sort);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key column at the offset and maps a NULL key to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchHotBean readEntity(Cursor cursor, int offset) {
        // Column positions are offset plus ordinal: with offset 2, title is read from column 3 and
        // sort from column 5.
        SearchHotBean entity = new SearchHotBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // sort
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchHotBean entity, int offset) {
        // Overwrites all four fields of an existing bean from the cursor, setting null wherever
        // the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSort(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SearchHotBean entity, long rowId) {
        // Copies the inserted row id into the bean, so one made with the two-argument constructor
        // has an id after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchHotBean entity) {
        // Null entities and entities never saved both give a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class treat these beans as changeable in place.
        return true;
    }
    
}
