package common;

import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Guards taps: a repeat of the same tap within a short time is recognised so that one action does
 * not run twice.
 */
public class ActionGuard {
    private static final long WINDOW_MS = 500;
    private static ActionGuard instance;
    private final Map<Object, Long> lastTimes = new HashMap<>();
    private final Map<Object, Integer> counts = new HashMap<>();

    public static synchronized ActionGuard getInstance() {
        if (instance == null) {
            instance = new ActionGuard();
        }
        return instance;
    }

    /**
     * True when the tap with this id comes within the window of the previous one.
     */
    public synchronized boolean isFastClick(int id) {
        long now = SystemClock.uptimeMillis();
        Long last = lastTimes.put(id, now);
        return last != null && now - last < WINDOW_MS;
    }

    /**
     * Counts the taps on key that follow each other within the window: 1 for a first tap, more for
     * repeats.
     */
    public synchronized int getClickCount(Context context, Object key) {
        long now = SystemClock.uptimeMillis();
        Long last = lastTimes.put(key, now);
        int count = last != null && now - last < WINDOW_MS ? counts.get(key) + 1 : 1;
        counts.put(key, count);
        return count;
    }
}
