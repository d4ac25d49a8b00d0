// Stand-in for the drabenix ad SDK entry point. There is no ad service here; init does nothing.
package com.drabenix.ads;

import android.content.Context;

public class AdHubs {
    public static void init(Context context, String appId) {
    }
}
