/*
 * Lazily created singleton that owns one OkHttpClient, which is both lent out through
 * getOkHttpClient and used by getForString. Every request passes through the interceptor, which
 * may redirect it according to a system property. getForString runs asynchronously and then hands
 * its result to the main thread through deliverSuccess or deliverFailure, which drop the result
 * when the callback is null.
 */
package com.braranor.commontools.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the one OkHttpClient the app shares and makes simple GET requests with it.
 */
public class HttpRequest {
    private static HttpRequest instance;

    private final OkHttpClient okHttpClient;

    private HttpRequest() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The Java system property "sume.server" (for instance "http://127.0.0.1:8765") sends every
        // request to that local stand-in server (read at each request). Path and query stay; the original host goes in
        // the Host header so the server can tell the hosts apart.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String server = System.getProperty("sume.server");
                if (server == null) {
                    return chain.proceed(request);
                }
                HttpUrl serverUrl = HttpUrl.parse(server);
                HttpUrl url = request.url();
                // The Host header keeps the port only when it is not the scheme's default: port
                // 443 over https gives the bare host, while port 8443 gives the host plus ":8443".
                String host = url.port() == HttpUrl.defaultPort(url.scheme())
                        ? url.host() : url.host() + ":" + url.port();
                // Only scheme, host and port are swapped, so with a server property on port 8765
                // the request keeps its path and query but goes to that port.
                HttpUrl target = url.newBuilder().scheme(serverUrl.scheme()).host(serverUrl.host())
                        .port(serverUrl.port()).build();
                return chain.proceed(request.newBuilder().url(target).header("Host", host).build());
            }
        });
        okHttpClient = builder.build();
    }

    /**
     * Synchronized so that concurrent first calls still build a single client.
     */
    public static synchronized HttpRequest getInstance() {
        if (instance == null) {
            instance = new HttpRequest();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void getForString(String url, StringCallback callback) {
        getForString(url, null, callback);
    }

    /**
     * The params are appended to the query. A null callback ignores the result.
     */
    public void getForString(String url, Map<String, String> params, final StringCallback callback) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Each pair is added percent-encoded after any query the URL already has.
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        Request request = new Request.Builder().url(urlBuilder.build()).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callback, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        // string() reads the whole body into memory before the main-thread
                        // handoff.
                        deliverSuccess(callback, response.body().string());
                    } else {
                        // A non-2xx reply reports its status code and reason, for example 404 with
                        // its message.
                        deliverFailure(callback, response.code(), response.message());
                    }
                } catch (IOException e) {
                    // OkHttp only logs an IOException thrown from here, so it is reported here.
                    deliverFailure(callback, -1, e.getMessage());
                } finally {
                    // Closing in finally frees the connection on every path, including a failed
                    // read.
                    response.close();
                }
            }
        });
    }

    private static void deliverSuccess(final StringCallback callback, final String body) {
        if (callback == null) {
            return;
        }
        // A new Handler on the main looper is made for each result, so the callback always runs on
        // the main thread, after this network callback has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(body);
            }
        });
    }

    private static void deliverFailure(final StringCallback callback, final int code, final String message) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, message);
            }
        });
    }
}
