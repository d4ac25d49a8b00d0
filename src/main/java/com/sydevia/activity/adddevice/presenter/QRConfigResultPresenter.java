/*
 * Looks up a device's details on a pairing server from a scanned QR value and reports success or
 * failure to the view. The constructor builds a Retrofit client with 30-second timeouts.
 * getQRConfigDevInfo enqueues a POST whose callback URL-decodes the JSON body, copies serialNumber
 * and deviceType into a new SDK_CONFIG_NET_COMMON_V2 and stores it in DataCenter before reporting
 * true. Only the latest call is tracked, and stopGetQRConfigDevInfo cancels it.
 */
package com.sydevia.activity.adddevice.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.basic.G;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.SDK_CONFIG_NET_COMMON_V2;
import com.mobile.main.DataCenter;
import com.sydevia.activity.adddevice.contract.QRConfigResultContract;
import com.sydevia.activity.adddevice.serverinteraction.QRConfigServerInteraction;
import app.util.FeatureSwitch;
import app.util.UniqueIdGenerator;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class QRConfigResultPresenter implements QRConfigResultContract.IQRConfigResultPresenter {
    private QRConfigResultContract.IQRConfigResultView iqrConfigResultView;
    private QRConfigServerInteraction serverInteraction;
    /**
     * The request in flight, replaced on each lookup and set to null once cancelled.
     */
    private Call<ResponseBody> call;
    /**
     * Seconds, applied alike to the read, connect and write timeouts.
     */
    private static final int TIME_OUT = 30;
    /**
     * Created on first request and then reused for the presenter's lifetime.
     */
    private String randomUuid;

    public QRConfigResultPresenter(QRConfigResultContract.IQRConfigResultView iqrConfigResultView) {
        this.iqrConfigResultView = iqrConfigResultView;
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .build();

        // The base URL is FeatureSwitch.serverUrl applied to the interface's default URL.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(FeatureSwitch.serverUrl(QRConfigServerInteraction.URL))
                .client(okHttpClient)
                .build();
        serverInteraction = retrofit.create(QRConfigServerInteraction.class);
    }

    @Override
    public void getQRConfigDevInfo(String qrValue) {
        // Exceptions thrown while building or enqueuing the call reach the view as a failed lookup
        // instead of propagating.
        try {
            call = serverInteraction.getQrAddDevInfo(qrValue);
            call.enqueue(createCallback());
        } catch (Exception e) {
            e.printStackTrace();
            if (null != iqrConfigResultView) {
                iqrConfigResultView.onGetQRConfigDevInfoResult(false);
            }
        }
    }

    @Override
    public void stopGetQRConfigDevInfo() {
        // Does nothing when there is no call or it is already cancelled, so calling it repeatedly
        // is harmless.
        if (null != call && !call.isCanceled()) {
            call.cancel();
            call = null;
        }
    }

    @Override
    public String getQRConfigRandomUuid() {
        // A new id is generated only when isStringNULL reports none stored, so later calls return
        // the same value.
        if (StringUtils.isStringNULL(randomUuid)) {
            randomUuid = UniqueIdGenerator.generateUniqueId();
            System.out.println("randomUuid:" + randomUuid);
        }
        return randomUuid;
    }

    private Callback<ResponseBody> createCallback() {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (null != response) {
                    ResponseBody responseBody = response.body();
                    if (null != responseBody) {
                        try {
                            // The body can be read only once; a malformed percent escape throws
                            // IllegalArgumentException, which is caught below and reported as
                            // failure.
                            String jsonResult = URLDecoder.decode(responseBody.string(), "UTF-8");
                            System.out.println("jsonResult:" + jsonResult);
                            if (null != jsonResult) {
                                JSONObject data = JSON.parseObject(jsonResult);
                                // A response without a serialNumber key falls through to the
                                // failure report below.
                                if (null != data && data.containsKey("serialNumber")) {
                                    String serialNumber = data.getString("serialNumber");
                                    int deviceType = data.getInteger("deviceType");
                                    SDK_CONFIG_NET_COMMON_V2 netCommonV2 = new SDK_CONFIG_NET_COMMON_V2();
                                    G.SetValue(netCommonV2.st_14_sSn, serialNumber);
                                    netCommonV2.st_15_DeviceType = deviceType;
                                    DataCenter.getInstance().setNetCommonV2(netCommonV2);
                                    if (null != iqrConfigResultView) {
                                        iqrConfigResultView.onGetQRConfigDevInfoResult(true);
                                        // The tracked call is cleared after success only when a
                                        // view is attached.
                                        stopGetQRConfigDevInfo();
                                    }
                                    // Returning skips the failure report that every other path
                                    // reaches.
                                    return;
                                }
                            }
                        } catch (IOException | IllegalArgumentException | JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Reached for a null response or body, JSON lacking serialNumber, or a caught
                // read, decode or parse exception.
                if (null != iqrConfigResultView) {
                    iqrConfigResultView.onGetQRConfigDevInfoResult(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors and cancelled calls both end here as a failed lookup.
                if (null != iqrConfigResultView) {
                    iqrConfigResultView.onGetQRConfigDevInfoResult(false);
                }
            }
        };
    }
}
