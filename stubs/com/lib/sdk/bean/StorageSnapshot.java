// Stands in for the device SDK's data class StorageSnapshot (the Storage.Snapshot config).
package com.lib.sdk.bean;

public class StorageSnapshot {
    public String SnapMode;
}
