/*
 * Maps the device's white-light config to and from JSON through fastjson, with each field bound by
 * @JSONField to the device's capitalised key. The nested period and motion objects are created up
 * front. A parsed config that omits those keys therefore still yields non-null objects holding
 * zeros, while a missing WorkMode leaves the mode string null.
 */
package com.sydevia.data;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The device's white light, its "Camera.WhiteLight" config: the work mode, the daily period of
 * timed mode and the motion-triggered light.
 */
public class WhiteLight {
    @JSONField(name = "WorkMode")
    private String workMode;
    @JSONField(name = "WorkPeriod")
    private WorkPeriod workPeriod = new WorkPeriod();
    @JSONField(name = "MoveTrigLight")
    private MoveTrigLight moveTrigLight = new MoveTrigLight();

    public String getWorkMode() {
        return workMode;
    }

    public void setWorkMode(String workMode) {
        this.workMode = workMode;
    }

    public WorkPeriod getWorkPeriod() {
        return workPeriod;
    }

    /**
     * Accepts null, which replaces the default object, so readers of getWorkPeriod() cannot rely
     * on non-null after this call.
     */
    public void setWorkPeriod(WorkPeriod workPeriod) {
        this.workPeriod = workPeriod;
    }

    public MoveTrigLight getMoveTrigLight() {
        return moveTrigLight;
    }

    public void setMoveTrigLight(MoveTrigLight moveTrigLight) {
        this.moveTrigLight = moveTrigLight;
    }

    /** The daily time range of timed mode. */
    public static class WorkPeriod {
        /**
         * Start and end are kept as separate hour and minute numbers with no range check here;
         * ParseTimeUtil.parseTime(getSHour(), getSMinute()) turns 18 and 5 into "18:05".
         */
        @JSONField(name = "SHour")
        private int sHour;
        @JSONField(name = "SMinute")
        private int sMinute;
        @JSONField(name = "EHour")
        private int eHour;
        @JSONField(name = "EMinute")
        private int eMinute;

        public int getSHour() {
            return sHour;
        }

        public void setSHour(int sHour) {
            this.sHour = sHour;
        }

        public int getSMinute() {
            return sMinute;
        }

        public void setSMinute(int sMinute) {
            this.sMinute = sMinute;
        }

        public int getEHour() {
            return eHour;
        }

        public void setEHour(int eHour) {
            this.eHour = eHour;
        }

        public int getEMinute() {
            return eMinute;
        }

        public void setEMinute(int eMinute) {
            this.eMinute = eMinute;
        }
    }

    /** How long and how bright the light stays on after motion. */
    public static class MoveTrigLight {
        /**
         * Both values pass through from the device unchanged; no unit conversion or range check is
         * made here.
         */
        @JSONField(name = "Duration")
        private int duration;
        @JSONField(name = "Level")
        private int level;

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
