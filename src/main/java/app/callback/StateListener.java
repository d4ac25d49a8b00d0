/*
 * Single-method callback reporting that the selected state under a string key changed.
 */
package app.callback;

public interface StateListener {
    void onStateChanged(String key, boolean select);
}
