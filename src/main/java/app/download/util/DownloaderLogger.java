/*
 * Writes SDK log lines under one fixed tag through a lazily created singleton. Callers get the
 * instance, then call logMessage with the file, function and text.
 */
package app.download.util;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.vl;

public class DownloaderLogger {
    /**
     * The holder class is loaded only on the first getInstance call, and class loading makes that
     * creation thread-safe without locks.
     */
    private static class LoggerHolder {
        private static DownloaderLogger instance = new DownloaderLogger();

        private static DownloaderLogger getInstance() {
            return instance;
        }
    }

    private DownloaderLogger() {
    }

    public static DownloaderLogger getInstance() {
        return LoggerHolder.getInstance();
    }

    public void formatTag(String file, String func, String desc) {
        String format = "";
        if (!TextUtils.isEmpty(file) && !TextUtils.isEmpty(func)) {
            format = String.format("sdk:%s.%s:", file, func);
        }

    }

    /**
     * The prefix is added only when both file and func are non-empty. For example, file "A", func
     * "b" and desc "x" give "sdk:A.b:x", while an empty func gives just "x".
     */
    public void logMessage(String file, String func, String desc) {
        String msg = "";
        if (!TextUtils.isEmpty(file) && !TextUtils.isEmpty(func)) {
            msg = String.format("sdk:%s.%s:", file, func);
        }

        msg = msg + desc;
        vl.r("[TTDownloaderLogger]", msg);
    }
}
