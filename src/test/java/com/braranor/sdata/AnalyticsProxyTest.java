/*
 * Sends a button click, a search, a home ad event and a push open through AnalyticsProxy after the
 * data layer starts and init runs. It then polls the server's request log until both the push
 * trace and the open trace appear. All checks read the request log, so the two traces may arrive
 * in either order.
 */
package com.braranor.sdata;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsProxyTest {

    /**
     * Searches the text of the whole request list, so a request passes if it contains the fragment
     * anywhere.
     */
    private static Callable<Boolean> received(final StandInServer server, final String request) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getRequests().toString().contains(request);
            }
        };
    }

    @Test
    public void eventsReachTheLogServer() throws Exception {
        // Fetched before the data layer starts, so the sume.server property is set before the
        // shared client reads it.
        final StandInServer server = SdataTestSupport.server();
        Context context = SdataTestSupport.startApplicationData();

        AnalyticsProxy.init(context);
        AnalyticsProxy.logButtonClickEvent(context, AnalyticsProxy.SEARCH_BAR, AnalyticsProxy.HOMEPAGE);
        AnalyticsProxy.logSearchEvent(context, "cats", "Google", AnalyticsProxy.INITIATIVE, 0);
        AnalyticsProxy.logHomeViewMiddleADEvent(context, AnalyticsProxy.AD_SHOW, "native", "inmobi");
        Intent push = new Intent().putExtra("title", "Morning news");
        // The push title is sent URL-encoded, so the space reaches the server as %20.
        AnalyticsProxy.postPushOpen(push);
        SdataTestSupport.waitFor(received(server, "pushTitle=Morning%20news"));
        // The open trace goes on its own request, which may land after the push trace.
        SdataTestSupport.waitFor(received(server, "analytics.example /sume-admin/log/open_trace"));

        // The request list is passed as the failure message, so a failed check shows what the
        // server did receive.
        assertTrue(server.getRequests().toString(), received(server, "analytics.example /sume-admin/log/open_trace").call());
        assertTrue(received(server, "analytics.example /sume-admin/log/push_trace").call());
        assertTrue(received(server, "pushType=opn").call());
    }
}
