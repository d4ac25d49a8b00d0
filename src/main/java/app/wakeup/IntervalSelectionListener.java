/*
 * Callback that reports the chosen wake-up interval as an int.
 */
package app.wakeup;

public interface IntervalSelectionListener {
    void onIntervalSelected(int timeInterval);
}
