// Stands in for the device SDK's data class CloudMediaFileInfoBean (one cloud-stored video).
package com.lib.sdk.bean.cloudmedia;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Start and end are "yyyy-MM-dd HH:mm:ss" texts. */
public class CloudMediaFileInfoBean {
    public String startTime;
    public String endTime;

    public Date getStartTimeByYear() {
        return parse(startTime);
    }

    public Date getEndTimeByYear() {
        return parse(endTime);
    }

    /** The video's length in seconds. */
    public long getFileTimeLong() {
        Date start = getStartTimeByYear();
        Date end = getEndTimeByYear();
        return start == null || end == null ? 0 : (end.getTime() - start.getTime()) / 1000L;
    }

    /** The start as seconds since midnight. */
    public long getStartTimes() {
        Date start = getStartTimeByYear();
        if (start == null) {
            return 0;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(start);
        return cal.get(Calendar.HOUR_OF_DAY) * 3600L + cal.get(Calendar.MINUTE) * 60L + cal.get(Calendar.SECOND);
    }

    static Date parse(String time) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
