// Stand-in for Huawei's HMS agent (push registration helper). Registering does nothing: no
// Huawei services are present.
package com.huawei.android.hms.agent;

import android.app.Application;

public class HMSAgent {
    public static void init(Application application) {
    }
}
