// Stands in for the device SDK's data class AlarmInfoBean (an alarm/detect config).
package com.lib.sdk.bean;

public class AlarmInfoBean {
    public boolean Enable;
    public int Level;
    public float PIRCheckTime;
    public PirTimeSections PirTimeSection;
    public EventHandler EventHandler = new EventHandler();

    public static class PirTimeSections {
        public PirTimeSection PirTimeSectionOne;
        public PirTimeSection PirTimeSectionTwo;

        public static class PirTimeSection {
            public boolean Enable;
            public String StartTime;
            public String EndTime;
            public int WeekMask;
        }
    }
}
