package com.xm.device.idr.entity;

/**
 * Event: an IDR device is calling (a visitor pressed the bell).
 */
public class IDRReceiverCall {
    private final String sn;

    public IDRReceiverCall(String sn) {
        this.sn = sn;
    }

    public String getSN() {
        return sn;
    }
}
