// Stands in for the device SDK's data class AlarmGroup (the alarms of one day).
package com.lib.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class AlarmGroup {
    private String date;
    private final List<AlarmInfo> infoList = new ArrayList<>();

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<AlarmInfo> getInfoList() {
        return infoList;
    }

    public int getCount() {
        return infoList.size();
    }
}
