// Stand-in for the Huawei Mobile Services (HMS) API client. There are no Huawei services here,
// so a client is never connected.
package com.huawei.hms.api;

public abstract class HuaweiApiClient {
    public boolean isConnected() {
        return false;
    }
}
