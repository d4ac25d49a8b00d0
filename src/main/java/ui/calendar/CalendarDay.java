/*
 * One cell of a calendar grid: its date, display flags and a status code read by the month
 * adapter.
 */
package ui.calendar;

import java.util.Calendar;

public class CalendarDay {
    public Calendar calendar;
    // Need to highlight the date
    public boolean highlighted = false;
    public boolean marked = false;
    public int status;

    @Override
    public String toString() {
        if (calendar != null) {
            // getYear counts from 1900 and getMonth from 0, hence the offsets; March gives month
            // "03". The result is an eight-digit key.
            return String.format("%04d%02d%02d",
                    calendar.getTime().getYear() + 1900, calendar.getTime().getMonth() + 1, calendar.getTime().getDate());
        }
        return null;
    }
}
