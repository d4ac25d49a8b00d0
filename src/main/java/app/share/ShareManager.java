package app.share;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.sydevia.activity.share.data.OtherShareDevUserBean;
import com.lib.sdk.bean.StringUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import app.account.PasswordCipher;
import com.sydevia.manager.share.serverinteraction.ShareManagerServerInteraction;
import common.CommonUtils;
import common.PreferenceHelper;
import common.RequestSigner;
import app.share.event.RequestParams;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.sydevia.manager.DeviceManager;
import app.util.FeatureSwitch;
import app.util.UniqueIdGenerator;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Talks to the device-sharing web service through Retrofit and turns every reply into a
 * RequestParams event. When a user is logged in, the constructor reads the app credentials and the
 * user's name and password for the current login type, picks a service path and builds shareApi.
 * Each request method signs a fresh nonce with RequestSigner, enqueues the call with a callback
 * from newCallback, and posts a failed RequestParams if signing or sending throws. EventBus
 * delivers results on the main thread to receiveEventBusPushInfo and on to the listener, so
 * unregister must be called when the owner goes away.
 */
public class ShareManager {
    /**
     * Null unless the user was logged in at construction; events arriving while it is null are
     * dropped.
     */
    public ShareListener listener;
    /**
     * Sent as the first argument of every service call.
     */
    public String apiVersion = "v1";
    public String username;//用户名
    public String password;//用户密码
    public int loginType;
    public ShareManagerServerInteraction shareApi;  // 接口
    public String appUuid;
    public String appKey;
    public String appSecret;
    /**
     * Stays 0 unless the APP_MOVECARD switch holds a numeric string, and it is passed to every
     * signature.
     */
    public int appMoveCard;

    /**
     * If the user is not logged in, listener, the credentials and shareApi all stay null, but the
     * instance still registers with EventBus.
     */
    public ShareManager(Context context, ShareListener listener) {
        if (DeviceManager.getInstance().isLoggedIn(context)) {
            this.listener = listener;
            loginType = DeviceManager.getInstance().getLoginType(context);
            appUuid = FeatureSwitch.getValue(context, "APP_UUID");
            appKey = FeatureSwitch.getValue(context, "APP_KEY");
            appSecret = FeatureSwitch.getValue(context, "APP_SECRET");
            String moveCard = FeatureSwitch.getValue(context, "APP_MOVECARD");
            if (CommonUtils.isNumeric(moveCard)) {
                appMoveCard = Integer.parseInt(moveCard);
            }
            String apiUrl = "https://rs.share.example/";
            // Login types 7 and 5 each use their own path under the same base; any other type uses
            // the base unchanged.
            if (loginType == 7) {
                apiUrl = "https://rs.share.example/" + "fb/";
                // Reads the same preference key as the type 5 branch, but uses the value directly
                // as the user name without decoding it.
                username = PreferenceHelper.getInstance(context).getString("user_username_wechat", "");
                password = PasswordCipher.getInstance(context).getPassword(context);
            } else if (loginType == 5) {
                apiUrl = "https://rs.share.example/" + "wx/";
                String wxUserName = PreferenceHelper.getInstance(context).getString("user_username_wechat", "");
                password = PasswordCipher.getInstance(context).getPassword(context);
                if (!StringUtils.isStringNULL(wxUserName)) {
                    String deString = FunSDK.DecGeneralDevInfo(wxUserName);
                    if (!StringUtils.isStringNULL(deString)) {
                        try {
                            // The user name is the text between "ue=" and the next ";" in the
                            // decoded string, so "x;ue=abc;y" gives "abc". If no ";" follows,
                            // substring throws, the exception is printed and username stays null.
                            int phoneTag = deString.indexOf("ue=");
                            int phoneEndTag = deString.indexOf(";", phoneTag);
                            username = deString.substring(phoneTag + 3, phoneEndTag);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
                // For this login type the stored password is encoded and then passed through
                // DecGeneralDevInfo. The result is what later requests encode again before
                // sending.
                password = CommonUtils.encodePassword(password);
                password = FunSDK.DecGeneralDevInfo(password);
            } else {
                username = PreferenceHelper.getInstance(context).getString("user_username", "");
                password = PasswordCipher.getInstance(context).getPassword(context);
            }
            // 创建OkHttpClient
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                    .connectTimeout(30, TimeUnit.SECONDS)//设置请求超时时间
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            // 创建Retrofit
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(FeatureSwitch.serverUrl(apiUrl))
                    .client(okHttpClient)
                    .build();
            // Stays null when not logged in; several request methods check it before use.
            shareApi = (ShareManagerServerInteraction) retrofit.create(ShareManagerServerInteraction.class);
        }
        // Registration happens on every construction, logged in or not, so every instance must be
        // released with unregister.
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus hands every posted RequestParams to each registered instance, so one manager's
     * listener also sees the results of requests made by another.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBusPushInfo(RequestParams param) {
        if (param != null && listener != null) {
            listener.onShareResult(param);
        }
    }

    public void searchUser(String id) {
        // A new nonce is generated for each request and signed together with the app credentials;
        // the same nonce is sent alongside the signature.
        String nonce = UniqueIdGenerator.generateUniqueId();
        try {
            String signature = RequestSigner.sign(appUuid, appKey, appSecret, nonce, appMoveCard);
            // If shareApi is null this call throws, and the catch below reports it as a failed
            // SEARCH_USER event.
            shareApi.userQuery(apiVersion, nonce, signature,
                    username, CommonUtils.encodePassword(password), id)
                    .enqueue(newCallback(ShareAction.SEARCH_USER));
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new RequestParams(false, null, ShareAction.SEARCH_USER));
        }
    }

    public void shareDevice(String deviceSn, String shareUserName, String devicePassword) {
        String nonce = UniqueIdGenerator.generateUniqueId();
        try {
            String signature = RequestSigner.sign(appUuid, appKey, appSecret, nonce, appMoveCard);
            // The device's stored local user name and the given device password are combined by
            // EncDevInfo into devInfo; "admin" is used when no local name is stored.
            String localUserName = FunSDK.DevGetLocalUserName(deviceSn);
            if (localUserName == null) {
                localUserName = "admin";
            }
            String devInfo = FunSDK.EncDevInfo(deviceSn, localUserName, devicePassword, 0);
            JSONObject jsonObjectLocal = new JSONObject();
            jsonObjectLocal.put("devInfo", devInfo);
            // devInfo travels as a one-field JSON object string, such as {"devInfo":"..."}.
            String jsonStrLocal = jsonObjectLocal.toJSONString();
            shareApi.shareDev(apiVersion, nonce, signature, username,
                    CommonUtils.encodePassword(password), deviceSn, shareUserName, jsonStrLocal)
                    .enqueue(newCallback(ShareAction.SHARE_DEV));
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new RequestParams(false, null, ShareAction.SHARE_DEV));
        }
    }

    public void cancelShare(String deviceSn) {
        String nonce = UniqueIdGenerator.generateUniqueId();
        try {
            String signature = RequestSigner.sign(appUuid, appKey, appSecret, nonce, appMoveCard);
            shareApi.cancelShare(apiVersion, nonce, signature, username,
                    CommonUtils.encodePassword(password), deviceSn)
                    .enqueue(newCallback(ShareAction.CANCEL_SHARE));
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new RequestParams(false, null, ShareAction.CANCEL_SHARE));
        }
    }

    public void getMyShareDevUserList() {
        // These methods return silently when the manager was built without a login, so no event is
        // posted and the listener hears nothing.
        if (shareApi == null) return;
        String nonce = UniqueIdGenerator.generateUniqueId();
        try {
            String signature = RequestSigner.sign(appUuid, appKey, appSecret, nonce, appMoveCard);
            shareApi.getMySharedDevList(apiVersion, nonce, signature,
                    username, CommonUtils.encodePassword(password))
                    .enqueue(newCallback(ShareAction.GET_MY_SHARE_DEV_USER_LIST));
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new RequestParams(false, null, ShareAction.GET_MY_SHARE_DEV_USER_LIST));
        }
    }

    public void getShareDevUserList(String deviceSn) {
        if (shareApi == null) return;
        String nonce = UniqueIdGenerator.generateUniqueId();
        try {
            String signature = RequestSigner.sign(appUuid, appKey, appSecret, nonce, appMoveCard);
            shareApi.getMyShareUserList(apiVersion, nonce, signature,
                    username, CommonUtils.encodePassword(password), deviceSn)
                    .enqueue(newCallback(ShareAction.GET_MY_SHARE_DEV_USER_LIST));
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new RequestParams(false, null, ShareAction.GET_MY_SHARE_DEV_USER_LIST));
        }
    }

    public void getOtherShareDevUserList() {
        if (shareApi == null) return;
        String nonce = UniqueIdGenerator.generateUniqueId();
        try {
            String signature = RequestSigner.sign(appUuid, appKey, appSecret, nonce, appMoveCard);
            shareApi.getOtherShareDevList(apiVersion, nonce, signature,
                    username, CommonUtils.encodePassword(password))
                    .enqueue(newCallback(ShareAction.GET_OTHER_SHARE_DEV_USER_LIST));
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new RequestParams(false, null, ShareAction.GET_OTHER_SHARE_DEV_USER_LIST));
        }
    }

    public void acceptShare(OtherShareDevUserBean otherShareDevUserBean) {
        if (shareApi == null) return;
        // A null bean is ignored without posting any event; otherwise only its share id is sent.
        if (otherShareDevUserBean == null) return;
        String nonce = UniqueIdGenerator.generateUniqueId();
        try {
            String signature = RequestSigner.sign(appUuid, appKey, appSecret, nonce, appMoveCard);
            shareApi.accpetShare(apiVersion, nonce, signature,
                    username, CommonUtils.encodePassword(password), otherShareDevUserBean.getShareId())
                    .enqueue(newCallback(ShareAction.ACCPET_SHARE));
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new RequestParams(false, null, ShareAction.ACCPET_SHARE));
        }
    }

    public void rejectShare(OtherShareDevUserBean otherShareDevUserBean) {
        if (shareApi == null) return;
        if (otherShareDevUserBean == null) return;
        String nonce = UniqueIdGenerator.generateUniqueId();
        try {
            String signature = RequestSigner.sign(appUuid, appKey, appSecret, nonce, appMoveCard);
            shareApi.rejectShare(apiVersion, nonce, signature,
                    username, CommonUtils.encodePassword(password), otherShareDevUserBean.getShareId())
                    .enqueue(newCallback(ShareAction.REJECT_SHARE));
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new RequestParams(false, null, ShareAction.REJECT_SHARE));
        }
    }

    //构建NewCallback
    public final Callback newCallback(ShareAction code) {
        // Code 2000 with a non-null data string posts success carrying that string. Codes 4101 and
        // 4124 post their ShareError values, and any other code posts a plain failure. Every path
        // of onResponse and onFailure posts exactly one event for the request.
        return new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null) {
                    ResponseBody responseBody = (ResponseBody) response.body();
                    if (responseBody != null) {
                        try {
                            // The whole body is URL-decoded before JSON parsing. A literal '+'
                            // therefore becomes a space, and a malformed '%' sequence makes decode
                            // throw, which ends in the generic failure below.
                            String jsonResult = URLDecoder.decode(responseBody.string(), "UTF-8");
                            System.out.println("jsonResult:" + jsonResult);
                            if (jsonResult != null) {
                                JSONObject jsonObject = JSON.parseObject(jsonResult);
                                if (jsonObject != null && jsonObject.containsKey("code")) {
                                    int errorCode = jsonObject.getIntValue("code");
                                    if (errorCode == 2000) {
                                        String data = jsonObject.getString("data");
                                        // A 2000 reply without a "data" field skips this return
                                        // and ends as a plain failure below.
                                        if (data != null) {
                                            EventBus.getDefault().post(new RequestParams(true, data, code));
                                            return;
                                        }
                                    } else {
                                        switch (errorCode) {
                                            case 4101:
                                                EventBus.getDefault().post(new RequestParams(ShareError.CAN_NOT_ADD_DEV_FOR_YOURSELF, null, code));
                                                break;
                                            case 4124:
                                                EventBus.getDefault().post(new RequestParams(ShareError.DELETE_FROM_SHARED, null, code));
                                                break;
                                            default:
                                                EventBus.getDefault().post(new RequestParams(false, null, code));
                                                break;

                                        }
                                        System.out.println("error:" + errorCode);
                                        return;
                                    }
                                }
                            }
                        } catch (IOException | RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Reached for a null response or body, a missing "code", or an exception while
                // reading, decoding or parsing.
                EventBus.getDefault().post(new RequestParams(false, null, code));
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Only an unknown host is reported as NETWORK; timeouts and other I/O failures
                // post a plain failure.
                if (t instanceof UnknownHostException) {
                    EventBus.getDefault().post(new RequestParams(ShareError.NETWORK, null, code));
                } else {
                    EventBus.getDefault().post(new RequestParams(false, null, code));
                }
            }
        };
    }

    public interface ShareListener {
        void onShareResult(RequestParams param);
    }

    /**
     * Tags each RequestParams so the listener knows which request it answers; no method here posts
     * ADD_DEVICE_FROM_SHARED.
     */
    public enum ShareAction {
        SEARCH_USER, //搜索用户
        SHARE_DEV, //分享设备到用户
        CANCEL_SHARE,//取消给用户分享
        GET_MY_SHARE_DEV_USER_LIST,
        GET_OTHER_SHARE_DEV_USER_LIST,
        ACCPET_SHARE,//接收给你用户分享
        REJECT_SHARE,//拒绝给你用户分享
        ADD_DEVICE_FROM_SHARED,//添加分享设备到我的设备列表
        ;

        /**
         * Returns a new array on each call, listing the constants in declaration order, so callers
         * may modify it.
         */
        public static ShareAction[] getAll() {
            return new ShareAction[]{SEARCH_USER,
                    SHARE_DEV,
                    CANCEL_SHARE,
                    GET_MY_SHARE_DEV_USER_LIST,
                    GET_OTHER_SHARE_DEV_USER_LIST,
                    ACCPET_SHARE,
                    REJECT_SHARE,
                    ADD_DEVICE_FROM_SHARED,
            };
        }
    }

    /**
     * Error reasons posted in place of the false flag: NETWORK comes from onFailure, and the other
     * two come from reply codes 4101 and 4124.
     */
    public enum ShareError {
        NETWORK,
        CAN_NOT_ADD_DEV_FOR_YOURSELF, // 4101
        DELETE_FROM_SHARED,//4124
        ;

        public static ShareError[] getAll() {
            return new ShareError[]{NETWORK,
                    CAN_NOT_ADD_DEV_FOR_YOURSELF,
                    DELETE_FROM_SHARED};
        }
    }

}
