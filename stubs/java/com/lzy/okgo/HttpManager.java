// Stands in for OkGo (com.lzy.okgo, not served here): holds the shared OkHttpClient that does the
// real work and the Android main-thread Handler every callback is delivered on.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

public class HttpManager {

    private static final HttpManager INSTANCE = new HttpManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient okHttpClient;

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public HttpManager init(Application app) {
        // Nothing is read from the application; requests only need the client set below.
        return this;
    }

    public HttpManager setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    /**
     * Null until setOkHttpClient runs; real OkGo starts with a default client.
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }
}
