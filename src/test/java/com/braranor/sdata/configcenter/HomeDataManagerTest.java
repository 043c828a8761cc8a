/*
 * Covers three HomeDataManager paths: top sites, hot words and operator config. Top sites are
 * seeded from assets on first read, and saveTopSites replaces the stored list. Hot words and
 * operator config go to the shared server and report back through Recorder, which logs each
 * callback as a single string. waitFor polls that log until the expected entries appear. Each test
 * restarts the data layer, and calls server() first wherever the network is used.
 */
package com.braranor.sdata.configcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.braranor.commontools.net.StringCallback;
import com.braranor.sdata.SdataTestSupport;
import com.braranor.sdata.db.WebSiteBean;
import com.braranor.sdata.model.SearchHotModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HomeDataManagerTest {

    /** Keeps what the callbacks were told, in order. */
    private static class Recorder implements StringCallback, OperatorChangeObserver {
        /**
         * A synchronized list, because callbacks can add entries while the test thread polls and
         * reads.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void onSuccess(String body) {
            calls.add("success " + body);
        }

        @Override
        public void onFailure(int status, String body) {
            // Only the status is recorded, for example "failure 500", so the failure check can
            // compare the whole list.
            calls.add("failure " + status);
        }

        @Override
        public void onHomePageChange(String url) {
            calls.add("home " + url);
        }

        @Override
        public void onStartUrlChange(String url) {
            calls.add("start " + url);
        }

        @Override
        public void onEngineNameChange(String engineName) {
            calls.add("engine " + engineName);
        }

        @Override
        public void onInitDataAfter(String oper) {
            calls.add("init " + oper);
        }

        /**
         * True once every expected entry is present, in any order and among other entries.
         */
        Callable<Boolean> has(final String... expected) {
            return new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return calls.containsAll(Arrays.asList(expected));
                }
            };
        }
    }

    private static List<String> urls(List<WebSiteBean> sites) {
        List<String> urls = new ArrayList<>();
        for (WebSiteBean site : sites) {
            urls.add(site.getUrl());
        }
        return urls;
    }

    @Test
    public void topSitesAreSeededFromAssetsAndPersisted() throws Exception {
        Context context = SdataTestSupport.startApplicationData();
        // Four sites are seeded, Google first, and one of them is counted as fixed.
        ArrayList<WebSiteBean> sites = HomeDataManager.getWebSites(context);
        assertEquals(4, sites.size());
        assertEquals("Google", sites.get(0).getTitle());
        assertEquals(1, HomeDataManager.getWebSitesFixed(context));

        WebSiteBean added = HomeDataManager.addTopSite("Example", "www.example.com", null);
        assertEquals("http://www.example.com", added.getUrl());
        assertEquals("http://www.example.com", HomeDataManager.getWebSites(context).get(4).getUrl());

        // The edit screen hands back the reordered list.
        ArrayList<WebSiteBean> edited = HomeDataManager.getWebSites(context);
        // Trace: swapping 1 and 4 moves Example to second place and the former second site to the
        // end, and remove(2) drops the former third site, leaving four.
        Collections.swap(edited, 1, 4);
        edited.remove(2);
        HomeDataManager.saveTopSites(edited);
        // Reading back confirms that the saved order replaced the stored one.
        assertEquals("[https://www.google.com/, http://www.example.com, https://www.wikipedia.org/, https://m.youtube.com/]",
                urls(HomeDataManager.getWebSites(context)).toString());
    }

    @Test
    public void hotWordsReachTheCallbackAndFailuresTheErrorPath() throws Exception {
        SdataTestSupport.server();
        Context context = SdataTestSupport.startApplicationData();
        HomeDataManager homeDataManager = DataConfCenter.getInstance(context).getHomeDataManger();
        Recorder recorder = new Recorder();
        // The result arrives asynchronously, so the test polls until the first call is recorded.
        homeDataManager.getHotWords(context, recorder);
        SdataTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !recorder.calls.isEmpty();
            }
        });
        assertTrue(recorder.calls.get(0), recorder.calls.get(0).startsWith("success "));
        // substring(8) strips the eight-character "success " prefix, leaving the JSON body.
        SearchHotModel model = JSON.parseObject(recorder.calls.get(0).substring(8), SearchHotModel.class);
        assertEquals("weather", model.getResults().get(0).getKeyword());
        // The model is Serializable with its results.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(model);

        // A server without trend data answers with an error.
        File emptyData = Files.createTempDirectory("stubdata").toFile();
        // An empty data directory leaves the server without trend data; the finally block clears
        // the property so later requests use the normal data.
        System.setProperty("stubserver.data", emptyData.getPath());
        try {
            Recorder failed = new Recorder();
            homeDataManager.getHotWords(context, failed);
            SdataTestSupport.waitFor(failed.has("failure 500"));
            // Exactly one failure call and no success.
            assertEquals("[failure 500]", failed.calls.toString());
        } finally {
            System.clearProperty("stubserver.data");
        }
    }

    @Test
    public void operatorConfigReachesTheObserver() throws Exception {
        SdataTestSupport.server();
        Context context = SdataTestSupport.startApplicationData();
        Recorder observer = new Recorder();
        DataConfCenter.getInstance(context).initDataInActivity("ume", observer);
        // Polls for init and for the server's engine and start page, so both the operator stage
        // and the server stage have reported.
        SdataTestSupport.waitFor(observer.has("init ume", "engine Bing", "start https://www.wikipedia.org/"));

        // operator_config/ume.json first, then the server's start page and default engine.
        assertTrue(observer.calls.toString(), observer.calls.contains("start https://www.google.com/"));
        assertTrue(observer.calls.contains("home ume://newtab/"));
        assertTrue(observer.calls.contains("engine Google"));
        assertTrue(observer.calls.contains("init ume"));
        assertTrue(observer.calls.contains("start https://www.wikipedia.org/"));
        assertTrue(observer.calls.contains("engine Bing"));
        // After both stages, the stored home page bean still holds Google's URL.
        assertEquals("https://www.google.com/",
                DataConfCenter.getInstance(context).getHomeDataManger().getHomePageBean().getUrl());
    }
}
