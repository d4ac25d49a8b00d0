// Stands in for the device SDK's data class AlarmRemoteCallBean (the Alarm.RemoteCall config).
package com.lib.sdk.bean;

public class AlarmRemoteCallBean {
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
