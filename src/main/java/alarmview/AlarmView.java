package alarmview;

import android.content.Context;

/**
 * The alarm settings screen as its presenter (AlarmSettingPresenter) sees it.
 */
public interface AlarmView {
    Context getContext();

    /** The device can push alarms through WeChat. */
    void onWeixinAlarmSupported(boolean success);

    /** Whether WeChat alarm push is on for the device. */
    void onWeixinAlarmState(boolean enable);

    /** WeChat alarm push was switched on (true) or off (false). */
    void onWeixinAlarmSaved(boolean success);

    void onRemoteCallSupported(boolean success);

    void onHumanDetectResult(boolean success);

    /** The motion detection config has loaded. */
    void onAlarmConfigResult(boolean success);

    void onSaveResult(boolean success);

    void onConfigFailed(int errorCode);

    /** A setting was changed before its config had loaded. */
    void onDataError();
}
