// Stand-in for the Huawei HMS push API. Push messages never arrive here, so switching the kinds
// of message on or off does nothing.
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.HuaweiApiClient;

public class HuaweiPush {
    public static final class HuaweiPushApi {
        public static void enableReceiveNormalMsg(HuaweiApiClient client, boolean enable) {
        }

        public static void enableReceiveNotifyMsg(HuaweiApiClient client, boolean enable) {
        }
    }
}
