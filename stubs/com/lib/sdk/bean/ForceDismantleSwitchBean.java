// Stands in for the device SDK's data class ForceDismantleSwitchBean (the force-dismantle switch config).
package com.lib.sdk.bean;

public class ForceDismantleSwitchBean {
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
