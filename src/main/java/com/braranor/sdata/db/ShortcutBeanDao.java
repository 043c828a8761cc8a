/*
 * Stores ShortcutBean objects in the six-column SHORTCUT_BEAN table and rebuilds them from cursors
 * for greenDAO's base DAO. bindValues writes four strings and the added flag after the id, and the
 * readEntity methods read them back from consecutive columns starting at an offset. The added flag
 * is kept in an INTEGER column as 1 or 0 and turned back into a Boolean when read. The key
 * handling is the same as for the other tables: _id is read by readKey and getKey and filled in
 * after an insert.
 */
package com.braranor.sdata.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table SHORTCUT_BEAN.
*/
public class ShortcutBeanDao extends AbstractDao<ShortcutBean, Long> {

    /**
     * createTable and dropTable spell this name out in their SQL instead of using this constant.
     */
    public static final String TABLENAME = "SHORTCUT_BEAN";

    /**
     * Properties of entity ShortcutBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 give cursor positions relative to the offset in readEntity; bindValues
         * uses the ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property PackageName = new Property(2, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        /**
         * Declared as Boolean even though the column is INTEGER, because the conversion is done by
         * bindValues and readEntity.
         */
        public final static Property IsAdded = new Property(5, Boolean.class, "isAdded", false, "IS_ADDED");
    };


    public ShortcutBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ShortcutBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IS_ADDED is INTEGER because SQLite has no boolean column type; the flag is stored as a
        // number. _id aliases the row id, so a NULL id on insert gets a new id.
        db.execSQL("CREATE TABLE " + constraint + "\"SHORTCUT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PACKAGE_NAME\" TEXT," + // 2: packageName
                "\"ICON\" TEXT," + // 3: icon
                "\"URL\" TEXT," + // 4: url
                "\"IS_ADDED\" INTEGER);"); // 5: isAdded
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHORTCUT_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ShortcutBean entity) {
        // Reset to NULL first so that any field skipped below as null is stored as NULL rather
        // than as a value left from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(3, packageName);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        Boolean isAdded = entity.getIsAdded();
        if (isAdded != null) {
            // true is stored as 1 and false as 0; a null flag is skipped and stays NULL.
            stmt.bindLong(6, isAdded ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the key column at the offset, or null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShortcutBean readEntity(Cursor cursor, int offset) {
        // The flag is read with getShort and compared with 0: a stored 1 gives true, 0 gives
        // false, any other non-zero value such as 2 also gives true, and NULL gives null. The
        // other columns are read at offset plus ordinal.
        ShortcutBean entity = new ShortcutBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // packageName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // isAdded
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShortcutBean entity, int offset) {
        // Refreshes an existing bean from the cursor and overwrites all six fields, using the same
        // rule for turning numbers into the flag.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPackageName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsAdded(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ShortcutBean entity, long rowId) {
        // Puts the row id from the insert into the bean so it carries its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ShortcutBean entity) {
        // A null entity or one that was never inserted gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the base class that shortcut beans may be changed in place.
        return true;
    }
    
}
