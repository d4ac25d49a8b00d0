/*
 * Presenter contract for the door lock screen: request a channel's settings, or submit edited
 * ones.
 */
package app.devconfig;

import com.sydevia.devset.doorlock.advanced.DoorLockSettings;

import base.BasePresenter;

public interface DoorLockCallback extends BasePresenter {

    void submitSettings(String devSn, int nChannel, DoorLockSettings settings);

    void requestSettings(String devSn, int nChannel);

}
