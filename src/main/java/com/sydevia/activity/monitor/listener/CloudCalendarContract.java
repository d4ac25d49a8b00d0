/*
 * Pairs the cloud calendar view callbacks with the presenter that checks a device's cloud support
 * and answers through those callbacks.
 */
package com.sydevia.activity.monitor.listener;

import android.content.Context;

public interface CloudCalendarContract {
    interface ICloudCalendarView {
        void onTurnToCloudWeb(String devID);
        void onShowCloudCalendar(String devID);
    }
    interface ICloudCalendarPresenter {
        boolean checkSupportCloud(Context context, String device);
        void searchCloudRecord(String recChnId);
    }
}
