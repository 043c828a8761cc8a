/*
 * Checks three shared tools on their own. URLUtils sorts addresses from search text and adds,
 * strips and reads URL parts. OkGo copies headers into an OkHttp request, and one header value
 * holds a non-ASCII character. AppBus carries an event posted from a worker thread to the main
 * thread. The bus test's subscriber records the thread of each delivery and is unregistered in
 * finally, because the bus comes from a shared getInstance and would otherwise reach later tests.
 */
package com.braranor.commontools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEventData;
import com.braranor.commontools.utils.URLUtils;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.utils.HttpUtils;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonToolsTest {

    @Test
    public void urlUtilsTellsAddressesFromSearchTextAndCompletesThem() {
        assertTrue(URLUtils.isValidUrl("www.example.com"));
        assertTrue(URLUtils.isValidUrl("example.com/path?q=1"));
        assertTrue(URLUtils.isValidUrl("https://example.com"));
        // An IPv4 address with a port counts as an address.
        assertTrue(URLUtils.isValidUrl("192.168.1.1:8080"));
        // Text with a space, or a single word with no dot, is treated as a search.
        assertFalse(URLUtils.isValidUrl("cheap flights"));
        assertFalse(URLUtils.isValidUrl("weather"));
        assertFalse(URLUtils.isValidUrl(null));
        // A scheme is added only when none is present, as the next assertion shows.
        assertEquals("http://www.example.com", URLUtils.addUrlHeader("www.example.com"));
        assertEquals("https://example.com", URLUtils.addUrlHeader("https://example.com"));
        assertEquals("example.com/a", URLUtils.deleteUrlHeader("http://example.com/a"));
        // The scheme and a leading www are dropped, the path is cut off and the host comes back in
        // lower case.
        assertEquals("example.com", URLUtils.getDomainName("https://www.Example.com/search"));
        assertEquals("E", URLUtils.getDomainFirstChar("www.example.com"));
    }

    @Test
    public void okGoHeadersAfterOneOkHttpRefusesAreStillSent() {
        HttpHeaders headers = new HttpHeaders();
        // OkHttp refuses header values with non-ASCII characters; the other header must still
        // reach the request.
        headers.headersMap.put("X-City", "Z\u00fcrich");
        headers.headersMap.put("Accept", "text/plain");
        okhttp3.Request request = HttpUtils.addHeaders(new okhttp3.Request.Builder(), headers)
                .url("http://example.com/").build();
        assertEquals("text/plain", request.header("Accept"));
    }

    public static class Subscriber {
        final List<Thread> threads = new ArrayList<>();

        @Subscribe
        public void onEvent(BusEventData data) {
            threads.add(Thread.currentThread());
        }
    }

    @Test
    public void appBusDeliversABackgroundPostOnTheMainThread() throws Exception {
        Subscriber subscriber = new Subscriber();
        AppBus.getInstance().register(subscriber);
        try {
            Thread poster = new Thread(new Runnable() {
                @Override
                public void run() {
                    BusEventData data = new BusEventData();
                    data.setCode(304);
                    AppBus.getInstance().post(data);
                }
            });
            poster.start();
            poster.join();
            // The poster has finished, yet nothing has been delivered: the event waits for the
            // main looper.
            assertTrue(subscriber.threads.isEmpty());
            ShadowLooper.idleMainLooper();
            assertEquals(1, subscriber.threads.size());
            // Once the main looper runs, the single delivery happens on the main thread.
            assertSame(Looper.getMainLooper().getThread(), subscriber.threads.get(0));
        } finally {
            AppBus.getInstance().unregister(subscriber);
        }
    }
}
