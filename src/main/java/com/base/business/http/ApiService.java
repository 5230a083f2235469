/*
 * Declares the Retrofit endpoints the HTTP layer calls. Every method takes its full target address
 * through @Url, so the service's base URL matters only for relative paths. Methods returning
 * retrofit2.Call are enqueued by HttpClient. The Observable methods go through the RxJava call
 * adapter that ServiceFactory registers. String bodies and results need the scalars converter,
 * which is why HttpClient builds this interface with createSignedService or
 * createInterceptedService.
 */
package com.base.business.http;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;

public interface ApiService {

    /**
     * 获取原始响应内容
     */
    @GET
    retrofit2.Call<ResponseBody> fetchUrl(@Url String url);

    /**
     * 提交Gzip压缩的RequestBody
     */
    @POST
    retrofit2.Call<String> postBody(@Url String url, @Body RequestBody body);

    /**
     * GET请求
     */
    @GET
    Observable<String> queryObservable(@Url String url, @QueryMap Map<String, String> params);

    /**
     * GET请求
     */
    @GET
    retrofit2.Call<String> queryCall(@Url String url, @QueryMap Map<String, String> params);

    /**
     * POST请求
     */
    @FormUrlEncoded
    @POST
    retrofit2.Call<String> postForm(@Url String url, @FieldMap Map<String, String> params);

    /**
     * 提交登录信息
     */
    @FormUrlEncoded
    @POST
    Observable<Response<String>> submitLoginInfo(
            @Url String url,
            @Field("appqid") String appqid,
            @Field("apptypeid") String apptypeid,
            @Field("ttaccid") String ttaccid,
            @Field("deviceid") String deviceid,
            @Field("imei") String imei,
            @Field("version") String version,
            @Field("osversion") String osversion,
            @Field("os") String os,
            @Field("haslogin") String haslogin,
            @Field("vendor") String vendor,
            @Field("model") String model,
            @Field("network") String network
    );

    /**
     * 提交设备信息
     */
    @FormUrlEncoded
    @POST
    Observable<Response<String>> submitDeviceInfo(
            @Url String url,
            @Field("apptypeid") String apptypeid,
            @Field("deviceid") String deviceid,
            @Field("version") String version,
            @Field("imei") String imei,
            @Field("osversion") String osversion,
            @Field("appqid") String appqid,
            @Field("os") String os,
            @Field("isflagship") String isflagship,
            @Field("vendor") String vendor,
            @Field("model") String model,
            @Field("network") String network
    );
}
