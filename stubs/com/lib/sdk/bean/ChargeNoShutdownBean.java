// Stands in for the device SDK's data class ChargeNoShutdownBean (the charge-no-shutdown config).
package com.lib.sdk.bean;

public class ChargeNoShutdownBean {
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
