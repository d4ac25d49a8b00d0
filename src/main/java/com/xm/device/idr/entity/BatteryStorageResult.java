package com.xm.device.idr.entity;

/**
 * Event: the SD card state of an IDR device (1 ready, 2 or -2 loading, otherwise no card).
 */
public class BatteryStorageResult {
    private final int storageStatus;

    public BatteryStorageResult(int storageStatus) {
        this.storageStatus = storageStatus;
    }

    public int getStorageStatus() {
        return storageStatus;
    }
}
