/*
 * Taps each pop menu entry by its list position and checks what it started or changed. Positions 0
 * to 9 are history, bookmarks, downloads, ad block, add bookmark, incognito, reload, share,
 * settings and exit. tap opens the menu only when hidden and returns the next started intent,
 * which is null for actions that start nothing. Incognito is tapped twice to check it toggles.
 * Exit is caught with a security manager that turns System.exit into an exception.
 */
package com.braranor.sumebrowser.ui.bottombar.popmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.braranor.bookmarks.BookmarksActivity;
import com.braranor.bookmarks.BookmarksEditActivity;
import com.braranor.history.HistoryActivity;
import com.braranor.sumebrowser.BrowserActivity;
import com.braranor.sumebrowser.global.R;
import com.braranor.sumebrowser.settings.AdblockSettingsActivity;
import com.braranor.sumebrowser.settings.SettingsActivity;
import com.braranor.sumebrowser.ui.BrowserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class PopMenuTest {

    /** Opens the pop menu unless it shows, taps the item of action, returns the activity it started. */
    private static Intent tap(BrowserActivity activity, int action) {
        // The menu button toggles the menu, so it is pressed only when the menu is hidden; a press
        // while shown would close it.
        if (activity.findViewById(R.id.popupmenu).getVisibility() != View.VISIBLE) {
            activity.findViewById(R.id.nav_menu).performClick();
            BrowserTestSupport.idle();
        }
        RecyclerView items = (RecyclerView) activity.findViewById(R.id.menu_items);
        items.findViewHolderForAdapterPosition(action).itemView.performClick();
        BrowserTestSupport.idle();
        // Null when the action started no activity, as with reload and incognito.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String started(Intent intent) {
        // Only explicit intents have a component; system actions such as downloads and share are
        // checked by their action instead.
        return intent.getComponent().getClassName();
    }

    @Test
    public void eachActionDoesWhatItSays() throws Exception {
        ActivityController<BrowserActivity> controller = BrowserTestSupport.startBrowser();
        BrowserActivity activity = controller.get();
        WebView webView = BrowserTestSupport.loadPage(activity.getCurrentTab(), "http://a.example/", "A");

        assertEquals(HistoryActivity.class.getName(), started(tap(activity, 0)));
        assertEquals(BookmarksActivity.class.getName(), started(tap(activity, 1)));
        // Downloads opens the system downloads screen by action, not a browser activity.
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, tap(activity, 2).getAction());
        assertEquals(AdblockSettingsActivity.class.getName(), started(tap(activity, 3)));
        // The menu stays open over the settings started: leaving hides it and pauses the page.
        controller.pause();
        // Pausing the browser hides the menu that was left open.
        assertEquals(View.GONE, activity.findViewById(R.id.popupmenu).getVisibility());
        assertTrue(shadowOf(webView).wasOnPauseCalled());
        controller.resume();
        Intent addBookmark = tap(activity, 4);
        assertEquals(BookmarksEditActivity.class.getName(), started(addBookmark));
        // The page url travels to the bookmark editor in the "url" extra.
        assertEquals("http://a.example/", addBookmark.getStringExtra("url"));
        tap(activity, 6);
        // Reload starts nothing; the WebView's reload count is the only trace.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        Intent share = tap(activity, 7);
        // Sharing wraps the send intent in a chooser; the page url is in the wrapped intent's text
        // extra.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("http://a.example/",
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(SettingsActivity.class.getName(), started(tap(activity, 8)));

        // Incognito opens an incognito tab, the next time goes back to the normal one.
        tap(activity, 5);
        // The first tap opens an incognito tab.
        assertTrue(activity.getCurrentTab().isIncognito());
        tap(activity, 5);
        // The second tap goes back to the normal tab, still showing the page loaded earlier.
        assertEquals("http://a.example/", activity.getCurrentTab().getUrl());

        // Exit finishes the activity and ends the process.
        SecurityManager securityManager = System.getSecurityManager();
        // Every other permission check is allowed so the runner keeps working; only an exit is
        // turned into an exception carrying its status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            tap(activity, 9);
            // Reached only if exit never tried to end the process.
            throw new AssertionError("no exit");
        } catch (SecurityException e) {
            // The process is ended with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored even on failure, so later tests can exit normally.
            System.setSecurityManager(securityManager);
        }
        // The activity is already finishing, so finish ran before the exit call stopped the code.
        assertTrue(activity.isFinishing());
    }
}
