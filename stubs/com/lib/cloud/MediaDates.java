// Stand-in for the device SDK's struct listing the days that hold cloud videos (native SDK in
// the original).
package com.lib.cloud;

import java.util.Calendar;
import java.util.Date;

public class MediaDates {
    public int st_3_nItemCount;
    public MediaDate[] st_4_date = new MediaDate[31];

    public static class MediaDate {
        public int st_0_year;
        public int st_1_month;
        public int st_2_day;

        public Date getDate() {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(st_0_year, st_1_month - 1, st_2_day);
            return c.getTime();
        }
    }
}
