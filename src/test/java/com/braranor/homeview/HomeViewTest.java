/*
 * Builds a HomeView inside a plain activity and checks that the search box, the site grid, the ad
 * container and the news panel are all present. It then moves the panel between home and news mode
 * with synthetic drags. The test first waits until the news tabs have loaded and the news list is
 * at its top, the state from which a downward drag returns home. Each drag ends by idling the main
 * looper for a second, so any animation started by the release has finished before the panel's
 * translation is read.
 */
package com.braranor.homeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.braranor.homeview.adview.HomeAdViewContainer;
import com.braranor.homeview.newsview.celltick.CellTickNewsView;
import com.braranor.sview.homepage.SearchBoxView;
import com.braranor.sview.homepage.WebSitesView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * At density 3, as on the phones the thresholds were made for: the panel's travel (459 px) is
 * longer than a snap threshold (180 px).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class HomeViewTest {

    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        HomeTestSupport.startServer();
    }

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.startApplicationData();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Depth-first search of the view tree that returns the first view of the given type, or null
     * when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A vertical drag as the window hands it to the view that holds the gesture. */
    private static void drag(View view, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        // Two 10 px steps in the drag's direction come before the jump to toY, so the gesture
        // starts with small moves. toY is repeated so that the release happens where the last move
        // left off.
        float step = toY > fromY ? 10 : -10;
        float[] ys = {fromY, fromY + step, fromY + 2 * step, toY, toY};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // All events share one down time and are spaced 10 ms apart, at x = 100.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, actions[i], 100, ys[i], 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void showsSearchSitesAdSlotAndNewsAndScrollsIntoNewsAndBack() throws Exception {
        HomeView homeView = new HomeView(activity);
        final List<Integer> modes = new ArrayList<>();
        homeView.setOffsetListener(new HomeView.OnModeChangeListener() {
            @Override
            public void onModeChanged(int viewMode) {
                modes.add(viewMode);
            }
        });
        activity.setContentView(homeView.getRootView());
        View root = homeView.getRootView();
        assertNotNull(find(root, SearchBoxView.class));
        assertNotNull(find(root, WebSitesView.class));
        assertNotNull(find(root, HomeAdViewContainer.class));
        final CellTickNewsView news = find(root, CellTickNewsView.class);
        HomeTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TabLayout) news.findViewById(R.id.tab_layout)).getTabCount() > 0 && news.isScrollTop();
            }
        });

        View panel = root.findViewById(R.id.news_container);
        // The height the panel is expected to rest at in news mode.
        int searchBoxHeight = activity.getResources().getDimensionPixelSize(R.dimen.search_box_all_height);
        // The panel's offset in home mode, kept so the return can be checked exactly.
        float homeOffset = panel.getTranslationY();
        assertTrue(homeView.isHomeMode());

        // An upward drag past the threshold moves the panel up under the search box.
        drag(root.findViewById(R.id.scroll_container), 400, 100);
        assertTrue(homeView.isNewsMode());
        // In news mode the panel sits exactly one search box height from the top.
        assertEquals(searchBoxHeight, panel.getTranslationY(), 0);

        // A downward drag on the news at its top brings the home back.
        drag(panel, 300, 700);
        assertTrue(homeView.isHomeMode());
        assertEquals(homeOffset, panel.getTranslationY(), 0);
        // The listener saw exactly two changes, with the mode values 1 and then 2 in that order.
        assertEquals(Arrays.asList(1, 2), modes);
    }
}
