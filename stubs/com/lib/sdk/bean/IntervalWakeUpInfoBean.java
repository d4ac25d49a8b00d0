// Stands in for the device SDK's data class IntervalWakeUpInfoBean (the interval wake-up config).
package com.lib.sdk.bean;

public class IntervalWakeUpInfoBean {
    private boolean enable;
    private String setTime;
    private int timeInterval;
    private boolean doorBellEnable;
    private boolean pushMsg;
    private boolean recordEnable;
    private boolean snapEnable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getSetTime() {
        return setTime;
    }

    public void setSetTime(String setTime) {
        this.setTime = setTime;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public boolean isDoorBellEnable() {
        return doorBellEnable;
    }

    public void setDoorBellEnable(boolean doorBellEnable) {
        this.doorBellEnable = doorBellEnable;
    }

    public boolean isPushMsg() {
        return pushMsg;
    }

    public void setPushMsg(boolean pushMsg) {
        this.pushMsg = pushMsg;
    }

    public boolean isRecordEnable() {
        return recordEnable;
    }

    public void setRecordEnable(boolean recordEnable) {
        this.recordEnable = recordEnable;
    }

    public boolean isSnapEnable() {
        return snapEnable;
    }

    public void setSnapEnable(boolean snapEnable) {
        this.snapEnable = snapEnable;
    }
}
