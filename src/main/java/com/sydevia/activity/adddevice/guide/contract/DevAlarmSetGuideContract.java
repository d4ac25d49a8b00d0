/*
 * Presenter and view pair for the guide step that loads and saves a device's alarm settings and
 * toggles alarm push; the view receives each result as a success flag plus a code, and it supplies
 * a Context.
 */
package com.sydevia.activity.adddevice.guide.contract;

import android.content.Context;

/**
 * 设备配置引导中告警设置相关协议
 */
public interface DevAlarmSetGuideContract {

    interface IDevAlarmSetGuidePresenter {
        void getAlarmSet();

        void setAlarmPush(boolean enable);

        void setDevId(String devId);

        void saveAlarmSet();

        boolean isPushOpen();

        String getDevId();

    }


    interface IDevAlarmSetGuideView {
        void onGetAlarmSetResult(boolean success, int value);

        void onSaveAlarmSetResult(boolean success, int value);

        void onSetAlarmPushResult(boolean success, int errorCode);

       Context getContext();
    }
}
