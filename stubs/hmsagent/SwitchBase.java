// Stand-in for the HMS push agent's switch base (Huawei's HMSAgent helper, not served by any
// registry). A switch waits for a connected HMS client; there are no Huawei services here, so no
// client ever connects and onClientConnected is never called.
package hmsagent;

import com.huawei.hms.api.HuaweiApiClient;

public abstract class SwitchBase {
    public abstract void onClientConnected(int index, HuaweiApiClient client);

    /** Applies the switch once an HMS client is connected. */
    public void sync() {
        HuaweiApiClient client = HmsClientManager.INSTANCE.getClient();
        if (HmsClientManager.INSTANCE.isConnected(client)) {
            onClientConnected(0, client);
        }
    }
}
