/*
 * Maps SslException objects to rows of the SSL_EXCEPTION table for greenDAO's AbstractDao.
 * AbstractDao calls bindValues to write an entity into a statement, and readKey or readEntity to
 * turn a cursor row back into one. Property ordinal n is bound at statement index n+1 and read at
 * cursor offset+n; Properties, createTable, bindValues and both readEntity methods must keep this
 * order. Ids come from SQLite on insert and are copied back into the entity by
 * updateKeyAfterInsert.
 */
package com.braranor.sumebrowser.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table SSL_EXCEPTION.
*/
public class SslExceptionDao extends AbstractDao<SslException, Long> {

    public static final String TABLENAME = "SSL_EXCEPTION";

    /**
     * Properties of entity SslException.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key property; "_id" must match the primary key column created in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Authority = new Property(1, String.class, "authority", false, "AUTHORITY");
        /**
         * REASON is an INTEGER column; the value is bound with bindLong and read back with getInt,
         * so it round-trips unchanged for any Integer.
         */
        public final static Property Reason = new Property(2, Integer.class, "reason", false, "REASON");
        public final static Property Allow = new Property(3, Boolean.class, "allow", false, "ALLOW");
    };


    public SslExceptionDao(DaoConfig config) {
        super(config);
    }
    
    public SslExceptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS" and does nothing
        // for an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so it aliases the rowid and an insert without an id
        // gets a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"SSL_EXCEPTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AUTHORITY\" TEXT," + // 1: authority
                "\"REASON\" INTEGER," + // 2: reason
                "\"ALLOW\" INTEGER);"); // 3: allow
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SSL_EXCEPTION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SslException entity) {
        // Clears all four slots first, so a null field below is written as NULL and not as a value
        // left from a previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id on insert lets SQLite choose the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String authority = entity.getAuthority();
        if (authority != null) {
            stmt.bindString(2, authority);
        }
 
        Integer reason = entity.getReason();
        if (reason != null) {
            // The Integer is widened to long for binding; a null reason leaves the slot NULL.
            stmt.bindLong(3, reason);
        }
 
        Boolean allow = entity.getAllow();
        if (allow != null) {
            // true and false become 1 and 0; a null allow stays NULL, so a row with no decision
            // differs from a refused one.
            stmt.bindLong(4, allow ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id column gives a null key; offset is the cursor column where this entity's
        // columns begin.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SslException readEntity(Cursor cursor, int offset) {
        // Columns are read at offset+0 to offset+3 in property order. Any non-zero ALLOW reads as
        // true, and each NULL column gives a null field.
        SslException entity = new SslException( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // authority
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // reason
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // allow
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SslException entity, int offset) {
        // Refills an existing object in place, in the same column order as the other readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAuthority(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReason(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setAllow(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SslException entity, long rowId) {
        // The rowid from the insert becomes the entity's id, so a later update or delete of this
        // object targets its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SslException entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update stored rows.
        return true;
    }
    
}
