// Stands in for the device SDK's data class OPSCalendarMonth (the OPSCalendar month query).
package com.lib.sdk.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lib.sdk.bean.cloudmedia.CloudMediaDatesBean;

import java.util.HashMap;
import java.util.Locale;

/**
 * Asks which days of a month have records. The answer's "Mask" has bit d-1 set for day d; each
 * such day goes into the record map as "yyyy-MM-dd" -> true, as do the days of a cloud answer.
 */
public class OPSCalendarMonth {
    private String event;
    private String fileType;
    private String rev;
    private int year;
    private int month;
    private final HashMap<Object, Boolean> recordMap = new HashMap<>();

    public void setEvent(String event) {
        this.event = event;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setRev(String rev) {
        this.rev = rev;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public HashMap<Object, Boolean> getRecordMap() {
        return recordMap;
    }

    public String getSendMsg() {
        JSONObject query = new JSONObject(true);
        query.put("Event", event);
        query.put("FileType", fileType);
        query.put("Month", month);
        query.put("Rev", rev);
        query.put("Year", year);
        return HandleConfigData.getSendData("OPSCalendar", "0x08", query);
    }

    /** Marks the days of the answer for the month and year set now. */
    public boolean onParse(String json) {
        try {
            JSONObject root = JSON.parseObject(json);
            String name = root == null ? null : root.getString("Name");
            JSONObject part = name == null ? null : root.getJSONObject(name);
            if (part == null) {
                return false;
            }
            long mask = part.getLongValue("Mask");
            for (int day = 1; day <= 31; day++) {
                if ((mask & (1L << (day - 1))) != 0) {
                    recordMap.put(String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month, day), true);
                }
            }
            return true;
        } catch (JSONException | ClassCastException e) {
            return false;
        }
    }

    public void setRecordMap(CloudMediaDatesBean dates) {
        for (CloudMediaDatesBean.CloudDate date : dates.getDates()) {
            String time = date.getTime();
            if (time != null && time.length() >= 10) {
                recordMap.put(time.substring(0, 10), true);
            }
        }
    }
}
