// Stands in for the device SDK's data class OPOneKeyMaskVideoBean (the one-key video mask config).
package com.lib.sdk.bean;

public class OPOneKeyMaskVideoBean {
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
