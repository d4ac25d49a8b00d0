/*
 * Merges a per-account cached list of pending devices into DeviceManager's device list and builds
 * per-account keys for that cache and for the list sort order. syncDeviceList reads the cache
 * through FileCache, compares entries by MAC, and writes the list back under the same key.
 */
package app.util;

import android.content.Context;

import com.lib.FunSDK;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.basic.BasicUtils;
import com.sydevia.manager.DeviceManager;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * 设备列表同步
 */
public abstract class DeviceListSync {


    /**
     * 设备列表同步
     */
    public static void syncDeviceList(Context context) {
        //从缓存中读出激活的设备，与已有设备校验：已存在的从缓存列表移除，不存在的加到设备列表，最后写回缓存
        if (FileCache.hasCache(context, getTempDeviceListKey(context))) {
            List<SDBDeviceInfo> tempDeviceList = (List<SDBDeviceInfo>) FileCache.readSerializable(context, getTempDeviceListKey(context));
            if (tempDeviceList != null && tempDeviceList.size() > 0) {
                Iterator<SDBDeviceInfo> it = tempDeviceList.iterator();
                while (it.hasNext()) {
                    SDBDeviceInfo devInfo = it.next();
                    if (devInfo != null) {
                        boolean isExist = false;
                        for (SDBDeviceInfo info : DeviceManager.getInstance().getDevList()) {
                            // Both sides are passed through BasicUtils.normalizeMac, so matching
                            // depends on that form rather than on the raw strings.
                            if (BasicUtils.normalizeMac(info.st_0_Devmac).equals(BasicUtils.normalizeMac(devInfo.st_0_Devmac))) {
                                isExist = true;
                                // Removing through the iterator, not the list, keeps the outer
                                // loop valid while the list shrinks.
                                it.remove();
                                break;
                            }
                        }
                        if (!isExist) {
                            DeviceManager.getInstance().addDevice(devInfo);
                        }
                    }
                }
            }
            // The write-back runs whenever the cache file exists, even when nothing changed.
            FileCache.writeSerializable(context, (Serializable) tempDeviceList, getTempDeviceListKey(context));
        }
    }

    /**
     * 获取设备列表排序Key
     */
    public static String getDeviceListSortKey(Context context) {
        String deviceListSortKey = "device_list_sort";
        // With login type 2 and user name "u1" the key is "device_list_sortu1"; any other login
        // type appends the SDK's string attribute 12 instead.
        if (DeviceManager.getInstance().getLoginType(context) == 2) {
            deviceListSortKey += DeviceManager.getInstance().getUserName();
        } else {
            deviceListSortKey += FunSDK.GetFunStrAttr(12);
        }
        return deviceListSortKey;
    }

    /**
     * 获取临时设备列表缓存Key
     */
    public static String getTempDeviceListKey(Context context) {
        String tempDeviceListKey = "tempDeviceList_";
        // Uses the same suffix rule as getDeviceListSortKey, so both keys change together when the
        // account changes.
        if (DeviceManager.getInstance().getLoginType(context) == 2) {
            tempDeviceListKey += DeviceManager.getInstance().getUserName();
        } else {
            tempDeviceListKey += FunSDK.GetFunStrAttr(12);
        }
        return tempDeviceListKey;
    }
}
