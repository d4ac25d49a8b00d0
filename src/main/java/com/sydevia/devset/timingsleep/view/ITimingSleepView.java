/*
 * Callbacks through which the presenter reaches the hosting Activity and pushes the loaded switch,
 * time and repeat values.
 */
package com.sydevia.devset.timingsleep.view;

import android.app.Activity;

public interface ITimingSleepView {
    public Activity getActivity();

    public void updateSleepSwitch(boolean bEn);

    public void updateSleepTime(int startTime[], int endTime[]);

    public void updateSleepRepeat(boolean bEn);
}
