/*
 * Parameterless callback that asks the implementer to refresh.
 */
package app.callback2;

public interface RefreshCallback {
    void onRefresh();
}
