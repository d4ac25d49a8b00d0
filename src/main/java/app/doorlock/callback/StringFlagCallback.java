/*
 * Single-method callback that passes a string together with a boolean flag.
 */
package app.doorlock.callback;

public interface StringFlagCallback {
    void onResult(String data, boolean on);
}
