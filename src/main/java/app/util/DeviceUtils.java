package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.sydevia.manager.DeviceManager;

import common.CommonUtils;

/**
 * What the phone and this login offer.
 */
public class DeviceUtils {

    public static boolean hasTelephony(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The detailed password tips are written for Chinese and English. */
    public static boolean supportsDetailedTips(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        return "zh".equalsIgnoreCase(language) || "en".equalsIgnoreCase(language);
    }

    /** WeChat alarms need a WeChat login and a build that pushes to WeChat. */
    public static boolean isWeixinSupported(Context context) {
        return DeviceManager.getInstance().isWechatLogin(context) && FeatureSwitch.isEnabled(context, "SUPPORT_WECHAT_PUSH");
    }

    /** Phone numbers register in mainland China, and everywhere in builds with global phone support. */
    public static boolean isPhoneRegisterSupported(Context context) {
        return CommonUtils.isMainlandChina(context) || FeatureSwitch.isEnabled(context, "SUPPORT_GLOBAL_TEL");
    }
}
