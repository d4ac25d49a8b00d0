/*
 * Moves a cloud business from one device to another on the same account. The view sets the source
 * id with setDevId, calls updateDevList to collect target devices whose cellular and cloud
 * abilities match the source, then passes a row index to businessTransfer, which signs and sends a
 * Retrofit request. The outcome comes back through onBusinessTransferResult. The countGet counter
 * is shared by updateDevList and the ability callbacks and tracks pending queries; the list is
 * reported when it reaches zero.
 */
package com.sydevia.activity.cloud.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.basic.G;
import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.main.DataCenter;
import app.account.PasswordCipher;
import common.PreferenceHelper;
import common.RequestSigner;
import common.CommonUtils;
import com.sydevia.activity.cloud.contract.CloudServerContract.ICloudServerPresenter;
import com.sydevia.activity.cloud.contract.CloudServerContract.ICloudServerView;
import com.sydevia.activity.cloud.serverinteraction.CloudServerInteraction;
import com.sydevia.manager.sysability.OnSysAbilityResultLisener;
import app.device.cache.DeviceAbilityCache;
import app.util.FeatureSwitch;
import app.util.UniqueIdGenerator;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CloudServerPresenter implements ICloudServerPresenter {
	
	private CloudServerInteraction serverInteraction;
	private List<SDBDeviceInfo> deviceInfos;
	private ICloudServerView iCloudServerView;
	/**
	 * Id of the source device; set by setDevId and excluded from the candidate list.
	 */
	private String oldDevId;
	
    private int loginType;
    private String uuid;
    private String appKey;
    private String appSecret;
    /**
     * Parsed from APP_MOVECARD only when numeric, otherwise left at 0 (for example "3" gives 3 and
     * "abc" gives 0). It is an input to the request signature.
     */
    private int movedCard;
    private String version = "v1";
    
    private String userName;
    private String password;
    
    /**
     * Set in the first ability callback of updateDevList, before any candidate is checked, so
     * every candidate callback compares against it.
     */
    private boolean isFlowSupport; /* 用来存放旧序列号是否支持流量订购的结果 */
    private AtomicInteger countGet;
	
	public CloudServerPresenter(ICloudServerView iCloudServerView) {
		// Every field here, including the Retrofit client and countGet, is set only when the user
		// logged in by account; otherwise each keeps its default of null or zero.
		if (DataCenter.getInstance().isLoginByAccount(iCloudServerView.getContext())) {
			this.iCloudServerView = iCloudServerView;
			Context context = iCloudServerView.getContext();
			loginType = DataCenter.getInstance().getLoginSType(context);
	        uuid = FeatureSwitch.getValue(context, "APP_UUID");
       		appKey = FeatureSwitch.getValue(context, "APP_KEY");
       		appSecret = FeatureSwitch.getValue(context, "APP_SECRET");
       		String movedCardStr = FeatureSwitch.getValue(context, "APP_MOVECARD");
       		if (CommonUtils.isNumeric(movedCardStr)) {
       			movedCard = Integer.parseInt(movedCardStr);
       		}
       		String baseUrl = "https://rs.service.example/";
        	// Login types 7 and 5 each append their own path segment and read the same pair of
        	// preference keys. Every other type uses the plain username key and the password from
        	// PasswordCipher.
        	if (loginType == 7) {
        		baseUrl += "fb/";
        		userName = PreferenceHelper.getInstance(context).getString("user_username_wechat", "");
				password = PreferenceHelper.getInstance(context).getString("user_password_wechat", "");
        	} else if (loginType == 5) {
        		baseUrl += "wx/";
				String usernameString = PreferenceHelper.getInstance(context).getString("user_username_wechat", "");
				password = PreferenceHelper.getInstance(context).getString("user_password_wechat", "");
				if (!StringUtils.isStringNULL(usernameString)) {
					usernameString = FunSDK.DecGeneralDevInfo(usernameString);
					if (!StringUtils.isStringNULL(usernameString)) {
						try {
							// Takes the text after the first "ue=" up to the next ";". A missing
							// ";" throws, is caught here, and leaves userName null.
							int index = usernameString.indexOf("ue=");
							userName = usernameString.substring(index + 3, usernameString.indexOf(";",index));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// This runs whether or not a username was found.
				password = FunSDK.DecGeneralDevInfo(password);
			} else {
				userName = PreferenceHelper.getInstance(context).getString("user_username", "");
				password = PasswordCipher.getInstance(context).getPassword(context);
			} 
        	Retrofit retrofit = new Retrofit.Builder().baseUrl(FeatureSwitch.serverUrl(baseUrl)).build();
            serverInteraction = retrofit.create(CloudServerInteraction.class);
            countGet = new AtomicInteger();
		}
	}
	
	/**
	 * The body is URL-decoded as UTF-8 and parsed as JSON. Only code 2000 with a non-null data
	 * field reports success. A missing body, any other code, absent data, or an IO or runtime
	 * exception falls through to report false.
	 */
	private Callback<ResponseBody> createCallback() {
		return new Callback<ResponseBody>() {
			
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				if (response != null) {
					ResponseBody responseBody = response.body();
					if (responseBody != null) {
						try {
							String jsonResult = URLDecoder.decode(responseBody.string(), "UTF-8");
							System.out.println("jsonResult:" + jsonResult);
							if (jsonResult != null) {
								JSONObject jsonObject = JSON.parseObject(jsonResult);
								if (jsonObject != null && jsonObject.containsKey("code")) {
									int code = jsonObject.getIntValue("code");
									if (code == 2000) {
										String jsonData = jsonObject.getString("data");
										if (jsonData != null) {
											if (iCloudServerView != null) {
												iCloudServerView.onBusinessTransferResult(true);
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
				if (iCloudServerView != null) {
					iCloudServerView.onBusinessTransferResult(false);
				}
			}
			
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				if (iCloudServerView != null) {
					iCloudServerView.onBusinessTransferResult(false);
				}
			}
		};
	}
	
	@Override
	public void setDevId(String devId) {
		this.oldDevId = devId;
	}

	@Override
	public String getDevId() {
		return oldDevId;
	}
	
	@Override
    public void businessTransfer(int position) {
        // position indexes deviceInfos as last built by updateDevList. A null list, or an index at
        // or past its size, does nothing and sends no result to the view.
        if (deviceInfos != null && position < deviceInfos.size()) {
            // 两个加密参数
            String newDevMac = G.ToString(deviceInfos.get(position).st_0_Devmac);
            // The same generated id goes into the signature and is also sent as a request
            // argument.
            String nowTimeMillis = UniqueIdGenerator.generateUniqueId();
            try {
                String signature = RequestSigner.sign(uuid, appKey, appSecret, nowTimeMillis, movedCard);
                // The call runs asynchronously and reports through createCallback. A signing or
                // request-building exception reports false at once.
                Call<ResponseBody> observable = serverInteraction.cloudBusinessTransfer(version, nowTimeMillis, signature, oldDevId, newDevMac, userName, password);
                observable.enqueue(createCallback());
            } catch (Exception e) {
                e.printStackTrace();
                if (iCloudServerView != null) {
					iCloudServerView.onBusinessTransferResult(false);
				}
            }
        }
	}
	
	@Override
	public void updateDevList() {
		// The lock only guards this check. A new update starts only when no ability query is
		// pending, so a repeat call during a running update is ignored.
		synchronized (countGet) {
			if (countGet.get() <= 0) {
				// A new list replaces the old one, so a list already handed to the view is not
				// changed by this update.
				deviceInfos = new ArrayList<>();
				countGet.incrementAndGet();
				DeviceAbilityCache.getInstance().getConfigSupports(iCloudServerView.getContext(), oldDevId, false, new OnSysAbilityResultLisener<Map<String,Object>>() {

					@Override
					public void onSupportResult(Map<String,Object> abilityMap) {
						if (abilityMap != null && abilityMap.containsKey("net.cellular.support")) {
							isFlowSupport = (Boolean) abilityMap.get("net.cellular.support");
						} else {
							isFlowSupport = false;
						}
						dealWithSupportDev();
					}
				});
			}
		}
	}
	
	/**
	 * Resets the counter, then starts one ability query per candidate. Each callback decrements
	 * the counter, and a callback that finds it at zero hands deviceInfos to the view.
	 */
	private void dealWithSupportDev() {
		countGet.set(0);
		List<SDBDeviceInfo> list = DataCenter.getInstance().getDevList();
		for (SDBDeviceInfo deviceInfo : list) {
			String devIdStr = G.ToString(deviceInfo.st_0_Devmac);
			if (deviceInfo != null) {
				// Shared devices and the source device itself never become candidates.
				if (!deviceInfo.isSharedDev() && !StringUtils.contrast(oldDevId, devIdStr)) {
					/* 获取是否支持云存储和流量 */
					countGet.incrementAndGet();
					DeviceAbilityCache.getInstance().getConfigSupports(iCloudServerView.getContext(), devIdStr, false, new OnSysAbilityResultLisener<Map<String, Object>>() {

						@Override
						public void onSupportResult(Map<String,Object> map) {
							countGet.decrementAndGet();
							boolean isCloudSupport = false;
							boolean isFlowSupprot = false;
							// A null map leaves the device out but still counts as answered.
							// Example: when the source supports cellular, only candidates that
							// also report cellular are kept. When the source does not support
							// cellular, only candidates without cellular but with cloud video
							// support are kept, so a cellular candidate is dropped.
							if (map != null) {
								if (map.containsKey("xmc.css.vid.support")) {
									isCloudSupport = (Boolean) map.get("xmc.css.vid.support");
								}
								if (map.containsKey("net.cellular.support")) {
									isFlowSupprot = (Boolean) map.get("net.cellular.support");
								}
								/* 旧序列号与新序列号都支持流量或者都不支持流量 */
								if (isFlowSupprot && isFlowSupport) {
									/*旧序列号与新序列号都支持流量*/
									deviceInfos.add(deviceInfo);
								} else if (!isFlowSupprot && !isFlowSupport && isCloudSupport) {
									/* 旧序列号与新序列号都不支持流量, 新序列号支持云服务 */
									
									deviceInfos.add(deviceInfo);
								}
							}
							if (countGet.get() <= 0) {
								iCloudServerView.onUpdateDevListResult(deviceInfos);
							}
						}
					}, "xmc.service");
				}
			}
		}
		// Reached after all queries are started. If none is pending the list is reported here; for
		// example, an account holding only the source device yields an empty list.
		if (countGet.get() <= 0) {
			iCloudServerView.onUpdateDevListResult(deviceInfos);
		}
	}

}
