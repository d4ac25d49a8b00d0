package common;

import com.lib.FunSDK;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates and times as the SDK gives them ("yyyy-MM-dd HH:mm:ss", seconds of the day) and as the
 * screens show them.
 */
public class CalendarUtils {
    private static final Pattern TIME = Pattern.compile("(\\d{4}-\\d{2}-\\d{2} )?\\d{2}:\\d{2}:\\d{2}");

    /** "yyyy-MM-dd HH:mm:ss", or a date alone; null when the text is neither. */
    public static Calendar parseDateTime(String text) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text));
                return calendar;
            } catch (ParseException | NullPointerException e) {
                // try the next pattern
            }
        }
        return null;
    }

    /** A time in milliseconds as "yyyy-MM-dd HH:mm:ss". */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(millis);
    }

    /** Seconds as "HH:mm:ss". */
    public static String formatTime(int seconds) {
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** Minutes of the day as "HH:mm". */
    public static String formatMinutes(int minutes) {
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** An interval in seconds, with its unit. */
    public static String formatInterval(int seconds) {
        return seconds + FunSDK.TS("s");
    }

    public static String buildTime(String hour, String minute, String second) {
        return hour + ":" + minute + ":" + second;
    }

    /** Seconds since midnight. */
    public static long toSeconds(int hour, int minute, int second) {
        return hour * 3600L + minute * 60L + second;
    }

    /** Seconds since midnight from the parts of "HH:mm:ss". */
    public static long parseSeconds(String hour, String minute, String second) {
        return toSeconds(Integer.parseInt(hour.trim()), Integer.parseInt(minute.trim()), Integer.parseInt(second.trim()));
    }

    /** The device time in a play report, for showing on the video; null when it has none. */
    public static String parseTime(String playInfo) {
        Matcher matcher = TIME.matcher(playInfo == null ? "" : playInfo);
        return matcher.find() ? matcher.group() : null;
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
