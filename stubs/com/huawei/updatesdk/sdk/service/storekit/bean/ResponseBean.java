// Stand-in for the Huawei update SDK's base response from the app-store server.
package com.huawei.updatesdk.sdk.service.storekit.bean;

public class ResponseBean {
}
