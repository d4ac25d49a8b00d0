/*
 * Single-method callback that reports a boolean on/off value.
 */
package app.doorlock.callback;

public interface FlagCallback {
    void onToggle(boolean on);
}
