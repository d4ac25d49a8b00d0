/*
 * Retrofit service whose single POST sends a package name as a query parameter and returns the raw
 * response body.
 */
package com.sydevia.manager.ad.serverinteraction;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

// 服务端交互，针对广告
public interface AdServerInteraction {
    String URL = "http://api.vendor.example/";

    @POST("api/adStatus/")
    Call<ResponseBody> isSupportAdFromServer(@Query("pkg")String pkg);
}
