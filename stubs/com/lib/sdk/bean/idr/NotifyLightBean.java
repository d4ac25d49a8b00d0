// Stands in for the device SDK's data class NotifyLightBean (the notify light config).
package com.lib.sdk.bean.idr;

public class NotifyLightBean {
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
