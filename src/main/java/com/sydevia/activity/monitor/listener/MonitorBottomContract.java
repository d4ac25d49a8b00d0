/*
 * Declares both sides of the monitor bottom bar. The presenter tracks the selected device and
 * whether it supports PTZ, tour, tracking, intercom and light, and it sends PTZ commands. The view
 * exposes layout, pager, intercom and light-setting controls and its Context.
 */
package com.sydevia.activity.monitor.listener;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface MonitorBottomContract {
    interface IMonitorBottomView {
        void updatePtzSupport();

        /**
         * The presenter reads this state to decide whether VR follow counts as supported.
         */
        boolean isSingleWnd();

        void adjustLayout();

        boolean isLightSetEnable();//点灯设置界面上是否处于全开状态

        void setLightSetEnable(boolean status);

        void turnToFirstPager();
        void turnToLightPager();

        void setIntercomEnable(boolean enable);

        boolean isIntercomChecked();

        void setIntercomTouchListener(View.OnTouchListener listener);//设置对讲的按下和抬起事件

        void clearIntercomState();

        void setIntercomActionDown();

        void setIntercomUpEnable(boolean bool);

        void setCurSelDevId(String devId);

        Context getContext();

        ViewGroup getLightLayout();
    }

    interface IMonitorBottomPresenter {
        void setCurSelDevId(String devId);

        String getCurSelDevId();

        int getCurSelDevType();

        /**
         * cmd is passed straight to the device as the PTZ command; enable true starts the movement
         * and false stops it.
         */
        void ptzCtrl(int cmd, boolean enable);

        boolean isSupportTour();

        boolean isSupportDetectTrackWatchPoint();

        boolean isSupportIntercom();

        void setSupportIntercom(boolean support);

        boolean isSupportPtz();

        boolean isSupportLight();

        void setSupportLight(boolean support);

        boolean isSupportVRFollow();
    }
}
