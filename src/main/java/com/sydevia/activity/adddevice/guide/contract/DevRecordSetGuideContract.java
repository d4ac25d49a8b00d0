/*
 * Presenter and view pair for the guide step that loads and saves a device's record mode, tells
 * IDR devices apart and reports storage state; the view receives load and save results as success
 * flags with a value.
 */
package com.sydevia.activity.adddevice.guide.contract;

/**
 * 设备配置引导中录像相关协议
 */
public interface DevRecordSetGuideContract {


    interface IDevRecordSetGuidePresenter {
        void getRecordSet();

        void setDevId(String devId);

        boolean isIdrDevice();

        void saveRecordSet(int recordMode);

        int getRecordMode();

        String getDevId();

        int getStorageState();

    }

    interface IDevRecordSetGuideView {

        void onGetRecordSetResult(boolean success, int value);

        void onSaveRecordSetResult(boolean success, int value);

        int getStorageState();
    }
}
