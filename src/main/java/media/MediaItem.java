/*
 * Holds one entry of a media list, either a file or a day header, with its date as six ints that
 * the two key methods turn into numbers for grouping by day and ordering by time.
 */
package media;

import java.util.Arrays;
import java.util.Calendar;

/**
 * 媒体列表项：type 0 为文件，1 为日期头；date 为 {年, 月, 日, 时, 分, 秒}，月从 1 开始
 */
public class MediaItem {
    public int type;
    public int[] date = new int[6];
    public String path;
    public Object data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int[] getDate() {
        return date;
    }

    public void setDate(int[] date) {
        this.date = date;
    }

    public String getPath() {
        return path;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * 年月日，例如 2024-03-05 为 20240305
     */
    public int getDayKey() {
        return date[0] * 10000 + date[1] * 100 + date[2];
    }

    /**
     * 以秒计的时间点，越晚越大
     */
    public int getSortKey() {
        Calendar calendar = Calendar.getInstance();
        // Clearing first keeps the current time's milliseconds out of the result.
        calendar.clear();
        // Calendar months start at 0, so the stored month 3 becomes March; the default time zone
        // applies.
        calendar.set(date[0], date[1] - 1, date[2], date[3], date[4], date[5]);
        return (int) (calendar.getTimeInMillis() / 1000);
    }

    @Override
    public String toString() {
        return "MediaItem{type=" + type + ", date=" + Arrays.toString(date) + ", path=" + path + "}";
    }
}
