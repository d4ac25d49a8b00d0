/*
 * Holds one alarm entry for display: the alarm time, event and date strings, whether a picture or
 * a video exists for it, two display flags and the underlying AlarmInfo. It is a plain bean with
 * no checks, so each getter returns exactly what its setter stored, and unset values stay null or
 * false.
 */
package com.sydevia.activity.alarm.data;

import com.lib.sdk.bean.AlarmInfo;

public class AlarmPicVideoInfo {
    private String alarmTime;
    private String alarmEvent;
    private String alarmDate;
    private boolean isHavePic;
    private boolean isHaveVideo;
    private boolean isShowTopFlag;
    private boolean isShowBottomFlag;

    public boolean isShowTopFlag() {
        return isShowTopFlag;
    }

    public void setShowTopFlag(boolean showTopFlag) {
        isShowTopFlag = showTopFlag;
    }

    public boolean isShowBottomFlag() {
        return isShowBottomFlag;
    }

    public void setShowBottomFlag(boolean showBottomFlag) {
        isShowBottomFlag = showBottomFlag;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getAlarmEvent() {
        return alarmEvent;
    }

    public void setAlarmEvent(String alarmEvent) {
        this.alarmEvent = alarmEvent;
    }

    public String getAlarmDate() {
        return alarmDate;
    }

    public void setAlarmDate(String alarmDate) {
        this.alarmDate = alarmDate;
    }

    public boolean isHavePic() {
        return isHavePic;
    }

    public void setHavePic(boolean havePic) {
        isHavePic = havePic;
    }

    public boolean isHaveVideo() {
        return isHaveVideo;
    }

    public void setHaveVideo(boolean haveVideo) {
        isHaveVideo = haveVideo;
    }

    public AlarmInfo getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(AlarmInfo alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    /**
     * Declared after its accessors, which makes no difference in Java; it stays null until
     * setAlarmInfo is called.
     */
    private AlarmInfo alarmInfo;

}
