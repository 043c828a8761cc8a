/*
 * Runs the configuration fetches of the request data manager against the test server and checks
 * where each result is kept: database rows, cached strings and flags, news preferences and ad
 * placements read back through ConfigHelper. Each test starts the server and the application data,
 * fires one or more fetches, then polls with SdataTestSupport.waitFor until cached values show the
 * responses were stored, and only then asserts. The first test seeds the top sites from the assets
 * before fetching, because the server's list is merged over whatever is already stored.
 */
package com.braranor.sdata.configcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.braranor.commontools.utils.CacheUtils;
import com.braranor.homeview.newsview.NewsPreferences;
import com.braranor.sdata.ConfigHelper;
import com.braranor.sdata.SdataTestSupport;
import com.braranor.sdata.configmanager.SDataBaseCenter;
import com.braranor.sdata.db.Cards;
import com.braranor.sdata.db.CommonConfBean;
import com.braranor.sdata.db.EnginesBean;
import com.braranor.sdata.db.WebSiteBean;
import com.braranor.sdata.model.AdConModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RequestDataManagerTest {

    /**
     * Keeps the list's order, so comparing the joined string also checks the order of the sites,
     * not just their set.
     */
    private static List<String> titles(List<WebSiteBean> sites) {
        List<String> titles = new ArrayList<>();
        for (WebSiteBean site : sites) {
            titles.add(site.getTitle());
        }
        return titles;
    }

    @Test
    public void remoteConfigLandsInDatabaseAndCache() throws Exception {
        // The server is started before the application data, so it is already up when any fetch is
        // issued.
        SdataTestSupport.server();
        final Context context = SdataTestSupport.startApplicationData();
        // The home page seeds the top sites from the assets before any server data arrives.
        HomeDataManager.getWebSites(context);

        // The results are not checked straight after this call; the poll below waits until they
        // have been stored.
        DataConfCenter.getInstance(context).getRequestDataManager().fetchCommonConf();
        SdataTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two values from the response are waited on rather than one, so the asserts don't
                // run while only part of the response has been stored.
                return CacheUtils.getString(context, "notification_websites", null) != null
                        && CacheUtils.getBoolean(context, "recommend_engine_toggle", false);
            }
        });

        // Server top sites merged over the seeded ones: the fixed site first, then the seeded
        // sites the server still offers, then the new ones; Facebook is no longer offered. The
        // server counts its leading "add site" entry among the fixed ones.
        assertEquals("[Google, YouTube, Wikipedia, Amazon]",
                titles(HomeDataManager.getWebSites(context)).toString());
        // One fixed site, which matches Google standing first in the merged list above.
        assertEquals(1, HomeDataManager.getWebSitesFixed(context));
        // The server's engine order is kept: the engine at index 2 is the server's third entry.
        ArrayList<EnginesBean> engines = DataConfCenter.getInstance(context).getSearchDataManager().getSearchEngines();
        assertEquals("DuckDuckGo", engines.get(2).getSearch_engine_name());
        // The settings list holds three engines after the fetch.
        assertEquals(3, DataConfCenter.getInstance(context).getSearchDataManager().getSettingSearchEngines().size());
        // Cards keep the server's order, so News is at index 2.
        List<Cards> cards = DataConfCenter.getInstance(context).getHomeDataManger().getManageCards(context);
        assertEquals("News", cards.get(2).getCardsId());
        assertTrue(CacheUtils.getString(context, "version_update_json", "").contains("2.0.0"));
        assertTrue(CacheUtils.getString(context, "notification_websites", "").contains("amazon"));
        // Each item's update time is kept, so the next run fetches only newer items.
        CommonConfBean topSites = SDataBaseCenter.getInstance().getCommonConfManager().queryItemByName("topsites");
        // The stored value is the update time the server sent for the top-sites item, unchanged.
        assertEquals(1700000000001L, topSites.getLast_ut());
        // The catalogue is asked for over TLS.
        assertTrue(RestProxy.getInstance().getRequestClient()
                .getCommonConfig("US", "en", null, null, null, null, null).request().isHttps());
    }

    /**
     * Ad placement 2 is hidden in the bundled placements and shown in the server's, so its show
     * flag tells whether the server's ad config has replaced the bundled one.
     */
    @Test
    public void adAndNewsFlowConfigAreCachedAndReadBack() throws Exception {
        SdataTestSupport.server();
        final Context context = SdataTestSupport.startApplicationData();
        // Before any fetch the bundled placements apply.
        assertFalse(ConfigHelper.getAdsCon(context, 2).isShow());

        RequestDataManager requestDataManager = DataConfCenter.getInstance(context).getRequestDataManager();
        // The two fetches are started one after the other and not awaited one by one; the single
        // poll below covers both.
        requestDataManager.fetchAdcon();
        requestDataManager.fetchNewsCon();
        final NewsPreferences newsPreferences = new NewsPreferences(context);
        SdataTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions must hold, so the poll ends only after the ad config and the
                // news config have both been stored.
                return ConfigHelper.getAdsCon(context, 2).isShow() && newsPreferences.getNewsSource() == 2;
            }
        });

        AdConModel.AdsConBean homeAd = ConfigHelper.getAdsCon(context, 2);
        assertTrue(homeAd.isShow());
        // Ad sources keep the server's order; facebook is the second source for placement 2.
        assertEquals("facebook", homeAd.getAdSource().get(1).getName());
        // Placement 1 is limited to one showing.
        assertEquals(1, ConfigHelper.getAdsCon(context, 1).getShowTimes());
        // A placement the config does not list comes back as null, not as a hidden default.
        assertNull(ConfigHelper.getAdsCon(context, 4));
        assertEquals(2, newsPreferences.getNewsSource());
        // The merge capacities are stored along with the news source: 2 for Mobitech items and 4
        // for ads.
        assertEquals(2, newsPreferences.getMobitechMergeCapacity());
        assertEquals(4, newsPreferences.getAdMergeCapacity());
    }
}
