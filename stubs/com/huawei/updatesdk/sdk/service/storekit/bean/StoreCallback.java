// Stand-in for the Huawei update SDK's callback for store requests. No request is ever answered
// here, so it has nothing to call.
package com.huawei.updatesdk.sdk.service.storekit.bean;

public interface StoreCallback {
}
