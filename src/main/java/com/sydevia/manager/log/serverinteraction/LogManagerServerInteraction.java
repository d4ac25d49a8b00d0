/*
 * Declares the Retrofit service for the feedback upload endpoint: two overloads of sendFeedBack
 * both POST to "upload" with the same device, app, user and description query parameters, and the
 * second also sends a multipart body.
 */
package com.sydevia.manager.log.serverinteraction;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface LogManagerServerInteraction {
	/**
	 * Base address held as a constant on the interface.
	 */
	String URL = "https://logsvr.example/";

	@POST("upload")
	Call<ResponseBody> sendFeedBack(
            @Query("os") String os,
            @Query("os_ver") String os_ver,
            @Query("model") String model,
            @Query("app_name") String app_name,
            @Query("bundle_id") String bundle_id,
            @Query("app_ver") String app_ver,
            @Query("user_id") String user_id,
            @Query("desc") String desc);

	/**
	 * Multipart overload: the same query string plus one attached part, so a file can travel with
	 * the feedback.
	 */
	@Multipart
	@POST("upload")
	Call<ResponseBody> sendFeedBack(
            @Query("os") String os,
            @Query("os_ver") String os_ver,
            @Query("model") String model,
            @Query("app_name") String app_name,
            @Query("bundle_id") String bundle_id,
            @Query("app_ver") String app_ver,
            @Query("user_id") String user_id,
            @Query("desc") String desc,
            @Part MultipartBody.Part part);

}
