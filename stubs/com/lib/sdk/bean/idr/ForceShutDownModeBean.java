// Stands in for the device SDK's data class ForceShutDownModeBean (the Consumer.ForceShutDownMode config).
package com.lib.sdk.bean.idr;

public class ForceShutDownModeBean {
    private int shutDownMode;

    public int getShutDownMode() {
        return shutDownMode;
    }

    public void setShutDownMode(int shutDownMode) {
        this.shutDownMode = shutDownMode;
    }
}
