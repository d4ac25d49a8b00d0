/*
 * Holds shared switch labels and a visibility flag, and answers two device checks: a type code
 * among three values, and a stored channel count above one.
 */
package app.util;

import android.content.Context;

import com.lib.FunSDK;

import common.PreferenceHelper;

/**
 * 设备多通道开关
 *
 */
public abstract class DeviceChannelHelper {
    public static final String openLabel = FunSDK.TS("open");
    public static final String closeLabel = FunSDK.TS("close");
    public static boolean DEVICE_MUTI_CHANNEL_SWITCH_VISIBLE_FLAG = true;

    public static final boolean isSpecialType(String devMac) {
        int typeCode = WifiHelper.getDeviceTypeBySsid(devMac);
        return typeCode == 8 || typeCode == 15 || typeCode == 18;
    }

    public static boolean hasMultipleChannels(Context context, String devId) {
        if (context == null) {
            return false;
        }

        // A device with no stored count reads as 0 and is treated as single-channel; a stored 2
        // returns true, a stored 1 returns false.
        return PreferenceHelper.getInstance(context).getInt("device_chn_count" + devId, 0) > 1;
    }
}
