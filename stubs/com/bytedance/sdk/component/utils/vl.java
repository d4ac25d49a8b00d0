// Stand-in for the Pangle (ByteDance ad SDK) internal logger, under the shrunk name the code
// uses: j logs an exception, r a tagged message, to the Android log.
package com.bytedance.sdk.component.utils;

import android.util.Log;

public final class vl {
    public static void j(Throwable t) {
        Log.w("Pangle", t);
    }

    public static void r(String tag, String msg) {
        Log.d(tag, msg);
    }
}
