/*
 * Pairs a settings view with its presenter for one device's alarm and push options. The presenter
 * holds the loaded configs, answers the view's getters and saves on each setter. It reports load,
 * save and WeChat results back through the view's callbacks.
 */
package com.sydevia.devset.alarm.contract;

import android.content.Context;

import com.lib.sdk.bean.AlarmInfoBean;

public interface DevAlarmPushSetConstract {

    /**
     * Callbacks take a success flag or a switch state. getContext supplies the context the
     * presenter needs for preferences, push linking and the language check.
     */
    interface IDevAlarmPushSetView {
        void onGetConfigFailed();

        void onGetMotionDetectResult(boolean success);

        void onGetHumanDetectResult(boolean success);

        void onUpdatePushSwitch(boolean isOpen);

        void onGetAlarmRemoteCallResult(boolean success);

        void onShowWeChat(boolean isShow);

        void onGetWeChatSwitchResult(boolean success);

        void onSetWeChatSwitchResult(boolean success);

        Context getContext();

        void onSaveConfigResult(boolean success);
    }

    /**
     * setDevId must come before getConfig, since every query and ability check reads the stored
     * id.
     */
    interface IDevAlarmPushSetPresenter {
        void setDevId(String devId);

        String getDevId();

        void getConfig();

        AlarmInfoBean getAlarmInfo();

        boolean isAlarmEnable();

        void setAlarmEnable(boolean enable);

        boolean isSupportHumanDetect();

        boolean isHumanDetectEnable();

        void setHumanDetectEnable(boolean enable);

        boolean isDetectTrackEnable();

        String getAlarmType();

        void setAlarmType(String type);

        boolean isAlarmMsgEnable();

        void setAlarmMsgEnable(boolean enable);

        boolean isAlarmPushEnable();

        void setAlarmPushEnable(boolean enable);

        int getAlarmSensitivityLevel();

        void setAlarmSensitivityLevel(int level);

        boolean isTrackSupport();

        boolean isAlarmTrackEnable();

        void setAlarmTrackEnable(boolean enable);

        void openWeChatPush();

        void closeWeChatPush();

        boolean isAlarmRemoteCallEnable();

        void setAlarmRemoteCallEnable(boolean enable);

        void saveConfig();

        boolean isSupportRemoteCallAlarm();

        boolean isSnapEnable();

        boolean isRecordEnable();
    }
}
