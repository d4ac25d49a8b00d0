/*
 * On a successful delete, closes the loading dialog and removes the reservation at the stored
 * position from both the activity's list and the adapter; failures go through ReservationCallback.
 */
package com.sydevia.devset.doorlock.notice.reservation;

public class DeleteReservationCallback extends CallListActivity.ReservationCallback {
    public final int position;
    public final CallListActivity activity;

    public DeleteReservationCallback(CallListActivity activity, int position) {
        // Supplies the enclosing CallListActivity that the inner ReservationCallback needs.
        activity.super();
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(Object o) {
        activity.getLoadingDialog().dismiss();
        activity.reservations.remove(position);
        activity.adapter.notifyItemRemoved(position);
    }
}
