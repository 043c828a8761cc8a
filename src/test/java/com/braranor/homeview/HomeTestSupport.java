/*
 * Gathers the set-up steps the home view tests share and hands the server and application data
 * over to SdataTestSupport. startServer serves a whole test class, while startApplicationData runs
 * before each test, before any view is built.
 */
package com.braranor.homeview;

import android.app.Application;

import com.braranor.homeview.newsview.NewsPreferences;
import com.braranor.sdata.SdataTestSupport;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Shared set-up of the home view tests: the stand-in server of the whole run, and the
 * application's data bound to the current test's application.
 */
public final class HomeTestSupport {

    private HomeTestSupport() {
    }

    public static void startServer() throws Exception {
        SdataTestSupport.server();
    }

    /**
     * The data center and the news preferences keep the first context they are given, an earlier
     * test's: both start again here, as at the application's start.
     */
    public static Application startApplicationData() throws Exception {
        // Clearing the static instance by reflection makes the next use build news preferences for
        // this test's application.
        Field instance = NewsPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SdataTestSupport.startApplicationData();
        // Returned so callers can build views on the same application the data was bound to.
        return RuntimeEnvironment.getApplication();
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        SdataTestSupport.waitFor(condition);
    }
}
