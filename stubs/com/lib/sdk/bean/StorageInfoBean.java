// Stands in for the device SDK's data class StorageInfoBean (one disk of StorageInfo).
package com.lib.sdk.bean;

import java.util.List;

public class StorageInfoBean {
    public int PartNumber;
    public List<Partition> Partition;

    public static class Partition {
        public long DirverType;
        public int Status;
        public String TotalSpace;
        public String RemainSpace;
    }
}
