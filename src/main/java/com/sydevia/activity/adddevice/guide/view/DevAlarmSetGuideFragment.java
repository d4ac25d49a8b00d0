/*
 * Alarm-push step of the post-add guide. It loads the device's alarm settings through
 * DevAlarmSetGuidePresenter, shows push as on or off in a single switch, and saves the choice when
 * the host calls applyPushSetting. Loads and saves show the loading dialog, and the result
 * callbacks dismiss it. A finished save hands control back through FinishListener.onFinish.
 */
package com.sydevia.activity.adddevice.guide.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lib.FunSDK;
import com.mobile.base.BaseFragment;
import com.ui.controls.ButtonCheck;
import com.ui.controls.ListSelectItem;
import com.ui.controls.dialog.LoadingDialog;
import com.sydevia.dialog.DialogHelper;

import app.ui.control.FinishListener;

import com.sydevia.activity.adddevice.guide.contract.DevAlarmSetGuideContract;
import com.sydevia.activity.adddevice.guide.presenter.DevAlarmSetGuidePresenter;

import common.PreferenceHelper;

public class DevAlarmSetGuideFragment extends BaseFragment implements ButtonCheck.ButtonClickListener, DevAlarmSetGuideContract.IDevAlarmSetGuideView {

    public ListSelectItem pushSwitch;
    public FinishListener listener;
    public DevAlarmSetGuidePresenter presenter;
    private String devId;

    public DevAlarmSetGuideFragment(FinishListener listener) {
        this.listener = listener;
    }

    @Override
    public View createContentView(LayoutInflater inflater,
                                  ViewGroup container,
                                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.add_dev_guide_push_set, null);
        findViews();
        bindListeners();
        // The loading dialog stays up until onGetAlarmSetResult dismisses it.
        LoadingDialog.getInstance(getActivity()).show();
        presenter.getAlarmSet();
        return rootView;
    }

    private void bindListeners() {
        pushSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the switch value: 0 becomes 1, and any other value becomes 0. The new
                // value goes to the presenter at once, with 1 meaning push on.
                int position = pushSwitch.getRightValue() == 0 ? 1 : 0;
                pushSwitch.setRightImage(position);
                presenter.setAlarmPush(position == 0 ? false : true);
            }
        });
    }

    private void findViews() {
        pushSwitch = rootView.findViewById(R.id.add_dev_guide_push_show);
    }

    @Override
    public boolean onButtonClick(ButtonCheck view, boolean check) {
        return true;
    }

    @Override
    public void onGetAlarmSetResult(boolean success, int errorCode) {
        LoadingDialog.getInstance(getActivity()).dismiss();
        // The switch follows the presenter's push flag whether or not the load succeeded.
        pushSwitch.setRightImage(presenter.isPushOpen() ? 1 : 0);
    }

    @Override
    public void onSaveAlarmSetResult(boolean success, int errorCode) {
        LoadingDialog.getInstance(getActivity()).dismiss();
        // Ends the guide on any save result, success or failure.
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public void onSetAlarmPushResult(boolean success, int errorCode) {
        LoadingDialog.getInstance(getActivity()).dismiss();
        // Error code -1 shows a dialog saying push needs an account login. Other failures show
        // nothing.
        if (errorCode == -1) {
            DialogHelper.showOkDialog(getContext(), FunSDK.TS("TR_Is_Not_Login_By_Accout_Can_Not_Push"),
                    null);
        }
    }

    /**
     * Must be called before the view is created, because createContentView calls presenter.getAlarmSet.
     * It also stores push on and subscribe status 2 for this devId as the default, and keeps devId
     * so applyPushSetting can store what the user picks.
     */
    public void initPresenter(String devId) {
        presenter = new DevAlarmSetGuidePresenter(this);
        presenter.setDevId(devId);
        this.devId = devId;
        PreferenceHelper.getInstance(getContext())
                .putBoolean("device_push_" + devId, true);
        PreferenceHelper.getInstance(getContext())
                .putInt("device_subscribe_status_" + devId, 2);
    }

    public boolean isPushEnabled() {
        // Reads the presenter's flag rather than the switch, and returns false before
        // initPresenter has run.
        if (presenter != null) {
            return presenter.isPushOpen();
        }
        return false;
    }

    public void applyPushSetting() {
        LoadingDialog.getInstance(getActivity()).show();
        // Switch value 1 means on. For example, a switch at 1 stores push true and subscribe
        // status 2, while a switch at 0 stores false and 1, replacing the defaults written by
        // initPresenter.
        boolean isPush = pushSwitch.getRightValue() == 1 ? true : false;
        presenter.setAlarmPush(isPush);
        PreferenceHelper.getInstance(getContext())
                .putBoolean("device_push_" + devId, isPush);
        PreferenceHelper.getInstance(getContext())
                .putInt("device_subscribe_status_" + devId, isPush ? 2 : 1);
        // Saving comes last, after the local preferences are written. Its callback ends the guide.
        presenter.saveAlarmSet();
    }
}
