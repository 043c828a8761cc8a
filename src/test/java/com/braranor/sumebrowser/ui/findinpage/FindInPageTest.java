/*
 * Drives find-in-page end to end under Robolectric. A page whose text holds three matches is
 * loaded through ShadowPageWebView, and the toolbar menu opens the find bar. Typing, next,
 * previous and close are then checked against the status label and the shadow's highlighted text.
 * The status reads match index over match count, and closing must both clear the highlight and
 * hide the bar.
 */
package com.braranor.sumebrowser.ui.findinpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.braranor.sumebrowser.BrowserActivity;
import com.braranor.sumebrowser.global.R;
import com.braranor.sumebrowser.ui.BrowserTestSupport;
import com.braranor.sumebrowser.ui.ShadowPageWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPageWebView.class)
public class FindInPageTest {

    @Test
    public void findsNextAndPreviousAndClosingClears() throws Exception {
        BrowserActivity activity = BrowserTestSupport.startBrowser().get();
        // Set before loadPage, so the searched page holds "one" three times, which gives the count
        // of 3 in every status below.
        ShadowPageWebView.pageText = "one two one three one";
        WebView webView = BrowserTestSupport.loadPage(activity.getCurrentTab(), "http://a.example/", "A");
        ShadowPageWebView page = Shadow.extract(webView);

        // The toolbar's menu: find in page.
        long now = SystemClock.uptimeMillis();
        // A down touch on the menu button is enough to open the popup, which is then fetched as
        // the latest one shown and clicked through its listener.
        activity.findViewById(R.id.menu_button).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(menu.getMenu().findItem(R.id.find_in_page_id).isVisible());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.find_in_page_id));

        ((EditText) activity.findViewById(R.id.find_query)).setText("one");
        TextView status = (TextView) activity.findViewById(R.id.find_status);
        assertEquals("1/3", status.getText().toString());
        activity.findViewById(R.id.find_next_button).performClick();
        assertEquals("2/3", status.getText().toString());
        // From 2/3 the first previous gives 1/3, and the second wraps from the first match to the
        // last, 3/3.
        activity.findViewById(R.id.find_prev_button).performClick();
        activity.findViewById(R.id.find_prev_button).performClick();
        assertEquals("3/3", status.getText().toString());
        assertEquals("one", page.getHighlighted());

        // The status label's parent is the find bar, so its visibility stands for the whole bar.
        activity.findViewById(R.id.close_find_button).performClick();
        assertNull(page.getHighlighted());
        assertEquals(View.GONE, ((View) status.getParent()).getVisibility());
    }
}
