/*
 * Decides whether a device can rotate or zoom: two SDK ability flags are checked in order, and
 * only when both are zero or less does it fall back to the hardware string in DeviceManager's
 * system info map, parsed by hasRnHardware.
 */
package app.util;

import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SystemInfoBean;

import java.util.Map;

import com.sydevia.manager.DeviceManager;

/**
 * 设备能力获取
 */
public abstract class DeviceAbility {
    /**
     * 获取设备云台能力，包含可左右旋转、上下旋转、变焦缩放
     *
     * @param devId 设备id
     */
    public static boolean hasPtzSupport(String devId) {
        boolean hasRotateAbility = false;
        // Ids rejected by StringUtils.isStringNULL return false without querying the SDK.
        if (StringUtils.isStringNULL(devId)) {
            return false;
        }
        if (FunSDK.GetDevAbility(devId, "OtherFunction/SupportPTZDirectionControl") > 0) {
            hasRotateAbility = true;
        } else if (FunSDK.GetDevAbility(devId, "OtherFunction/SupportBallTelescopic") > 0) {
            hasRotateAbility = true;
        } else {
            Map<String, SystemInfoBean> infoMap = DeviceManager.getInstance().getSystemInfoMap();
            if (infoMap == null) {
                return false;
            }
            if (infoMap.containsKey(devId)) {

                hasRotateAbility = hasRnHardware(devId, infoMap.get(devId));
            }
        }
        return hasRotateAbility;
    }

    /**
     * True when any "_"-separated part of the hardware string is at least two characters long and,
     * trimmed, starts with R or N; e.g. "AB_R1" gives true, while "AB_N" gives false because "N"
     * is too short.
     */
    public static boolean hasRnHardware(String devId, SystemInfoBean systemInfoBean) {
        boolean hasRnHardware = false;
        try {
            String hardWare = "";
            // A null bean or a serial number that differs from devId leaves the string empty,
            // which splits into one empty part and yields false.
            if (systemInfoBean != null && systemInfoBean.getSerialNo().equals(devId)) {
                hardWare = systemInfoBean.getHardWare();
            }
            String[] items = hardWare.split("_");
            for (int i = 0; i < items.length; i++) {
                if (items[i] == null || items[i].length() < 2) {
                    continue;
                }
                if (items[i].trim().startsWith(
                        "R") || items[i].trim().startsWith("N")) {
                    hasRnHardware = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasRnHardware;
    }

}
