/*
 * server() must run before the first data-layer start so that sume.server is set.
 * startApplicationData then builds the DataConfCenter for the current test, and waitFor polls with
 * the main looper idled between checks. The server and its property stay the same across all tests
 * in the run, while the DataConfCenter is rebuilt per test.
 */
package com.braranor.sdata;

import android.content.Context;

import com.braranor.sdata.configcenter.DataConfCenter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StandInServer;

/**
 * Shared set-up of the sdata tests: one stand-in server for the whole run (the shared OkHttp
 * client reads "sume.server" once), and a DataConfCenter bound to the current test's application.
 */
public final class SdataTestSupport {

    /**
     * Null until the first server() call, then kept for the rest of the JVM run.
     */
    private static StandInServer server;

    private SdataTestSupport() {
    }

    /**
     * Synchronized so that two callers cannot both see null and start two servers.
     */
    public static synchronized StandInServer server() throws IOException {
        if (server == null) {
            server = StandInServer.start(0);
            // Set only on the first start, so the URL never changes during the run.
            System.setProperty("sume.server", server.getUrl());
        }
        return server;
    }

    /**
     * Drops the DataConfCenter of an earlier test, which holds that test's application, and
     * starts the data layer the way the application does.
     */
    public static Context startApplicationData() throws Exception {
        // Clears the static instance field by reflection, so the next getInstance builds a new
        // instance with this test's application.
        Field instance = DataConfCenter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        DataConfCenter.getInstance(context).initDataInApplication();
        return context;
    }

    /**
     * Runs the main looper until the condition holds, for at most thirty seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // When the time runs out the loop returns without failing, so callers assert the state
        // themselves afterwards.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // The looper is idled before each check so posted callbacks have run; the 20 ms sleep
            // gives background threads time between polls.
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
    }
}
