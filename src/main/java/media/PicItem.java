/*
 * Builds a media item from a file path, taking its date from the file's last-modified time in the
 * default time zone.
 */
package media;

import java.io.File;
import java.util.Calendar;

/**
 * 本地图片或录像文件，日期取文件的修改时间
 */
public class PicItem extends MediaItem {
    public boolean checked;
    public boolean flagged;
    public boolean isFisheye;
    public boolean isVideo;
    public int mode;

    public PicItem(String path) {
        this.path = path;
        // With a null path the date stays MediaItem's six zeros.
        if (path != null) {
            Calendar calendar = Calendar.getInstance();
            // A missing file reports 0 here, which gives the 1970 epoch in local time.
            calendar.setTimeInMillis(new File(path).lastModified());
            date = new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)};
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
