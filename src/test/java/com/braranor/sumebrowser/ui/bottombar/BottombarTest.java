/*
 * Works each bottom bar button against one tab: back, forward, home, the tab overview and the menu
 * toggle. Back and forward only tell the WebView to move, so after each the test reports the load
 * of the url the WebView now shows, and the tab's url follows from that. It ends by pressing home
 * with no tab left in the selected model.
 */
package com.braranor.sumebrowser.ui.bottombar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;

import com.braranor.sumebrowser.BrowserActivity;
import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.global.R;
import com.braranor.sumebrowser.ui.BrowserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BottombarTest {

    @Test
    public void backForwardHomeTabsAndMenu() throws Exception {
        BrowserActivity activity = BrowserTestSupport.startBrowser().get();
        Tab tab = activity.getCurrentTab();
        View back = activity.findViewById(R.id.nav_backward);
        View forward = activity.findViewById(R.id.nav_forward);

        BrowserTestSupport.loadPage(tab, "http://a.example/", "A");
        WebView webView = BrowserTestSupport.loadPage(tab, "http://b.example/", "B");
        // Back is enabled because two loads pushed two history entries.
        assertTrue(back.isEnabled());
        back.performClick();
        // Reports the load of the url the WebView now points at, as the engine would after going
        // back.
        BrowserTestSupport.reportLoad(webView, webView.getUrl());
        assertEquals("http://a.example/", tab.getUrl());
        assertTrue(forward.isEnabled());
        forward.performClick();
        BrowserTestSupport.reportLoad(webView, webView.getUrl());
        assertEquals("http://b.example/", tab.getUrl());

        activity.findViewById(R.id.nav_home).performClick();
        // Home replaces the web page with the browser's native page in the same tab.
        assertTrue(tab.isNativePage());

        activity.findViewById(R.id.nav_multi_tabs).performClick();
        assertTrue(activity.isInOverviewMode());
        // The back key leaves the overview; the state changes only after the posted work runs.
        activity.onBackPressed();
        BrowserTestSupport.idle();
        assertFalse(activity.isInOverviewMode());

        activity.findViewById(R.id.nav_menu).performClick();
        // The menu button toggles the pop menu: the first tap shows it, the second hides it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.popupmenu).getVisibility());
        activity.findViewById(R.id.nav_menu).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.popupmenu).getVisibility());

        // Home while the selected model has no tab (its last one closed) does nothing.
        activity.getTabModelSelector().getCurrentModel().closeTab(tab);
        // The selected model has no tab now; the test passes if the tap throws nothing.
        activity.findViewById(R.id.nav_home).performClick();
    }
}
