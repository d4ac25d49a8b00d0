/*
 * Accepts info and error log calls and discards them without output.
 */
package app.util;

/**
 * 空实现日志类
 */
public abstract class NoopLogger {
    public static void logInfo(String TAG, String content) {

    }

    public static void logError(String TAG, String errorMsg) {

    }
}
