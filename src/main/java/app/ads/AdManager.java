/*
 * Decides which start-up ad type to use and reports it through ResultCallback. init checks the
 * SUPPORT_START_UP_AD switch, reads app credentials from FeatureSwitch, signs a request and
 * enqueues an ad-status report. When a reply arrives, the callback built by createCallback stores
 * the server's enable flag in preferences and then calls resolveRegion, which sets the shared
 * adType field. Errors before sending and network failures report false with a null region and the
 * current adType.
 */
package app.ads;

import common.CommonUtils;
import common.PreferenceHelper;
import common.RequestSigner;

import ad.api.AdStatusApi;

import android.content.Context;

import app.util.FeatureSwitch;
import app.util.UniqueIdGenerator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydevia.manager.ad.data.AdStatusInfo;

import java.io.IOException;
import java.net.URLDecoder;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import okhttp3.ResponseBody;

/**
 * 广告管理类
 * 
 * 
 */
public class AdManager {
	/**
	 * Reports ad status when start-up ads are enabled. The reply stores whether third-party ads
	 * are allowed, and resolveRegion turns that into AD_DRABENIX or AD_NONE.
	 */
	public AdStatusApi api;
	public Context context;

	/**
	 * Starts as AD_NONE, so a failure before any resolve reports AD_NONE; after that it keeps the
	 * last value resolveRegion chose.
	 */
	public AdType adType = AdType.AD_NONE;

	public String appUuid;
	public String appKey;
	public String appSecret;
	/**
	 * Stays 0 unless APP_MOVECARD is numeric; it is one of the inputs to RequestSigner.sign.
	 */
	public int moveCard;

	public enum Region {
		CHINA_MAINLAND, OVERSEAS;
		public static Region[] allRegions() {
			return new Region[] { CHINA_MAINLAND, OVERSEAS };
		}
	}

	public enum AdType {
		AD_NONE, AD_XM, AD_GOOGLE, AD_DRABENIX, AD_HUAWEI, AD_FACEBOOK, AD_TTAD;
		public static AdType[] allTypes() {
			return new AdType[] { AD_NONE, AD_XM, AD_GOOGLE, AD_DRABENIX, AD_HUAWEI, AD_FACEBOOK, AD_TTAD };
		}
	}

	public interface ResultCallback {
		void onResult(boolean success, Region region, AdType type);
	}

	/**
	 * If building Retrofit throws, api stays null; the call in init then throws inside its try and
	 * is reported as a failed result.
	 */
	public AdManager(Context context) {
		this.context = context;
        try {
	        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://ad-status.example/").build();
	        this.api = retrofit.create(AdStatusApi.class);
        }catch (Exception e) {
        	e.printStackTrace();
        }
	}

	/**
	 * Returns false for a null context; otherwise the result is the SUPPORT_START_UP_AD feature
	 * switch.
	 */
	public static boolean isStartUpAdSupported(Context context) {
		if(context == null) {
			return false;
		}

		return FeatureSwitch.isEnabled(context, "SUPPORT_START_UP_AD");
	}

	/**
	 * Removes the Third_Party_Ad_Show preference key; a null context does nothing.
	 */
	public static void markAdShown(Context context) {
		if(context != null) {
			PreferenceHelper.getInstance(context).remove("Third_Party_Ad_Show");
		}
	}

	/**
	 * Reads the flag written in onResponse, defaulting to false when it was never stored, so
	 * mainland users get AD_NONE until a successful report enables it.
	 */
	public static boolean isThirdPartyAdSupported(Context context) {
		if (context == null) {
			return false;
		}
		return PreferenceHelper.getInstance(context).getBoolean("Third_Party_Ad_Support_From_Server", false);
	}

	/**
	 * A request is sent only when start-up ads are enabled, and its result then arrives later from
	 * the network callback. Any exception while reading config, signing or enqueuing falls through
	 * to an immediate failure result.
	 */
	public void init(final ResultCallback callback) {
		if (isStartUpAdSupported(context)) {
			try {
				String uniqueId = UniqueIdGenerator.generateUniqueId();
				appUuid = FeatureSwitch.getValue(context, "APP_UUID");
				appKey = FeatureSwitch.getValue(context, "APP_KEY");
				appSecret = FeatureSwitch.getValue(context, "APP_SECRET");
				String moveCardString = FeatureSwitch.getValue(context, "APP_MOVECARD");
				if (CommonUtils.isNumeric(moveCardString)) {
					moveCard = Integer.parseInt(moveCardString);
				}
				String signToken = RequestSigner.sign(appUuid, appKey, appSecret, uniqueId, moveCard);
				retrofit2.Call call = api.reportAdStatus(uniqueId, signToken, CommonUtils.getPackageName(context));
				call.enqueue(createCallback(callback));
				// Returning here keeps the failure callback below from also firing.
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (callback != null) {
			callback.onResult(false, null, adType);
		}
	}

	/**
	 * onResponse calls resolveRegion even on a non-200 status or a parse error, so any received
	 * reply reports success using whatever flag is already stored; only onFailure reports false.
	 */
	public final Callback createCallback(final ResultCallback resultCallback) {
		return new Callback() {
			@Override
			public void onResponse(retrofit2.Call call, Response response) {
				try {
					ResponseBody body = (ResponseBody) response.body();

					if (response.code() == 200) {
						// The body is URL-decoded before parsing; the flag is stored only for a
						// shape like {"ret":200,"stat":"<AdStatusInfo JSON>"}, and ret may be a
						// number or a numeric string because it goes through toString.
						String resp = URLDecoder.decode(body.string(), "UTF-8");
						if (resp != null) {
							JSONObject json = JSON.parseObject(resp);
							if (json != null && json.containsKey("ret") && Integer.parseInt(json.get("ret").toString()) == 200) {
								AdStatusInfo info = JSON.parseObject(json.getString("stat"), AdStatusInfo.class);
								if (info != null) {
									PreferenceHelper.getInstance(context).putBoolean("Third_Party_Ad_Support_From_Server", info.isEnable());
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Kept outside the try so a malformed reply still produces a result.
				resolveRegion(resultCallback);
			}

			@Override
			public void onFailure(retrofit2.Call call, Throwable throwable) {
				if (resultCallback != null) {
					resultCallback.onResult(false, null, adType);
				}
			}
		};
	}

	/**
	 * Example: mainland with the stored flag true gives CHINA_MAINLAND and AD_DRABENIX; mainland
	 * with false gives CHINA_MAINLAND and AD_NONE; overseas always gives OVERSEAS and AD_NONE.
	 */
	public final void resolveRegion(ResultCallback callback) {
		if (CommonUtils.isMainlandChina(context)) {
			boolean supported = isThirdPartyAdSupported(context);
			if (supported) {
				adType = AdType.AD_DRABENIX;
			} else {
				adType = AdType.AD_NONE;
			}
		} else {
			adType = AdType.AD_NONE;
		}
		if (callback != null) {
			callback.onResult(true, CommonUtils.isMainlandChina(context) ? Region.CHINA_MAINLAND : Region.OVERSEAS, adType);
		}
	}
}
