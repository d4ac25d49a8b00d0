// Stands in for the device SDK's data class ConsumerSensorAlarm (the linked sensors' alarm config).
package com.lib.sdk.bean;

import java.util.List;

public class ConsumerSensorAlarm {
    public List<String> CurMode;
    public List<String> DefineName;
    public List<SensorDevCfgList> SensorDevCfgList;
}
