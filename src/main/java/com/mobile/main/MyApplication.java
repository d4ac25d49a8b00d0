/*
 * Sets up the process-wide application object and tracks the app's open screens. In the main
 * process only, it records itself as the singleton. Once the privacy agreement is recorded, it
 * runs a one-time chain: initSDK, initFunSDK, initLocalPath, initFunSDKConfig, then otherInit and
 * initThirdSDK. That chain starts the native device SDK, fills the static storage-path fields and
 * starts the remaining libraries. The static path fields are read by makeRootDirectory and the
 * ad-folder helpers, so those only give usable results after initLocalPath has run. A map keyed by
 * activity simple class name tracks open screens so they can be finished all together or by name.
 */
package com.mobile.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;

import androidx.multidex.MultiDex;

import com.basic.G;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.huawei.android.hms.agent.HMSAgent;
import com.lib.FunSDK;
import com.lib.decoder.DecoderManaer;
import com.lib.sdk.bean.ParseVersionUtils;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.SInitParam;
import common.PreferenceHelper;
import common.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.online.breakpad.BreakpadInit;
import com.xm.device.idr.define.IdrDefine;
import com.sydevia.manager.UnCeHandler;
import com.sydevia.manager.ad.drabenix.HubAdManager;
import com.sydevia.path.PathManager;
import com.sydevia.service.push.AlarmPushService;
import com.sydevia.utils.Define;
import app.util.DeviceCacheManager;
import com.sydevia.utils.SpecialFunction;

import app.account.LocaleFileNames;
import app.util.PrivacyHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MyApplication extends Application {
    private static final String BUGLY_PRO_APP_ID = "YOUR_BUGLY_APP_ID"; // 正式
    private static MyApplication application;
    private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
    /**
     * Holds the return value of FunSDK.Init, then is overwritten by the SysInitNet result;
     * unInitAPP later passes it to FunSDK.UnInit.
     */
    private int initVal = -1;
    /**
     * Keyed by getSimpleName, so adding a second instance of the same activity class replaces the
     * earlier entry.
     */
    private HashMap<String, Activity> actMap;
    private boolean isAfterAlarmSDestroyDo;
    private boolean isSDKInit;
    /** Play statistics go to the server only while this is set. */
    public boolean uploadEnabled;
    /**
     * Passed as one semicolon-separated string, together with SERVER_PORT, to FunSDK.SysInitNet.
     */
    public static final String SERVER_IP = "203.0.113.1;203.0.113.2;203.0.113.3";
    public static final int SERVER_PORT = 15010;
    public static int serverVersion = 2;

    public static String adName;

    public static String PATH_PHOTO;
    public static String PATH_VIDEO;
    public static String PATH_PHOTO_TEMP;
    public static String PATH_CAPTURE_TEMP;
    public static String PATH_PUSH_PHOTO;
    public static String PATH_PUSH_DOWNLOAD_PHOTO;
    public static String PATH_DEVICE_TEMP;
    public static String PATH_LOCAL_DB;
    public static String PATH_UPGRADE_FILE;
    public static String PATH_LOG;
    public static String PATH_SPT;
    public static String PATH_SPT_TEMP;

    public static String DEFAULT_PATH;
    public static String MEDIA_PATH;// sd根路径
    public static String RingTongUri;
    public static String PATH_AD;

    /**
     * Returns null until onCreate has run in the main process, since only that path assigns the
     * field.
     */
    public static MyApplication getInstance() {
        return application;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so that classes in secondary dex files can be loaded before
        // onCreate and any library setup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Other processes stop here, so they get no activity map, no singleton and no SDK setup.
        if (!CommonUtils.isMainProcess(this)) {
            return;
        }
        actMap = new HashMap<>();
        application = this;
        // Without agreement, initSDK has to be called later; its isSDKInit guard makes a repeated
        // call return at once.
        if (PrivacyHelper.isPrivacyAgreed(this)) {
            initSDK();
        }
        // Language files are loaded whether or not the privacy agreement has been given.
        initLanguage();
    }

    /**
     * 第三方SDK初始化，必须在用户同意隐私政策后
     */
    public void initSDK() {
        if (isSDKInit) {
            return;
        }
        initFunSDK();
        // Default ringtone URI pointing at a packaged raw resource; it is used only when the
        // "ringtong" preferences hold no saved value.
        String uriPath = "android.resource://" + getPackageName() + "/" + R.raw.chimes1_low;
        SharedPreferences spref = getSharedPreferences("ringtong", Application.MODE_PRIVATE);
        RingTongUri = spref.getString("RingTongUri", uriPath);
        DeviceCacheManager.getInstance().init(PathManager.getInstance(this).getFishEyeCachePath(), CommonUtils.getVersionName(this));
        // Hardware decoding is on only when the stored value is exactly 1; a missing preference
        // reads as 0 and leaves it off.
        DecoderManaer.SetEnableHDec(1 == PreferenceHelper.getInstance(this).getInt("device_decoding_type", 0));

        CookieSyncManager.createInstance(this);
        otherInit();
        // Set last, so if any earlier step throws, the flag stays false and a later call runs the
        // whole chain again.
        isSDKInit = true;
    }

    private void initFunSDK() {
        SInitParam param = new SInitParam();
        param.st_0_nAppType = 5;
        G.SetValue(param.st_1_nSource, "xmshop");
        String language = Locale.getDefault().getCountry();
        // Traditional Chinese locales send the lowercased country code, so zh-TW sends "tw"; every
        // other locale sends its language code, so both en-US and zh-CN send "en" and "zh".
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("zh")
                && (language.equalsIgnoreCase("TW") || language.equalsIgnoreCase("HK"))) {
            G.SetValue(param.st_2_language, language.toLowerCase());
        } else {
            G.SetValue(param.st_2_language, Locale.getDefault().getLanguage());
        }
        FunSDK.SetP2PRegionalScope(0);//全球支持P2P连接
        initVal = FunSDK.Init(0, G.ObjToBytes(param));
        FunSDK.SetApplication(this);

        FunSDK.SysSetServerIPPort("APP_SERVER", "app.example", 443);
        FunSDK.SysSetServerIPPort("CAPS_SERVER", "caps.example", 443);
        // This replaces the Init result held in initVal, so unInitAPP later sees the network-init
        // return value.
        initVal = FunSDK.SysInitNet(SERVER_IP, SERVER_PORT);
        // 广告
        adName = "/xmcsee/";
        try {
            // Reads four manifest meta-data entries; Bundle.getInt returns 0 when APP_MOVECARD is
            // absent.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String uuid = appInfo.metaData.getString("APP_UUID");
            String key = appInfo.metaData.getString("APP_KEY");
            String secret = appInfo.metaData.getString("APP_SECRET");
            int moveCard = appInfo.metaData.getInt("APP_MOVECARD");

            FunSDK.XMCloundPlatformInit(uuid, key, secret, moveCard);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        FunSDK.SysSetServerIPPort("VIDEO_SQUARE","video.example",443);
        // Runs at the end of initFunSDK so the path fields are set before initFunSDKConfig hands
        // them to the SDK.
        initLocalPath();
    }

    private void otherInit() {
        // IDR SDK初始化
        IdrDefine.APP = this;
        // Only the constructor call matters here; the reference is not kept.
        @SuppressWarnings("unused")
        UnCeHandler unCeHandler = new UnCeHandler(this);
        try {
            Resources res = super.getResources();
            Configuration config = new Configuration();
            // Applies a default Configuration to the resources; any exception is printed and
            // skipped so that initThirdSDK still runs.
            config.setToDefaults();// 重置为默认值
            res.updateConfiguration(config, res.getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
        }
        initThirdSDK();
    }

    /** 初始化第三方SDK */
    private void initThirdSDK() {
        if (application == null) {
            return;
        }
        // A single try covers every library, so an exception from one skips all the libraries set
        // up after it.
        try {
            SpecialFunction.getInstance().init(application);
            // Facebook
            FacebookSdk.sdkInitialize(application);
            AppEventsLogger.activateApp(application);
            // 图片加载
            ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(application);
            ImageLoader.getInstance().init(configuration);
            // 华为消息推送
            HMSAgent.init(application);

            HubAdManager.getInstance(application).initAd();
        } catch (Exception e) { e.printStackTrace(); }
    }

    public void initLocalPath() {
        Define.IS_NEUTRAL = !ParseVersionUtils.getPackageName(this).equals("com.xm.xmcsee");
        PATH_PHOTO = PathManager.getInstance(this).getImagePath();
        PATH_VIDEO = PathManager.getInstance(this).getVideoPath();
        PATH_PHOTO_TEMP = PathManager.getInstance(this).getTempImages();
        PATH_CAPTURE_TEMP = PathManager.getInstance(this).getTempCaptures();
        PATH_PUSH_PHOTO = PathManager.getInstance(this).getPushImagePath();
        PATH_PUSH_DOWNLOAD_PHOTO = PathManager.getInstance(this).getPushDownloadPath();
        PATH_UPGRADE_FILE = PathManager.getInstance(this).getUpgradeFilesPath();
        PATH_LOG = PathManager.getInstance(this).getLogPath();

        // Shares the temp-captures directory with PATH_CAPTURE_TEMP.
        PATH_DEVICE_TEMP = PathManager.getInstance(this).getTempCaptures();
        PATH_LOCAL_DB = PathManager.getInstance(this).getLocalDevListPath();
        MEDIA_PATH = CommonUtils.getMediaPath(this);
        // DEFAULT_PATH ends with a separator, so PATH_AD becomes the app path followed directly by
        // the ".temp_ad" folder name.
        DEFAULT_PATH = PathManager.getInstance(this).getAppPath() + File.separator;
        PATH_AD = DEFAULT_PATH + ".temp_ad";

        // Directories are created only after every path field above has been assigned.
        PathManager.getInstance(this).createLocalPath();
        PathManager.getInstance(this).copyPasswordFromOldPath(this);

        initFunSDKConfig();
        BreakpadInit.initBreakpad(PATH_LOG);
    }

    private void initFunSDKConfig() {
        // 设置升级路径
        FunSDK.SetFunStrAttr(3, PATH_UPGRADE_FILE);
        // 设置配置路径
        FunSDK.SetFunStrAttr(2, PathManager.getInstance(this).getConfigPath());
        FunSDK.SetFunStrAttr(9, PathManager.getInstance(this).getFilesTemp());
        FunSDK.SetFunStrAttr(10, PathManager.getInstance(this).getPasswordPath());
        FunSDK.SetFunIntAttr(22, 1);

        /**-------------  日志打印输出 start ----------------- */
        PreferenceHelper spUtil = PreferenceHelper.getInstance(this);
        // The three stored values are OR-ed into one bit mask; with the defaults 1, 2 and 0 the
        // mask is 3.
        int flags = spUtil.getInt("logging_ui",1) |
                spUtil.getInt("logging_file", 2) |
                spUtil.getInt("logging_net", 0);
        //日志初始化
        FunSDK.LogInit(0,
                spUtil.getString("logging_server", "203.0.113.4"),
                spUtil.getInt("logging_port", 9911),
                PATH_LOG + "/log.txt", flags);
    }

    private void initLanguage() {
        String lang = LocaleFileNames.getLocaleFileName();
        FunSDK.InitLanguage(MyApplication.this.getAssets(), "language/" + lang);
    }

    public WindowManager.LayoutParams getMywmParams() {
        return wmParams;
    }

    public static boolean makeRootDirectory(String filePath) {
        // Refuses null paths and any path outside MEDIA_PATH, returning false without creating
        // anything.
        if (filePath == null || !filePath.startsWith(MEDIA_PATH))
            return false;
        // Rebuilds the path one segment at a time. For example, with MEDIA_PATH "/sdcard" and
        // "/sdcard/app/ad", the segments give "", "/sdcard", "/sdcard/app" and "/sdcard/app/ad";
        // the first two are contained in MEDIA_PATH and skipped, and the last two are created in
        // order.
        String localPath[] = filePath.split(File.separator);
        String readPath = null;
        for (int i = 0; i < localPath.length; i++) {
            if (readPath == null)
                readPath = localPath[i];
            else
                readPath = readPath + File.separator + localPath[i];
            if (StringUtils.isStringNULL(readPath)
                    || MEDIA_PATH.contains(readPath))
                continue;
            File file = new File(readPath);
            // Creates each missing directory level with mkdir, returning false if one cannot be
            // made.
            if (!file.exists() && !file.mkdir()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Creates the map lazily so that a call made before onCreate still works.
     */
    public void addActivity(Activity at) {
        if(actMap == null){
            actMap = new HashMap<>();
        }
        actMap.put(at.getClass().getSimpleName(), at);
    }

    public void removeActivity(String name) {
        if(actMap.containsKey(name)){
            actMap.remove(name);
        }
    }

    public int getActivityCount() {
        int count = 0;
        if(actMap != null){
            count = actMap.size();
        }
        return count;
    }


    public boolean isActivityExist(Class<?> cls) {
        boolean isExist = false;
        if(actMap != null){
            isExist = actMap.containsKey(cls.getSimpleName());
        }
        return isExist;
    }

    /**
     * @param className 传要返回的界面
     *
     */
    public void returnToActivity(String className) {
        // Finishes every tracked activity except the named one, then empties the map, so the kept
        // activity is no longer tracked either.
        for (String strKey : actMap.keySet()) {
            if(!strKey.equals(className)){
                actMap.get(strKey).finish();
            }
        }
        actMap.clear();
    }

    /**
     * 遍历所有Activity并finish
     */
    public void finishActivity() {
        // The map is left as it is because the process is killed right after the activities are
        // finished.
        if(actMap == null){
            return;
        }
        for (String key : actMap.keySet()) {
            actMap.get(key).finish();
        }

        // 结束自身进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    /**
     * 删除类名是参数中名字的activity
     *
     */
    public void removeActivityFromTaskStack(List<String> classNames) {
        // Entries are removed through the iterator, which is the allowed way to delete keys while
        // walking the key set.
        for(String className : classNames){
            Iterator<String> actIterators = actMap.keySet().iterator();
            while(actIterators.hasNext()){
                String key = actIterators.next();
                if(key.equals(className)){
                    actMap.get(key).finish();
                    actIterators.remove();
                }
            }
        }
    }

    public void exit() {
        // Null entries are skipped; the map is not cleared, and afterwards the network SDK is
        // released under the AlarmPushService class name.
        for (Map.Entry<String,Activity> entry:actMap.entrySet()) {
            Activity activity = entry.getValue();
            if(activity != null){
                activity.finish();
            }
        }
        FunSDK.MyUnInitNetSDK(AlarmPushService.class.getSimpleName());
    }

    /**
     * Returns an empty string if the package lookup fails.
     */
    public String getVersion() {
        String version = "";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public boolean isAfterAlarmSDestroyDo() {
        return isAfterAlarmSDestroyDo;
    }

    public void setAfterAlarmSDestroyDo(boolean isAfterAlarmSDestroyDo) {
        this.isAfterAlarmSDestroyDo = isAfterAlarmSDestroyDo;
    }

    public void unInitAPP() {
        // UnInit is called with whatever value initVal holds unless that value is 0.
        if (0 != initVal) {
            FunSDK.UnInit(initVal);
        }
    }

    /**
     * Builds PATH_AD/boot and creates it on demand, ignoring the result of makeRootDirectory; the
     * returned path ends with a separator so that callers can append a file name directly.
     */
    public static String getAdBootPath() {
        try {
            String bootPath = PATH_AD + File.separator + "boot";
            File boot = new File(bootPath);
            if (!boot.exists()) {
                MyApplication.makeRootDirectory(boot.getPath());
            }
            bootPath = bootPath + File.separator;
            return bootPath;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAdInfoBootPath() {
        try {
            // Appends the file name to the boot folder path, giving PATH_AD/boot/adinfo.
            return getAdBootPath() + "adinfo";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same scheme as getAdBootPath, but for an "interstital" folder under PATH_AD.
     */
    public static String getAdInterstital() {
        try {
            String interstitalPath = PATH_AD + File.separator + "interstital";
            File interstital = new File(interstitalPath);
            if (!interstital.exists()) {
                MyApplication.makeRootDirectory(interstital.getPath());
            }
            interstitalPath = interstitalPath + File.separator;
            return interstitalPath;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAdInfoInterstitalPath() {
        try {
            // Gives PATH_AD/interstital/adinfo, building on the trailing separator returned by
            // getAdInterstital.
            return getAdInterstital() + "adinfo";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
