package com.xm.device.idr.entity;

/**
 * A visitor call that was answered: the alarm it came with and when it rang
 * ("yyyy-MM-dd HH:mm:ss", like the alarm start times).
 */
public class CallRecord {
    // Package-private so that CallRecordDao fills them when reading a row.
    Long id;
    String devId;
    String alarmID;
    String time;

    public CallRecord() {
    }

    public CallRecord(String devId, String alarmID, String time) {
        this.devId = devId;
        this.alarmID = alarmID;
        this.time = time;
    }

    public String getAlarmID() {
        return alarmID;
    }
}
