package com.sydevia.manager;

import android.util.Log;

import com.mobile.main.MyApplication;

/**
 * Installed by MyApplication for exceptions that no thread catches: writes them to the log, then
 * lets the handler that was installed before deal with them.
 */
public class UnCeHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "UnCeHandler";
    private final Thread.UncaughtExceptionHandler previous;

    public UnCeHandler(MyApplication application) {
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), e);
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
