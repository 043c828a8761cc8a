/*
 * Stores and queries bookmark and history rows that share one table, told apart by the Bookmark
 * flag, and opens the bookmark, history and edit screens. One shared instance takes its session
 * and DAO from BrowserDBService, opening the "browser" database itself when the service has none.
 * Insert paths first look for a duplicate (same url, or a folder of the same title) and skip the
 * insert if one exists. Folder listings put folders ahead of sites, and deletes recurse into
 * folders. Operator bookmarks are synced only when the config timestamp is newer than the cached
 * one, and are inserted on a pool thread.
 */
package com.braranor.bookmarks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.utils.CacheUtils;
import com.braranor.history.HistoryActivity;
import com.braranor.sdata.configcenter.DataConfCenter;
import com.braranor.sdata.model.OperatorConfigBean;
import com.braranor.sumebrowser.core.db.Bookmark;
import com.braranor.sumebrowser.core.db.BookmarkDao;
import com.braranor.sumebrowser.core.db.BrowserDBService;
import com.braranor.sumebrowser.core.db.DaoMaster;
import com.braranor.sumebrowser.core.db.DaoSession;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class BookmarkManager {

    private Context context;
    private static BookmarkManager instance;
    private DaoSession daoSession;
    private BookmarkDao bookmarkDao;

    private DaoMaster daoMaster;
    private SQLiteDatabase database;

    /**
     * Double-checked lazy creation: the context given on the first call is the one the instance
     * keeps, and contexts passed later are ignored.
     */
    public static BookmarkManager getInstance(Context context) {

        if (instance == null) {
            synchronized (BookmarkManager.class) {
                if (instance == null) {
                    instance = new BookmarkManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Each of the session and the DAO is taken from BrowserDBService; whichever is null there is
     * taken from a session that openSession creates here.
     */
    public BookmarkManager(Context context) {
        this.context = context;
        daoSession = BrowserDBService.getInstance().getDaoSession();
        if (daoSession == null) {
            daoSession = openSession();
        }

        bookmarkDao = BrowserDBService.getInstance().getBookmarkDao();
        if (bookmarkDao == null) {
            DaoSession daoSession = openSession();
            bookmarkDao = daoSession.getBookmarkDao();
        }
    }

    /**
     * Opens the bookmark list.
     */
    public static void openBookmarks(Context context) {
        startActivity(context, new Intent(context, BookmarksActivity.class));
    }

    /**
     * Opens the history list.
     */
    public static void openHistory(Context context) {
        startActivity(context, new Intent(context, HistoryActivity.class));
    }

    /**
     * 添加书签: opens the edit screen to add the page as a bookmark in the root folder, its
     * fields filled with the page's title and url; the icon goes along as PNG bytes.
     */
    public static void addBookmark(Context context, String title, String url, Bitmap favicon) {
        Intent intent = new Intent(context, BookmarksEditActivity.class);
        intent.putExtra("flag", false);
        intent.putExtra("type", 0);
        intent.putExtra("id", -1L);
        intent.putExtra("folder_id", 0L);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        if (favicon != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect; the bytes travel as
            // the "favicon" extra.
            favicon.compress(Bitmap.CompressFormat.PNG, 100, stream);
            intent.putExtra("favicon", stream.toByteArray());
        }
        startActivity(context, intent);
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
     * not an Activity, such as the application context.
     */
    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // Opens the "browser" database directly when the shared service has no session
    private DaoSession openSession() {
        // Also fills the database and daoMaster fields, and replaces the daoSession field with the
        // new session.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context,
                "browser", null);
        database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        return daoSession;
    }

    /**
     * 添加书签
     */
    public void addBookmark(Long id,
                            String title,
                            String url,
                            Integer visits,
                            long date,
                            long created,
                            boolean isBookmark,
                            byte[] favicon,
                            Long folderId,
                            Integer position,
                            Integer isFolder) {

        // Returns only when both are null; a null url with a title, or the reverse, still goes on
        // to the checks.
        if (url == null && title == null) {
            return;
        }
        // isFolder is unboxed here, so it must not be null. A non-zero value means a folder: its
        // title is checked only against the rows in the target folder, while a site is checked by
        // url against all bookmark rows in any folder.
        if (isFolder != 0) {
            //判断同名文件夹是否存在
            List<Bookmark> listFolder = getBookmarksInFolder(folderId);
            for (int i = 0; i < listFolder.size(); i ++) {
                Bookmark bookmark0 = listFolder.get(i);
                if (TextUtils.equals(bookmark0.getTitle(), title)) {
                    // A duplicate shows the "exists" toast and inserts nothing.
                    Toast.makeText(context, BookmarkResources.String.bookmarks_exist,Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } else {
            //查询对应url 的记录是否存在
            List<Bookmark> list = findBookmarksByUrl(url);
            if (list.size() != 0) {
                Toast.makeText(context, BookmarkResources.String.bookmarks_exist,Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Bookmark b = new Bookmark(id, title, url, visits, date, created, isBookmark, favicon, folderId, position, isFolder);
        bookmarkDao.insert(b);
    }

    /**
     * Silent counterpart of addBookmark, always inserting into the root folder (0). Here a folder
     * title is checked against bookmark rows in every folder, not just one.
     */
    public void addBookmarkIfNew(String title,
                                 String url,
                                 byte[] favicon,
                                 Integer isFolder) {

        if (url == null && title == null) {
            return;
        }
        if (isFolder != 0) {
            //判断同名文件夹是否存在
            List<Bookmark> listFolder = findBookmarksByTitle(title);
            for (int i = 0; i < listFolder.size(); i ++) {
                Bookmark bookmark0 = listFolder.get(i);
                if (bookmark0.getTitle().equals(title)) {
                    return;
                }
            }
        } else {
            //查询对应url 的记录是否存在
            List<Bookmark> list = findBookmarksByUrl(url);
            if (list.size() != 0) {
                return;
            }
        }
        // Date and created are Long.MAX_VALUE, so these rows sort first in every orderDesc by Date
        // or Created. Visits and position stay null.
        Bookmark b = new Bookmark(null, title, url, null, Long.MAX_VALUE, Long.MAX_VALUE, true, favicon, 0L, null, isFolder);
        bookmarkDao.insert(b);
    }

    /**
     * Only bookmark rows, newest created first; an empty list means the url is not bookmarked.
     */
    private List<Bookmark> findBookmarksByUrl(String url) {
        return bookmarkDao.queryBuilder().where(BookmarkDao.Properties.Url.eq(url), BookmarkDao.Properties.Bookmark.eq(true)).orderDesc(BookmarkDao.Properties.Created).list();
    }

    public List<Bookmark> findBookmarksByTitle(String title) {
        return bookmarkDao.queryBuilder().where(BookmarkDao.Properties.Title.eq(title), BookmarkDao.Properties.Bookmark.eq(true)).list();
    }

    public List<Bookmark> getBookmarksInFolder(long folderId) {
        // Clears the session's entity cache so the query returns objects freshly read from the
        // database instead of cached instances.
        daoSession.clear();
        List<Bookmark> list = bookmarkDao.queryBuilder().where(BookmarkDao.Properties.FolderId.eq(folderId), BookmarkDao.Properties.Bookmark.eq(true)).orderDesc(BookmarkDao.Properties.Date).list();
        // A null or empty result is returned as it is, skipping the sort.
        if (list != null && !list.isEmpty()) {
            return sortByType(list);
        }
        return list;
    }

    /**
     * A stable split that puts type 1 rows (folders) first and everything else after, each group
     * keeping the incoming date-descending order. For example, [site A, folder B, site C] becomes
     * [B, A, C]. It refills and returns the same list object.
     */
    private List<Bookmark> sortByType(List<Bookmark> list) {
        List<Bookmark> folderList = new ArrayList<>();
        List<Bookmark> websiteList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            Bookmark category = list.get(i);
            if (category.getType() == 1) {
                folderList.add(category);
            } else {
                websiteList.add(category);
            }
        }

        list.clear();

        if (!folderList.isEmpty()) {
            list.addAll(folderList);
            folderList.clear();
        }

        if (!websiteList.isEmpty()) {
            list.addAll(websiteList);
            websiteList.clear();
        }

        return list;
    }

    /**
     * Returns an empty list when no bookmark row has this id; history rows with the id are not
     * matched.
     */
    public List<Bookmark> getBookmarkById(long id) {
        return bookmarkDao.queryBuilder().where(BookmarkDao.Properties.Id.eq(id), BookmarkDao.Properties.Bookmark.eq(true)).orderDesc(BookmarkDao.Properties.Created).list();
    }

    public List<Bookmark> getBookmarksByType(int type) {
        return bookmarkDao.queryBuilder().where(BookmarkDao.Properties.Type.eq(type), BookmarkDao.Properties.Bookmark.eq(true)).orderDesc(BookmarkDao.Properties.Created).list();
    }

    /**
     * Writes title, url, date and folder to the first matching bookmark row; if no such row
     * exists, nothing changes.
     */
    public void updateBookmark(long id, String title, String url, long upadteTime, long fid, int position) {
        List<Bookmark> bookmarks = getBookmarkById(id);
        if (!bookmarks.isEmpty()) {
            Bookmark b = bookmarks.get(0);
            if (b != null) {
                b.setTitle(title);
                b.setUrl(url);
                b.setDate(upadteTime);
                b.setFolderId(fid);
                bookmarkDao.update(b);
            }
        }
    }

    /**
     * Rows whose folderId equals id are deleted first, each through a recursive call, and then the
     * row itself. For example, if folder 5 holds folder 8 (holding site 9) and site 7, the
     * folders-first order deletes 9, 8, 7 and then 5. An id that no row uses as its folder removes
     * only its own row.
     */
    public void deleteBookmark(long id) {
        List<Bookmark> bookmarks = new ArrayList<>();
        List<Bookmark> bookmarksFind = getBookmarksInFolder(id);
        for (Bookmark b : bookmarksFind) {
            bookmarks.add(b);
        }
        int count = bookmarks.size();
        if (count > 0) {
            for (int i = 0; i < count; i ++) {
                Bookmark b0 = bookmarks.get(i);
                deleteBookmark(b0.getId());
            }
        } else {
            bookmarkDao.deleteByKey(id);
        }
        bookmarkDao.deleteByKey(id);
    }

    /**
     * get Favicon By Url
     */
    public byte[] getFaviconByUrl(String url) {
        // Searches history rows only, newest visit first, and returns the favicon of the latest
        // one, which may itself be null.
        List<Bookmark> list = bookmarkDao.queryBuilder().where(BookmarkDao.Properties.Url.eq(url), BookmarkDao.Properties.Bookmark.eq(false)).orderDesc(BookmarkDao.Properties.Date).list();
        if (list == null || list.size() == 0) {
            return null;
        }
        Bookmark bookmark = list.get(0);
        return bookmark.getFavicon();
    }

    /**
     * 同步运营商书签
     */
    public void syncOperatorBookmarks(String operatorName) {
        OperatorConfigBean.BookMarksBean bookMarksBean = DataConfCenter.getInstance(context).getHomeDataManger().getOperatorBookMark();
        if (bookMarksBean != null) {
            // The cache defaults to 0, so the first config with a positive timestamp is always
            // applied.
            long localTimeStamp = CacheUtils.getLong(context, "bookmark_timestamp", 0);
            long newTimeStamp = bookMarksBean.getTimestamp();
            if (localTimeStamp < newTimeStamp) {
                insertOperatorBookmarks(operatorName, bookMarksBean.getData());
                // The timestamp is stored once the insert is queued, before the background job
                // runs, so the same config is not queued again on a later call.
                CacheUtils.putLong(context,"bookmark_timestamp",newTimeStamp);
            }
        }
    }

    /**
     * 运营商书签入库
     */
    private void insertOperatorBookmarks(final String operatorName, final List<OperatorConfigBean.BookMarksBean.DataBean> bookMarkList) {
        // Icon encoding and the inserts run on a pool thread rather than on the caller's thread.
        ThreadPoolManager.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                byte[] imageInByte = null;

                // One operator name gets a bundled favicon; every other name uses this app's own
                // icon.
                if (!TextUtils.isEmpty(operatorName) && "Guatemala_claro".equals(operatorName)) {
                    bitmap = ((BitmapDrawable) ContextCompat.getDrawable(context, BookmarkResources.Drawable.guatemala_claro_favicon)).getBitmap();
                } else {
                    Drawable drawable = getAppIcon(context.getPackageName());

                    if (drawable instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable) drawable).getBitmap();
                    } else if (drawable != null) {
                        // An adaptive icon is no BitmapDrawable: it is drawn into a bitmap of its size.
                        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable.draw(canvas);
                    }
                }

                // The same PNG bytes are shared by every inserted item, and they stay null when no
                // icon could be loaded.
                if (bitmap != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    imageInByte = stream.toByteArray();
                }

                if (bookMarkList != null && !bookMarkList.isEmpty()) {

                    for (OperatorConfigBean.BookMarksBean.DataBean item : bookMarkList) {
                        String title = item.getName();
                        String url = item.getUrl();

                        // Items missing a name or url are skipped; isFolder 0 makes
                        // addBookmarkIfNew check by url.
                        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
                            addBookmarkIfNew(title, url, imageInByte, 0);
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads the icon of the given package; a NameNotFoundException is printed and null is
     * returned.
     */
    public Drawable getAppIcon(String pkgName) {
        Drawable icon = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName, 0);
            icon = applicationInfo.loadIcon(context.getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Inserts the row unless a history row with the same url exists; bookmark rows with that url
     * do not block the insert.
     */
    public void addBookmarkIfUrlAbsent(Bookmark bookmark) {

        if (bookmark == null) {
            return;
        }
        String url = bookmark.getUrl();
        if (!hasHistoryUrl(url)) {
            bookmarkDao.insert(bookmark);
        }
    }

    private boolean hasHistoryUrl(String url) {
        List<Bookmark> list = bookmarkDao.queryBuilder().where(BookmarkDao.Properties.Url.eq(url), BookmarkDao.Properties.Bookmark.eq(false)).orderDesc(BookmarkDao.Properties.Date).list();
        return list != null && !list.isEmpty();
    }

    public void addBookmarkIfTitleAbsent(Bookmark bookmark) {

        if (bookmark == null) {
            return;
        }
        String title = bookmark.getTitle();
        // The check runs against bookmark rows only; an untitled bookmark has no title to clash.
        if (title == null || !hasBookmarkTitle(title)) {
            bookmarkDao.insert(bookmark);
        }
    }

    private boolean hasBookmarkTitle(String title) {
        List<Bookmark> list = bookmarkDao.queryBuilder().where(BookmarkDao.Properties.Title.eq(title), BookmarkDao.Properties.Bookmark.eq(true)).orderDesc(BookmarkDao.Properties.Date).list();
        return list != null && !list.isEmpty();
    }

    //查询对应Title 的历史记录是否存在
    public boolean hasHistoryTitle(String title) {
        // The check covers only history rows (Bookmark false), whatever their date.
        List<Bookmark> list = bookmarkDao.queryBuilder().where(BookmarkDao.Properties.Title.eq(title), BookmarkDao.Properties.Bookmark.eq(false)).orderDesc(BookmarkDao.Properties.Date).list();
        return list != null && !list.isEmpty();
    }

}
