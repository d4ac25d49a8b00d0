// Stands in for the device SDK's data class DayLightTimeBean (daylight-saving dates of a year).
package com.lib.sdk.bean;

public class DayLightTimeBean {
    public boolean useDLT;
    public int year;
    public int beginMonth;
    public int beginDay;
    public int endMonth;
    public int endDay;
}
