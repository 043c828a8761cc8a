/*
 * Tests the home page card stack, CompositionView, placed directly in a plain Activity with the
 * data layer started against the test server. The trending card's hot words come from that server,
 * and a refresh sends a new trends request. The cards card opens CardManagerActivity, where
 * switching a card off updates the database and hides that card in the stack. The default-browser
 * card opens CarouselActivity, which ends in the system chooser and stops its timer thread once
 * destroyed. The ad sources are checked to leave the cards usable, and each test ends with
 * stack.destroy().
 */
package com.braranor.sview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braranor.commontools.utils.CacheUtils;
import com.braranor.sdata.SdataTestSupport;
import com.braranor.sdata.configmanager.SDataBaseCenter;
import com.braranor.sview.activity.CardManagerActivity;
import com.braranor.sview.activity.CarouselActivity;
import com.braranor.sview.ad.FacebookBannerAd;
import com.braranor.sview.homepage.CardsView;
import com.braranor.sview.homepage.DefBrowserView;
import com.braranor.sview.homepage.TrendingView;
import com.braranor.sview.homepage.WebSitesView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CompositionViewTest {

    /**
     * Scans only the stack's direct children and returns the first of the given type, or null when
     * there is none.
     */
    private static <T extends View> T card(ViewGroup stack, Class<T> type) {
        for (int i = 0; i < stack.getChildCount(); i++) {
            if (type.isInstance(stack.getChildAt(i))) {
                return type.cast(stack.getChildAt(i));
            }
        }
        return null;
    }

    private static int trendRequests(StandInServer server) {
        int count = 0;
        for (String request : server.getRequests()) {
            // Counts by substring, so any request whose text contains the trends path is counted,
            // whatever its query.
            count += request.contains("/api/v1/trends") ? 1 : 0;
        }
        return count;
    }

    private static CompositionView showStack(Activity activity) {
        // The view is built with the activity itself as context and shown as its whole content.
        CompositionView stack = new CompositionView(activity);
        activity.setContentView(stack);
        return stack;
    }

    @Test
    public void cardManagerSwitchesCardsAndTrendingRefreshes() throws Exception {
        StandInServer server = SdataTestSupport.server();
        SdataTestSupport.startApplicationData();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final CompositionView stack = showStack(activity);
        final TrendingView trending = card(stack, TrendingView.class);
        assertNotNull(card(stack, WebSitesView.class));
        final ViewGroup tags = trending.findViewById(R.id.search_page_flowlayout);
        // the "hot" label and the three hot words of the stand-in server
        SdataTestSupport.waitFor(() -> tags.getChildCount() == 4);
        // Child 0 is the label, so child 1 is the first hot word.
        assertEquals("weather", ((TextView) tags.getChildAt(1)).getText().toString());

        // The count before the click is kept, so the wait below needs a request made after it, not
        // the one from the first load.
        int requests = trendRequests(server);
        trending.findViewById(R.id.iv_refresh).performClick();
        SdataTestSupport.waitFor(() -> trendRequests(server) > requests);
        // The refreshed words replace the old ones rather than adding to them, leaving four
        // children again.
        SdataTestSupport.waitFor(() -> tags.getChildCount() == 4);

        card(stack, CardsView.class).findViewById(R.id.card_container).performClick();
        Intent manage = shadowOf(activity).getNextStartedActivity();
        // Resolving the intent through the package manager checks where it leads, even when it
        // names no class itself.
        assertEquals(CardManagerActivity.class.getName(),
                activity.getPackageManager().resolveActivity(manage, 0).activityInfo.name);
        CardManagerActivity manager = Robolectric.buildActivity(CardManagerActivity.class, manage).setup().get();
        RecyclerView rows = manager.findViewById(R.id.card_container);
        // Idling lets the RecyclerView bind and lay out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.card_title);
            if ("Trending".equals(title.getText().toString())) {
                // The row is found by its shown title, so the test does not depend on row order.
                rows.getChildAt(i).findViewById(R.id.item_container).performClick();
            }
        }
        manager.findViewById(R.id.card_back).performClick();

        assertTrue(manager.isFinishing());
        // Switching the card off is stored at once, and the stack's card is hidden in place.
        assertFalse(SDataBaseCenter.getInstance().getCardsConfigManager().queryCardItemByName("Trending"));
        assertEquals(View.GONE, trending.getVisibility());
        stack.destroy();
    }

    @Test
    public void defaultBrowserCardOpensItsGuide() throws Exception {
        SdataTestSupport.startApplicationData();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CompositionView stack = showStack(activity);
        card(stack, DefBrowserView.class).findViewById(R.id.button_yes).performClick();
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarouselActivity.class.getName(),
                activity.getPackageManager().resolveActivity(guide, 0).activityInfo.name);

        ActivityController<CarouselActivity> guideScreen = Robolectric.buildActivity(CarouselActivity.class, guide).setup();
        CarouselActivity carousel = guideScreen.get();
        final ViewPager pager = carousel.findViewById(R.id.viewpager);
        SdataTestSupport.waitFor(() -> pager.getAdapter() != null);
        // The adapter is set after setup, so the test waits for it before counting four guide
        // pages.
        assertEquals(4, pager.getAdapter().getCount());
        carousel.findViewById(R.id.guide_container).performClick();
        // The 200 ms of looper time let the delayed launch of the chooser run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent chooser = shadowOf(carousel).getNextStartedActivity();
        assertEquals("com.android.internal.app.ResolverActivity", chooser.getComponent().getClassName());
        assertEquals(HomeViewConstants.DEF_BROWSER_ADDRESS, chooser.getDataString());
        assertTrue(carousel.isFinishing());
        // the page timer ends with the guide
        guideScreen.destroy();
        // The timer's thread is found by the default name prefix that java.util.Timer gives its
        // threads.
        Callable<Boolean> timerStopped = () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getName().startsWith("Timer-"));
        SdataTestSupport.waitFor(timerStopped);
        // The condition is asserted once more, so the test does not rest on how the wait ended.
        assertTrue(timerStopped.call());
        stack.destroy();
    }

    /**
     * The Google source used to leave AdView without an implementation and crash.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void adStandInsLoadNoAdAndCardsStayUsable() throws Exception {
        android.content.Context context = SdataTestSupport.startApplicationData();
        for (int source = 0; source <= 1; source++) {
            // Both stored ad sources, 0 and 1, go through the same checks.
            CacheUtils.putInt(context, "card_ad_source", source);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            CompositionView stack = showStack(activity);
            int cards = stack.getChildCount();
            // Three seconds of looper time give any ad load and its callbacks the chance to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

            // An unchanged child count shows an ad load that returned nothing neither added nor
            // removed a card.
            assertEquals(cards, stack.getChildCount());
            card(stack, CardsView.class).findViewById(R.id.card_container).performClick();
            assertNotNull(shadowOf(activity).getNextStartedActivity());
            stack.destroy();
        }

        // the Facebook banner refreshes itself as the stored setting asks
        for (boolean autoRefresh : new boolean[] {true, false}) {
            final boolean[] disabled = {false};
            CacheUtils.putBoolean(context, "auto_refresh", autoRefresh);
            // The subclass records whether createView called disableAutoRefresh.
            new FacebookBannerAd() {
                @Override
                public void disableAutoRefresh() {
                    disabled[0] = true;
                }
            }.createView(context, null);
            // With auto refresh on the call is skipped, and with it off disableAutoRefresh is
            // called.
            assertEquals(!autoRefresh, disabled[0]);
        }
    }
}
