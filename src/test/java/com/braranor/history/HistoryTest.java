/*
 * Exercises the history screen against a fresh database. Visits are recorded through updateHistory
 * and then back-dated by rewriting the stored row's date, so the screen sorts them into today,
 * yesterday and earlier. The test then opens one entry, deletes one and clears the rest. The main
 * looper is idled after each step so the screen's posted updates have landed before the database
 * and adapter are checked.
 */
package com.braranor.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braranor.bookmarks.BookmarkManager;
import com.braranor.sumebrowser.R;
import com.braranor.sumebrowser.core.db.Bookmark;
import com.braranor.sumebrowser.core.db.BrowserDBService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Before
    public void setUp() {
        // Without this the database singleton would still hold an earlier test's rows.
        ReflectionHelpers.setStaticField(BrowserDBService.class, "instance", null);
        BrowserDBService.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * updateHistory stamps the visit itself, so the row is looked up by its URL and its date is
     * overwritten. unique() needs each URL to be visited only once per test.
     */
    private void visit(String title, String url, long date) {
        BrowserDBService db = BrowserDBService.getInstance();
        db.updateHistory(title, url);
        Bookmark entry = db.getBookmarkDao().queryBuilder().where(
                com.braranor.sumebrowser.core.db.BookmarkDao.Properties.Url.eq(url)).unique();
        entry.setDate(date);
        db.getBookmarkDao().update(entry);
    }

    @Test
    public void historyIsGroupedAndEntriesOpenDeleteAndClear() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // Today's midnight; the later dates are placed relative to it.
        long today = midnight.getTimeInMillis();
        visit("Now", "http://now.example.com/", System.currentTimeMillis());
        visit("Later today", "http://later.example.com/", System.currentTimeMillis());
        // One hour before midnight falls on yesterday, and seven days before falls under Earlier.
        visit("Yesterday", "http://yesterday.example.com/", today - 3600000L);
        visit("Last week", "http://week.example.com/", today - 7 * 86400000L);

        Application app = RuntimeEnvironment.getApplication();
        BookmarkManager.openHistory(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        ExpandableListView listView = activity.findViewById(R.id.history_list);
        ExpandableListAdapter adapter = listView.getExpandableListAdapter();
        assertEquals(3, adapter.getGroupCount());
        assertEquals("Today", adapter.getGroup(0));
        assertEquals("Yesterday", adapter.getGroup(1));
        assertEquals("Earlier", adapter.getGroup(2));
        // Both visits stamped with the current time fall under today.
        assertEquals(2, adapter.getChildrenCount(0));

        // Group 0 is open: its first child is the row below it.
        listView.performItemClick(null, 1, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.braranor.sumebrowser.intent.OPENURL", open.getAction());
        assertEquals(((Bookmark) adapter.getChild(0, 0)).getUrl(), open.getDataString());

        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 is the first child of the open Today group; its delete button leaves three visits,
        // and one child under Today.
        listView.getChildAt(1).findViewById(R.id.history_item_delete).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, BrowserDBService.getInstance().getAllHistory().size());
        assertEquals(1, adapter.getChildrenCount(0));

        activity.findViewById(R.id.history_clear_all).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(BrowserDBService.getInstance().getAllHistory().isEmpty());
        assertEquals(0, adapter.getGroupCount());
        // With the history empty, no groups remain and the empty view shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.history_empty_view).getVisibility());
    }
}
