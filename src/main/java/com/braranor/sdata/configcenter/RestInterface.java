/*
 * Declares the Retrofit GET calls for the config backend. Each returns the raw ResponseBody, so
 * callers parse it themselves. getCommonConfig calls a fixed path under the base URL. The other
 * two take a full URL and add the identity query parameters, with getDirectConfig also sending
 * imsi.
 */
package com.braranor.sdata.configcenter;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 数据后台集合接口
 */
public interface RestInterface {
    /* 后台数据请求接口 */
    @GET("sume-admin/settings/api/configs")
    Call<ResponseBody> getCommonConfig(@Query("location") String location, @Query("lang") String lang, @Query("packageId") String packageId,
                                  @Query("cid") String cid, @Query("operator") String operator, @Query("version") String version, @Query("device") String device);


    @GET
    Call<ResponseBody> getConfigByUrl(@Url String url, @Query("location") String location, @Query("lang") String lang, @Query("packageId")
                                 String packageId,
                                 @Query("cid") String cid, @Query("mid") String mid, @Query("operator") String operator, @Query("version") String version, @Query("device") String device);

    @GET
    Call<ResponseBody> getDirectConfig(@Url String url, @Query("location") String location, @Query("lang") String lang, @Query("packageId")
                                  String packageId,
                                  @Query("cid") String cid, @Query("mid") String mid, @Query("operator") String operator, @Query("version") String version, @Query("imsi") String imsi, @Query("device")
                                          String device);


}
