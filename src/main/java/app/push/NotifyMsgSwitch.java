/*
 * Keeps a flag for whether notification push messages are received, and applies it to an HMS
 * client. setEnabled stores the flag before calling the inherited sync(). onClientConnected reads
 * the stored flag on a new thread and passes it to enableReceiveNotifyMsg, or logs when the client
 * is null or not connected.
 */
package app.push;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.push.HuaweiPush;

import hmsagent.Beacon;
import hmsagent.HmsClientManager;
import hmsagent.SwitchBase;

/**
 * @Description:  开关通知消息
 */
public class NotifyMsgSwitch extends SwitchBase {
    public boolean enabled;

    @Override
    public void onClientConnected(final int index, final HuaweiApiClient hmsClient) {
        // The push API call runs on its own thread, so this method returns at once. The flag is
        // read when that thread runs, not when the method was called.
        new Thread() {
            @Override
            public void run() {
                if (hmsClient != null  && HmsClientManager.INSTANCE.isConnected(hmsClient)) {
                    HuaweiPush.HuaweiPushApi.enableReceiveNotifyMsg(hmsClient, enabled);
                } else {
                	Beacon.log("client not connted");
                }
            }
        }.start();
    }

    public void setEnabled(boolean enabled) {
        // Assigned before sync() so that any client update it leads to sees the new value.
        this.enabled = enabled;
        sync();
    }
}
