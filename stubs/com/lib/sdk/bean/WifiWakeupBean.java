// Stands in for the device SDK's data class WifiWakeupBean (the NetWork.WifiWakeupType config).
package com.lib.sdk.bean;

public class WifiWakeupBean {
    public int Type;
}
