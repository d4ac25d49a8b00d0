/*
 * A button that counts down whole seconds on a single-thread scheduler and reports the begin, each
 * remaining second and the end to a PlayStateListener. startCountDown first stops any running
 * count, then under the shared lock resets the count, starts a fresh scheduler ticking once a
 * second and takes a screen-bright wake lock. stopCountDown shuts the scheduler down, reports the
 * end and releases the wake lock. The lock guards the task, the scheduler, the count and the
 * listener calls, which arrive either on the calling thread or on the scheduler thread.
 */
package com.sydevia.widget;

import android.content.Context;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.widget.Button;

import app.callback2.PlayStateListener;
import common.AppContext;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CountDownView extends Button {

    /**
     * Serves only as the monitor shared by start, stop and each tick.
     */
    public byte[] lock = new byte[1];
    public ScheduledExecutorService scheduler;
    public CountDownTask task;
    public int remainingSeconds;
    public boolean finished;
    public PowerManager.WakeLock wakeLock = null ;
    public PlayStateListener listener;

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean startCountDown(int seconds) {
        // Stopping first means a restart reports onEnd for any running count before onBegin for
        // the new one.
        stopCountDown();

        synchronized (lock) {
            finished = false;
            remainingSeconds = seconds;
            task = new CountDownTask();
            scheduler = Executors.newScheduledThreadPool(1);
            // The first tick comes one second after start; with seconds = 3 the listener gets
            // progress 2, then 1, and the third tick ends the count.
            scheduler.scheduleAtFixedRate(task, 1000, 1000, TimeUnit.MILLISECONDS);
            // The wake lock is created once per run, and only while an application context exists;
            // stopCountDown releases it.
            if (wakeLock == null && AppContext.getContext() != null){
                PowerManager powerManager = (PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE , "MyActivity");
                wakeLock.acquire();
            }
            if(listener != null){
                listener.onBegin();
            }
        }
        return true;
    }

    public boolean stopCountDown() {
        synchronized (lock) {
            // onEnd fires only while a count is running, so repeated stops report it once.
            if (task != null && scheduler != null) {
                scheduler.shutdown();
                scheduler = null;
                task = null;
                finished = true;
                if(listener != null){
                    listener.onEnd();
                }
            }
            if (wakeLock != null && AppContext.getContext() != null) {
                wakeLock.release();
                wakeLock = null;
            }
        }
        return true;
    }

    public boolean onStartCountDown(int seconds) {
        return startCountDown(seconds);
    }

    public boolean onStopCountDown() {
        return stopCountDown();
    }

    public void setXMCountDownListener ( PlayStateListener listener){
        this.listener = listener ;
    }

    public class CountDownTask implements Runnable {
        @Override
        public void run() {
            // This runs on the scheduler thread, under the lock, so the listener callbacks also
            // arrive on that thread. A tick of an earlier run does nothing.
            synchronized (lock) {
                if (task != this) {
                    return;
                }
                remainingSeconds--;
                // With no listener set, the first tick ends the count rather than counting on
                // silently.
                if (remainingSeconds > 0 && listener != null ) { // 如果 listener 还没设置，则不往下进行
                    listener.onProgress(remainingSeconds);
                } else {
                    // stopCountDown takes the same lock again, which Java monitors allow, and
                    // shuts down the scheduler that is running this tick.
                    stopCountDown();
                }
            }
        }
    }
}
