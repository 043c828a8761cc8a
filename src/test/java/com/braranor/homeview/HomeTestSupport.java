package com.braranor.homeview;

import android.app.Application;

import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.net.HttpRequest;
import com.braranor.homeview.newsview.NewsPreferences;
import com.braranor.sdata.SdataTestSupport;
import com.braranor.sumebrowser.core.BrowserCore;
import com.lzy.okgo.OkGo;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Shared set-up of the home view tests: the stand-in server of the whole run, and what the
 * application's start gives the home view (the browser core, OkGo on the shared OkHttp client).
 */
public final class HomeTestSupport {

    private HomeTestSupport() {
    }

    public static void startServer() throws Exception {
        SdataTestSupport.server();
    }

    /**
     * Starts what UmeApplication.onCreate starts for the home view, and drops the news
     * preferences of an earlier test (NewsPreferences keeps the first context it is given).
     */
    public static Application startApplication() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UmeLogger.init();
        BrowserCore.init(app, 0);
        OkGo.getInstance().init(app).setOkHttpClient(HttpRequest.getInstance().getOkHttpClient());
        Field instance = NewsPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return app;
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        SdataTestSupport.waitFor(condition);
    }
}
