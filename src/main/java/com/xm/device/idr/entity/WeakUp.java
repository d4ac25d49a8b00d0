package com.xm.device.idr.entity;

/**
 * A wake-up of one IDR device; carried as the obj of the messages that report it.
 */
public class WeakUp {
    private final String sn;

    public WeakUp(String sn) {
        this.sn = sn;
    }

    public String getSN() {
        return sn;
    }
}
