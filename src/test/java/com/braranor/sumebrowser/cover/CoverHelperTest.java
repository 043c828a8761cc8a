/*
 * Checks the one-time move of bookmarks and history from an older database into the browser's own
 * tables. The test builds browser2.db by hand, restarts the core, clears the singletons the
 * migration uses, and calls initCover. It then polls the new table until the expected rows appear
 * and checks the stored flags that mark the migration done.
 */
package com.braranor.sumebrowser.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.braranor.bookmarks.BookmarkManager;
import com.braranor.commontools.utils.CacheUtils;
import com.braranor.sumebrowser.core.BrowserCore;
import com.braranor.sumebrowser.core.CoreTestSupport;
import com.braranor.sumebrowser.core.db.Bookmark;
import com.braranor.sumebrowser.core.db.BookmarkDao;
import com.braranor.sumebrowser.core.db.BrowserDBService;
import com.braranor.sumebrowser.cover.bookmark.BookmarkDataMigration_ChenDu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoverHelperTest {

    @Test
    public void firstStartMovesTheLegacyBookmarksAndHistoryOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The old bookmarks and history tables are created and filled with raw SQL before the core
        // starts, so the migration finds them on its first run.
        SQLiteDatabase legacy = app.openOrCreateDatabase("browser2.db", Context.MODE_PRIVATE, null);
        legacy.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY, title TEXT, url TEXT, folder INTEGER,"
                + " parent INTEGER, version INTEGER, created INTEGER, modified INTEGER, position INTEGER)");
        legacy.execSQL("INSERT INTO bookmarks VALUES (1, 'First', 'http://first.example/', 0, 1, 1, 10, 11, 0)");
        // A folder row with a NULL URL is expected to be skipped: it does not appear in the
        // result.
        legacy.execSQL("INSERT INTO bookmarks VALUES (2, 'Folder', NULL, 1, 1, 1, 10, 11, 1)");
        // An untitled bookmark is kept, and does not stop the ones after it.
        legacy.execSQL("INSERT INTO bookmarks VALUES (3, '', 'http://untitled.example/', 0, 1, 1, 15, 16, 2)");
        legacy.execSQL("INSERT INTO bookmarks VALUES (4, 'Second', 'http://second.example/', 0, 1, 1, 20, 21, 3)");
        legacy.execSQL("CREATE TABLE history (title TEXT, url TEXT, url_hostname TEXT, created INTEGER,"
                + " date INTEGER, visits INTEGER, user_entered INTEGER)");
        // A history row with 4 visits, which should arrive as a non-bookmark entry.
        legacy.execSQL("INSERT INTO history VALUES ('Seen', 'http://seen.example/', 'seen.example', 30, 31, 4, 0)");
        legacy.close();

        CoreTestSupport.startCore();
        drop(BookmarkManager.class, "instance");
        drop(BookmarkDataMigration_ChenDu.class, "mDataMigration");
        // BookmarkManager and the migration object are cleared before initCover, so both are built
        // fresh for this test's database.
        CoverHelper.initCover(app, null);

        BookmarkDao dao = BrowserDBService.getInstance().getBookmarkDao();
        List<String> rows = new ArrayList<>();
        // The migration does not finish on the test thread. The loop rereads the table every 50 ms
        // until it has four rows, or gives up after 10 000 ms and lets the assertion report what
        // arrived.
        for (long waited = 0; rows.size() < 4 && waited < 10000; waited += 50) {
            Thread.sleep(50);
            rows.clear();
            // Sorted by creation time: 10, 15, 20 and 30 give first, untitled, second and then the
            // history row.
            for (Bookmark row : dao.queryBuilder().orderAsc(BookmarkDao.Properties.Created).list()) {
                rows.add(row.getTitle() + (row.getBookmark() ? " bookmark " : " history ") + row.getUrl());
            }
        }
        // The empty legacy title comes through as a null title, while its URL is kept.
        assertEquals("[First bookmark http://first.example/, null bookmark http://untitled.example/,"
                + " Second bookmark http://second.example/, Seen history http://seen.example/]", rows.toString());
        // These flags are stored once both moves are done, so a later start does not copy the rows
        // again.
        assertTrue(CacheUtils.getBoolean(app, "migration_bookmark_chendu", false));
        assertTrue(CacheUtils.getBoolean(app, "migration_history_chendu", false));
        // The UA profile is made from the device model
        assertTrue(BrowserCore.getInstance().getSettingsModel().getUaProfileUrl().endsWith(".xml"));
    }

    /**
     * Clears any named static field, because the two singletons above keep their instance in
     * fields with different names.
     */
    private static void drop(Class<?> singleton, String name) throws ReflectiveOperationException {
        Field field = singleton.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
