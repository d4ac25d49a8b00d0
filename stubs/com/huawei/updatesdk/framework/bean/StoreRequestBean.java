// Stand-in for the Huawei update SDK's app-store request.
package com.huawei.updatesdk.framework.bean;

import com.huawei.updatesdk.sdk.service.storekit.bean.RequestBean;

public class StoreRequestBean extends RequestBean {
    /** Whether the request must run on the serial executor; none here is. */
    public boolean isSerial() {
        return false;
    }
}
