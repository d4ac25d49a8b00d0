/*
 * Runs device-sharing requests (search users, share or unshare a device, list shares, accept,
 * reject, add a shared device) against a Retrofit service. The constructor builds that service
 * only for account logins, choosing the base path and credentials by login type. Every request
 * method signs a fresh timestamp and enqueues its call with a callback that posts an
 * EventBusShareInfo tagged with an OPERATING value. The instance subscribes to those posts and
 * hands them to its listener on the main thread. The constructor registers with EventBus, so
 * release must be called when the instance is dropped.
 */
package com.sydevia.manager.share;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;
import com.mobile.main.DataCenter;
import app.account.PasswordCipher;
import common.PreferenceHelper;
import common.RequestSigner;
import common.CommonUtils;
import com.sydevia.activity.share.data.OtherShareDevUserBean;
import com.sydevia.manager.share.eventbus.EventBusShareInfo;
import com.sydevia.manager.share.serverinteraction.ShareManagerServerInteraction;
import app.util.FeatureSwitch;
import app.util.UniqueIdGenerator;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ShareManager {

	/**
	 * Error kinds carried in EventBusShareInfo: NETWORK comes from UnknownHostException in
	 * onFailure, and the other two come from server codes 4101 and 4124.
	 */
	public enum HTTP_ERROR {
        NETWORK,
        CAN_NOT_ADD_DEV_FOR_YOURSELF,// 不能给自己分享
        DELETE_FROM_SHARED};//已删除

    /**
     * Tags each post so the listener can tell which request answered; both getMyShareDevList and
     * getMyShareDevUserList post GET_MY_SHARE_DEV_USER_LIST, so that tag alone does not tell them
     * apart.
     */
    public enum OPERATING {
        SEARCH_USER,// 查找分享用户
        SHARE_DEV,// 分享设备
        CANCEL_SHARE,// 取消分享
        GET_MY_SHARE_DEV_USER_LIST,
        GET_OTHER_SHARE_DEV_USER_LIST,
        ACCPET_SHARE,// 接受分享
        REJECT_SHARE,// 拒绝分享
        ADD_DEVICE_FROM_SHARED};// 从分享中添加设备

	/**
	 * Stays null unless the constructor saw an account login; methods without a null guard then
	 * throw inside their try and post a failure.
	 */
	private ShareManagerServerInteraction serverInteraction;
	private OnShareManagerListener listener;
    
    public interface OnShareManagerListener {
        void onShareResult(EventBusShareInfo eventBusShareInfo);
    }

	/**
	 * Passed as the first argument of every service call.
	 */
	private String version = "v1";

	/**
	 * Values 7 and 5 pick the "fb/" and "wx/" paths and their credential sources; any other value
	 * uses the plain username and cipher password.
	 */
	private int loginType;
	private String userName;
	private String password;

	/**
	 * Sign inputs read from FeatureSwitch once in the constructor and reused for every request.
	 */
	private String uuid;
	private String appKey;
	private String appSecret;
	/**
	 * Stays 0 unless APP_MOVECARD holds a numeric string.
	 */
	private int movedCard;

	/**
	 * Seconds, applied alike to read, connect and write timeouts.
	 */
	private static final int TIME_OUT = 30;

	public ShareManager(Context context, OnShareManagerListener listener) {
		// If this check fails, the listener, credentials and service all stay unset, and only the
		// EventBus registration below still happens.
		if (DataCenter.getInstance().isLoginByAccount(context)) {
			this.listener = listener;

			loginType = DataCenter.getInstance().getLoginSType(context);

			uuid = FeatureSwitch.getValue(context, "APP_UUID");
			appKey = FeatureSwitch.getValue(context, "APP_KEY");
			appSecret = FeatureSwitch.getValue(context, "APP_SECRET");
			String temp = FeatureSwitch.getValue(context, "APP_MOVECARD");
			if (CommonUtils.isNumeric(temp)) {
				movedCard = Integer.parseInt(temp);
			}

			String url = "https://rs.example/";
			if (loginType == 7) {
				url += "fb/";
				userName = PreferenceHelper.getInstance(context).getString(
						"user_username_wechat", "");
				password = PreferenceHelper.getInstance(context).getString(
						"user_password_wechat", "");
			} else if (loginType == 5) {
				// For type 5 the stored username is encoded: after DecGeneralDevInfo the name is
				// the text between "ue=" and the next ";", so "ue=bob;x" gives substring(3, 6) =
				// "bob". If no ";" follows, substring throws, the exception is caught and userName
				// stays null.
				url += "wx/";
				String decode = PreferenceHelper.getInstance(context).getString(
						"user_username_wechat", "");
				password = PreferenceHelper.getInstance(context).getString(
						"user_password_wechat", "");
				if (!StringUtils.isStringNULL(decode)) {
					String dec = FunSDK.DecGeneralDevInfo(decode);
					if (!StringUtils.isStringNULL(dec)) {
						try {
							int index = dec.indexOf("ue=");
							userName = dec.substring(index + 3, dec.indexOf(
									";", index));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// The stored password is decoded through the same routine whether or not a
				// username was found.
				password = FunSDK.DecGeneralDevInfo(password);
			} else {
				userName = PreferenceHelper.getInstance(context).getString(
						"user_username", "");
				password = PasswordCipher.getInstance(context).getPassword(context);
			}

            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(TIME_OUT, TimeUnit.SECONDS)   // 设置读取超时时间
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS) // 设置请求超时时间
                    .writeTimeout(TIME_OUT, TimeUnit.SECONDS)  // 设置写入超时时间
                    .build();
			// No converter is added, so every call returns a raw ResponseBody that createCallback
			// parses itself.
			Retrofit retrofit = new Retrofit.Builder()
					.baseUrl(FeatureSwitch.serverUrl(url))// 设置服务器路径
					.client(client)
					.build();

			serverInteraction = retrofit.create(ShareManagerServerInteraction.class);
		}

	    // Registration happens even when no service was built; without release, EventBus keeps
	    // this instance and keeps delivering to it.
	    EventBus.getDefault().register(this);
    }
    
    public void release() {
    	EventBus.getDefault().unregister(this);
    }
    
    /**
     * Every outcome ends in exactly one EventBus post tagged with type. Paths that don't return
     * early fall through to the failure post at the end: null body, missing "code" or an
     * exception while reading, decoding or parsing.
     */
    private Callback<ResponseBody> createCallback(final OPERATING type) {
    	Callback<ResponseBody> loginCallback = new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				if (response != null) {
                    ResponseBody temp = response.body();
                    if (temp != null) {
						try {
							// The body is read once by string(), then URL-decoded before the JSON
							// is parsed; a malformed escape throws IllegalArgumentException, which
							// the RuntimeException catch takes.
							String jsonResult = URLDecoder.decode(temp.string(), "UTF-8");
							System.out.println("jsonResult:" + jsonResult);
                            if (jsonResult != null) {
                                JSONObject jsonObject = JSON.parseObject(jsonResult);
                                if (jsonObject != null && jsonObject.containsKey("code")) {
                                	int code = jsonObject.getIntValue("code");
                                    switch (code) {
                                        // 2000 is success; "data" is passed on as its raw JSON
                                        // string for the receiver to parse.
                                        case 2000:
                                        	String data = jsonObject.getString("data");
                                        	if (data != null) {
                                        		EventBus.getDefault().post(new EventBusShareInfo(true, data, type));
                                        		return;
                                        	}
                                        	// success without data counts as a failure
                                        	EventBus.getDefault().post(new EventBusShareInfo(false, null, type));
                                        	return;
                                        // Known error codes become HTTP_ERROR values; after the
                                        // switch, every non-2000 code is printed and the method
                                        // returns, so the failure post at the end is never
                                        // reached.
                                        case 4124:
                                        	EventBus.getDefault().post(new EventBusShareInfo(HTTP_ERROR.DELETE_FROM_SHARED, null, type));
                                        	break;
                                        case 4101:
                                        	EventBus.getDefault().post(new EventBusShareInfo(HTTP_ERROR.CAN_NOT_ADD_DEV_FOR_YOURSELF, null, type));
                                        	break;
                                        default:
                                        	EventBus.getDefault().post(new EventBusShareInfo(false, null, type));
                                            break;
                                    }
									System.out.println("error:" + code);
                                    return;
                                }
                            }
						} catch (IOException | RuntimeException e) {
							e.printStackTrace();
						}
                    }
                }
				EventBus.getDefault().post(new EventBusShareInfo(false, null, type));
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable throwable) {
			    // Only an unresolved host counts as NETWORK; timeouts and other I/O failures
			    // arrive as a plain failure.
			    if (throwable instanceof UnknownHostException) {
                    EventBus.getDefault().post(new EventBusShareInfo(HTTP_ERROR.NETWORK, null, type));
                } else {
                    EventBus.getDefault().post(new EventBusShareInfo(false, null, type));
                }
			}
		};
		return loginCallback;
    }

	// 查找用户
	public void userQuery(String nameOrMobile) {
		// Each request signs a newly generated timestamp; if signing or building the call throws,
		// the failure is posted at once on the caller's thread instead of from the callback.
		String timestamp = UniqueIdGenerator.generateUniqueId();
		try {
			String sign = RequestSigner.sign(uuid, appKey, appSecret, timestamp, movedCard);
			// No serverInteraction check here: with no account login the NullPointerException is
			// caught below and posted as a SEARCH_USER failure.
			serverInteraction.userQuery(version, timestamp, sign, userName, password, nameOrMobile).enqueue(createCallback(OPERATING.SEARCH_USER));
		} catch (Exception e1) {
			e1.printStackTrace();
			EventBus.getDefault().post(new EventBusShareInfo(false, null, OPERATING.SEARCH_USER));
		}
	}

	// 分享设备
	public void shareDev(String sn, String shareUserId, String password) {
		String timestamp = UniqueIdGenerator.generateUniqueId();
		try {
			String sign = RequestSigner.sign(uuid, appKey, appSecret, timestamp, movedCard);
			// The password parameter shadows the field, so it only feeds the device info, while
			// this.password is the login password sent for authentication.
			String devInfo = FunSDK.EncDevInfo(sn, "admin", password, 0);
			JSONObject jsonObject = new JSONObject();
			// The encrypted device info is sent as the JSON object {"devInfo": ...} using
			// POWERS_DEV_INFO_KEY.
			jsonObject.put(POWERS_DEV_INFO_KEY, devInfo);
			String powersDevInfo = jsonObject.toJSONString();
			serverInteraction.shareDev(version, timestamp, sign, userName, this.password, sn, shareUserId, powersDevInfo).enqueue(createCallback(OPERATING.SHARE_DEV));
		} catch (Exception e) {
			e.printStackTrace();
			EventBus.getDefault().post(new EventBusShareInfo(false, null, OPERATING.SHARE_DEV));
		}
	}

	// 取消分享
	public void cancelShare(String shareId) {
		String timestamp = UniqueIdGenerator.generateUniqueId();
		try {
			String sign = RequestSigner.sign(uuid, appKey, appSecret, timestamp, movedCard);
			serverInteraction.cancelShare(version, timestamp, sign, userName, password, shareId).enqueue(createCallback(OPERATING.CANCEL_SHARE));
		} catch (Exception e) {
			e.printStackTrace();
			EventBus.getDefault().post(new EventBusShareInfo(false, null, OPERATING.CANCEL_SHARE));
		}
	}

	// 获取我分享的设备
	public void getMyShareDevList() {
		// Unlike userQuery, this guard returns without posting anything, so the listener gets no
		// result at all.
		if (serverInteraction == null) {
			return;
		}
		String timestamp = UniqueIdGenerator.generateUniqueId();
		try {
			String sign = RequestSigner.sign(uuid, appKey, appSecret, timestamp, movedCard);
			serverInteraction.getMySharedDevList(version, timestamp, sign, userName, password).enqueue(createCallback(OPERATING.GET_MY_SHARE_DEV_USER_LIST));
		} catch (Exception e) {
			e.printStackTrace();
			EventBus.getDefault().post(new EventBusShareInfo(false, null, OPERATING.GET_MY_SHARE_DEV_USER_LIST));
		}
	}

	// 获取我分享设备的用户列表
	public void getMyShareDevUserList(String sn) {
		if (serverInteraction == null) {
			return;
		}
		String timestamp = UniqueIdGenerator.generateUniqueId();
		try {
			String sign = RequestSigner.sign(uuid, appKey, appSecret, timestamp, movedCard);
			// Posts under the same tag as getMyShareDevList.
			serverInteraction.getMyShareUserList(version, timestamp, sign, userName, password, sn).enqueue(createCallback(OPERATING.GET_MY_SHARE_DEV_USER_LIST));
		} catch (Exception e) {
			e.printStackTrace();
			EventBus.getDefault().post(new EventBusShareInfo(false, null, OPERATING.GET_MY_SHARE_DEV_USER_LIST));
		}
	}

	// 获取别人分享给自己的设备
	public void getOtherShareDevList() {
		if (serverInteraction == null) {
			return;
		}
		String timestamp = UniqueIdGenerator.generateUniqueId();
		try {
			String sign = RequestSigner.sign(uuid, appKey, appSecret, timestamp, movedCard);
			serverInteraction.getOtherShareDevList(version, timestamp, sign, userName, password).enqueue(createCallback(OPERATING.GET_OTHER_SHARE_DEV_USER_LIST));
		} catch (Exception e) {
			e.printStackTrace();
			EventBus.getDefault().post(new EventBusShareInfo(false, null, OPERATING.GET_OTHER_SHARE_DEV_USER_LIST));
		}
	}

	// 接受分享
	public void accpetShare(OtherShareDevUserBean otherShareDevUserBean) {
		if (serverInteraction == null) {
			return;
		}
		// A null bean also returns silently, with no post.
		if (otherShareDevUserBean == null) {
			return;
		}
		String timestamp = UniqueIdGenerator.generateUniqueId();
		try {
			String sign = RequestSigner.sign(uuid, appKey, appSecret, timestamp, movedCard);
			serverInteraction.accpetShare(version, timestamp, sign, userName, password, otherShareDevUserBean.getShareId()).enqueue(createCallback(OPERATING.ACCPET_SHARE));
		} catch (Exception e) {
			e.printStackTrace();
			EventBus.getDefault().post(new EventBusShareInfo(false, null, OPERATING.ACCPET_SHARE));
		}
	}

	// 拒绝分享
	public void rejectShare(OtherShareDevUserBean otherShareDevUserBean) {
		if (serverInteraction == null) {
			return;
		}
		if (otherShareDevUserBean == null) {
			return;
		}
		String timestamp = UniqueIdGenerator.generateUniqueId();
		try {
			String sign = RequestSigner.sign(uuid, appKey, appSecret, timestamp, movedCard);
			serverInteraction.rejectShare(version, timestamp, sign, userName, password, otherShareDevUserBean.getShareId()).enqueue(createCallback(OPERATING.REJECT_SHARE));
		} catch (Exception e) {
			e.printStackTrace();
			EventBus.getDefault().post(new EventBusShareInfo(false, null, OPERATING.REJECT_SHARE));
		}
	}

	// 从分享中添加设备
	public void addDevFromShared(String sn, String shareUserId, String shareDevPassword) {
		String timestamp = UniqueIdGenerator.generateUniqueId();
		try {
			String sign = RequestSigner.sign(uuid, appKey, appSecret, timestamp, movedCard);
			// Same packing as shareDev, but here the field password is the one sent for login,
			// since the parameter has a different name.
			String devInfo = FunSDK.EncDevInfo(sn, "admin", shareDevPassword, 0);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(POWERS_DEV_INFO_KEY, devInfo);
			String powersDevInfo = jsonObject.toJSONString();
			serverInteraction.addDevFromShared(version, timestamp, sign, userName, password, sn, shareUserId, powersDevInfo).enqueue(createCallback(OPERATING.ADD_DEVICE_FROM_SHARED));
		} catch (Exception e) {
			e.printStackTrace();
			EventBus.getDefault().post(new EventBusShareInfo(false, null, OPERATING.ADD_DEVICE_FROM_SHARED));
		}
	}

	/**
	 * Delivered on the main thread; EventBus hands this every EventBusShareInfo posted anywhere,
	 * including posts from other ShareManager instances, and they are dropped when listener is
	 * null.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveEventBusPushInfo(EventBusShareInfo eventBusShareInfo) {
		if (eventBusShareInfo != null && listener != null) {
			listener.onShareResult(eventBusShareInfo);
		}
	}

	/**
	 * JSON key under which shareDev and addDevFromShared send the encrypted device info.
	 */
	public static final String POWERS_DEV_INFO_KEY = "devInfo";
}
