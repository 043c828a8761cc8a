/*
 * Drives the bookmark screens end to end under Robolectric, against a database opened afresh for
 * each test. Bookmarks and folders are written straight through BookmarkManager. Screens are then
 * opened through the manager's static entry points and followed by taking the next started intent
 * off the application or off the previous activity. The helpers all use the app and manager fields
 * that setUp fills, so setUp's order matters: clear both singletons, init the database service,
 * then take the manager. Rows and popup choices are driven through the ListView's own listeners
 * after the main looper is idled. The operator sync test polls with real sleeps because its rows
 * appear only after a while.
 */
package com.braranor.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.braranor.commontools.utils.CacheUtils;
import com.braranor.sdata.configcenter.DataConfCenter;
import com.braranor.sdata.configcenter.HomeDataManager;
import com.braranor.sumebrowser.R;
import com.braranor.sumebrowser.core.db.Bookmark;
import com.braranor.sumebrowser.core.db.BrowserDBService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
    /**
     * The current test's application; screens opened by BookmarkManager's static methods start
     * from it, so their intents are read off it.
     */
    private Application app;
    /**
     * Taken only after the database service is initialised, so its reads and writes reach this
     * test's database.
     */
    private BookmarkManager manager;

    @Before
    public void setUp() {
        // The singletons outlive a test; each test gets a fresh database as the application's
        // BrowserCore would open it.
        ReflectionHelpers.setStaticField(BrowserDBService.class, "instance", null);
        // Cleared too, so getInstance below builds a manager for this test's application instead
        // of handing back one built in an earlier test.
        ReflectionHelpers.setStaticField(BookmarkManager.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
        // Must run before the manager is built and before any helper below adds a row.
        BrowserDBService.getInstance().init(app);
        manager = BookmarkManager.getInstance(app);
    }

    /**
     * Takes the next intent started from the given activity, or from the application when from is
     * null, and checks its target class. It then builds that activity with the same intent and
     * takes it through create, start and resume. The intent is removed from the queue, so a second
     * call for the same start finds no intent and fails.
     */
    private <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        Intent intent = from == null ? shadowOf(app).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /**
     * Idles the main looper first, so work the activity posted to the main thread has run before
     * the list and its child rows are read.
     */
    private ListView list(BookmarksActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.bookmarks_list);
    }

    /**
     * Long-presses a row through the list's own listener, then picks an item from the newest
     * dialog. In these tests item 0 opens the editor and item 1 deletes. The position doubles as
     * the child index, so the row must be among the first visible ones.
     */
    private void chooseFromPopup(BookmarksActivity activity, int position, int menuItem) {
        ListView listView = list(activity);
        listView.getOnItemLongClickListener().onItemLongClick(listView, listView.getChildAt(position), position, position);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, menuItem, menuItem);
    }

    /**
     * Adds a folder (last argument 1) under the root (parent 0) and reads its id back by title, so
     * titles given here must be unique within a test.
     */
    private long folder(String title) {
        long now = System.currentTimeMillis();
        manager.addBookmark(null, title, "", null, now, now, true, null, 0L, null, 1);
        return manager.findBookmarksByTitle(title).get(0).getId();
    }

    /**
     * Adds a plain bookmark (last argument 0) into folderId, where 0 is the root; the title may be
     * null, as one test needs.
     */
    private void bookmark(String title, String url, long folderId) {
        long now = System.currentTimeMillis();
        manager.addBookmark(null, title, url, null, now, now, true, null, folderId, null, 0);
    }

    @Test
    public void bookmarkThisPageShowsInTheList() {
        // The static entry point opens the edit screen from the application; the test saves
        // through that screen's button and then expects exactly one row.
        BookmarkManager.addBookmark(app, "Example", "http://example.com/", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        BookmarksEditActivity edit = next(null, BookmarksEditActivity.class).get();
        edit.findViewById(R.id.bookmark_edit_savebutton).performClick();
        assertTrue(edit.isFinishing());

        BookmarkManager.openBookmarks(app);
        ListView listView = list(next(null, BookmarksActivity.class).get());
        assertEquals(1, listView.getAdapter().getCount());
        Bookmark b = (Bookmark) listView.getAdapter().getItem(0);
        assertEquals("Example", b.getTitle());
        assertEquals("http://example.com/", b.getUrl());
        // The saved row carries a favicon, taken from the 4x4 bitmap passed above.
        assertNotNull(b.getFavicon());
    }

    @Test
    public void listShowsFoldersThenBookmarksAndOpensABookmark() {
        bookmark("Example", "http://example.com/", 0L);
        long news = folder("News");
        bookmark("Sport", "http://sport.example.com/", news);

        BookmarkManager.openBookmarks(app);
        BookmarksActivity activity = next(null, BookmarksActivity.class).get();
        ListView listView = list(activity);
        // Two root rows, with the folder first even though it was added second; view type 1 marks
        // the folder row and 0 the bookmark row.
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals("News", ((Bookmark) listView.getAdapter().getItem(0)).getTitle());
        assertEquals(1, listView.getAdapter().getItemViewType(0));
        assertEquals(0, listView.getAdapter().getItemViewType(1));

        // Clicking the folder row swaps the same adapter's contents for that folder's single
        // bookmark.
        shadowOf(listView).performItemClick(0);
        assertEquals(1, listView.getAdapter().getCount());
        // Clicking a bookmark starts the browser activity with the open-URL action and the address
        // as its data.
        shadowOf(listView).performItemClick(0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.braranor.sumebrowser.intent.OPENURL", open.getAction());
        assertEquals("http://sport.example.com/", open.getDataString());
        assertEquals("com.braranor.sumebrowser.BrowserActivity", open.getComponent().getClassName());

        // Back inside a folder goes up to the root instead of finishing, so the two root rows
        // return.
        activity.onBackPressed();
        assertEquals(2, listView.getAdapter().getCount());
    }

    @Test
    public void editMovesABookmarkIntoTheChosenFolderAndRefusesAnEmptyTitle() {
        long work = folder("Work");
        bookmark("Old", "http://old.example.com/", 0L);
        BookmarkManager.openBookmarks(app);
        BookmarksActivity activity = next(null, BookmarksActivity.class).get();
        // The folder is row 0, so the bookmark is row 1; menu item 0 opens the editor from the
        // list activity.
        chooseFromPopup(activity, 1, 0);
        BookmarksEditActivity edit = next(activity, BookmarksEditActivity.class).get();

        EditText title = edit.findViewById(R.id.bm_edit_title);
        // A title of spaces counts as empty: a toast appears and the screen stays open.
        title.setText("  ");
        edit.findViewById(R.id.bookmark_edit_savebutton).performClick();
        assertEquals(app.getString(R.string.bookmarks_edit_title_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        title.setText("New");
        ((EditText) edit.findViewById(R.id.bm_edit_url)).setText("http://new.example.com/");
        long t = SystemClock.uptimeMillis();
        // The folder field answers a touch down, not a click, and opens the folder picker for a
        // result.
        edit.findViewById(R.id.bm_edit_folder).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Peeked rather than taken, so next below can still take the same intent and receiveResult
        // can match the request later.
        Intent chooseIntent = shadowOf(edit).peekNextStartedActivityForResult().intent;
        BookmarksChooseActivity choose = next(edit, BookmarksChooseActivity.class).get();
        ListView folders = choose.findViewById(R.id.bm_choose_folder);
        shadowOf(Looper.getMainLooper()).idle();
        // The root has a child: a click opens it, and its arrow shows it.
        shadowOf(folders).performItemClick(0);
        assertEquals(R.drawable.icon_bookmarks_choose_folder_opened, ((BookmarkNode) folders.getAdapter().getItem(0)).getIconResId());
        // After the root opens, row 1 is its only child, the Work folder.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(folders).performItemClick(1);
        choose.findViewById(R.id.bookmark_choose_savebutton).performClick();
        // Robolectric does not return a finished activity's result on its own; this hands the
        // picker's result code and intent to the editor, as its onActivityResult would get them.
        shadowOf(edit).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("Work", ((EditText) edit.findViewById(R.id.bm_edit_folder)).getText().toString());

        edit.findViewById(R.id.bookmark_edit_savebutton).performClick();
        // Saving moved the bookmark: it is now the only entry in Work, with the new title and
        // address.
        List<Bookmark> inWork = manager.getBookmarksInFolder(work);
        assertEquals(1, inWork.size());
        assertEquals("New", inWork.get(0).getTitle());
        assertEquals("http://new.example.com/", inWork.get(0).getUrl());
    }

    @Test
    public void makeAFolderThenDeleteABookmarkAndAFolder() {
        BookmarkManager.openBookmarks(app);
        ActivityController<BookmarksActivity> controller = next(null, BookmarksActivity.class);
        BookmarksActivity activity = controller.get();
        // The new-folder button works on an empty list and opens the folder screen.
        activity.findViewById(R.id.bookmarks_new_folder).performClick();
        BookmarksFolderActivity folderActivity = next(activity, BookmarksFolderActivity.class).get();
        ((EditText) folderActivity.findViewById(R.id.bm_folder_title)).setText("Travel");
        folderActivity.findViewById(R.id.bookmark_folder_savebutton).performClick();
        assertTrue(folderActivity.isFinishing());

        long travel = manager.findBookmarksByTitle("Travel").get(0).getId();
        bookmark("Trains", "http://trains.example.com/", travel);
        bookmark("Example", "http://example.com/", 0L);
        // Rows written straight into the database only appear after the list screen is paused and
        // resumed.
        controller.pause().resume();
        ListView listView = list(activity);
        assertEquals(2, listView.getAdapter().getCount());

        // Row 1 is the root bookmark, since folders come first; item 1 deletes it.
        chooseFromPopup(activity, 1, 1);
        assertEquals(1, listView.getAdapter().getCount());
        // Deleting the folder also removes the bookmark inside it, as the last assertion checks.
        chooseFromPopup(activity, 0, 1);
        assertEquals(0, listView.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bookmarks_empty_view).getVisibility());
        assertTrue(manager.findBookmarksByTitle("Trains").isEmpty());
    }

    @Test
    public void operatorBookmarksAreSyncedInOnce() throws Exception {
        // The operator config as the server left it in the cache.
        CacheUtils.putString(app, HomeDataManager.OPERATOR_CONFIG_JSON,
                "{\"bookMarks\":{\"timestamp\":7,\"data\":[{\"name\":\"Claro\",\"url\":\"http://claro.example.com/\"}]}}");
        // Cleared so a new config centre is built for this test's application; asking it for the
        // operator config then reads the JSON cached above.
        ReflectionHelpers.setStaticField(DataConfCenter.class, "instance", null);
        DataConfCenter.getInstance(app).getHomeDataManger().getOperatorConfig(app, "Guatemala_claro", null);

        manager.syncOperatorBookmarks("Guatemala_claro");
        // Polls up to 50 times at 100 ms, about five seconds, until the synced entry appears under
        // the root.
        for (int i = 0; i < 50 && manager.getBookmarksInFolder(0L).isEmpty(); i++) {
            Thread.sleep(100);
        }
        // A second sync for the same operator must not add the entry again: after a short wait the
        // root still holds one row.
        manager.syncOperatorBookmarks("Guatemala_claro");
        Thread.sleep(300);
        List<Bookmark> root = manager.getBookmarksInFolder(0L);
        assertEquals(1, root.size());
        assertEquals("http://claro.example.com/", root.get(0).getUrl());
        assertNotNull(root.get(0).getFavicon());

        // Another operator's entries take the app's icon, here an adaptive icon.
        shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon(app.getPackageName(), new AdaptiveIconDrawable(
                new ColorDrawable(Color.WHITE), new BitmapDrawable(app.getResources(), Bitmap.createBitmap(72, 72, Bitmap.Config.ARGB_8888))));
        manager.deleteBookmark(root.get(0).getId());
        // With the entry deleted and the stored timestamp set back to 0, the same cached entries
        // are synced in once more, now under another operator name.
        CacheUtils.putLong(app, "bookmark_timestamp", 0L);
        manager.syncOperatorBookmarks("Movistar");
        for (int i = 0; i < 50 && manager.getBookmarksInFolder(0L).isEmpty(); i++) {
            Thread.sleep(100);
        }
        // That entry also gets a favicon.
        assertNotNull(manager.getBookmarksInFolder(0L).get(0).getFavicon());
    }

    @Test
    public void editScreenTakesAnUntitledPageAndMakesAFolderBesideAnUntitledBookmark() {
        // With a null title, the edit screen still opens and fills in the address.
        BookmarkManager.addBookmark(app, null, "http://untitled.example/", null);
        BookmarksEditActivity edit = next(null, BookmarksEditActivity.class).get();
        assertEquals("http://untitled.example/", ((EditText) edit.findViewById(R.id.bm_edit_url)).getText().toString());

        // An old browser's bookmark may have come without a title.
        bookmark(null, "http://untitled.example/", 0L);
        // Extras type 1 and id -1 open the editor on a new folder titled Music. Saving it stores a
        // folder, even with an untitled bookmark beside it.
        Intent newFolder = new Intent(app, BookmarksEditActivity.class).putExtra("type", 1).putExtra("id", -1L).putExtra("title", "Music");
        edit = Robolectric.buildActivity(BookmarksEditActivity.class, newFolder).setup().get();
        edit.findViewById(R.id.bookmark_edit_savebutton).performClick();
        assertEquals("Music", manager.getBookmarksByType(1).get(0).getTitle());
    }

    @Test
    public void folderPickerTakesARowAfterAScroll() {
        // Thirty folders make the picker's list longer than the screen, so later taps need
        // scrolling.
        for (int i = 0; i < 30; i++) {
            folder("F" + i);
        }
        BookmarksChooseActivity choose = Robolectric.buildActivity(BookmarksChooseActivity.class).setup().get();
        ListView folders = choose.findViewById(R.id.bm_choose_folder);
        // Row 0 is the root; tapping it lists the thirty folders below it.
        tap(folders, 0);
        folders.setSelection(28);
        // After scrolling, row 28 is found by its offset from the first visible row.
        tap(folders, 28);
        folders.setSelection(0);
        tap(folders, 1);
        choose.findViewById(R.id.bookmark_choose_savebutton).performClick();
        // The result carries row 1's title, so the picker kept the last tap rather than an earlier
        // one.
        assertEquals(((BookmarkNode) folders.getAdapter().getItem(1)).getTitle(), shadowOf(choose).getResultIntent().getStringExtra("title"));
    }

    /**
     * ListView only has children for visible rows, so the adapter position is turned into a child
     * index by subtracting the first visible position. Without that, a scrolled-down position
     * would pick the wrong view or null.
     */
    private void tap(ListView listView, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        listView.performItemClick(listView.getChildAt(position - listView.getFirstVisiblePosition()), position, position);
    }
}
