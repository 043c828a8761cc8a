/*
 * Checks that ad slots with no fill leave the layout untouched and still log one request event per
 * configured source, and that the splash screen goes on to the browser. setUp starts the data
 * layer and runs the activity-time config fetch. It then waits until the home placement's config
 * is present and shown, and clears the Robolectric log so each test reads only its own events.
 * adEvents reads those events back in order from the log lines tagged FirebaseAnalytics. Each test
 * idles the main looper before its asserts so that posted load and fallback work has run.
 */
package com.braranor.homeview.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.braranor.browser.MainActivity;
import com.braranor.commontools.utils.SdCardUtils;
import com.braranor.homeview.HomeTestSupport;
import com.braranor.sdata.ConfigHelper;
import com.braranor.sdata.configcenter.DataConfCenter;
import com.braranor.sdata.model.AdConModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The stand-in ad networks never fill, so each slot goes through the code's fallback.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSlotTest {

    /**
     * The application returned by the shared data start; the tests also use it to read and write
     * the ad config.
     */
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        HomeTestSupport.startServer();
    }

    /** The ad placements are fetched as at the browser's start. */
    @Before
    public void setUp() throws Exception {
        app = HomeTestSupport.startApplicationData();
        // The fetch finishes asynchronously, which is why set-up polls afterwards instead of
        // reading the config at once.
        DataConfCenter.getInstance(app).initDataInActivity();
        HomeTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Position 2 is the placement logged under ad_home_ (the written config in the
                // second test shows this); polling ends once its config exists and is marked
                // shown.
                AdConModel.AdsConBean home = ConfigHelper.getAdsCon(app, 2);
                return home != null && home.isShow();
            }
        });
        // Drops log lines from set-up so adEvents sees only the events of the test itself.
        ShadowLog.clear();
    }

    /** The ad events sent to analytics, by name, in order. */
    private static List<String> adEvents(String prefix) {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // Takes the second space-separated word of each message as the event name; a message
            // with no space would throw here.
            String name = item.msg.split(" ")[1];
            if (name.startsWith(prefix)) {
                events.add(name);
            }
        }
        return events;
    }

    @Test
    public void homeSlotTriesEveryConfiguredSourceAndStaysEmpty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeAdViewContainer slot = new HomeAdViewContainer(activity);
        final List<Integer> heights = new ArrayList<>();
        slot.setListener(new HomeAdViewContainer.AdHeightListener() {
            @Override
            public void onHeightChanged(int height) {
                heights.add(height);
            }
        });
        // Runs the posted requests and every fallback step before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Builds the expected list from the live config, one request event per source in config
        // order; for example, sources inmobi then facebook give ad_home_inmobi_native_request then
        // ad_home_facebook_native_request.
        List<String> sources = new ArrayList<>();
        for (AdConModel.AdsConBean.AdSourceBean source : ConfigHelper.getAdsCon(app, 2).getAdSource()) {
            sources.add("ad_home_" + source.getName() + "_native_request");
        }
        assertEquals(sources, adEvents("ad_home_"));
        // With every source failing, no child view is added and the height listener is never
        // called.
        assertEquals(0, slot.getChildCount());
        assertTrue(heights.isEmpty());
    }

    @Test
    public void sourceNamesTheFactoryDoesNotKnowArePassedOver() throws Exception {
        String names = "[{\"name\": \"adx\"}, {\"name\": \"inmobi\"}, {\"name\": \"adx\"}, {\"name\": \"facebook\"}]";
        // Overwrites the stored ad config with one home placement whose sources repeat adx and mix
        // in other names; the slot built next reads this list.
        Files.write(Paths.get(SdCardUtils.getAdConfigPath(app) + "adcon.json"), ("{\"timestamp\": 99, \"adsCon\": "
                + "[{\"position\": \"2\", \"show\": true, \"adSource\": " + names + "}]}").getBytes("UTF-8"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new HomeAdViewContainer(activity);
        // The news ad item takes the same four source names directly rather than from the config.
        new NewsAdItem(activity, new String[]{"adx", "inmobi", "adx", "facebook"}, null);
        shadowOf(Looper.getMainLooper()).idle();

        // Both adx entries are dropped, not only the repeat, and the remaining names keep their
        // order.
        assertEquals(Arrays.asList("ad_home_inmobi_native_request", "ad_home_facebook_native_request"), adEvents("ad_home_"));
        assertEquals(Arrays.asList("ad_news_inmobi_native_request", "ad_news_facebook_native_request"), adEvents("ad_news_"));
    }

    @Test
    public void splashGoesOnToTheBrowserWhenItsAdDoesNotLoad() {
        // Grants these permissions before MainActivity is built from the launcher intent.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        MainActivity splash = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The splash placement makes one request, to inmobi only.
        assertEquals(Arrays.asList("ad_splash_inmobi_native_request"), adEvents("ad_splash_"));
        // Once that request fails, the splash starts the browser activity and finishes itself.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.braranor.sumebrowser.BrowserActivity", next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
