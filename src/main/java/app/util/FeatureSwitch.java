package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Build switches and app keys, read from the {@code <meta-data>} entries of the manifest's
 * application element. A switch that is not declared is off; a value that is not declared is null.
 */
public class FeatureSwitch {

    public static boolean isEnabled(Context context, String key) {
        Bundle metaData = getMetaData(context);
        return metaData != null && metaData.getBoolean(key, false);
    }

    public static String getValue(Context context, String key) {
        Bundle metaData = getMetaData(context);
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static boolean isEnabled(Context context) {
        return isEnabled(context, "FEATURE_SWITCH");
    }

    public static boolean isSupported(Context context) {
        return isEnabled(context, "SUPPORT_DELETE_ALARM_PIC");
    }

    public static boolean isFacebookLoginSupported(Context context) {
        return isEnabled(context, "SUPPORT_FACEBOOK_LOGIN");
    }

    public static boolean isShowNetSpeed(Context context) {
        return isEnabled(context, "SHOW_NET_SPEED");
    }

    public static boolean videoSquareDisplay(Context context) {
        return isEnabled(context, "VIDEO_SQUARE_DISPLAY");
    }

    /**
     * A vendor service's URL. The system property vendor.server (scheme, host and port), when set,
     * takes the place of the URL's own, so that the services can be pointed at another machine.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("vendor.server");
        return server == null || server.isEmpty() ? url : server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }

    private static Bundle getMetaData(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
