// Stands in for the device SDK's data class Dev4GInfoBean (the 4G module info).
package com.lib.sdk.bean;

public class Dev4GInfoBean {
    private int signalLevel;

    public int getSignalLevel() {
        return signalLevel;
    }

    public void setSignalLevel(int signalLevel) {
        this.signalLevel = signalLevel;
    }
}
