package com.xm.device.idr.entity;

import com.basic.G;
import com.lib.sdk.bean.StorageInfoBean;

import java.util.List;
import java.util.Locale;

/**
 * The SD card of an IDR device as shown to the user.
 */
public class SDStorage {

    /** "free / total" of all partitions of the StorageInfo list, in GB (sizes are MB, hex). */
    public static String getSize(List<StorageInfoBean> storages) {
        long total = 0;
        long remain = 0;
        for (StorageInfoBean storage : storages) {
            if (storage == null || storage.Partition == null) {
                continue;
            }
            for (int i = 0; i < storage.PartNumber && i < storage.Partition.size(); i++) {
                total += G.getLongFromHex(storage.Partition.get(i).TotalSpace);
                remain += G.getLongFromHex(storage.Partition.get(i).RemainSpace);
            }
        }
        return String.format(Locale.ENGLISH, "%.1fG/%.1fG", remain / 1024f, total / 1024f);
    }
}
