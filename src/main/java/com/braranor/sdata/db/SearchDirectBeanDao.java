/*
 * Converts SearchDirectBean objects to and from rows of the SEARCH_DIRECT_BEAN table for
 * greenDAO's generic insert, query and update code. Writing binds six statement parameters and
 * reading takes six cursor columns, both in the order fixed by Properties and createTable. The _id
 * column serves as the key: it is read back by readKey and getKey and filled in after an insert.
 * Any change to a column has to be made in createTable, Properties, bindValues and both readEntity
 * methods together.
 */
package com.braranor.sdata.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table SEARCH_DIRECT_BEAN.
*/
public class SearchDirectBeanDao extends AbstractDao<SearchDirectBean, Long> {

    /**
     * Must stay equal to the name spelled out in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "SEARCH_DIRECT_BEAN";

    /**
     * Properties of entity SearchDirectBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 5 match the cursor positions that readEntity reads, relative to its
         * offset, and each bound parameter index is the ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Detail = new Property(5, String.class, "detail", false, "DETAIL");
    };


    public SearchDirectBeanDao(DaoConfig config) {
        super(config);
    }
    
    public SearchDirectBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Apart from the integer key, all five columns are TEXT and nullable, so type is stored as
        // a string. Because _id aliases the row id, inserting NULL there makes SQLite assign the
        // next id.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_DIRECT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"URL\" TEXT," + // 2: url
                "\"ICON\" TEXT," + // 3: icon
                "\"TYPE\" TEXT," + // 4: type
                "\"DETAIL\" TEXT);"); // 5: detail
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true the SQL reads DROP TABLE IF EXISTS, so the call does nothing when the
        // table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_DIRECT_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SearchDirectBean entity) {
        // Resets all six parameters to NULL first, so a field skipped because it is null does not
        // carry over a value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // The parameter index is the ordinal plus one: id goes to 1 and detail, with ordinal
            // 5, goes to 6.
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
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(6, detail);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column comes back as null because isNull is checked before getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchDirectBean readEntity(Cursor cursor, int offset) {
        // With offset 0, title comes from column 1 and detail from column 5; with offset 6 they
        // come from columns 7 and 11. Each column is null-checked separately, so a partly filled
        // row gives a partly filled bean.
        SearchDirectBean entity = new SearchDirectBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // detail
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchDirectBean entity, int offset) {
        // Fills an existing instance instead of creating a new one, and overwrites every field,
        // including with nulls.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDetail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SearchDirectBean entity, long rowId) {
        // Gives an entity inserted without an id the row id SQLite assigned, so later updates and
        // deletes by key can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchDirectBean entity) {
        // Returns null for a null entity or an unsaved one, instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Reports to the base class that this entity can be modified in place.
        return true;
    }
    
}
