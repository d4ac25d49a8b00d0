// Stands in for the device SDK's data class GetAllDevListBean (one sensor of GetAllDevList).
package com.lib.sdk.bean;

public class GetAllDevListBean {
    public String DevID;
    public String DevName;
    public int DevType;
    public int msgCount;
    public String tips;
    public boolean isLinked;
    private int alarmStatus;
    private int functionStatus;

    public int getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(int alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public int getFunctionStatus() {
        return functionStatus;
    }

    public void setFunctionStatus(int functionStatus) {
        this.functionStatus = functionStatus;
    }
}
