/*
 * Declares a Retrofit POST that transfers a business between two identifiers; Retrofit builds the
 * request from the annotations and returns an unsent call with a raw body.
 */
package com.sydevia.activity.cloud.serverinteraction;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CloudServerInteraction {
    /**
     * The trailing slash lets relative endpoint paths resolve beneath this base.
     */
    public static final String URL = "https://rs.cloud.example/";

    /**
     * Fixed headers go on every call; path values fill the placeholders.
     */
    @Headers({"uuid:YOUR_APP_UUID",
            "appKey:YOUR_APP_KEY"})
    @POST("businessTrans/{version}/{timeMillis}/{secret}.rs")
    Call<ResponseBody> cloudBusinessTransfer(@Path("version") String version,
                                             @Path("timeMillis") String timeMillis,
                                             @Path("secret") String secret,
                                             @Query("oldUuid") String oldUuid,
                                             @Query("newUuid") String newUuid,
                                             @Query("uname") String uname,
                                             @Query("upass") String upass);

}
