/*
 * Carries a device id together with its alarm info so that a saved motion-detection config can be
 * posted on EventBus and read by subscribers.
 */
package com.sydevia.devset.alarm.eventbus;

import com.lib.sdk.bean.AlarmInfoBean;

/**
 * 告警信息配置结果
 */
public class EBAlarmInfoResult {
    /**
     * Plain holder; the constructor and setters keep the given bean by reference.
     */
    private String devId;
    private AlarmInfoBean alarmInfoBean;

    public EBAlarmInfoResult(String devId, AlarmInfoBean alarmInfoBean) {
        this.alarmInfoBean = alarmInfoBean;
        this.devId = devId;
    }

    public AlarmInfoBean getAlarmInfoBean() {
        return alarmInfoBean;
    }

    public void setAlarmInfoBean(AlarmInfoBean alarmInfoBean) {
        this.alarmInfoBean = alarmInfoBean;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
