/*
 * Single-method callback reporting a switch's new on or off state.
 */
package app.callback;

public interface SwitchListener {
    void onSwitchChanged(boolean on);
}
