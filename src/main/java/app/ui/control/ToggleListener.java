/*
 * Listener that reports a new state or mode value for the item at an index.
 */
package app.ui.control;

public interface ToggleListener {

    // 开关状态变化回调
    void onStateChanged(boolean newState,int index);

    // 模式开关变化回调
    void onModeChanged(boolean newState,int index);
}
