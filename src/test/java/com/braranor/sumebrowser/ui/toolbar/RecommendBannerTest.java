/*
 * Checks the recommendation banner. When a loaded page's address matches a recommendation item,
 * the banner offers that item's action and applies it on yes. Each test first waits for the
 * server's recommendations to be stored, then either saves its own items or uses the server's. It
 * then loads a matching page and checks the banner text, the item's show count and what the yes
 * button changes.
 */
package com.braranor.sumebrowser.ui.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.braranor.commontools.utils.CacheUtils;
import com.braranor.sdata.SdataTestSupport;
import com.braranor.sdata.configcenter.DataConfCenter;
import com.braranor.sdata.configmanager.SDataBaseCenter;
import com.braranor.sdata.db.RecommendConfBean;
import com.braranor.sumebrowser.BrowserActivity;
import com.braranor.sumebrowser.core.BrowserCore;
import com.braranor.sumebrowser.global.R;
import com.braranor.sumebrowser.ui.BrowserTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RecommendBannerTest {

    /** A new start: an earlier test's data layer and tabs (with their banners) are gone. */
    @Before
    public void setUp() throws Exception {
        SdataTestSupport.startApplicationData();
        BrowserCore.getInstance().destroyTabModel();
    }

    @Test
    public void bannerShowsDuringALoadOfAPageItsConfigNames() throws Exception {
        BrowserActivity activity = BrowserTestSupport.startBrowser().get();
        // The server's recommendations come first, so they do not land over this test's.
        SdataTestSupport.waitFor(() -> SDataBaseCenter.getInstance().getRecommendConfManager().getCount() > 0);
        // The recommendation config, as the data layer keeps it: offer Wikipedia as the home page
        // on its pages, after two items that name no page.
        CacheUtils.putBoolean(activity, "recommendation_toggle", true);
        // The toggle is stored as true first so the banner may show. The test expects the third
        // item to be chosen for a page on en.wikipedia.org, so items whose name is null or empty
        // must be passed over rather than taken for every page.
        SDataBaseCenter.getInstance().getRecommendConfManager().saveAll(Arrays.asList(
                new RecommendConfBean(null, null, 1, "https://a.example/", "A", "", 0L, 0),
                new RecommendConfBean(null, "", 1, "https://b.example/", "B", "", 0L, 0),
                new RecommendConfBean(null, "wikipedia.org", 1, "https://www.wikipedia.org/", "Wikipedia", "", 0L, 0)));

        BrowserTestSupport.loadPage(activity.getCurrentTab(), "https://en.wikipedia.org/wiki/Browser", "Browser");
        TextView info = (TextView) activity.findViewById(R.id.tv_info);
        assertNotNull(info);
        // The banner's layout is the grandparent of the text view, so its visibility stands for
        // the banner.
        assertEquals(View.VISIBLE, ((View) info.getParent().getParent()).getVisibility());
        assertEquals("Set Wikipedia as your home page?", info.getText().toString());
        // Reads back the third saved item, whose show count is 1 after this single display.
        RecommendConfBean shown = (RecommendConfBean) SDataBaseCenter.getInstance().getRecommendConfManager().getAll().get(2);
        assertEquals(1, (int) shown.getShowCount());

        activity.findViewById(R.id.tv_yes).performClick();
        // Yes stores the item's URL as the home page address.
        assertEquals("https://www.wikipedia.org/", BrowserCore.getInstance().getSettingsModel().getFavoriteUrl());
    }

    @Test
    public void theServersRecommendationShowsOnAPageItNamesFromTheStart() throws Exception {
        BrowserActivity activity = BrowserTestSupport.startBrowser().get();
        SdataTestSupport.waitFor(() -> SDataBaseCenter.getInstance().getRecommendConfManager().getCount() > 0);

        // No item is saved here: the page is matched by the recommendations fetched from the
        // server, and yes sets the named search engine as the default.
        BrowserTestSupport.loadPage(activity.getCurrentTab(), "https://duckduckgo.com/?q=browser", "browser");
        TextView info = (TextView) activity.findViewById(R.id.tv_info);
        assertEquals("Use DuckDuckGo as your default search engine?", info.getText().toString());
        activity.findViewById(R.id.tv_yes).performClick();
        assertEquals("DuckDuckGo", DataConfCenter.getInstance(activity).getSearchDataManager().getDefaultSearchEngineName());
    }
}
