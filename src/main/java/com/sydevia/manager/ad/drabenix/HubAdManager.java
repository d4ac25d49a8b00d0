/*
 * Wraps a splash-ad SDK. initAd starts the SDK with an app id read from FeatureSwitch. initAdView
 * builds a SplashAd into the caller's container and passes load, close and failure events to an
 * IHubAdListener. release cancels the current SplashAd. Each initAdView call and each loaded ad
 * also start a background GET that reports a count type ("popup" or "display") for this app's
 * package. getInstance keeps the Context from its first call. If building the ad throws, a crash
 * flag is written to preferences.
 */
package com.sydevia.manager.ad.drabenix;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.drabenix.ads.AdHubs;
import com.drabenix.ads.AdListener;
import com.drabenix.ads.SplashAd;
import common.PreferenceHelper;
import app.util.FeatureSwitch;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

// 国内广告请求帮助类
public class HubAdManager {
    /**
     * Preference key that initAdView's catch block sets to true when constructing the SplashAd
     * throws.
     */
    public static final String SP_FLAG_AD_IS_CRASH = "ad_is_crash"; // 广告初始化是否崩溃过
    private static HubAdManager mInstance;
    private Context mContext;
    private SplashAd mSplashAd;
    private ViewGroup mViewGroup;
    /**
     * Format template filled in order with the package name, the literal "android" and the count
     * type, so type "display" ends the query with type=display.
     */
    private static final String AD_COUNT_URL = "https://api.vendor.example/api/adCount?pkg=%s&os=%s&type=%s";

    /**
     * Lazily creates the shared instance under the class lock; after that, the context argument of
     * later calls is ignored.
     */
    public static synchronized HubAdManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HubAdManager(context);
        }
        return mInstance;
    }

    public HubAdManager(Context context) {
        this.mContext = context;
    }

    /**
     * Does nothing without a context; any SDK init exception is printed and swallowed, so callers
     * get no failure signal.
     */
    public void initAd() {
        if (mContext == null) {
            return;
        }
        try {
            AdHubs.init(mContext, FeatureSwitch.getValue(mContext, "DRABENIX_APP_ID"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 展示开屏广告
    public void initAdView(Activity activity, ViewGroup content, IHubAdListener listener) {
        this.mViewGroup = content;
        //不管展示和点击多少次都要请求这个接口
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestAdCount("popup");
            }
        }).start();

        try {
            // The ad unit id comes from FeatureSwitch; the listener below maps SDK events onto
            // IHubAdListener and leaves the shown, clicked and tick events unhandled.
            mSplashAd = new SplashAd(activity, content, null, FeatureSwitch.getValue(mContext, "DRABENIX_AD_ID"), new AdListener() {

                @Override
                public void onAdLoaded() {
                    // The "display" count is sent only once the SDK reports a load, again off the
                    // calling thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            requestAdCount("display");
                        }
                    }).start();

                    if (listener != null) {
                        listener.onHubAdSuccess();
                    }
                }

                @Override
                public void onAdShown() {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdClosed() {
                    // Closing the ad is reported as onHubAdCloseToLoad, separate from the failure
                    // callback.
                    if (listener != null) {
                        listener.onHubAdCloseToLoad();
                    }
                }

                @Override
                public void onAdTick(long millisLeft) {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.i("ly===国内广告", "onAdFailedToLoad: " + errorCode);
                    if (listener != null) {
                        listener.onHubAdFailedToLoad();
                    }
                }
            }, 5000);
        } catch (Exception e) {
            // A construction exception records the crash flag and is then reported like a load
            // failure, so the caller handles one failure path.
            PreferenceHelper.getInstance(mContext).putBoolean(SP_FLAG_AD_IS_CRASH, true);
            e.printStackTrace();
            if (listener != null) {
                listener.onHubAdFailedToLoad();
            }
        }
    }

    /**
     * Cancels only the current SplashAd; the singleton and the stored view stay in place.
     */
    public void release() {
        if (mContext == null) {
            return;
        }
        if (mSplashAd != null) {
            mSplashAd.cancel(mContext);
        }
    }

    /**
     * Builds the count URL and sends it asynchronously; the response is closed unread and failures
     * are ignored, so count results never reach the ad flow.
     */
    private void requestAdCount (final String type) {
        if (mContext == null) {
            return;
        }
        try {
            final String buildAdCountUrl = String.format(AD_COUNT_URL, mContext.getPackageName(), "android", type);
            // A new client is built for each call, with 10-second connect and read timeouts.
            OkHttpClient okHttpClient = new OkHttpClient().newBuilder().connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS).build();
            Request request = new Request.Builder()
                    .get()
                    .url(buildAdCountUrl)
                    .build();

            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    response.close();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
