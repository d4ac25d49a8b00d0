/*
 * Declares the presenter operations a timing-sleep settings screen calls: load, edit and save.
 */
package com.sydevia.devset.timingsleep.persenter;

public interface ITimingSleepPersenter {

    void getConfig();

    void saveConfig();

    void setSleepSwitch(boolean isChecked);

    void setSleepTime(int startTime[], int endTime[]);

    void setRepeat(boolean isChecked);
}
