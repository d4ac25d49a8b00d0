/*
 * Plain data holder in three sections, filled by AdvancedActivity.saveSettings and submitted
 * through the presenter. Int fields hold spinner positions or values mapped by getIntValue, and
 * booleans hold toggle states.
 */
package com.sydevia.devset.idr.advanced;

public class AdvancedSettings {
    public VideoSettings video;
    public WakeSettings wake;
    public StandbySettings standby;

    public static class VideoSettings {
        public int quality;
        public int recordMode;
        public int length;
        public boolean enabled;
    }
    public static class WakeSettings {
        public int snapQuality;
        public int capturePriority;
        public boolean snapEnabled;
    }
    public static class StandbySettings {
        public int wifiWakeupMode;
        public int standbyMode;
        public int pushInterval;
        public boolean lowBatteryPush;
        public int minutes;
        public boolean chargeNoShutdown;
        public boolean notify;
    }
}
