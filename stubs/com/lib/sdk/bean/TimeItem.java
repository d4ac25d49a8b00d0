// Stands in for the device SDK's data class TimeItem (one alarm time slot as the app edits it).
package com.lib.sdk.bean;

import java.io.Serializable;

/**
 * A slot of an alarm config's TimeSection: the time range ("HH:mm:ss-HH:mm:ss"), the weekdays
 * it applies to (bit n = TimeSection row n) with their label, and whether it is switched on.
 */
public class TimeItem implements Serializable {
    private String time;
    private String weeks;
    private int weekMask;
    private boolean open;

    public TimeItem(String time, String weeks, int weekMask, boolean open) {
        this.time = time;
        this.weeks = weeks;
        this.weekMask = weekMask;
        this.open = open;
    }

    public String getTime() {
        return time;
    }

    public String getWeeks() {
        return weeks;
    }

    public int getWeekMask() {
        return weekMask;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Writes this slot into column section of every day row: "1 " + time on the chosen days
     * while open, "0 " + time otherwise.
     */
    public void setTimeSection(int section, String[][] timeSection) {
        for (int day = 0; day < timeSection.length; day++) {
            boolean on = open && (weekMask & (1 << day)) != 0;
            timeSection[day][section] = (on ? "1 " : "0 ") + time;
        }
    }
}
