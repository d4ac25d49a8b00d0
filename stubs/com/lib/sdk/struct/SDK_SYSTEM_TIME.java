// Stand-in for the device SDK date/time struct (native SDK in the original).
package com.lib.sdk.struct;

import java.io.Serializable;
import java.util.Calendar;

public class SDK_SYSTEM_TIME implements Serializable {
    public int st_0_year;
    public int st_1_month;
    public int st_2_day;
    public int st_3_wday;
    public int st_4_hour;
    public int st_5_minute;
    public int st_6_second;

    /** This local date and time in seconds since 1970. */
    public Long getTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(st_0_year, st_1_month - 1, st_2_day, st_4_hour, st_5_minute, st_6_second);
        return c.getTimeInMillis() / 1000;
    }
}
