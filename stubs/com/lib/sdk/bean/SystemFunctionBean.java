// Stands in for the device SDK's data class SystemFunctionBean (the SystemFunction abilities).
package com.lib.sdk.bean;

/** The device's abilities by group; SystemFunctionManager reads them by field name. */
public class SystemFunctionBean {
    public AlarmFunction AlarmFunction = new AlarmFunction();
    public NetServerFunction NetServerFunction = new NetServerFunction();
    public OtherFunction OtherFunction = new OtherFunction();

    /** The name under which the abilities of a channel's device are asked for and answered. */
    public static String getByPassJsonName(int channel) {
        return HandleConfigData.getFullName("SystemFunction", channel);
    }

    public static class AlarmFunction {
        public boolean ConsumerRemote;
        public boolean PEAInHumanPed;
        public boolean SensorAlarmCenter;
    }

    public static class NetServerFunction {
        public boolean Net4GSignalLevel;
        public boolean NetWifi;
    }

    public static class OtherFunction {
        public boolean SupportAlarmRemoteCall;
        public boolean SupportAppBindFlag;
        public boolean SupportCapturePriority;
        public boolean SupportChargeNoShutdown;
        public boolean SupportConsSensorAlarmLink;
        public boolean SupportConsumerPtzMirrorDirect;
        public boolean SupportCorridorMode;
        public boolean SupportDetectTrack;
        public boolean SupportDevRingControl;
        public boolean SupportDoorLock;
        public boolean SupportForceDismantleSwitch;
        public boolean SupportForceShutDownControl;
        public boolean SupportGetMcuVersion;
        public boolean SupportIntervalWakeUp;
        public boolean SupportKeySwitchManager;
        public boolean SupportLowLuxMode;
        public boolean SupportNoDisturbing;
        public boolean SupportNotifyLight;
        public boolean SupportOneKeyMaskVideo;
        public boolean SupportPirAlarm;
        public boolean SupportPirTimeSection;
        public boolean SupportPtz360Spin;
        public boolean SupportPushLowBatteryMsg;
        public boolean SupportReserveWakeUp;
        public boolean SupportSetPTZPresetAttribute;
        public boolean SupportSetSnapFormat;
        public boolean SupportTimingSleep;
        public boolean SupportTraditionalPtzNormalDirect;
        public boolean SupportWifiSmartWakeup;
    }
}
