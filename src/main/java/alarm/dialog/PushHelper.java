package alarm.dialog;

import android.app.AlertDialog;

import com.sydevia.devset.alarm.DevDyncAlarmActivity;

import common.CalendarUtils;

/**
 * Picks how often the device pushes alarm messages (NetWork.PMS PushInterval) on the older alarm
 * screen: the choice is saved on the device and its text handed to the Callback.
 */
public class PushHelper {

    /** Seconds offered: the developer page's intervals from the 30 s that the alarm screen keeps as the least. */
    public static final int[] INTERVALS = {30, 60, 120};

    public interface Callback {
        void onPushIntervalChanged(String interval);
    }

    public DevDyncAlarmActivity activity;
    public Callback listener;
    /** Whether the interval is typed in rather than picked; the alarm screen always picks. */
    public boolean custom;
    public AlertDialog dialog;

    public PushHelper(DevDyncAlarmActivity activity) {
        this.activity = activity;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public void show() {
        String[] labels = new String[INTERVALS.length];
        int checked = -1;
        for (int i = 0; i < INTERVALS.length; i++) {
            labels[i] = CalendarUtils.formatInterval(INTERVALS[i]);
            if (INTERVALS[i] == activity.networkPms.PushInterval) {
                checked = i;
            }
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.pushIntervalItem.getTitle())
                .setSingleChoiceItems(labels, checked, (d, which) -> {
                    activity.networkPms.PushInterval = INTERVALS[which];
                    activity.saveNetworkPms();
                    if (listener != null) {
                        listener.onPushIntervalChanged(labels[which]);
                    }
                    d.dismiss();
                })
                .show();
    }

    public void release() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
