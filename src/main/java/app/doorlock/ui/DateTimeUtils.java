/*
 * Validates, parses and builds date-time strings in the "yyyy-MM-dd HH:mm:ss" layout, and encodes
 * dates and times as integers for comparison. parseDateTime turns a valid string into a
 * six-element array (year, month, day, hour, minute, second). encodeDate and encodeTime read that
 * same index layout. formatDateTime pads numbers, while joinDateTime joins string parts as given.
 * Both build a machine string or a localized text that uses FunSDK.TS unit labels and stops at
 * minutes.
 */
package app.doorlock.ui;

import android.text.TextUtils;

import com.lib.FunSDK;

public abstract class DateTimeUtils {
    /**
     * 校验时间字符串是否合乎 "1970-01-01 00:00:00"
     */
    public static boolean isValidDateTime(String time) {
        if (TextUtils.isEmpty(time)) return false;
        // "1220-08-18 06:58:04"
        String regex = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}";
        return time.matches(regex);
    }

    /**
     * 将年月日编码成数字，用来作比较
     */
    public static int encodeDate(int[] start) {
        // Uses indexes 0 to 2 as year, month and day. Order is kept while days stay below 40. For
        // example, {2024, 3, 15} gives 2024*480 + 3*40 + 15 = 971655.
        return start[0] * 12 * 40 + start[1] * 40 + start[2];
    }

    /**
     * 将时分秒编码成数字，用来作比较
     */
    public static int encodeTime(int[] end) {
        // Reads indexes 3 to 5, the array layout of parseDateTime, and returns seconds since
        // midnight. For example, 06:58:04 gives 21600 + 3480 + 4 = 25084.
        return end[3] * 60 * 60 + end[4] * 60 + end[5];
    }

    /**
     * @param isMachineFormat 是否是机器编码格式，
     *                        true"1970-01-01 00:00:00"，
     *                        false"1970年01月01日 00:00"
     */
    public static String formatDateTime(boolean isMachineFormat, int... datetime) {
        StringBuilder time = new StringBuilder();
        // Each field below 10 gets a leading zero, so 5 becomes "05". Negative values are not
        // padded.
        time.append(datetime[0] < 10 ? ("0" + datetime[0]) : datetime[0]);
        time.append(isMachineFormat ? "-" : FunSDK.TS("sYear"));
        time.append(datetime[1] < 10 ? ("0" + datetime[1]) : datetime[1]);
        time.append(!isMachineFormat ? FunSDK.TS("sMonth") : "-");
        time.append(datetime[2] < 10 ? ("0" + datetime[2]) : datetime[2]);
        time.append(isMachineFormat ? " " : FunSDK.TS("sDay"));
        time.append(datetime[3] < 10 ? ("0" + datetime[3]) : datetime[3]);
        time.append(":");
        time.append(datetime[4] < 10 ? ("0" + datetime[4]) : datetime[4]);
        // Only the machine format carries seconds. Five values get ":00", six values use
        // datetime[5], and any other count ends at minutes.
        if (isMachineFormat) {
            if (datetime.length == 5) {
                time.append(":");
                time.append("00");
            } else if (datetime.length == 6) {
                time.append(":");
                time.append(datetime[5] < 10 ? ("0" + datetime[5]) : datetime[5]);
            }
        }
        return time.toString();
    }

    /**
     * @param isMachineFormat 是否是机器编码格式，
     *                        true"1970-01-01 00:00:00"，
     *                        false"1970年01月01日 00:00"
     */
    public static String joinDateTime(boolean isMachineFormat, String... parts) {
        StringBuilder start = new StringBuilder();
        // Parts are copied unpadded, so the caller must supply two-digit strings to get a valid
        // machine string.
        start.append(parts[0]);
        start.append(isMachineFormat ? "-" : FunSDK.TS("sYear"));
        start.append(parts[1]);
        start.append(!isMachineFormat ? FunSDK.TS("sMonth") : "-");
        start.append(parts[2]);
        start.append(isMachineFormat ? " " : FunSDK.TS("sDay"));
        start.append(parts[3]);
        start.append(":");
        start.append(parts[4]);
        if (isMachineFormat) {
            if (parts.length == 5) {
                start.append(":");
                start.append("00");
            } else if (parts.length == 6) {
                start.append(":");
                start.append(parts[5]);
            }
        }
        return start.toString();
    }

    /**
     * @param time "1970-01-01 00:00:00"
     */
    public static int[] parseDateTime(String time) {
        // The format must already be valid; otherwise this throws a RuntimeException naming the
        // bad string.
        if (!DateTimeUtils.isValidDateTime(time)) {
            throw new RuntimeException("时间字符串= " + time
                    + "；格式不是1970-01-01 00:00:00");
        }
        int[] parts = new int[6];
        // The regex check above guarantees exactly one space and the "-" and ":" separators, so
        // every index below exists.
        String[] datetime = time.split(" ");
        String[] date = datetime[0].split("-");
        String[] hms = datetime[1].split(":");
        parts[0] = Integer.parseInt(date[0]);
        parts[1] = Integer.parseInt(date[1]);
        parts[2] = Integer.parseInt(date[2]);
        parts[3] = Integer.parseInt(hms[0]);
        parts[4] = Integer.parseInt(hms[1]);
        parts[5] = Integer.parseInt(hms[2]);
        return parts;
    }
}
