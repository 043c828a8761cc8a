/*
 * Walks back presses through the browser's stacked states, each press expected to close only the
 * topmost one: the menu over news mode, news mode, the search layer, the tab overview, a page
 * opened in the home tab, an extra tab, and finally the activity. The back helper drains the main
 * looper after every press so the next assertion sees the changes the press posted. After the
 * activity is destroyed a second one is started in the same process, and deleting a top site in
 * the editor must shrink the second activity's grid.
 */
package com.braranor.sumebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.braranor.homeview.add.EditTopSiteActivity;
import com.braranor.sdata.SdataTestSupport;
import com.braranor.sumebrowser.core.BrowserCore;
import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.global.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class BackKeyTest {

    /**
     * The test server is started once for the whole class, before any activity exists.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        SdataTestSupport.server();
    }

    @Test
    public void backLeavesMenuNewsSearchDeckPageAndTabInTurnThenExits() throws Exception {
        // The start-up URL is switched off in the settings, so the first tab shows the home page.
        BrowserCore.getInstance().getSettingsModel().setShowStartupUrl(false);
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup();
        BrowserActivity browser = controller.get();
        Tab home = browser.getCurrentTab();
        // Because the start-up URL is off, the only tab shows the native home page.
        assertTrue(home.isNativePage());
        View popup = browser.findViewById(R.id.popupmenu);
        View refresh = browser.findViewById(R.id.nav_refresh);
        ViewGroup content = (ViewGroup) browser.findViewById(android.R.id.content);

        // News mode (the bottom bar shows refresh there), with the menu open over it
        dragUp(home.getView().findViewById(com.braranor.homeview.R.id.scroll_container));
        assertEquals(View.VISIBLE, refresh.getVisibility());
        browser.findViewById(R.id.nav_menu).performClick();
        assertEquals(View.VISIBLE, popup.getVisibility());
        // The first back closes only the menu; news mode stays, as the refresh button shows.
        back(browser);
        assertEquals(View.GONE, popup.getVisibility());
        assertEquals(View.VISIBLE, refresh.getVisibility());
        back(browser);
        assertEquals(View.GONE, refresh.getVisibility());

        // Tapping the address bar adds the search layer as one more child of the content view, so
        // the child count tells whether it is open.
        int layers = content.getChildCount();
        browser.findViewById(R.id.url_bar).performClick();
        assertEquals(layers + 1, content.getChildCount());
        back(browser);
        assertEquals(layers, content.getChildCount());

        browser.findViewById(R.id.nav_multi_tabs).performClick();
        assertTrue(browser.isInOverviewMode());
        back(browser);
        assertFalse(browser.isInOverviewMode());

        // The page is loaded into the home tab itself, so back returns that same tab to its native
        // page.
        home.loadUrl("https://example.com/");
        back(browser);
        assertTrue(home.isNativePage());

        // The open-url action with InNewTab opens a second tab; back then closes it and returns to
        // the home tab, leaving one tab.
        controller.newIntent(new Intent("com.braranor.sumebrowser.intent.OPENURL", Uri.parse("https://example.org/"))
                .putExtra("InNewTab", true));
        assertEquals("https://example.org/", browser.getCurrentTab().getUrl());
        back(browser);
        assertEquals(home, browser.getCurrentTab());
        assertEquals(1, browser.getTabModelSelector().getCurrentModel().getCount());

        // With one tab on its home page and nothing left to close, back finishes the activity.
        back(browser);
        assertTrue(browser.isFinishing());

        // Started again in the same process, the new home page's top-site editor saves into the
        // new grid; the first grid left the bus with its activity.
        controller.pause().stop().destroy();
        BrowserActivity again = Robolectric.buildActivity(BrowserActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        final View page = again.getCurrentTab().getView();
        // The second activity fills its sites grid after start-up, so the test polls until the
        // grid has children.
        SdataTestSupport.waitFor(() -> {
            ViewGroup sites = page.findViewById(com.braranor.sview.R.id.container);
            return sites != null && sites.getChildCount() > 0;
        });
        ViewGroup grid = page.findViewById(com.braranor.sview.R.id.container);
        int sites = grid.getChildCount();
        // A long press on the second site starts the editor; its intent is taken from the second
        // activity's queued starts.
        grid.getChildAt(1).performLongClick();
        EditTopSiteActivity editor = Robolectric.buildActivity(EditTopSiteActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        // Draining the looper lets the editor fill its own grid before a child is picked from it.
        ShadowLooper.idleMainLooper();
        ((ViewGroup) editor.findViewById(com.braranor.sview.R.id.container)).getChildAt(1)
                .findViewById(com.braranor.sview.R.id.iv_delete).performClick();
        editor.findViewById(com.braranor.sview.R.id.ll_bottom).performClick();
        ShadowLooper.idleMainLooper();
        // The second activity's grid loses one site, showing the save reached the live grid rather
        // than the destroyed one.
        assertEquals(sites - 1, grid.getChildCount());
    }

    private static void back(BrowserActivity browser) {
        // Each press is followed by draining the main looper, so work the press posted is done
        // before the next check.
        browser.onBackPressed();
        ShadowLooper.idleMainLooper();
    }

    /** An upward drag on the home page's sites area, as a finger makes it. */
    private static void dragUp(View view) {
        // Trace: down at y 400, ten moves 10 pixels apart every 10 ms up to y 300, then up at 200
        // ms, a 100-pixel drag in all.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 100, 400 - i * 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, 100, 300, 0));
        ShadowLooper.idleMainLooper();
    }
}
