package com.braranor.sdata.configcenter;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.a.a.a_2;

public class RestProxy {
    private static RestProxy instance = null;
    public final String API_BASE_URL = "http://config-server.example:8080/";
    private Retrofit retrofit;
    private RestInterface requestClient;

    private RestProxy() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        retrofit = new Retrofit.Builder()
                .baseUrl(API_BASE_URL)
                .a(a_2.a())
                .client(httpClient.build())
                .build();
    }

    public static RestProxy getInstance() {
        if (instance == null) {
            instance = new RestProxy();
        }
        return instance;
    }

    public RestInterface getRequestClient() {
        if (requestClient == null) {
            requestClient = retrofit.create(RestInterface.class);
        }
        return requestClient;
    }
}
