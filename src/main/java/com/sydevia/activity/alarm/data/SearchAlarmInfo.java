/*
 * Pairs a search calendar with an int direction flag for one alarm search; the calendar is null
 * and the flag 0 until set.
 */
package com.sydevia.activity.alarm.data;

import java.util.Calendar;

/**
 * 搜索报警信息实体类
 */
public class SearchAlarmInfo {

    private Calendar searchCalendar;

    private int flag;

    public Calendar getSearchCalendar() {
        return searchCalendar;
    }

    public void setSearchCalendar(Calendar searchCalendar) {
        this.searchCalendar = searchCalendar;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

}
