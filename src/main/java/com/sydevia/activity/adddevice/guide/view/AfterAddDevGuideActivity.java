/*
 * Hosts a two-step guide shown after a device is added: a recording-mode step and then an
 * alarm-push step. Both steps are fragments placed in fl_container and tagged with their class
 * names. The device id comes from the launching intent and is given to each fragment's presenter.
 * The activity is the FinishListener for both fragments: dismiss from the record step switches to
 * the alarm step, and onFinish from the alarm step returns to MainActivity. The Done button
 * applies the setting of whichever step is visible.
 */
package com.sydevia.activity.adddevice.guide.view;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.main.MyApplication;
import com.ui.controls.BtnColorBK;
import com.sydevia.MainActivity;
import com.sydevia.devset.IDRBaseActivity;
import com.sydevia.dialog.DialogHelper;

import com.sydevia.manager.DeviceManager;

import app.ui.control.FinishListener;

public class AfterAddDevGuideActivity extends IDRBaseActivity implements FinishListener {

    /**
     * Both fragment fields are created lazily by the show methods and stay null until their step
     * has been shown.
     */
    public DevRecordSetGuideFragment recordSetFragment;
    public DevAlarmSetGuideFragment alarmSetFragment;
    public FragmentManager fragmentManager;
    public String devId;
    public BtnColorBK doneButton;

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        return 0;
    }

    @Override
    public void loadConfig(boolean onLine) {

    }

    @Override
    public void initLayout() {
        setContentView(R.layout.act_after_add_dev_guide);
        initViews();
        initDevice();
    }

    private void initViews() {
        doneButton = findViewById(R.id.done_button);
        doneButton.setOnClickListener(this);
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * Runs after initViews, so doneButton exists when showAlarmSetFragment sets its text. A
     * missing intent ends the activity before any fragment is shown.
     */
    private void initDevice() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        devId = intent.getStringExtra("devId");
        // Registers the id as the current device in the shared DeviceManager before either
        // fragment's presenter is built.
        DeviceManager.getInstance().setCurrentDevId(devId);
        // 包含报警推送
        if (intent.getBooleanExtra("isJustShowAlarmSet", false)) {
            showAlarmSetFragment();
        } else {
            showRecordSetFragment();
        }
    }

    /**
     * The record fragment is hidden in a transaction of its own. The alarm fragment is built once
     * with this devId, then added under its tag, or shown again if it is already added but hidden.
     */
    public final void showAlarmSetFragment() {
        doneButton.setText(FunSDK.TS("Done"));
        if (recordSetFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // 设置fragment切换时的动画
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
            transaction.hide(recordSetFragment).commit();
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 设置fragment切换时的动画
        transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
        if (alarmSetFragment == null) {
            alarmSetFragment = new DevAlarmSetGuideFragment(this);
            alarmSetFragment.initPresenter(devId);
        }

        // The tag lookup, not the field, decides between add and show, so a fragment already in
        // the manager is not added a second time.
        if (fragmentManager.findFragmentByTag(DevAlarmSetGuideFragment.class.getName()) == null) {
            transaction.add(R.id.fl_container, alarmSetFragment, DevAlarmSetGuideFragment.class.getName()).commit();
        } else {
            if (alarmSetFragment.isHidden()) {
                transaction.show(alarmSetFragment).commit();
            }
        }
    }

    public final void showRecordSetFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (recordSetFragment == null) {
            // Reuses a record fragment already registered under its tag before building a new one,
            // and calls initPresenter on whichever it gets.
            recordSetFragment = (DevRecordSetGuideFragment) fragmentManager.findFragmentByTag(DevRecordSetGuideFragment.class.getName());
            if (recordSetFragment == null) {
                recordSetFragment = new DevRecordSetGuideFragment(this);
            }
            recordSetFragment.initPresenter(devId);
        }
        // If the fragment is already added and visible, the transaction that was begun is never
        // committed and changes nothing.
        if (fragmentManager.findFragmentByTag(DevRecordSetGuideFragment.class.getName()) == null) {
            transaction.add(R.id.fl_container, recordSetFragment, DevRecordSetGuideFragment.class.getName()).commit();
        } else {
            if (recordSetFragment.isHidden()) {
                transaction.show(recordSetFragment).commit();
            }
        }
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.done_button: {
                // Only the visible step's setting is applied. If neither fragment is visible,
                // nothing happens.
                if (recordSetFragment != null && recordSetFragment.isVisible()) {
                    // Status 2 warns with the storage-error text and status 1 with the no-SD text.
                    // In both cases the setting is applied only after the user taps OK; any other
                    // status applies it at once.
                    int status = recordSetFragment.getRecordStatus();
                    if (status == 2) {
                        DialogHelper.showOkDialog(this, FunSDK.TS("TR_Storage_Error"), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                recordSetFragment.applyRecordSetting();
                            }
                        });
                    } else if (recordSetFragment.getRecordStatus() == 1) {
                        DialogHelper.showOkDialog(this, FunSDK.TS("TR_Storage_NO_SD"),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        recordSetFragment.applyRecordSetting();
                                    }
                                });
                    } else {
                        recordSetFragment.applyRecordSetting();
                    }
                } else if (alarmSetFragment != null && alarmSetFragment.isVisible()) {
                    // With push off, the user must confirm a two-button dialog before saving. The
                    // other button has no listener.
                    if (!alarmSetFragment.isPushEnabled()) {
                        DialogHelper.showTwoButtonDialog(this, FunSDK.TS("TR_No_Push_Tips"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alarmSetFragment.applyPushSetting();
                            }
                        }, null);
                    } else {
                        alarmSetFragment.applyPushSetting();
                    }
                }
                break;
            }
        }
    }

    /**
     * Called by the record fragment after a save or after a failed load, so both paths lead on to
     * the alarm step.
     */
    @Override
    public void dismiss() {
        showAlarmSetFragment();
    }

    @Override
    public void onFinish() {
        startActivityByClass(MainActivity.class);
        MyApplication.getInstance().returnToActivity(MainActivity.class.getSimpleName());
    }
}
