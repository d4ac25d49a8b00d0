// Stands in for the device SDK's data class TimingSleepBean (the General.TimingSleep config).
package com.lib.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class TimingSleepBean {
    private boolean enable;
    private int repeatType;
    private boolean inSleeping;
    private boolean manualWakeUp;
    private WorkPeriod workPeriod;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public boolean isInSleeping() {
        return inSleeping;
    }

    public void setInSleeping(boolean inSleeping) {
        this.inSleeping = inSleeping;
    }

    public boolean isManualWakeUp() {
        return manualWakeUp;
    }

    public void setManualWakeUp(boolean manualWakeUp) {
        this.manualWakeUp = manualWakeUp;
    }

    public WorkPeriod getWorkPeriod() {
        return workPeriod;
    }

    public void setWorkPeriod(WorkPeriod workPeriod) {
        this.workPeriod = workPeriod;
    }

    public static class WorkPeriod {
        private int sHour;
        private int sMinute;
        private int eHour;
        private int eMinute;

        public int getsHour() {
            return sHour;
        }

        public void setsHour(int sHour) {
            this.sHour = sHour;
        }

        public int getsMinute() {
            return sMinute;
        }

        public void setsMinute(int sMinute) {
            this.sMinute = sMinute;
        }

        public int geteHour() {
            return eHour;
        }

        public void seteHour(int eHour) {
            this.eHour = eHour;
        }

        public int geteMinute() {
            return eMinute;
        }

        public void seteMinute(int eMinute) {
            this.eMinute = eMinute;
        }

        /** {hour, minute} of the start. */
        @JSONField(serialize = false)
        public int[] getStartTime() {
            return new int[]{sHour, sMinute};
        }

        /** {hour, minute} of the end. */
        @JSONField(serialize = false)
        public int[] getEndTime() {
            return new int[]{eHour, eMinute};
        }
    }
}
