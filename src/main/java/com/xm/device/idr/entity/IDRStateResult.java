package com.xm.device.idr.entity;

/**
 * Event: the wake state of an IDR device changed (10000 waking, 10001 awake, 10002 wake failed,
 * 10003 not woken, 10004 asleep).
 */
public class IDRStateResult {
    /** The device list refreshes the device's online state this long (ms) after the event. */
    private static final int DELAY_UPDATE_DEV_STATE = 3000;

    private final String sn;
    private final int state;

    public IDRStateResult(String sn, int state) {
        this.sn = sn;
        this.state = state;
    }

    public String getSN() {
        return sn;
    }

    public int getState() {
        return state;
    }

    public int getDelayUpdateDevStateTimes() {
        return DELAY_UPDATE_DEV_STATE;
    }
}
