package com.xm.device.idr.define;

import android.app.Application;
import android.content.Context;

import common.PreferenceHelper;
import devicetype.DeviceTypeUtils;

/**
 * Shared definitions of the IDR (battery doorbell / peephole / door lock) module.
 */
public class IdrDefine {
    /** The application, set once at start-up. */
    public static Application APP;

    /** IDR devices are the battery devices that sleep and are woken before use. */
    public static boolean isIDR(int devType) {
        return DeviceTypeUtils.isLowPower(devType);
    }

    /** The last battery value reported for the device, negative when none is known. */
    public static int getPower(Context context, String devId) {
        return DeviceTypeUtils.getBatteryLevel(context, devId);
    }

    /** Remembers the account the IDR module works under, with its password. */
    public static void putName(Context context, String userName, String password) {
        PreferenceHelper.getInstance(context).putString("idr_user_name", userName);
        PreferenceHelper.getInstance(context).putString("idr_user_password", password);
    }
}
