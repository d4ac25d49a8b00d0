// Stand-in for the Huawei update SDK's logger: writes to the Android log.
package com.huawei.updatesdk.sdk.foundation.support.log.core;

import android.util.Log;

public final class Logger {
    public static boolean isDebugEnabled() {
        return Log.isLoggable("UpdateSDK", Log.DEBUG);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
