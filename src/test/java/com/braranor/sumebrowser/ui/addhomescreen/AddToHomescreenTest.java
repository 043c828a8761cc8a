/*
 * Checks that the current page can be pinned to the home screen. The test loads a page, opens the
 * popup menu with a touch on the menu button, and fires the add-to-homescreen item. It then checks
 * that the single pinned shortcut has the page title as its label. Its intent must be a VIEW of
 * the page url aimed at BrowserActivity, so opening the shortcut returns to the browser with that
 * page.
 */
package com.braranor.sumebrowser.ui.addhomescreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupMenu;

import com.braranor.sumebrowser.BrowserActivity;
import com.braranor.sumebrowser.global.R;
import com.braranor.sumebrowser.ui.BrowserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddToHomescreenTest {

    @Test
    public void currentPageGoesOnTheHomeScreen() throws Exception {
        BrowserActivity activity = BrowserTestSupport.startBrowser().get();
        BrowserTestSupport.loadPage(activity.getCurrentTab(), "http://a.example/page", "Page A");

        // The same time is used as both down time and event time of the touch.
        long now = SystemClock.uptimeMillis();
        // The popup opens on a touch down at a point inside the button, not on a click.
        activity.findViewById(R.id.menu_button).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's item listener with the add-to-homescreen item, as a tap on that item
        // would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.add_to_homescreen_id));

        // Exactly one shortcut must be pinned, so the action pins once per use.
        List<ShortcutInfo> pinned = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("Page A", pinned.get(0).getShortLabel().toString());
        Intent intent = pinned.get(0).getIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://a.example/page", intent.getDataString());
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
    }
}
