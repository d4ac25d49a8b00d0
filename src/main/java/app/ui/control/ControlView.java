/*
 * Callbacks a control screen implements to update the state, mode or visibility of the item at an
 * index.
 */
package app.ui.control;

import android.content.Context;

public interface ControlView {
    Context getContext();
    void updateState(boolean newState,int index);
    void updateMode(boolean newState,int index);
    void updateVisibility(boolean visible,int index);
}
