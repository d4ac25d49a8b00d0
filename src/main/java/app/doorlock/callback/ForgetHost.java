/*
 * Callbacks a host implements to receive a set result, enable and refresh states, dismissal, toast
 * text and a Context.
 */
package app.doorlock.callback;

import android.content.Context;

public interface ForgetHost {
    void onSetResult(String id, String errMsg);

    void onEnableChanged(boolean verified);

    void onRefreshDone(boolean enabled);

    void dismiss();

    void showToast(String msg);

    Context getContext();
}
