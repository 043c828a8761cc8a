/*
 * Tests adding, editing, deleting and reordering the home grid's top sites. Changes come through
 * the catalogue page's JS bridge, the custom form and the editor screen. setUp starts the
 * application data again and waits until the home view's grid has tiles; tearDown destroys the
 * home view. Screens are followed through the intent the previous activity started, resolved
 * through the manifest when it names no component. After each change the main looper is idled, so
 * the home grid has reloaded before its titles are read.
 */
package com.braranor.homeview.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braranor.homeview.HomeTestSupport;
import com.braranor.homeview.HomeView;
import com.braranor.sumebrowser.core.impl.KWebView;
import com.braranor.sview.R;
import com.braranor.sview.ui.ScrollLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TopSitesTest {

    private Activity browser;
    private HomeView homeView;

    @BeforeClass
    public static void startServer() throws Exception {
        HomeTestSupport.startServer();
    }

    /** The home view, as the browser shows it, with its grid of top sites loaded. */
    @Before
    public void setUp() throws Exception {
        HomeTestSupport.startApplicationData();
        browser = Robolectric.buildActivity(Activity.class).setup().get();
        homeView = new HomeView(browser);
        browser.setContentView(homeView.getRootView());
        // Blocks until the grid exists and has at least one tile, since every test reads it.
        HomeTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return homeGrid() != null && homeGrid().getChildCount() > 0;
            }
        });
    }

    @After
    public void tearDown() {
        homeView.onDestroy();
    }

    private ScrollLayout homeGrid() {
        return findGrid(homeView.getRootView());
    }

    /**
     * Depth-first search that returns the first ScrollLayout in the tree, or null when there is
     * none.
     */
    private static ScrollLayout findGrid(View view) {
        if (view instanceof ScrollLayout) {
            return (ScrollLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ScrollLayout grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    /**
     * Reads each tile's name in child order. The last tile of the home grid has an empty name, as
     * the expected lists show.
     */
    private static List<String> titles(ScrollLayout grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return titles;
    }

    /** Starts the activity the intent resolves to through the manifest, as the system would. */
    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // An intent that names no component is checked by resolving it through the package
        // manager; a named one is built as it is.
        if (intent.getComponent() == null) {
            assertEquals(expected.getName(), from.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addsSitesFromTheCataloguePageAndTheCustomForm() throws Exception {
        // The grid's last tile opens the catalogue.
        ScrollLayout grid = homeGrid();
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        final AddWebTopSiteActivity catalogue = follow(browser, AddWebTopSiteActivity.class);
        final WebView page = (WebView) ((KWebView) catalogue.findViewById(R.id.webview)).getView();
        HomeTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(page).getLastLoadedUrl() != null;
            }
        });
        // The catalogue loads from the config server, with the page version and the language
        // appended to the address.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://config-server.example:8080/sume-admin/hotsites?v=1&lang="));

        // The page adds a site through its JS bridge, and gets the new list once its title is in.
        ((WebSiteJsBridge) shadowOf(page).getJavascriptInterface("sumebrowser"))
                .AddWebApplication("https://www.example.org/", "Example", "");
        idle();
        // After idling, the new site already shows in the home grid.
        assertTrue(titles(homeGrid()).contains("Example"));
        // Once the page reports its title, the screen hands the current list back to it as a
        // getmyapplist call with JSON entries.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "Top sites");
        String script = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("getmyapplist([") && script.contains("\"url\":\"https://www.example.org/\""));

        // The custom form adds a site with a title and an address.
        catalogue.findViewById(R.id.ll_add_custom).performClick();
        AddCustomTopSiteActivity form = follow(catalogue, AddCustomTopSiteActivity.class);
        ((EditText) form.findViewById(R.id.et_title)).setText("Notes");
        ((EditText) form.findViewById(R.id.et_url)).setText("https://notes.example.com/");
        form.findViewById(R.id.ll_bottom).performClick();
        idle();
        assertTrue(form.isFinishing());
        List<String> titles = titles(homeGrid());
        // The two new sites come just before the trailing tile with the empty name.
        assertEquals(Arrays.asList("Example", "Notes", ""), titles.subList(titles.size() - 3, titles.size()));
    }

    @Test
    public void leavingTheCatalogueTakesItsBridgeOffThePageAndFreesThePage() throws Exception {
        // Built without an intent: this test needs no home grid.
        ActivityController<AddWebTopSiteActivity> catalogue = Robolectric.buildActivity(AddWebTopSiteActivity.class).setup();
        final WebView page = (WebView) ((KWebView) catalogue.get().findViewById(R.id.webview)).getView();
        HomeTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(page).getJavascriptInterface("sumebrowser") != null;
            }
        });
        // Leaving the screen removes the bridge named sumebrowser from the page and destroys the
        // web view.
        catalogue.pause().stop().destroy();
        assertNull(shadowOf(page).getJavascriptInterface("sumebrowser"));
        assertTrue(shadowOf(page).wasDestroyCalled());
    }

    @Test
    public void theCustomFormRefusesAnEmptyOrInvalidAddress() {
        AddCustomTopSiteActivity form = Robolectric.buildActivity(AddCustomTopSiteActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_title)).setText("Notes");
        String[] addresses = {"", "not an address"};
        // Each address is paired with the tip it should raise: an empty address and one that is
        // not an address get different messages.
        int[] tips = {com.braranor.homeview.R.string.url_is_request, com.braranor.homeview.R.string.you_must_provide_url};
        for (int i = 0; i < addresses.length; i++) {
            ((EditText) form.findViewById(R.id.et_url)).setText(addresses[i]);
            form.findViewById(R.id.ll_bottom).performClick();
            assertFalse(form.isFinishing());
            // The tip shows as a popup window, read back through the application's shadow.
            PopupWindow tip = shadowOf(form.getApplication()).getLatestPopupWindow();
            assertEquals(form.getString(tips[i]), ((TextView) tip.getContentView().findViewById(R.id.tv_tips)).getText().toString());
        }
    }

    @Test
    public void editsDeletesAndMovesSitesAndTheHomeGridShowsTheSavedOrder() throws Exception {
        // A long press on the grid opens the editor.
        homeGrid().getChildAt(1).performLongClick();
        EditTopSiteActivity editor = follow(browser, EditTopSiteActivity.class);
        ScrollLayout grid = editor.findViewById(R.id.container);
        idle();
        // The editor shows the four default sites, without the empty-named tile that ends the home
        // grid.
        assertEquals(Arrays.asList("Google", "YouTube", "Facebook", "Wikipedia"), titles(grid));

        // Deleting the third tile removes it from the editor's grid at once.
        grid.getChildAt(2).findViewById(R.id.iv_delete).performClick();
        assertEquals(Arrays.asList("Google", "YouTube", "Wikipedia"), titles(grid));

        // Wikipedia is pressed long in its cell and dragged onto the second cell, as laid out on screen.
        idle();
        // After the deletion, child 2 is the last site and child 1 is the second.
        View wikipedia = grid.getChildAt(2);
        View youtube = grid.getChildAt(1);
        long time = SystemClock.uptimeMillis();
        // The down lands in the middle of the dragged tile; the grid's child bounds are already in
        // the grid's own coordinates.
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN,
                wikipedia.getLeft() + wikipedia.getWidth() / 2f, wikipedia.getTop() + wikipedia.getHeight() / 2f, 0));
        // Idling for twice the long-press timeout lets the long press fire and start the drag
        // before the move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
        float x = youtube.getLeft() + youtube.getWidth() / 2f;
        float y = youtube.getTop() + youtube.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The move and the up keep the first down time and land in the middle of the second tile.
        // The dragged tile takes that place and pushes the one there back a cell.
        grid.dispatchTouchEvent(MotionEvent.obtain(time, now, MotionEvent.ACTION_MOVE, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(time, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(Arrays.asList("Google", "Wikipedia", "YouTube"), titles(grid));

        editor.findViewById(R.id.ll_bottom).performClick();
        idle();
        assertTrue(editor.isFinishing());
        // Saving finishes the editor, and the home grid shows the saved order, followed by its
        // empty-named tile.
        assertEquals(Arrays.asList("Google", "Wikipedia", "YouTube", ""), titles(homeGrid()));
    }
}
