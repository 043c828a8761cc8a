/*
 * Fills the home page's site list, builds a WebSitesView in a bare activity and checks how the
 * tiles lay out and what they start. More than ten tiles must split into two pages of the
 * ScrollLayout, and selecting a page must move the guide points. The first tile opens its URL
 * through the browser's OPENURL action, the last tile starts the add-site screen and a long press
 * starts the editor, each with the list as data.
 */
package com.braranor.sview.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.braranor.sdata.SdataTestSupport;
import com.braranor.sdata.configcenter.HomeDataManager;
import com.braranor.sdata.db.WebSiteBean;
import com.braranor.sview.R;
import com.braranor.sview.ui.ScrollLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WebSitesViewTest {

    @Test
    public void sitesShowOverPagesAndTilesOpenTheirScreens() throws Exception {
        android.content.Context context = SdataTestSupport.startApplicationData();
        // the bundled sites plus eight more fill a second page of ten tiles
        HomeDataManager.getWebSites(context);
        // Each added site gets its own title and host from the loop index.
        for (int i = 0; i < 8; i++) {
            HomeDataManager.addTopSite("Site " + i, "www.site" + i + ".example", null);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final WebSitesView view = new WebSitesView(activity);
        activity.setContentView(view);
        // a mode switch while the sites still load
        view.updateMode(true);
        // The container exists only once the sites have loaded, so this wait also covers the load
        // still running when the mode switched.
        SdataTestSupport.waitFor(() -> view.findViewById(R.id.container) != null);
        ScrollLayout grid = view.findViewById(R.id.container);
        int tiles = grid.getChildCount();
        assertTrue(tiles > 10);
        // With ten tiles a page, a count above ten needs a second page, and exactly two pages also
        // bounds the count at twenty.
        assertEquals(2, grid.getPages());

        grid.select(1);
        assertEquals(1, grid.getCurrentPage());
        // There is one guide point per page, so two pages give two points.
        assertEquals(2, ((android.view.ViewGroup) view.findViewById(R.id.ll_guide_points)).getChildCount());

        grid.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.braranor.sumebrowser.intent.OPENURL", open.getAction());
        assertEquals("https://www.google.com/", open.getDataString());

        // The last tile is the add tile. The size of the list it sends equals the tile count, so
        // the list counts an entry for the add tile itself.
        grid.getChildAt(tiles - 1).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sume.add.web", add.getAction());
        assertEquals(tiles, ((ArrayList<?>) add.getSerializableExtra("data")).size());

        grid.getChildAt(0).performLongClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sume.add.edit", edit.getAction());
        // The editor gets the page selected earlier. The list's last entry, at tiles - 1, is the
        // add tile's protocol URL rather than a real site.
        assertEquals(1, edit.getIntExtra("current_page", -1));
        WebSiteBean last = (WebSiteBean) ((ArrayList<?>) edit.getSerializableExtra("web_site_list")).get(tiles - 1);
        assertEquals("http://addtopsite_protocol", last.getUrl());
    }
}
