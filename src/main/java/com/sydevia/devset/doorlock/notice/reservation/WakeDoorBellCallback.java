/*
 * Wake-up step before a reservation is deleted on a low-power device. On success it passes the
 * stored position to deleteReservation, and the loading dialog stays open until that delete
 * finishes.
 */
package com.sydevia.devset.doorlock.notice.reservation;

import android.os.Message;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;

public class WakeDoorBellCallback extends CallListActivity.ReservationCallback {
    public final int position;
    public final CallListActivity activity;

    public WakeDoorBellCallback(CallListActivity activity, int position) {
        activity.super();
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(Object o) {
        activity.deleteReservation(position);
    }

    /**
     * Overrides the shared handler: it closes the dialog and shows a fixed wake-failure toast in
     * place of the SDK error details.
     */
    @Override
    public void onFailed(Message msg, MsgContent msgContent, String json) {
        activity.getLoadingDialog().dismiss();
        Toast.makeText(activity, FunSDK.TS("Wake_DoorBell_Failed"), Toast.LENGTH_LONG).show();
    }
}
