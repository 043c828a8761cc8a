/*
 * Maps WebSiteBean objects to rows of WEB_SITE_BEAN for greenDAO's AbstractDao, keyed by the Long
 * id in column _id. The Properties positions 0 to 8 fix three things at once: the column order in
 * createTable, the bind slots in bindValues (position plus one) and the cursor offsets in both
 * readEntity methods. Booleans are stored as INTEGER 0 or 1. Every column may be NULL, which maps
 * back to a null field. After an insert, updateKeyAfterInsert writes the new row id into the
 * entity, so the same object can then be updated or deleted by key.
 */
package com.braranor.sdata.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table WEB_SITE_BEAN.
*/
public class WebSiteBeanDao extends AbstractDao<WebSiteBean, Long> {

    public static final String TABLENAME = "WEB_SITE_BEAN";

    /**
     * Properties of entity WebSiteBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Sort = new Property(4, Integer.class, "sort", false, "SORT");
        /**
         * Declared as Boolean but stored in an INTEGER column; bindValues and readEntity do the
         * conversion both ways.
         */
        public final static Property IsSelfAdded = new Property(5, Boolean.class, "isSelfAdded", false, "IS_SELF_ADDED");
        public final static Property BgColor = new Property(6, Integer.class, "bgColor", false, "BG_COLOR");
        public final static Property Description = new Property(7, String.class, "description", false, "DESCRIPTION");
        public final static Property TextColor = new Property(8, Integer.class, "textColor", false, "TEXT_COLOR");
    };


    public WebSiteBeanDao(DaoConfig config) {
        super(config);
    }
    
    public WebSiteBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order must match the Properties indices, because readEntity reads by
        // position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"WEB_SITE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"URL\" TEXT," + // 2: url
                "\"ICON\" TEXT," + // 3: icon
                "\"SORT\" INTEGER," + // 4: sort
                "\"IS_SELF_ADDED\" INTEGER," + // 5: isSelfAdded
                "\"BG_COLOR\" INTEGER," + // 6: bgColor
                "\"DESCRIPTION\" TEXT," + // 7: description
                "\"TEXT_COLOR\" INTEGER);"); // 8: textColor
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEB_SITE_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WebSiteBean entity) {
        // Removes the previous entity's bindings, so each null field skipped below reaches the
        // table as NULL.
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
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            // The Integer widens to long for binding and getInt narrows it back on read, so any
            // int value, negative ones included, comes back unchanged.
            stmt.bindLong(5, sort);
        }
 
        Boolean isSelfAdded = entity.getIsSelfAdded();
        if (isSelfAdded != null) {
            // true is stored as 1 and false as 0. readEntity turns any nonzero value back into
            // true, so a stored 2 would also read as true.
            stmt.bindLong(6, isSelfAdded ? 1L: 0L);
        }
 
        Integer bgColor = entity.getBgColor();
        if (bgColor != null) {
            stmt.bindLong(7, bgColor);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }
 
        Integer textColor = entity.getTextColor();
        if (textColor != null) {
            stmt.bindLong(9, textColor);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WebSiteBean readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first because the primitive getters cannot return
        // null, so NULL columns come back as null fields.
        WebSiteBean entity = new WebSiteBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sort
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isSelfAdded
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // bgColor
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // description
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // textColor
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WebSiteBean entity, int offset) {
        // Refills an existing entity in place, using the same offsets and null handling as the
        // constructing readEntity above; keep both in step when a column is added.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSort(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIsSelfAdded(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setBgColor(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDescription(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTextColor(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(WebSiteBean entity, long rowId) {
        // The row id SQLite returns equals _id because that column is INTEGER PRIMARY KEY. For
        // example, an entity inserted with a null id that gets row 12 now has id 12.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WebSiteBean entity) {
        // A null entity yields a null key instead of throwing.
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
