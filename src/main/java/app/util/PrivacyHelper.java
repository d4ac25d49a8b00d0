/*
 * Builds the privacy-policy and user-protocol page URLs, stores and reads whether the user agreed
 * to the privacy policy, and checks or opens the system notification-listener access for this app.
 * The two URL builders differ only in the type parameter, and isPrivacyAgreed and setPrivacyAgreed
 * share one preference key.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import common.CommonUtils;
import common.PreferenceHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 隐私协议/授权
 */
public abstract class PrivacyHelper {

    /**
     * 隐私协议/授权URL
     * Build URL for the privacy policy.
     */
    public static String getPrivacyUrl(Context context) {
        String base = "https://pub-privacy.vendor.example/app";
        // With no context, the bare base address is returned without query parameters.
        if (context == null) {
            return base;
        }
        try {
            // LinkedHashMap keeps insertion order, so the parameters come out as pkg, os, lan,
            // type, tm wherever buildUrl iterates the map.
            Map<String, String> params = new LinkedHashMap<>();
            params.put("pkg", CommonUtils.getPackageName(context));
            params.put("os", "android");
            params.put("lan", CommonUtils.getLanguage());
            params.put("type", "privacy");
            // tm is the current time in whole seconds; e.g. 12345678 ms becomes 12345.
            params.put("tm", "" + (System.currentTimeMillis() / 1000L));
            return CommonUtils.buildUrl(base, params);
        } catch (Exception e) {
            e.printStackTrace();
            return base;
        }
    }

    /**
     * Build URL for the user protocol.
     */
    public static String getProtocolUrl(Context context) {
        String base = "https://pub-privacy.vendor.example/app";
        if (context == null) {
            return base;
        }
        try {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("pkg", CommonUtils.getPackageName(context));
            params.put("os", "android");
            params.put("lan", CommonUtils.getLanguage());
            // Only this value differs from getPrivacyUrl.
            params.put("type", "protocol");
            params.put("tm", "" + (System.currentTimeMillis() / 1000L));
            return CommonUtils.buildUrl(base, params);
        } catch (Exception e) {
            e.printStackTrace();
            return base;
        }
    }

    /**
     * 是否已同意隐私协议
     * Check if the current user has agreed to the privacy policy.
     */
    public static boolean isPrivacyAgreed(Context context) {
        if (context == null) {
            return false;
        }
        PreferenceHelper manager = PreferenceHelper.getInstance(context);
        // Until setPrivacyAgreed stores a value, the answer is false.
        boolean agreePrivacy = manager.getBoolean("is_agree_app_privacy", false);
        return agreePrivacy;
    }

    /**
     * Check notification listener permission.
     */
    public static boolean isNotificationListenerEnabled(Context context) {
        String packageName = CommonUtils.getPackageName(context);
        // The setting holds all enabled listeners in one colon-separated string; null means none.
        // It matches if any listed component belongs to this package.
        String flat = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        if (flat == null) {
            return false;
        }
        for (String name : flat.split(":")) {
            // Entries that unflattenFromString cannot parse give null and are skipped rather than
            // failing the check.
            ComponentName cn = ComponentName.unflattenFromString(name);
            if (cn != null && cn.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置是否同意隐私协议
     * Set user agreement for the privacy policy.
     */
    public static void setPrivacyAgreed(Context context, boolean agreed) {
        if (context == null) {
            return;
        }
        PreferenceHelper manager = PreferenceHelper.getInstance(context);
        manager.putBoolean("is_agree_app_privacy", agreed);
    }

    /**
     * 打开系统“通知使用权”设置页
     * Open notification listener settings page.
     */
    public static boolean openNotificationSettings(Context context) {
        // 尝试使用标准的 ACTION_NOTIFICATION_LISTENER_SETTINGS
        try {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            // FLAG_ACTIVITY_NEW_TASK lets the page start when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // 回退到系统设置页的组件名
            try {
                // Only ActivityNotFoundException reaches this fallback; other exceptions from the
                // first start propagate to the caller.
                Intent fallbackIntent = new Intent();
                fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Targets the Settings app's notification-access screen by component name; false
                // is returned if this start also fails.
                fallbackIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity"));
                fallbackIntent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                context.startActivity(fallbackIntent);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
    }
}
