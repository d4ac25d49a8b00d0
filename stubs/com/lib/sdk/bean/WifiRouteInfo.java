// Stands in for the device SDK's data class WifiRouteInfo (the Wi-Fi route info).
package com.lib.sdk.bean;

public class WifiRouteInfo {
    private int signalLevel;
    private boolean wlanStatus;

    public int getSignalLevel() {
        return signalLevel;
    }

    public void setSignalLevel(int signalLevel) {
        this.signalLevel = signalLevel;
    }

    public boolean isWlanStatus() {
        return wlanStatus;
    }

    public void setWlanStatus(boolean wlanStatus) {
        this.wlanStatus = wlanStatus;
    }
}
