/*
 * Declares three endpoints relative to the Retrofit base URL: two POSTs that take a prebuilt
 * RequestBody and a GET that passes version, phone and appCode as query parameters. Each returns
 * an rx Observable of the matching response bean.
 */
package com.lanvalor.busineeslib.network;

import com.lanvalor.busineeslib.network.bean.CheckVersion;
import com.lanvalor.busineeslib.network.bean.PushIdUpLoadEntity;
import com.lanvalor.busineeslib.network.bean.feeuisetting.UpdatePsdEntity;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import okhttp3.RequestBody;

import rx.Observable;

public interface PublicApiService {

    @POST("app/index/saveAliDeviceId")
    Observable<PushIdUpLoadEntity.response> uploadPushId(@Body RequestBody body);
    @POST("m/staff/changePassword")
    Observable<UpdatePsdEntity.response> updatePsd(@Body RequestBody body);
    @GET("app/coupon/checkVersion")
    Observable<CheckVersion.response> checkVersion(@Query("version") String version, @Query("phone") String phone,
    @Query("appCode") String appCode);

}
