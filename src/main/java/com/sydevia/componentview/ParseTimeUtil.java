package com.sydevia.componentview;

import java.util.Locale;

/**
 * Formats the hours and minutes of light work periods as "HH:mm".
 */
public class ParseTimeUtil {

    /** Two digits, with a leading zero below 10: 7 gives "07". */
    public static String combineTime(int value) {
        return String.format(Locale.ENGLISH, "%02d", value);
    }

    public static String parseTime(int hour, int minute) {
        return combineTime(hour) + ":" + combineTime(minute);
    }
}
