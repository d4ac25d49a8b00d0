/*
 * Holds the values from the settings screen that saveSettings compares with, and writes into, the
 * cached device beans.
 */
package com.sydevia.devset.doorlock.advanced;

public class DoorLockSettings {
    public PushSettings pushSettings;
    public VideoSettings videoSettings;
    public SnapSettings snapSettings;

    public static class PushSettings {
        public boolean pushEnable;
        public int pushInterval;
        public int pushType;
        public int reserved;
    }

    public static class SnapSettings {
        /**
         * A 0-based quality index; saveSettings stores it on the device as value plus 1.
         */
        public int snapQuality;
        public boolean snapMode;
        public int snapType;
    }

    public static class VideoSettings {
        public int videoQuality;
        public int videoType;
        public boolean videoEnable;
        public int recordLatch;
    }
}
