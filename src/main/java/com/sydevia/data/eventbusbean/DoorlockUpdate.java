package com.sydevia.data.eventbusbean;

/**
 * Posted on EventBus when it is known whether a door lock is attached to the device
 * (noDoorlock true: none).
 */
public class DoorlockUpdate {
    public final String devId;
    public final boolean noDoorlock;

    public DoorlockUpdate(String devId, boolean noDoorlock) {
        this.devId = devId;
        this.noDoorlock = noDoorlock;
    }
}
