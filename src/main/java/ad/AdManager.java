/*
 * Wraps the AMPS ad SDK in a single shared instance that initialises the SDK, loads banner and
 * splash ads into views the caller supplies, and passes each ad event on through BannerAdCallback
 * or SplashAdCallback. Starting a splash load also sends a counting request on a background
 * thread, and a successful splash load sends a second one. sendAdCount builds a signed GET URL
 * from manifest metadata and sends it with OkHttp without reading the reply. The SDK ad objects
 * are kept in fields so that destroyBanner and destroySplash can release the last loaded ad. The
 * load methods do not call initSdk themselves.
 */
package ad;

import common.CommonUtils;
import common.PreferenceHelper;
import common.RequestSigner;
import app.util.UniqueIdGenerator;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import xyz.adscope.amps.AMPSSDK;
import xyz.adscope.amps.ad.banner.AMPSBannerAd;
import xyz.adscope.amps.ad.banner.AMPSBannerLoadEventListener;
import xyz.adscope.amps.ad.splash.AMPSSplashAd;
import xyz.adscope.amps.ad.splash.AMPSSplashLoadEventListener;
import xyz.adscope.amps.common.AMPSError;
import xyz.adscope.amps.config.AMPSPrivacyConfig;
import xyz.adscope.amps.config.AMPSRequestParameters;
import xyz.adscope.amps.init.AMPSInitConfig;
import xyz.adscope.amps.init.inter.IAMPSInitCallback;
import xyz.adscope.amps.tool.util.AMPSScreenUtil;

/*
 *  管理广告初始化与展示
 */
public class AdManager {

    /**
     * 开机广告
     */
    private AMPSSplashAd splashAd;
    /**
     * 横幅广告
     */
    private AMPSBannerAd bannerAd;
    /**
     * Set only by the first getInstance call; later calls that pass another Context keep this one.
     * destroyBanner, initSdk, destroySplash and sendAdCount return early when it is null.
     */
    private Context context;
    /**
     * Base of the counting URL; sendAdCount appends the device id, the signature, a ".caps" suffix
     * and a query template to it.
     */
    private String adCountUrl = "https://api.adstats.example/api/adCount/v2/";
    /**
     * Created lazily by getInstance and then shared by every caller in the process.
     */
    private static AdManager instance;
    // 确保只有一个AdManager实例
    private AdManager(Context context) {
        this.context = context;
    }

    // 获取单例实例
    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /**
     * Container remembered by loadSplashAd for its load callback, which reads the field when the
     * ad arrives, so a later loadSplashAd call changes where an earlier pending ad is shown.
     */
    private ViewGroup popupContainer;

    /**
     * 销毁横幅广告
     */
    public void destroyBanner() {
        // Without a context nothing is destroyed and bannerAd is left as it is.
        if (context == null) {
            return;
        }
        Log.e("amps_log_tag", "Banner onDestroy");
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        // Cleared even when it was already null, so repeated destroy calls are harmless.
        bannerAd = null;
    }

    /**
     * 获取清单文件属性
     *
     * @param context 上下文
     * @param key     key
     * @return 属性值
     */
    public String getMetaData(Context context, String key) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Concatenating with an empty string turns the value into text, so a missing key gives
            // the text "null" rather than a null reference; a missing metaData bundle throws and
            // falls through to the empty return.
            return applicationInfo.metaData.get(key) + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the package lookup or the bundle access throws.
        return "";
    }

    /**
     * SDK初始化
     */
    public void initSdk() {
        if (context == null) {
            return;
        }
        try {
            // The privacy config subclass overrides isCanUsePhoneState only to return the parent's
            // value, so the SDK default applies.
            AMPSInitConfig initConfig = new AMPSInitConfig.Builder()
                    .setAppId("YOUR_APP_ID")// 媒体id
                    .setAppName("YOUR_APP_NAME")// 媒体name
                    .setAMPSPrivacyConfig(new AMPSPrivacyConfig() {
                        @Override
                        public boolean isCanUsePhoneState() {
                            return super.isCanUsePhoneState();
                        }
                    })
                    .build();

            // The init result is only logged: no caller learns whether it succeeded, and the load
            // methods do not wait for it.
            AMPSSDK.init(context, initConfig, new IAMPSInitCallback() {
                @Override
                public void failCallback(AMPSError ampsError) {
                    Log.i("amps_log_tag", "initAMPSSDK failCallback ampsError : " + ampsError.toString());
                }

                @Override
                public void successCallback() {
                    Log.i("amps_log_tag", "initAMPSSDK successCallback");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化横幅广告
     */
    public void loadBannerAd(Activity activity, ViewGroup container, BannerAdCallback callback) {
        Log.i("amps_log_tag", "initBannerAd: " + activity);
        // Width is the screen width and height is that width divided by 6.4, truncated; a 1080 px
        // screen gives 1080 / 6.4 = 168.75, so 168 px.
        final AMPSRequestParameters parameters = new AMPSRequestParameters.Builder()
                .setSpaceId("YOUR_BANNER_SPACE_ID") // 广告位id
                .setTimeOut(5000) // 请求广告超时时间
                .setWidth(AMPSScreenUtil.getScreenWidth(activity)) // 获取当前设备的宽度
                .setHeight((int) (AMPSScreenUtil.getScreenWidth(activity) / 6.4)) // 宽高比 6.4:1
                .build();

        // The listener hides the container on dismiss or failure, makes it visible on load or
        // show, and forwards each event to the optional callback.
        bannerAd = new AMPSBannerAd(activity, parameters, new AMPSBannerLoadEventListener() {
            @Override
            public void onAmpsAdDismiss() {
                Log.e("amps_log_tag", "Banner onAmpsAdDismiss");
                if (container != null) container.setVisibility(View.GONE);

                if (callback != null) {
                    callback.onBannerDismissed();
                }
            }
            /**
             * 广告加载成功回调，调用show展示横幅广告
             */
            @Override
            public void onAmpsAdLoaded() {
                Log.e("amps_log_tag", " Banner onAmpsAdLoaded");
                if (container != null) container.setVisibility(View.VISIBLE);
                // Loading alone does not display the banner; show must be called with the target
                // container once the load succeeds.
                bannerAd.show(container);

                if (callback != null) {
                    callback.onBannerLoaded();
                }
            }

            /**
             * 点击回调
             */
            @Override
            public void onAmpsAdClicked() {
                Log.e("amps_log_tag", "Banner onAmpsAdClicked");

                if (callback != null) {
                    callback.onBannerClicked();
                }
            }

            /**
             * 广告加载失败回调
             */
            @Override
            public void onAmpsAdFailed(AMPSError error) {
                Log.e("amps_log_tag", "Banner  onAmpsAdFailed code:" + error.getCode() + "; message:" + error.getMessage());
                if (container != null) container.setVisibility(View.GONE);
                if (callback != null) {
                    callback.onBannerFailed();
                }
            }

            /**
             * 广告展示
             */
            @Override
            public void onAmpsAdShow() {
                Log.e("amps_log_tag", "Banner  onAmpsAdShow");
                if (container != null) container.setVisibility(View.VISIBLE);
                if (callback != null) {
                    callback.onBannerShown();
                }
            }
        });

        // Starts the request; the result arrives later through the listener above.
        bannerAd.loadAd();
    }

    /**
     * Counts a "popup" request and then builds a full-screen splash request; on load it counts a
     * "display", shows the ad in popupContainer and notifies the callback. Any exception while
     * building or starting the load sets the ad_is_crash preference and reports failure through
     * the callback.
     */
    public void loadSplashAd(Activity activity, ViewGroup container, SplashAdCallback callback) {
        this.popupContainer = container;
        // Runs on its own thread because sendAdCount reads package metadata and signs the request
        // before enqueueing it; this count is sent whether or not the load later succeeds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendAdCount("popup");
            }
        }).start();
        try {
            AMPSRequestParameters parameters = new AMPSRequestParameters.Builder()
                    .setSpaceId("YOUR_SPLASH_SPACE_ID") // 广告位id
                    .setTimeOut(5000) // 请求广告超时时间
                    .setWidth(AMPSScreenUtil.getScreenWidth(activity)) // 获取当前设备的宽度
                    .setHeight(AMPSScreenUtil.getScreenHeight(activity)) // 获取当前设备的高度
                    .build();

            splashAd = new AMPSSplashAd(activity, parameters, new AMPSSplashLoadEventListener() {
                /**
                 * 广告加载成功回调，调用show展示开屏广告
                 */
                @Override
                public void onAmpsAdLoaded() {
                    // The display is counted as soon as the ad loads, before show is called.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            sendAdCount("display");
                        }
                    }).start();

                    Log.i("amps_log_tag", "onAmpsAdLoaded: ");
                    // The null check covers destroySplash having cleared the field before the load
                    // finished.
                    if (splashAd != null) {
                        splashAd.show(popupContainer);
                    }
                    if (callback != null) {
                        callback.onSplashLoaded();
                    }
                }

                /**
                 * 广告展示
                 */
                @Override
                public void onAmpsAdShow() {

                }

                /**
                 * 广告关闭回调
                 */
                @Override
                public void onAmpsAdDismiss() {
                    // Only dismissal and failure reach the callback; the show and click events are
                    // ignored for the splash.
                    if (callback != null) {
                        callback.onSplashDismissed();
                    }
                }

                /**
                 * 点击回调
                 */
                @Override
                public void onAmpsAdClicked() {

                }

                /**
                 * 广告加载失败回调
                 */
                @Override
                public void onAmpsAdFailed(AMPSError ampsError) {
                    Log.i("amps_log_tag", "onAdFailedToLoad: " + ampsError.getMessage());
                    if (callback != null) {
                        callback.onSplashFailed();
                    }
                }

            });
            splashAd.loadAd();
        } catch (Exception e) {
            // Records that splash setup threw; this class sets the flag but never clears it.
            PreferenceHelper.getInstance(context).putBoolean("ad_is_crash", true);
            e.printStackTrace();
            if (callback != null) {
                callback.onSplashFailed();
            }
        }

    }

    /**
     * Builds base + deviceId + "/" + signature + ".caps" plus a pkg/os/type query and sends it
     * asynchronously; the reply is closed unread and failures are dropped, so counting does not
     * affect ad display. For example, type "popup" ends the URL with
     * ?pkg=<package>&os=android&type=popup.
     */
    private void sendAdCount(String type) {
        if (context == null) {
            return;
        }
        try {
            String deviceId = UniqueIdGenerator.generateUniqueId();

            String appUUID = getMetaData(context, "APP_UUID");
            String appKey = getMetaData(context, "APP_KEY");
            String appSecret = getMetaData(context, "APP_SECRET");
            String moveCardStr = getMetaData(context, "APP_MOVECARD");
            // Falls back to 0 whenever CommonUtils.isNumeric rejects the text, so parseInt only
            // sees text it accepted.
            int moveCard = CommonUtils.isNumeric(moveCardStr) ? Integer.parseInt(moveCardStr) : 0;

            String signature = "";

            // If signing throws, the empty signature is kept and the request is still sent, with a
            // path segment of just ".caps".
            try {
                signature = RequestSigner.sign(appUUID, appKey, appSecret, deviceId, moveCard);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String url = adCountUrl
                    + deviceId
                    + "/"
                    + signature
                    + ".caps" +
                    "?pkg=%s&os=%s&type=%s";
            // Fills the three %s placeholders in order: package name, "android", then type.
            url = String.format(url, context.getPackageName(), "android", type);
            // Makes a new client for each count; newBuilder starts from its defaults and adds
            // 10-second connect and read timeouts.
            OkHttpClient client = new OkHttpClient();
            OkHttpClient.Builder builder = client.newBuilder()
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(10L, TimeUnit.SECONDS);

            Call call = builder.build()
                    .newCall(
                            new Request.Builder().get()
                                    .url(url)
                                    .build()
                    );
            // enqueue runs the call on OkHttp's dispatcher thread; closing the response releases
            // the connection.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Counterpart of destroyBanner for the splash ad; AdScheduler.release calls it.
     */
    public void destroySplash() {
        if (context == null) {
            return;
        }
        Log.e("amps_log_tag", "Splash onDestroy");
        if (splashAd != null) {
            splashAd.destroy();
        }
        splashAd = null;
    }

}
