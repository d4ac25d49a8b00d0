package com.sydevia.componentview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;

import app.light.ProgressListener;
import app.light.TimePickListener;

/**
 * A device settings panel that a screen shows inside one of its own layouts. It talks to the
 * device SDK under its own id; the screen hears through the progress listener when to show or hide
 * a wait dialog and through the time listener when a time should be picked.
 */
public abstract class BaseView implements IFunSDKResult {

    public Context mContext;
    public View mView;
    public String devId;
    public int mUserId;
    public boolean isSuccess;
    public HandleConfigData mConfigData = new HandleConfigData();
    public ProgressListener mStateChangeListener;
    public TimePickListener mTimeSettingListener;

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    /** Closes whatever the panel has opened, so it comes back clean. */
    protected abstract void resetView();

    /** Takes a picked time; false when it was refused. */
    public abstract boolean setTime(int hour, int minute, boolean isStart);

    public void onAttach(Context context) {
        mContext = context;
        mUserId = FunSDK.RegUser(this);
    }

    public void setProgressListener(ProgressListener listener) {
        mStateChangeListener = listener;
    }

    public void setTimePickListener(TimePickListener listener) {
        mTimeSettingListener = listener;
    }

    public int getDeviceType() {
        return 0;
    }

    /** Puts the panel into parent, taking it out of any earlier one. */
    public void showIn(ViewGroup parent, ViewGroup.LayoutParams params) {
        resetView();
        if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        parent.addView(mView, params);
    }

    /** Sending a change waits for the device's answer. */
    protected void sendData() {
        if (mStateChangeListener != null) {
            mStateChangeListener.showProgress();
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        if (msg.arg1 < 0 && mStateChangeListener != null) {
            mStateChangeListener.hideProgress();
        }
        return 0;
    }

    // The screen's lifecycle, passed on by the screen; a panel acts on the ones it needs.

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
        FunSDK.UnRegUser(mUserId);
        mUserId = 0;
    }
}
