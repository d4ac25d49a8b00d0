// Stands in for the device SDK's data class DevRingControlBean (the doorbell ring control config).
package com.lib.sdk.bean.idr;

public class DevRingControlBean {
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
