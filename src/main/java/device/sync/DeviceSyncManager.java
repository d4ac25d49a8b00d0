/*
 * Reports a chosen device for the logged-in account to a web service and builds the list of
 * devices the user can choose from. The constructor gathers app credentials from FeatureSwitch and
 * picks the user id, token and URL path by login type. loadCellularSupport first reads whether
 * userAccount's device supports cellular, then checkDeviceSupport queries each of the other
 * devices and keeps the ones whose support matches, handing the list to onDeviceListLoaded once
 * pendingCount reaches zero. reportDevice sends the device at a list position, and
 * createResponseCallback turns the reply into onReportResult.
 */
package device.sync;

import app.account.PasswordCipher;

import common.RequestSigner;
import common.CommonUtils;
import common.PreferenceHelper;

import android.content.Context;

import net.ellazo.BusinessTransApi;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.device.cache.DeviceAbilityCache;
import app.device.cache.ResultCallback;

import app.util.FeatureSwitch;
import app.util.UniqueIdGenerator;

import cloud.CloudServerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.SDBDeviceInfo;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;

import com.sydevia.manager.DeviceManager;

public class DeviceSyncManager {

    /**
     * Stays null if the user was not logged in at construction.
     */
    public CloudServerView callback;
    public String apiVersion;
    /**
     * Counts the config-support queries that have not answered yet; loadCellularSupport also uses
     * it as a lock.
     */
    public AtomicInteger pendingCount;
    /**
     * Replaced with a new list by loadCellularSupport; reportDevice reads from it by index.
     */
    public List devices;
    /**
     * Cellular support of userAccount's device, which decides the filter used in
     * checkDeviceSupport.
     */
    public boolean cellularSupport;
    public String wechatUserId;
    public String userAccount;
    public BusinessTransApi apiService;
    public String appUuid;
    public String appKey;
    public int loginType;
    public String appSecret;
    public String token;
    /**
     * Stays 0 unless APP_MOVECARD holds a numeric value.
     */
    public int moveCardId;


    public DeviceSyncManager(CloudServerView callback) {
        this.apiVersion = "v1";
        // When not logged in, only apiVersion is set, and callback, apiService and pendingCount
        // stay null.
        if (!DeviceManager.getInstance().isLoggedIn(callback.getContext())) {
            return;
        }
        this.callback = callback;

        Context context = callback.getContext();
        loginType = DeviceManager.getInstance().getLoginType(context);

        appUuid = FeatureSwitch.getValue(context, "APP_UUID");
        appKey = FeatureSwitch.getValue(context, "APP_KEY");
        appSecret = FeatureSwitch.getValue(context, "APP_SECRET");
        String moveCardValue = FeatureSwitch.getValue(context, "APP_MOVECARD");
        if (CommonUtils.isNumeric(moveCardValue)) {
            moveCardId = Integer.parseInt(moveCardValue);
        }

        // loginType 7 or 5 appends a path segment, and the result then passes through
        // FeatureSwitch.serverUrl.
        String baseUrl = "https://rs.devicecloud.example/";
        if (loginType == 7) {
            baseUrl = baseUrl + "fb/";
            wechatUserId = PreferenceHelper.getInstance(context).getString("user_username_wechat", "");
            token = PasswordCipher.getInstance(context).getWechatPassword(context);
        } else if (loginType == 5) {
            baseUrl = baseUrl + "wx/";
            String username = PreferenceHelper.getInstance(context).getString("user_username_wechat", "");
            token = PasswordCipher.getInstance(context).getWechatPassword(context);
            // wechatUserId is set only when the stored username decodes to a non-empty string that
            // holds the marker.
            if (!StringUtils.isStringNULL(username)) {
                String devInfo = FunSDK.DecGeneralDevInfo(username);
                if (!StringUtils.isStringNULL(devInfo)) {
                    try {
                        // The user id sits between "ue=" and the following ";"
                        int idStart = devInfo.indexOf("ue=");
                        int idEnd = devInfo.indexOf(";", idStart);
                        // For "ue=abc;x", idStart is 0 and idEnd is 6, which gives "abc". With no
                        // ";" after the marker, idEnd is -1, substring throws, and wechatUserId
                        // stays null.
                        wechatUserId = devInfo.substring(idStart + 3, idEnd);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // safeString keeps a null token away from the decoder, and the decoded text replaces
            // the stored token.
            token = FunSDK.DecGeneralDevInfo(CommonUtils.safeString(token));
        } else {
            // Any other login type uses the plain stored username and password.
            wechatUserId = PreferenceHelper.getInstance(context).getString("user_username", "");
            token = PasswordCipher.getInstance(context).getPassword(context);
        }

        // No converter factory is added, so replies come back as raw ResponseBody and are parsed
        // by hand in createResponseCallback.
        apiService = new Retrofit.Builder().baseUrl(FeatureSwitch.serverUrl(baseUrl)).build().create(BusinessTransApi.class);
        pendingCount = new AtomicInteger();
    }


    public void reportDevice(int pos) {
        // An out-of-range position or a missing list returns without any callback.
        if (devices == null || pos >= devices.size()) {
            return;
        }
        String deviceMac = BasicUtils.bytesToString(((SDBDeviceInfo) devices.get(pos)).st_0_Devmac);
        // A new unique id is made for each report and is signed together with the app credentials
        // and moveCardId.
        String uniqueId = UniqueIdGenerator.generateUniqueId();
        try {
            String signToken = RequestSigner.sign(appUuid, appKey, appSecret, uniqueId, moveCardId);
            Call call = apiService.changeDeviceUuid(apiVersion, uniqueId, signToken, userAccount,
                    deviceMac, wechatUserId, CommonUtils.safeString(token));
            call.enqueue(createResponseCallback());
        } catch (Exception e) {
            e.printStackTrace();
            // A failure to sign or build the call is reported as false.
            if (callback != null) {
                callback.onReportResult(false);
            }
        }
    }


    /**
     * The only success is a body that, once URL-decoded, parses to JSON with code 2000 and a
     * non-null "data". Every other path, including network failure and read or parse errors, falls
     * through to onReportResult(false), so each reply gives at most one report.
     */
    public final Callback createResponseCallback() {
        return new Callback() {
            @Override
            public void onFailure(Call call, Throwable exception) {
                if (callback != null) {
                    callback.onReportResult(false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null) {
                    ResponseBody responseBody = (ResponseBody) response.body();
                    if (responseBody != null) {
                        try {
                            // string() consumes the body, so it is read once, and it is
                            // URL-decoded before it is parsed as JSON.
                            String jsonResult = URLDecoder.decode(responseBody.string(), "UTF-8");
                            System.out.println("jsonResult:" + jsonResult);
                            if (jsonResult != null) {
                                JSONObject json = JSON.parseObject(jsonResult);
                                if (json != null && json.containsKey("code")) {
                                    int code = json.getIntValue("code");
                                    if (code == 2000) {
                                        String userId = json.getString("data");
                                        if (userId != null) {
                                            if (callback != null) {
                                                callback.onReportResult(true);
                                            }
                                            return;
                                        }
                                    } else {
                                        System.out.println("error:" + code);
                                    }
                                }
                            }
                        } catch (IOException | RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (callback != null) {
                    callback.onReportResult(false);
                }
            }
        };
    }


    public final void checkDeviceSupport() {
        // Each query raises the count before it starts and lowers it when it answers. If no device
        // qualifies, the check after the loop reports the list at once.
        pendingCount.set(0);
        List deviceList = DeviceManager.getInstance().getDevList();
        Iterator iter = deviceList.iterator();
        while (iter.hasNext()) {
            SDBDeviceInfo device = (SDBDeviceInfo) iter.next();
            String deviceMac = BasicUtils.bytesToString(device.st_0_Devmac);
            // Shared devices, and the device whose MAC equals userAccount, are skipped.
            if (!device.isSharedDev() && !StringUtils.contrast(userAccount, deviceMac)) {
                pendingCount.incrementAndGet();
                DeviceAbilityCache.getInstance().getConfigSupports(callback.getContext(), deviceMac, false, new ResultCallback() {
                    @Override
                    public void onResult(Object object) {
                        handleResult((Map) object);
                    }

                    public void handleResult(Map result) {
                        pendingCount.decrementAndGet();
                        boolean vidSupport = false;
                        boolean cellular = false;
                        // A null result drops the device, but the count is still lowered, so the
                        // final report still happens.
                        if (result != null) {
                            if (result.containsKey("xmc.css.vid.support")) {
                                vidSupport = ((Boolean) result.get("xmc.css.vid.support")).booleanValue();
                            }
                            if (result.containsKey("net.cellular.support")) {
                                cellular = ((Boolean) result.get("net.cellular.support")).booleanValue();
                            }
                            // A device is kept only when both it and the account device support
                            // cellular, or when neither does and the device supports vid. For
                            // example, a device without cellular is dropped under a cellular
                            // account even if it supports vid.
                            if (cellular && cellularSupport) {
                                devices.add(device);
                            } else if (!cellular && !cellularSupport && vidSupport) {
                                devices.add(device);
                            }
                        }
                        // Whichever answer comes last hands over the list.
                        if (pendingCount.get() <= 0) {
                            callback.onDeviceListLoaded(devices);
                        }
                    }
                }, "xmc.service");
            }
        }
        if (pendingCount.get() <= 0) {
            callback.onDeviceListLoaded(devices);
        }
    }


    public void loadCellularSupport() {
        synchronized (pendingCount) {
            // The lock is held only while the first query is started, and nothing starts while
            // earlier checks are pending.
            if (pendingCount.get() <= 0) {
                devices = new ArrayList();
                DeviceAbilityCache.getInstance().getConfigSupports(callback.getContext(), userAccount, false, new ResultCallback() {
                    @Override
                    public void onResult(Object object) {
                        handleResult((Map) object);
                    }

                    public void handleResult(Map result) {
                        // If the key is missing or there is no result, cellular is taken as
                        // unsupported, and checkDeviceSupport runs in every case.
                        if (result != null && result.containsKey("net.cellular.support")) {
                            cellularSupport = ((Boolean) result.get("net.cellular.support")).booleanValue();
                        } else {
                            cellularSupport = false;
                        }
                        checkDeviceSupport();
                    }
                });
            }
        }
    }


    public String getUserAccount() {
        return userAccount;
    }


    /**
     * Read by loadCellularSupport, checkDeviceSupport and reportDevice.
     */
    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}
