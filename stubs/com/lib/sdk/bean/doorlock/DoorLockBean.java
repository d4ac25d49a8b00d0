// Stands in for the device SDK's data class DoorLockBean (one door lock of GetAllDevList).
package com.lib.sdk.bean.doorlock;

import com.lib.sdk.bean.EventHandler;

import java.util.List;

public class DoorLockBean {
    public String DoorLockID;
    public String DoorLockName;
    public int DevType;
    public boolean Enable;
    public int LockStatus;
    public EventHandler EventHandler;
    public MessageStatisticsBean MessageStatistics;
    public List<TempPasswdBean> TempPasswd;

    /** A temporary password: valid from StartTime to EndTime ("yyyy-MM-dd HH:mm:ss"), VaildNum times. */
    public static class TempPasswdBean {
        public String Passwd;
        public String StartTime;
        public String EndTime;
        public int VaildNum;
    }
}
