/*
 * Retrofit service for ad assets: one call streams a file from any absolute URL, the other POSTs
 * the app key, ad use and image size as query strings to fetch advert info.
 */
package com.sydevia.manager.ad.serverinteraction;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

// 服务端交互，针对广告
public interface XMAdServerInteraction {
    String URL = "https://appstore.vendor.example/";
    @GET()
    @Streaming
    Call<ResponseBody> downloadAdSrc(@Url String url);

    @POST("appstoreApi/advert/info/")
    Call<ResponseBody> getXMAdvert(@Query("appkey")String appkey, @Query("adUse")String adUse, @Query("imgWidth")String imgWidth, @Query("imgHeight")String imgHeight);
}
