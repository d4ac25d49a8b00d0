// Stands in for the device SDK's data class SensorDevCfgList (one linked sensor's config).
package com.lib.sdk.bean;

public class SensorDevCfgList {
    public String DevID;
    public String DevName;
    public int DevType;
    public AlarmInfoBean ConsSensorAlarm;
}
