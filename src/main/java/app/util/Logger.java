package app.util;

import android.content.Context;
import android.util.Log;

import com.sydevia.path.PathManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Debug output to logcat, and the app's own log file in its log folder, which the log screens
 * upload.
 */
public class Logger {
    private static final String LOG_FILE = "app_log.txt";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /** Appends a time-stamped line to the log file. */
    public static synchronized void log(Context context, String msg) {
        File dir = new File(PathManager.getInstance(context).getLogPath());
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date());
        try (FileWriter writer = new FileWriter(new File(dir, LOG_FILE), true)) {
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            Log.e("Logger", "log file", e);
        }
    }
}
