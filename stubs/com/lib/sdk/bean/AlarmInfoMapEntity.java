// Stands in for the device SDK's data class AlarmInfoMapEntity (a device's cached alarm config).
package com.lib.sdk.bean;

public class AlarmInfoMapEntity {
    private String devId;
    private AlarmInfoBean alarmInfo;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public AlarmInfoBean getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(AlarmInfoBean alarmInfo) {
        this.alarmInfo = alarmInfo;
    }
}
