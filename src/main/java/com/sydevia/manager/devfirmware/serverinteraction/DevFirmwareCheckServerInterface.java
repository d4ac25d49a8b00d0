/*
 * Declares a Retrofit service whose single call POSTs a device serial number as the sn query
 * parameter and returns the raw response body, with URL as the base address.
 */
package com.sydevia.manager.devfirmware.serverinteraction;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DevFirmwareCheckServerInterface {

    String URL = "https://upgrade.vendor.example/";

    /**
     * 获取服务器要升级的版本信息
     * @param sn
     * @return
     */
    @POST("latestCache?")
    Call<ResponseBody> checkDevFirmware(@Query("sn") String sn);

}
