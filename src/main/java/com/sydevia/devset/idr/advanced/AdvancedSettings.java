package com.sydevia.devset.idr.advanced;

/**
 * Holder filled by saveSettings: ints are spinner positions or picked values, booleans are switch
 * states.
 */
public class AdvancedSettings {
    public VideoSettings video;
    public WakeSettings wake;
    public StandbySettings standby;

    public static class VideoSettings {
        public int quality;
        public int recordMode;
        public int length;
        public boolean audio;
    }
    public static class WakeSettings {
        public int mode;
        public int time;
        public boolean enabled;
    }
    public static class StandbySettings {
        public int mode;
        public int interval;
        public int duration;
        public boolean smart;
        public int minutes;
        public boolean sound;
        public boolean notify;
    }
}
