/*
 * Recording-mode step of the post-add guide. It loads the device's record mode and storage state
 * through DevRecordSetGuidePresenter and lets the user pick one of three options, at most one at a
 * time. When the host calls applyRecordSetting, it saves the picked index. onStateChanged and
 * onModeChanged dismiss the loading dialog. A save, or a failed load, calls FinishListener.dismiss
 * so the host can move on.
 */
package com.sydevia.activity.adddevice.guide.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.FunSDK;
import com.mobile.base.BaseFragment;
import com.ui.controls.ButtonCheck;
import com.ui.controls.dialog.LoadingDialog;

import app.ui.control.FinishListener;
import app.ui.control.ToggleListener;

import com.sydevia.activity.adddevice.guide.presenter.DevRecordSetGuidePresenter;

public class DevRecordSetGuideFragment extends BaseFragment implements ButtonCheck.ButtonClickListener,
        ToggleListener {

    public ButtonCheck sdRecordCheck, cloudRecordCheck, closeRecordCheck;
    public LinearLayout statusLayout;
    public TextView statusText;
    public ButtonCheck[] recordChecks;
    public DevRecordSetGuidePresenter presenter;
    public FinishListener listener;

    public DevRecordSetGuideFragment(FinishListener listener) {
        this.listener = listener;
    }

    @Override
    public View createContentView(LayoutInflater inflater,
                                  ViewGroup container,
                                  Bundle savedInstanceState) {
        // initPresenter must have run first, because findViews and getRecordSet both use the
        // presenter.
        rootView = inflater.inflate(R.layout.add_dev_guide_record_set, null);
        findViews();
        bindListeners();
        LoadingDialog.getInstance(getActivity()).show();
        presenter.getRecordSet();
        return rootView;
    }

    private void bindListeners() {
        sdRecordCheck.setOnButtonClick(this);
        cloudRecordCheck.setOnButtonClick(this);
        closeRecordCheck.setOnButtonClick(this);
    }

    private void findViews() {
        closeRecordCheck = rootView.findViewById(R.id.add_dev_guide_record_close);
        sdRecordCheck = rootView.findViewById(R.id.add_dev_guide_record_sd);
        cloudRecordCheck = rootView.findViewById(R.id.add_dev_guide_record_cloud);
        statusLayout = rootView.findViewById(R.id.add_dev_guide_record_status);
        statusText = rootView.findViewById(R.id.add_dev_guide_status_txt);
        // Array order is the record mode passed to saveRecordSet and returned by getRecordMode:
        // 0 = always (SD), 1 = alarm (cloud), 2 = closed. Reordering changes what each index means.
        recordChecks = new ButtonCheck[3];
        recordChecks[DevRecordSetGuidePresenter.RECORD_MODE_ALWAYS] = sdRecordCheck;
        recordChecks[DevRecordSetGuidePresenter.RECORD_MODE_ALARM] = cloudRecordCheck;
        recordChecks[DevRecordSetGuidePresenter.RECORD_MODE_CLOSE] = closeRecordCheck;
        // IDR devices offer the cloud option in place of SD. The close option stays visible either
        // way, and the hidden option keeps its slot in recordChecks.
        if (presenter.isIdrDevice()) {
            cloudRecordCheck.setVisibility(View.VISIBLE);
            sdRecordCheck.setVisibility(View.GONE);
        } else {
            sdRecordCheck.setVisibility(View.VISIBLE);
            cloudRecordCheck.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onButtonClick(ButtonCheck view, boolean check) {
        // Sets the tapped option to 1 when check is false and to 0 when it is true, and clears all
        // others, so at most one option holds 1.
        selectRecordCheck(view, !check);
        return false;
    }

    public final void selectRecordCheck(ButtonCheck target, boolean check) {
        for (ButtonCheck item : recordChecks) {
            if (target == item) {
                item.setBtnValue(check ? 1 : 0);
            } else {
                item.setBtnValue(0);
            }
        }
    }

    /**
     * Raw storage state from the presenter. The activity compares it with 1 and 2 to choose a
     * warning.
     */
    public int getRecordStatus() {
        return presenter.getStorageState();
    }

    public void initPresenter(String devId) {
        presenter = new DevRecordSetGuidePresenter(this);
        presenter.setDevId(devId);
    }

    public void applyRecordSetting() {
        LoadingDialog.getInstance(getActivity()).show();
        presenter.saveRecordSet(getSelectedRecordIndex());
    }

    /**
     * 获取当前选中的录像设置的索引
     */
    public final int getSelectedRecordIndex() {
        // Returns the first index whose value is 1, and falls back to 0 when none is set. For
        // example, with close selected the result is 2.
        for (int i = 0; i < recordChecks.length; i++) {
            if (recordChecks[i].getBtnValue() == 1) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onStateChanged(boolean success, int errorCode) {
        LoadingDialog.getInstance(getActivity()).dismiss();
        if (success) {
            // getRecordMode is used as an index into recordChecks, so it must be 0, 1 or 2.
            selectRecordCheck(recordChecks[presenter.getRecordMode()], true);
            // A storage problem shows a status line below the options; otherwise the line is
            // hidden.
            if (presenter.getStorageState() == DevRecordSetGuidePresenter.STORAGE_STATE_NO_SD) {
                statusLayout.setVisibility(View.VISIBLE);
                statusText.setText(FunSDK.TS("No_SDcard"));
            } else if (presenter.getStorageState() == DevRecordSetGuidePresenter.STORAGE_STATE_ERROR) {
                statusLayout.setVisibility(View.VISIBLE);
                statusText.setText(FunSDK.TS("TR_SD_Abnormal"));
            } else {
                statusLayout.setVisibility(View.GONE);
            }
        } else {
            // A failed load skips this step; in AfterAddDevGuideActivity, dismiss opens the alarm
            // step.
            if (listener != null) {
                listener.dismiss();
            }
        }
    }

    @Override
    public void onModeChanged(boolean success, int errorCode) {
        // Any save result, success or failure, ends this step through dismiss.
        LoadingDialog.getInstance(getActivity()).dismiss();
        if (listener != null) {
            listener.dismiss();
        }
    }
}
