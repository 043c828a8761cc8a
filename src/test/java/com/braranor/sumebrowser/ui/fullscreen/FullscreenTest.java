/*
 * Checks that the top toolbar and the bottom bar slide with page scrolling, driven by calling the
 * content holder's onInterceptTouchEvent directly. The bars move by exactly the drag distance and
 * are clamped between fully shown (translation 0) and fully hidden. Meanwhile the page view's
 * translation moves between the toolbar height and 0, so the page fills the space the bars leave.
 */
package com.braranor.sumebrowser.ui.fullscreen;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.braranor.sumebrowser.BrowserActivity;
import com.braranor.sumebrowser.global.R;
import com.braranor.sumebrowser.ui.BrowserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullscreenTest {

    /**
     * A finger dragging the page from fromY to toY, as the content holder sees it while the page
     * takes the gesture (the WebView under Robolectric takes no touch, so it is handed straight
     * to the holder's interception).
     */
    private static void drag(ViewGroup holder, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        holder.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // The midpoint move splits each drag into two steps, so the bars must add up more than one
        // move.
        holder.onInterceptTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        holder.onInterceptTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        holder.onInterceptTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void toolbarHidesAndShowsWithScrolling() throws Exception {
        BrowserActivity activity = BrowserTestSupport.startBrowser().get();
        BrowserTestSupport.loadPage(activity.getCurrentTab(), "http://a.example/", "A");
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.compositor_view_holder);
        View controls = activity.findViewById(R.id.toolbar_container);
        View bottombar = activity.findViewById(R.id.bottombar);
        int toolbarHeight = activity.getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        View page = activity.getCurrentTab().getView();
        // Before any scroll the page sits one toolbar height down, below the shown toolbar.
        assertEquals(toolbarHeight, page.getTranslationY(), 0);

        // Scrolling the page on slides the bars away and the page up into their place.
        drag(content, 300, 100);
        // After the 200 px upward drag the bars rest at their hidden limit: the toolbar up by its
        // height, the bottom bar down by its own height, the page back at 0.
        assertEquals(-toolbarHeight, controls.getTranslationY(), 0);
        assertEquals(bottombar.getHeight(), bottombar.getTranslationY(), 0);
        assertEquals(0, page.getTranslationY(), 0);

        drag(content, 100, 130);
        // A 30 px downward drag brings the toolbar back exactly 30 px from hidden, so the bars
        // follow the finger one to one.
        assertEquals(30 - toolbarHeight, controls.getTranslationY(), 0);
        drag(content, 100, 300);
        // This 200 px downward drag overshoots, and the bars stop at 0 instead of moving past
        // their shown place.
        assertEquals(0, controls.getTranslationY(), 0);
        assertEquals(0, bottombar.getTranslationY(), 0);
        assertEquals(toolbarHeight, page.getTranslationY(), 0);
    }

    @Test
    public void aDragOfFractionalMovesSlidesTheBarsByTheWholeDrag() throws Exception {
        BrowserActivity activity = BrowserTestSupport.startBrowser().get();
        BrowserTestSupport.loadPage(activity.getCurrentTab(), "http://a.example/", "A");
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.compositor_view_holder);
        long now = SystemClock.uptimeMillis();
        content.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i <= 4; i++) {
            // Each move goes 7.5 px further up, to y 292.5, 285, 277.5 and 270.
            content.onInterceptTouchEvent(MotionEvent.obtain(now, now + i, MotionEvent.ACTION_MOVE, 100, 300 - 7.5f * i, 0));
        }
        // The four 7.5 px steps sum to 30; cutting each step to a whole 7 px would leave the
        // toolbar at -28 instead.
        assertEquals(-30, activity.findViewById(R.id.toolbar_container).getTranslationY(), 0);
    }
}
