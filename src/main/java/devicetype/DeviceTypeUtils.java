package devicetype;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import common.PreferenceHelper;

/**
 * What a device is, decided from its type number, and the few per-device choices the app keeps
 * on the phone.
 * Type numbers are either a small number (21 doorbell, 26 peephole) or 0x11CCxxxx, where CC is the
 * kind: 0x03 low-power camera, 0x11 door lock, 0x13 doorbell.
 */
public class DeviceTypeUtils {
    private static final int KIND_MASK = 0xFFFF0000;
    private static final int LOW_POWER = 0x11030000;
    private static final int DOOR_LOCK = 0x11110000;
    private static final int DOOR_BELL = 0x11130000;

    /** Devices a screen is showing right now; they are neither put to sleep nor interrupted. */
    private static final Set<String> activeDevIds = new HashSet<>();

    public static boolean isDoorbell(int type) {
        return type == 21 || (type & KIND_MASK) == DOOR_BELL;
    }

    public static boolean isPeephole(int type) {
        return type == 26;
    }

    public static boolean isDoorLock(int type) {
        return (type & KIND_MASK) == DOOR_LOCK;
    }

    /**
     * Battery devices that sleep and have to be woken before they answer.
     */
    public static boolean isLowPower(int type) {
        return isDoorbell(type) || isPeephole(type) || isDoorLock(type) || (type & KIND_MASK) == LOW_POWER;
    }

    // ---- devices in use ----

    public static synchronized void setPlayingDevIds(String[] devIds) {
        activeDevIds.clear();
        for (String devId : devIds) {
            if (devId != null) {
                activeDevIds.add(devId);
            }
        }
    }

    public static synchronized void onDeviceAdded(String devId) {
        activeDevIds.add(devId);
    }

    public static synchronized void removeDevice(String devId) {
        activeDevIds.remove(devId);
    }

    public static synchronized void reset() {
        activeDevIds.clear();
    }

    public static synchronized boolean isExcluded(String devId) {
        return activeDevIds.contains(devId);
    }

    // ---- per-device choices stored on the phone ----

    /** The last battery level reported for the device, negative when none is known. */
    public static int getBatteryLevel(Context context, String devId) {
        return PreferenceHelper.getInstance(context).getInt("device_power_" + devId, -1);
    }

    public static int getRingIndex(Context context, String devId) {
        return PreferenceHelper.getInstance(context).getInt("device_ring_" + devId, 0);
    }

    public static void saveAlarmRingIndex(Context context, String devId, int index) {
        PreferenceHelper.getInstance(context).putInt("device_ring_" + devId, index);
    }

    public static boolean isRecordEnabled(Context context, String devId) {
        return PreferenceHelper.getInstance(context).getBoolean("device_record_" + devId, false);
    }

    public static void setRecordEnabled(Context context, String devId, boolean enabled) {
        PreferenceHelper.getInstance(context).putBoolean("device_record_" + devId, enabled);
    }

    public static boolean isSwitchEnabled(Context context, String devId) {
        return PreferenceHelper.getInstance(context).getBoolean("device_switch_" + devId, false);
    }

    public static void setSwitchEnabled(Context context, String devId, boolean enabled) {
        PreferenceHelper.getInstance(context).putBoolean("device_switch_" + devId, enabled);
    }

    /** The subscribe status is stored as 2 for on and 1 for off. */
    public static boolean isSubscribeEnabled(Context context, String devId) {
        return PreferenceHelper.getInstance(context).getInt("device_subscribe_status_" + devId, 0) == 2;
    }

    public static void setSubscribeEnabled(Context context, String devId, boolean enabled) {
        PreferenceHelper.getInstance(context).putInt("device_subscribe_status_" + devId, enabled ? 2 : 1);
    }

    public static void saveEventRecordState(Context context, String devId, boolean on) {
        PreferenceHelper.getInstance(context).putBoolean("device_event_record_" + devId, on);
    }

    public static void setAlarmEnabled(Context context, String devId, boolean enabled) {
        PreferenceHelper.getInstance(context).putBoolean("device_push_" + devId, enabled);
    }

    public static void setLowBatteryEnabled(Context context, String devId, boolean enabled) {
        PreferenceHelper.getInstance(context).putBoolean("device_battery_push_" + devId, enabled);
    }

    /** Whether the device talks both ways (talk and listen at once). */
    public static boolean supportsDoubleTalk(Context context, String devId) {
        return PreferenceHelper.getInstance(context).getBoolean("device_double_talk_" + devId, false);
    }

    public static int getEndState(Context context, String devId) {
        return PreferenceHelper.getInstance(context).getInt("device_end_state_" + devId, 0);
    }

    public static String getPendingParams(Context context, String devId) {
        return PreferenceHelper.getInstance(context).getString("device_pending_params_" + devId, null);
    }
}
