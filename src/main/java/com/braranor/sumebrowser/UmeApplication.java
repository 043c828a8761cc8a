/*
 * Sets up process-wide services when the application is created. It stores the application context
 * for static access, then initializes logging, the browser core, the SDK, GmobiProxy, the crash
 * handler and the OkGo HTTP client, and logs the elapsed time.
 */
package com.braranor.sumebrowser;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.lzy.okgo.OkGo;
import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.net.HttpRequest;
import com.braranor.sumebrowser.core.BrowserCore;
import com.braranor.sumebrowser.crashhandler.CrashHandler;
import com.braranor.sumebrowser.gmobi.GmobiProxy;
import com.braranor.sview.SumeSdk;

public class UmeApplication extends MultiDexApplication {

    /**
     * Stays null until onCreate runs, so getAppContext returns null if it is called earlier.
     */
    private static Context appContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        long time = System.currentTimeMillis();
        appContext = getApplicationContext();

        UmeLogger.init();

        reserved();

        BrowserCore.init(this, 0);
        SumeSdk.initSdk(this);
        GmobiProxy.init(this);
        CrashHandler.getInstance().init(appContext);
        // OkGo is given the client returned by HttpRequest rather than building its own.
        initOkGo();

        UmeLogger.i("time=%d", System.currentTimeMillis() - time);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The application-level low-memory callback calls BrowserCore's warmUp, while
        // BrowserActivity's own onLowMemory only logs.
        BrowserCore.getInstance().warmUp();
    }

    private void reserved() {

    }

    private void initOkGo() {
        OkGo.getInstance()
                .init(this)
                .setOkHttpClient(HttpRequest.getInstance().getOkHttpClient());
    }
}
