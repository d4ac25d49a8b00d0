/*
 * Retrofit endpoint that POSTs the QR value as query parameter B to the pairing server's query
 * path.
 */
package com.sydevia.activity.adddevice.serverinteraction;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface QRConfigServerInteraction {
    String URL = "https://pairing.vendor.example/api/";

    @POST("query?")
    Call<ResponseBody> getQrAddDevInfo(@Query("B") String param);
}
