/*
 * Holds one lazily built Retrofit instance that uses the shared HttpRequest OkHttpClient, and
 * hands out a cached RestInterface implementation created from it.
 */
package com.braranor.sdata.configcenter;

import com.braranor.commontools.net.HttpRequest;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class RestProxy {
    private static RestProxy instance = null;
    public final String API_BASE_URL = "https://config-server.example:8080/";
    private Retrofit retrofit;
    private RestInterface requestClient;

    private RestProxy() {
        // Every RestInterface call returns Call<ResponseBody>, which needs no converter factory.
        OkHttpClient httpClient = HttpRequest.getInstance().getOkHttpClient();
        retrofit = new Retrofit.Builder()
                .baseUrl(API_BASE_URL)
                .client(httpClient)
                .build();
    }

    public static RestProxy getInstance() {
        // Built on the first call and reused for every later call.
        if (instance == null) {
            instance = new RestProxy();
        }
        return instance;
    }

    public RestInterface getRequestClient() {
        // Created on first request and then reused.
        if (requestClient == null) {
            requestClient = retrofit.create(RestInterface.class);
        }
        return requestClient;
    }
}
