/*
 * Links the doorbell wake-up to the save: a successful wake starts saveToServer with the loading
 * dialog still shown. A failed wake dismisses the dialog and shows a wake-failure toast instead of
 * saving.
 */
package com.sydevia.devset.doorlock.notice.reservation;

import android.os.Message;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;

public class WakeThenSaveCallback extends CallSetActivity.SaveCallback {

    private final CallSetActivity activity;

    public WakeThenSaveCallback(CallSetActivity callSetActivity) {
        // SaveCallback is an inner class, so this qualified super call binds it to the given
        // activity as its enclosing instance.
        callSetActivity.super();
        activity = callSetActivity;
    }

    @Override
    public void onSuccess(Object entry) {
        activity.saveToServer();
    }

    @Override
    public void onFailed(Message msg, MsgContent ex, String extra) {
        activity.getLoadingDialog().dismiss();
        Toast.makeText(activity, FunSDK.TS("Wake_DoorBell_Failed"), Toast.LENGTH_LONG).show();
    }
}
