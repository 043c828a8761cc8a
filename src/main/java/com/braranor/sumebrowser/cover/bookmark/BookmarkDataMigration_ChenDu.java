/*
 * Copies bookmarks and history from the app-private SQLite database "browser2.db" into the current
 * bookmarks store, once each. migrate checks a CacheUtils flag for each kind and confirms with
 * isTableExist that the table has rows. It then queues a background task that reads the rows with
 * readFromDb and hands them to saveBookmarks or saveHistory. The flag is set in the finally block
 * of the matching cursor reader, so it is set after the read is attempted whether or not reading
 * succeeds.
 */
package com.braranor.sumebrowser.cover.bookmark;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.CacheUtils;
import com.braranor.sumebrowser.core.db.Bookmark;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 迁移 browser2.db 数据库中的书签和历史数据
 */
public class BookmarkDataMigration_ChenDu extends BookmarkDataMigration {
    /**
     * The volatile modifier lets the unsynchronized first null check in getInstance see a fully
     * constructed object.
     */
    private static volatile BookmarkDataMigration_ChenDu mDataMigration;

    public BookmarkDataMigration_ChenDu(Context context) {
        super(context);
    }

    /**
     * Double-checked locking. The Context from the first call is kept for the life of the process,
     * and contexts passed in later calls are ignored.
     */
    public static BookmarkDataMigration_ChenDu getInstance(Context context) {
        if (null == mDataMigration) {
            synchronized (BookmarkDataMigration_ChenDu.class) {
                if (null == mDataMigration) {
                    mDataMigration = new BookmarkDataMigration_ChenDu(context);
                }
            }
        }
        return mDataMigration;
    }

    @Override
    public void migrate() {
        boolean bookmarksMigrated
                = CacheUtils.getBoolean(mContext, "migration_bookmark_chendu", false);
        if (!bookmarksMigrated) {
            // 迁移书签
            boolean tableExist = isTableExist("browser2.db", "select * from bookmarks");
            UmeLogger.i("tester isTableExist %s", tableExist);
            if (tableExist) {
                ThreadPoolManager.getInstance().executor(new Runnable() {
                    @Override
                    public void run() {
                        //迁移书签
                        UmeLogger.i("tester ChenDu migration Bookmark start %s", System.currentTimeMillis());
                        migrateBookmarkData("browser2.db", "select * from bookmarks");
                    }
                });
            }
        }

        //迁移历史
        boolean historyMigrated
                = CacheUtils.getBoolean(mContext, "migration_history_chendu", false);
        if (!historyMigrated) {
            boolean tableExist = isTableExist("browser2.db", "select * from history");
            UmeLogger.i("tester History isTableExist %s", tableExist);
            if (tableExist) {
                ThreadPoolManager.getInstance().executor(new Runnable() {
                    @Override
                    public void run() {
                        //迁移历史
                        UmeLogger.i("tester ChenDu migration History start %s", System.currentTimeMillis());
                        migrateHistoryData("browser2.db", "select * from history");
                    }
                });
            }
        }
    }

    /**
     * 迁移历史记录数据
     */
    private void migrateHistoryData(String dbname, String sqlStr) {
        // readFromDb returns null on failure, and saveHistory treats null the same as an empty
        // list.
        List<Bookmark> list = readFromDb(dbname, sqlStr, false);
        saveHistory(list);
    }

    //保存历史记录
    private void saveHistory(List<Bookmark> list) {
        try {
            if (null == list || list.isEmpty()) {
                return;
            }
            // An exception from addBookmarkIfUrlAbsent ends the loop; entries added before it remain.
            for (int i = 0; i < list.size(); i++) {
                Bookmark bookmarkEntity = list.get(i);
                // History entries are passed to the URL-keyed add method, whereas bookmarks below
                // go through the title-keyed one.
                mBookmarksController.addBookmarkIfUrlAbsent(bookmarkEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 迁移书签数据
     */
    private void migrateBookmarkData(String dbname, String sqlStr) {
        // A null result is logged as 0 entries before saveBookmarks returns early on it.
        List<Bookmark> dbList = readFromDb(dbname, sqlStr, true);
        UmeLogger.i("tester dbList = %s", dbList == null ? 0 : dbList.size());
        //保存书签
        saveBookmarks(dbList);
    }

    //保存书签
    public void saveBookmarks(List<Bookmark> list) {
        try {
            if (null == list || list.isEmpty()) {
                return;
            }
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Bookmark bookmarkEntity = list.get(i);
                // As with history, one failing addBookmarkIfTitleAbsent stops the rest of the list.
                mBookmarksController.addBookmarkIfTitleAbsent(bookmarkEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 读取历史记录或者书签数据
     */
    private List<Bookmark> readFromDb(String dbname, String sqlStr, boolean isBookmark) {
        // openOrCreateDatabase would create an empty file if none existed. migrate calls this only
        // after isTableExist has found the file. The result is null when the getter returns null
        // or throws.
        SQLiteDatabase sqLiteDatabase = mContext.openOrCreateDatabase(dbname,
                Context.MODE_PRIVATE, null);
        try {
            List<Bookmark> dbList = null;
            if (isBookmark) {
                dbList = getBookmarkEntitiesFromDb(sqLiteDatabase, sqlStr);
            } else {
                dbList = getHistoryEntitiesFromDb(sqLiteDatabase, sqlStr);
            }
            if (null != dbList) {
                return dbList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
        }
        return null;
    }

    /**
     * 读取历史记录数据
     */
    private List<Bookmark> getHistoryEntitiesFromDb(SQLiteDatabase sqLiteDatabase, String sqlStr) {
        // Builds history entries from each row: title, url, created, date and visits. The
        // url_hostname and user_entered indexes are looked up but not read. getColumnIndex returns
        // -1 for a column that is missing from the result.
        if (null == sqLiteDatabase) return null;
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery(sqlStr, null);
            if (cursor == null) {
                UmeLogger.i("error = %s", "cursor == null");
                return null;
            }
            List<Bookmark> list;
            list = new ArrayList<>();
            Bookmark bookmarkEntity;
            /**
             *  title,url,url_hostname,created,date,visits,user_entered
             */
            int title = cursor.getColumnIndex("title");
            int url = cursor.getColumnIndex("url");
            int url_hostname = cursor.getColumnIndex("url_hostname");
            int created = cursor.getColumnIndex("created");
            int date = cursor.getColumnIndex("date");
            int visits = cursor.getColumnIndex("visits");
            int user_entered = cursor.getColumnIndex("user_entered");

            // With no rows the loop does not run, and an empty list is returned rather than null.
            while (cursor.moveToNext()) {
                String title_value = cursor.getString(title);
                UmeLogger.i("tester History title = %s", title_value);
                String url_value = cursor.getString(url);
                long created_value = cursor.getLong(created);
                long date_value = cursor.getLong(date);
                int visits_value = cursor.getInt(visits);
                bookmarkEntity = new Bookmark();
                // An empty or null title or URL is not set, so the entity keeps whatever default
                // Bookmark gives it.
                if (!TextUtils.isEmpty(title_value)) {
                    bookmarkEntity.setTitle(title_value);
                }
                if (!TextUtils.isEmpty(url_value)) {
                    bookmarkEntity.setUrl(url_value);
                }
                bookmarkEntity.setDate(date_value);
                bookmarkEntity.setCreated(created_value);
                bookmarkEntity.setBookmark(false);
                bookmarkEntity.setVisits(visits_value);
                bookmarkEntity.setFolderId(0L);
                list.add(bookmarkEntity);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
            if (null != cursor) {
                cursor.close();
            }
            // Written in finally, so the history flag becomes true even when the query throws, and
            // migrate does not schedule the history copy again.
            CacheUtils.putBoolean(mContext, "migration_history_chendu", true);
        }
        return null;
    }

    /**
     * 读取书签数据，只保留非文件夹的条目
     */
    private List<Bookmark> getBookmarkEntitiesFromDb(SQLiteDatabase sqLiteDatabase, String sqlStr) {
        if (null == sqLiteDatabase) return null;
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery(sqlStr, null);
            if (cursor == null) {
                UmeLogger.i("error = %s", "cursor == null");
                return null;
            }
            List<Bookmark> list;
            list = new ArrayList<>();
            Bookmark bookmarkEntity;
            /**
             * _id title url folder parent version created modified position
             */
            int _id = cursor.getColumnIndex("_id");
            int title = cursor.getColumnIndex("title");
            int url = cursor.getColumnIndex("url");
            int folder = cursor.getColumnIndex("folder");
            int parent = cursor.getColumnIndex("parent");
            int version = cursor.getColumnIndex("version");
            int created = cursor.getColumnIndex("created");
            int modified = cursor.getColumnIndex("modified");
            int position = cursor.getColumnIndex("position");
            // With a count of 0 this block is skipped and the empty list is returned.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int _id_value = cursor.getInt(_id);

                    int folder_value = cursor.getInt(folder);
                    // Only rows whose folder column is 0 are kept, so folders are dropped. As a
                    // result, setType below always receives 0, and every kept entry is put in
                    // folder 0.
                    if (folder_value == 0) {
                        String title_value = cursor.getString(title);
                        UmeLogger.i("tester Bookmark title = %s", title_value);
                        String url_value = cursor.getString(url);
                        long parent_value = cursor.getInt(parent);
                        long created_value = cursor.getLong(created);
                        long modified_value = cursor.getLong(modified);
                        int position_value = cursor.getInt(position);
                        bookmarkEntity = new Bookmark();
                        if (!TextUtils.isEmpty(title_value)) {
                            bookmarkEntity.setTitle(title_value);
                        }
                        if (!TextUtils.isEmpty(url_value)) {
                            bookmarkEntity.setUrl(url_value);
                        } else {
                            // url 为空防护
                            bookmarkEntity.setUrl("");
                        }
                        // The old modified time becomes the entry's date. The parent and _id
                        // values read here are not stored.
                        bookmarkEntity.setDate(modified_value);
                        bookmarkEntity.setCreated(created_value);
                        bookmarkEntity.setBookmark(true);
                        bookmarkEntity.setPostion(position_value);
                        bookmarkEntity.setFolderId(0L);
                        bookmarkEntity.setType(folder_value);
                        list.add(bookmarkEntity);
                    }
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
            if (null != cursor) {
                cursor.close();
            }
            // Like the history flag, this is set even on failure, which stops later bookmark
            // migrations.
            CacheUtils.putBoolean(mContext, "migration_bookmark_chendu", true);
        }
        return null;
    }

    /**
     * Returns true only if the database file exists, the query runs, and its first row has a
     * non-negative integer in column 0. A missing table makes rawQuery throw, which is caught and
     * gives false.
     */
    public boolean isTableExist(String dbName, String sqlStr) {
        boolean result = false;
        //查询数据库是否存在
        String dbFile = mContext.getDatabasePath(dbName).getPath();
        File file = new File(dbFile);
        UmeLogger.i("tester file Exist %s", file.exists());
        // Checking the file first keeps openOrCreateDatabase from creating an empty browser2.db on
        // devices that never had one.
        if (file.exists()) {
            //查询表是否存在
            SQLiteDatabase database = mContext.openOrCreateDatabase(dbName,
                    Context.MODE_PRIVATE, null);
            Cursor c = null;
            if (database != null) {
                try {
                    c = database.rawQuery(sqlStr, null);
                    // An empty table fails moveToNext, so a table with no rows counts as absent.
                    // If the first row's first column holds 5, the result is true.
                    if (c.moveToNext() && c.getInt(0) >= 0) {
                        result = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (c != null) {
                        c.close();
                    }
                    database.close();
                }
            }

        }

        return result;
    }
}
