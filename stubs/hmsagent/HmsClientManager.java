// Stand-in for the HMS push agent's client manager (Huawei's HMSAgent helper). There are no Huawei
// services here, so it holds no client.
package hmsagent;

import com.huawei.hms.api.HuaweiApiClient;

public class HmsClientManager {
    public static final HmsClientManager INSTANCE = new HmsClientManager();

    public HuaweiApiClient getClient() {
        return null;
    }

    public boolean isConnected(HuaweiApiClient client) {
        return client != null && client.isConnected();
    }
}
