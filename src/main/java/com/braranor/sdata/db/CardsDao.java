/*
 * Translates Cards objects to and from rows of the CARDS table. One ordered column list shapes the
 * table, the statement binding and the cursor reading. Column position k is statement parameter k
 * + 1 and cursor column offset + k, so adding or moving a column means changing all of these
 * together. The Long id in _id is the row key and is copied back into the entity after an insert.
 */
package com.braranor.sdata.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table CARDS.
*/
public class CardsDao extends AbstractDao<Cards, Long> {

    public static final String TABLENAME = "CARDS";

    /**
     * Properties of entity Cards.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key. The ordinals here are the cursor positions used by
         * readEntity and, plus one, the parameter positions in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CardsId = new Property(1, String.class, "cardsId", false, "CARDS_ID");
        public final static Property Sort = new Property(2, int.class, "sort", false, "SORT");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Support = new Property(4, boolean.class, "support", false, "SUPPORT");
        public final static Property Toggle = new Property(5, boolean.class, "toggle", false, "TOGGLE");
        public final static Property TimeStampItem = new Property(6, long.class, "timeStampItem", false, "TIME_STAMP_ITEM");
        public final static Property ImageWidth = new Property(7, int.class, "imageWidth", false, "IMAGE_WIDTH");
        public final static Property ImageHeight = new Property(8, int.class, "imageHeight", false, "IMAGE_HEIGHT");
        public final static Property ClassifyIndex = new Property(9, int.class, "classifyIndex", false, "CLASSIFY_INDEX");
        public final static Property ClassifyCount = new Property(10, int.class, "classifyCount", false, "CLASSIFY_COUNT");
        public final static Property TitleToggle = new Property(11, boolean.class, "titleToggle", false, "TITLE_TOGGLE");
        public final static Property Url = new Property(12, String.class, "url", false, "URL");
        public final static Property ImageUrl = new Property(13, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property ImageType = new Property(14, int.class, "imageType", false, "IMAGE_TYPE");
    };


    public CardsDao(DaoConfig config) {
        super(config);
    }
    
    public CardsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true, the call does nothing when the table already exists. DaoMaster's onCreate
        // passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields become NOT NULL INTEGER columns, booleans included as 0 or 1; the id
        // and the String fields are nullable. _id is INTEGER PRIMARY KEY, so SQLite fills it from
        // the rowid when it is inserted as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CARDS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CARDS_ID\" TEXT," + // 1: cardsId
                "\"SORT\" INTEGER NOT NULL," + // 2: sort
                "\"NAME\" TEXT," + // 3: name
                "\"SUPPORT\" INTEGER NOT NULL," + // 4: support
                "\"TOGGLE\" INTEGER NOT NULL," + // 5: toggle
                "\"TIME_STAMP_ITEM\" INTEGER NOT NULL," + // 6: timeStampItem
                "\"IMAGE_WIDTH\" INTEGER NOT NULL," + // 7: imageWidth
                "\"IMAGE_HEIGHT\" INTEGER NOT NULL," + // 8: imageHeight
                "\"CLASSIFY_INDEX\" INTEGER NOT NULL," + // 9: classifyIndex
                "\"CLASSIFY_COUNT\" INTEGER NOT NULL," + // 10: classifyCount
                "\"TITLE_TOGGLE\" INTEGER NOT NULL," + // 11: titleToggle
                "\"URL\" TEXT," + // 12: url
                "\"IMAGE_URL\" TEXT," + // 13: imageUrl
                "\"IMAGE_TYPE\" INTEGER NOT NULL);"); // 14: imageType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With true, a missing table is skipped instead of raising an error, which the upgrade
        // path depends on.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARDS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Cards entity) {
        // The statement is reused across entities and null fields below are skipped. Without this
        // clear they would keep the previous entity's values instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, i.e. NULL, so SQLite picks the key. For
            // example, the first insert into an empty table gets id 1, which updateKeyAfterInsert
            // then writes back.
            stmt.bindLong(1, id);
        }
 
        String cardsId = entity.getCardsId();
        if (cardsId != null) {
            stmt.bindString(2, cardsId);
        }
        // Primitive fields are always bound, so a sort that was never set is stored as 0.
        stmt.bindLong(3, entity.getSort());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        // true is written as 1 and false as 0; readEntity treats any nonzero value as true.
        stmt.bindLong(5, entity.getSupport() ? 1L: 0L);
        stmt.bindLong(6, entity.getToggle() ? 1L: 0L);
        // The int fields that follow are widened to long by bindLong without any loss.
        stmt.bindLong(7, entity.getTimeStampItem());
        stmt.bindLong(8, entity.getImageWidth());
        stmt.bindLong(9, entity.getImageHeight());
        stmt.bindLong(10, entity.getClassifyIndex());
        stmt.bindLong(11, entity.getClassifyCount());
        stmt.bindLong(12, entity.getTitleToggle() ? 1L: 0L);
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(13, url);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(14, imageUrl);
        }
        // Parameter 15 is the last column, ordinal 14.
        stmt.bindLong(15, entity.getImageType());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL in _id gives a null key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Cards readEntity(Cursor cursor, int offset) {
        // Values are read in column order to match the Cards constructor. offset is where this
        // entity's columns begin, so a query that puts other columns first still reads the right
        // ones.
        Cards entity = new Cards( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cardsId
            cursor.getInt(offset + 2), // sort
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getShort(offset + 4) != 0, // support
            cursor.getShort(offset + 5) != 0, // toggle
            cursor.getLong(offset + 6), // timeStampItem
            cursor.getInt(offset + 7), // imageWidth
            cursor.getInt(offset + 8), // imageHeight
            cursor.getInt(offset + 9), // classifyIndex
            cursor.getInt(offset + 10), // classifyCount
            cursor.getShort(offset + 11) != 0, // titleToggle
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // url
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // imageUrl
            cursor.getInt(offset + 14) // imageType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Cards entity, int offset) {
        // Refills an existing object using the same mapping as the constructor path above. Both
        // paths must stay in step with bindValues.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCardsId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSort(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSupport(cursor.getShort(offset + 4) != 0);
        entity.setToggle(cursor.getShort(offset + 5) != 0);
        entity.setTimeStampItem(cursor.getLong(offset + 6));
        entity.setImageWidth(cursor.getInt(offset + 7));
        entity.setImageHeight(cursor.getInt(offset + 8));
        entity.setClassifyIndex(cursor.getInt(offset + 9));
        entity.setClassifyCount(cursor.getInt(offset + 10));
        entity.setTitleToggle(cursor.getShort(offset + 11) != 0);
        entity.setUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setImageUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setImageType(cursor.getInt(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Cards entity, long rowId) {
        // Copies the SQLite row id into the entity, so getId() is no longer null after the insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Cards entity) {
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
        // Returning true lets the base DAO run updates on this table by key.
        return true;
    }
    
}
