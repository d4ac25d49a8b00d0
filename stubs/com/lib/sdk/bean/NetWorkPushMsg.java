// Stands in for the device SDK's data class NetWorkPushMsg (the NetWork.PushMsg config).
package com.lib.sdk.bean;

public class NetWorkPushMsg {
    public BatteryLow BatteryLow;

    public static class BatteryLow {
        public boolean Enable;
    }
}
