// Stands in for the device SDK's data class MessageStatisticsBean (a door lock's message statistics switch).
package com.lib.sdk.bean.doorlock;

public class MessageStatisticsBean {
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
