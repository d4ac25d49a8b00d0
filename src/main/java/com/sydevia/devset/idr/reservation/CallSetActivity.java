/*
 * Edits one doorbell call reservation and saves it to the device: either a new entry, or an
 * existing one chosen by position from the list passed in the launching intent. launch packs the
 * device id, mode, list and position into the intent, and initLayout reads them into parameter
 * before filling the four setting rows from it. The rows open a rename dialog, a loop choice
 * dialog, or the time and mode fragments, and the changes are written into parameter and set
 * modified. Saving goes through checkAndSave, which rejects a duplicate time, wakes low-power
 * devices first, then adds or changes the entry through ReserveWakeUpManager.
 */
package com.sydevia.devset.idr.reservation;

import alarm.dialog.RenameDialog;

import app.account.IntEventListener;

import com.mobile.main.DataCenter;

import devicetype.DeviceTypeUtils;

import error.ErrorReporter;

import app.doorlock.ui.DateTimeUtils;

import base.ResultCallback;

import device.reserve.ReserveWakeUpManager;

import device.reserve.WakeUpCallback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.ReserveWakeUp;
import com.lib.sdk.bean.StringUtils;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.sydevia.devset.IDRBaseActivity;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.dialog.SingleSelectionDlg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CallSetActivity extends IDRBaseActivity implements WakeUpCallback, IntEventListener {
    /**
     * Intent key for the list of existing reservations; readArguments throws if it is absent.
     */
    public static String EXTRA_DATA = "data";
    /**
     * 类型,添加新预约还是编辑已有预约
     */
    public static String EXTRA_TYPE = "type";
    /**
     * Intent key for the index of the entry to edit; it is read only when the mode is 1.
     */
    public static String EXTRA_POS = "pos";

    public RenameDialog editDialog;
    public ListSelectItem nameItem;
    public ListSelectItem timeItem;
    public ListSelectItem modeItem;
    public ListSelectItem loopItem;
    public CallModeFragment modeFragment;
    public CallTimeFragment timeFragment;
    public ReserveWakeUpManager callPresenter;
    /**
     * The entry being edited: in mode 1 the list element at position, in mode 0 a new object built
     * in readArguments. Every dialog and fragment callback writes into it, and saving sends it.
     */
    public ReserveWakeUp.Parameter parameter;
    /**
     * Existing reservations, used for the duplicate-time check, for the default name and, in mode
     * 1, as the source of parameter.
     */
    public List reservationList;
    public String devId;
    public SingleSelectionDlg loopDialog;
    /**
     * 0 adds a new reservation and 1 edits an existing one; saveReservation does nothing for any
     * other value.
     */
    public int mode;
    /**
     * Only assigned in mode 1, where isTimeUnique uses it to skip the entry being edited.
     */
    public int position;

    /**
     * Set by any rename, loop, time or mode change and never cleared; onBackPressed asks before
     * leaving when it is true.
     */
    public boolean modified;


    /**
     * @param ctx  上下文
     * @param mode 1编辑,0添加新预约
     * @param list 集合之外不要做任何处理,当Fragment调用添加时也应将集合从Fragment传到Activity
     * @param pos  编辑模式时必须传
     */
    public static void launch(Activity ctx, String devId, int mode, ArrayList list, int pos) {
        // readArguments casts list elements back to ReserveWakeUp.Parameter, so the list must hold
        // only those.
        Intent intent = new Intent(ctx, CallSetActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra(EXTRA_TYPE, mode);
        intent.putParcelableArrayListExtra(EXTRA_DATA, list);
        intent.putExtra(EXTRA_POS, pos);
        ctx.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_call_set);
        // Must run before initViews, which reads parameter and mode.
        readArguments();
        initViews();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    @Override
    public void loadConfig(boolean disable) {

    }

    private void readArguments() {
        // The key here is the literal "devId" rather than an EXTRA constant. When it is missing,
        // the device currently selected in DataCenter is used and an error line is logged.
        devId = getIntent().getStringExtra("devId");
        if (devId == null) {
            devId = DataCenter.getInstance().getCurDevId();
            Log.e("ccy", "不建议通过DataCenter.getInstance().getCurDevId()来获取当前设备序列号");
        }
        // Both type and list are required; without either the activity fails at once with a
        // RuntimeException.
        if (!getIntent().hasExtra(EXTRA_TYPE) || !getIntent().hasExtra(EXTRA_DATA)) {
            throw new RuntimeException("请传入门铃来电预约编辑类型和已有的来电预约集合");
        }
        mode = getIntent().getIntExtra(EXTRA_TYPE, 0);
        reservationList = getIntent().getParcelableArrayListExtra(EXTRA_DATA);

        if (mode == 1) {
            // position is assigned inside this call; the extra defaults to -1, so edit-mode
            // callers have to pass a valid index into the list.
            parameter = (ReserveWakeUp.Parameter) reservationList.get(position = getIntent().getIntExtra(EXTRA_POS, -1));
        } else {
            parameter = new ReserveWakeUp.Parameter();
            parameter.Name = newReservationName();
            // The ID is the current local time to the second, as a 14-digit yyyyMMddHHmmss string.
            parameter.ID = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
            parameter.PushMsg = true;
            parameter.SnapEnable = false;
            parameter.RecordEnable = false;
            // Seconds are written as 00 here; elsewhere the class drops the last three characters
            // to show and compare the time to the minute.
            parameter.DateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:00", Locale.CHINA).format(new Date());
        }

    }

    private void initViews() {
        //标题栏
        XTitleBar titleBar = (XTitleBar) findViewById(R.id.call_set_title);
        // The left button goes through onBackPressed so the unsaved-change prompt applies; the
        // right button saves.
        titleBar.setLeftClick(new XTitleBar.OnTitleLeftClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });
        titleBar.setRightIvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                checkAndSave();
            }
        });
        titleBar.setTitleText(parameter.Name);

        nameItem = (ListSelectItem) findViewById(R.id.call_set_name);
        timeItem = (ListSelectItem) findViewById(R.id.call_set_time);
        modeItem = (ListSelectItem) findViewById(R.id.call_set_mode);
        loopItem = (ListSelectItem) findViewById(R.id.call_set_loop);

        nameItem.setOnClickListener(this);
        timeItem.setOnClickListener(this);
        modeItem.setOnClickListener(this);
        loopItem.setOnClickListener(this);
        nameItem.setOnRightClick(rightClickListener);
        timeItem.setOnRightClick(rightClickListener);
        modeItem.setOnRightClick(rightClickListener);
        loopItem.setOnRightClick(rightClickListener);

        // The title reads Name when adding and Rename when editing.
        nameItem.setTitle(FunSDK.TS(mode == 0 ? "Name" : "Rename"));
        nameItem.setRightText(parameter.Name);
        // Drops the seconds, so "yyyy-MM-dd HH:mm:ss" is shown as "yyyy-MM-dd HH:mm".
        timeItem.setRightText(parameter.DateTime.substring(0, parameter.DateTime.length() - 3));
        modeItem.setRightText(describeOptions());
        loopItem.setRightText(FunSDK.TS(parameter.Loop ? "every_day" : "Only"));

    }

    /**
     * A tap on a row's right icon is forwarded to the row's own click listener.
     */
    public ListSelectItem.OnItemRightClickListener rightClickListener = new ListSelectItem.OnItemRightClickListener() {

        @Override
        public void onItemRightClick(ListSelectItem item, View ivRight) {
            item.performClick();
        }
    };


    /**
     * Compares to the minute by cutting the last three characters on both sides. In edit mode the
     * entry at position is skipped, so an unchanged time does not match itself. The first match
     * shows a toast and returns false; an empty list returns true.
     */
    private boolean isTimeUnique() {
        String tempTime = parameter.DateTime.substring(0, parameter.DateTime.length() - 3);
        for (int i = 0; i < reservationList.size(); i++) {
            if (mode == 1 && i == position) {
                continue;
            }
            if (tempTime.equals(((ReserveWakeUp.Parameter) reservationList.get(i)).DateTime.substring(0, ((ReserveWakeUp.Parameter) reservationList.get(i)).DateTime.length() - 3))) {
                Toast.makeText(this, FunSDK.TS("Already_Has_The_Same_Call_Time"), Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    /**
     * The suffix starts at 1 and goes up by one each time an entry in the list matches the current
     * candidate, and the scan then starts again. Existing names "<base>1", "<base>2", in any order,
     * give "<base>3".
     */
    private String newReservationName() {
        String name = FunSDK.TS("Call_Reservation");
        int i = 1;
        for (int j = 0; j < reservationList.size(); j++) {
            if (((ReserveWakeUp.Parameter) reservationList.get(j)).Name.equals(name + i)) {
                i++;
                // With j at -1, the loop's j++ restarts the scan at index 0 for the new suffix.
                j = -1;
            }
        }
        return name + i;
    }

    @Override
    public void onEvent(int doorBellState) {
        // The state value is ignored; any event triggers the same check and save as the save
        // button.
        checkAndSave();
    }

    /**
     * Completion handler for the wake-up and the save. Success closes the loading dialog, shows a
     * toast and finishes the activity. On failure it shows the SDK error when both message objects
     * exist, otherwise it shows the third argument as toast text if it is non-empty.
     */
    public class SaveCallback implements ResultCallback {

        @Override
        public void onSuccess(Object res) {
            getLoadingDialog().dismiss();
            Toast.makeText(CallSetActivity.this, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
            finish();
        }

        @Override
        public void onFailed(Message msg, MsgContent msgContent, String devId) {
            getLoadingDialog().dismiss();
            if (msg != null && msgContent != null) {
                ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true, CallSetActivity.this);
            } else if (!TextUtils.isEmpty(devId)) {
                Toast.makeText(CallSetActivity.this, devId, Toast.LENGTH_LONG).show();
            }
        }
    }


    private void saveReservation() {
        // When adding, a failure whose arg1 is -10000 is shown as the list-cannot-exceed-five
        // message, and any other failure goes to ErrorReporter. Editing uses the plain
        // SaveCallback.
        if (mode == 0) {
            //添加
            callPresenter.addReserveItem(devId, parameter, new SaveCallback() {
                @Override
                public void onFailed(Message msg, MsgContent msgContent, String devId) {
                    getLoadingDialog().dismiss();
                    if (msg.arg1 == -10000) {
                        Toast.makeText(CallSetActivity.this, FunSDK.TS("Call_Time_List_Can_Not_Exceed_Five"), Toast.LENGTH_LONG).show();
                    } else {
                        ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true, CallSetActivity.this);
                    }
                }
            });
        } else if (mode == 1) {
            //修改
            callPresenter.changeReserveItem(devId, parameter, new SaveCallback());
        }
    }

    /**
     * 检查时间唯一性,唤醒设备,保存
     */
    private void checkAndSave() {
        if (!isTimeUnique()) {
            return;
        }
        // Created on the first save and reused afterwards.
        if (callPresenter == null) {
            callPresenter = new ReserveWakeUpManager();
        }
        // The loading dialog stays up across the wake-up and the save; whichever callback ends the
        // sequence dismisses it.
        getLoadingDialog().show();
        // Devices that are not low-power are saved directly. Low-power devices are woken first,
        // and the save runs only after the wake-up succeeds.
        if (!DeviceTypeUtils.isLowPower(DataCenter.getInstance().getDeviceType(devId))) {
            saveReservation();
            return;
        }
        callPresenter.wakeUpDevice(devId, new SaveCallback() {
            @Override
            public void onSuccess(Object res) {
                // The dialog is left open; the save's own callback dismisses it.
                saveReservation();
            }

            @Override
            public void onFailed(Message msg, MsgContent msgContent, String devId) {
                getLoadingDialog().dismiss();
                Toast.makeText(CallSetActivity.this, FunSDK.TS("Wake_DoorBell_Failed"), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.call_set_name:
                editDialog = new RenameDialog(this, parameter.Name, FunSDK.TS("general_modify") + FunSDK.TS("Name"));
                editDialog.setResultCallback(new RenameDialog.NameCallback() {
                    @Override
                    public void onNameEntered(String name) {
                        // Empty input leaves both the name and modified unchanged.
                        if (TextUtils.isEmpty(name)) {
                            return;
                        }
                        modified = true;
                        // The name passes through StringUtils.getWholeText with a limit of 30
                        // before it is stored and shown.
                        name = StringUtils.getWholeText(name, 30);
                        parameter.Name = name;
                        nameItem.setRightText(name);
                    }
                });
                editDialog.showDialog();
                break;
            case R.id.call_set_time:
                // One fragment instance is kept and reused across openings.
                if (timeFragment == null) {
                    timeFragment = CallTimeFragment.newInstance();
                }
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_enter, R.anim.fragment_exit)
                        .addToBackStack(null)
                        .replace(R.id.fragment_container, timeFragment, "CallTimeFragment")
                        .commit();
                // commit() runs later, so the fragment may not have views yet. setDateTime stores
                // the parts either way, and the fragment shows them in onStart.
                timeFragment.setDateTime(DateTimeUtils.parseDateTime(parameter.DateTime));
                break;
            case R.id.call_set_mode:
                if (modeFragment == null) {
                    modeFragment = CallModeFragment.newInstance();
                }
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_enter, R.anim.fragment_exit)
                        .addToBackStack(null)
                        .replace(R.id.fragment_container, modeFragment, "CallModeFragment")
                        .commit();
                // The four switches are copied from parameter each time the page opens.
                modeFragment.setBellEnabled(parameter.DoorBellEnable);
                modeFragment.setCaptureEnabled(parameter.SnapEnable);
                modeFragment.setPushEnabled(parameter.PushMsg);
                modeFragment.setRecordEnabled(parameter.RecordEnable);
                break;
            case R.id.call_set_loop:
                // The dialog and its listener are built once and reused.
                if (loopDialog == null) {
                    loopDialog = new SingleSelectionDlg();
                    loopDialog.setListener(new SingleSelectionDlg.OnItemSelectListener() {
                        @Override
                        public void onSelected(String selected) {
                            modified = true;
                            // Loop is true only when the chosen text equals the translated
                            // every_day text; any other choice sets it false.
                            parameter.Loop = StringUtils.contrast(selected, FunSDK.TS("every_day"));
                            loopItem.setRightText(selected);
                        }
                    });
                }
                // Preselects the option that matches the current Loop value.
                loopDialog.setSelected(FunSDK.TS(parameter.Loop ? "every_day" : "Only"));
                loopDialog.show(getSupportFragmentManager(), "SingleSelection");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Asks only when the main page is showing, meaning no fragment is in the container, and
        // something changed; confirming finishes without saving. Otherwise the default handling
        // pops an open fragment or closes the activity.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null && modified) {
            DialogHelper.showTwoButtonDialog(this, FunSDK.TS("save_tip"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, null);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        if (savedInstanceState != null) {
            // Points the fields at the fragments restored by the FragmentManager, found by the
            // tags used when they were added, so later clicks reuse those instances.
            modeFragment = (CallModeFragment) fm.findFragmentByTag("CallModeFragment");
            timeFragment = (CallTimeFragment) fm.findFragmentByTag("CallTimeFragment");
        }
        // Any fragment still in the container is removed, so the activity reopens on its main
        // page.
        if (fm.findFragmentById(R.id.fragment_container) != null) {
            fm.beginTransaction().remove(fm.findFragmentById(R.id.fragment_container)).commit();
        }
    }

    /**
     * 呼叫设置的开关.如有变化,直接传过来,设置对应参数
     *
     * @param press   门铃
     * @param capture 抓拍
     * @param push    推送
     * @param record  录像
     */
    @Override
    public void onSettingsChanged(boolean press, boolean capture, boolean push, boolean record) {
        // applyOptions both stores the four flags in parameter and builds the row text.
        modified = true;
        String desc = applyOptions(press, capture, push, record);
        modeItem.setRightText(desc);

    }

    @Override
    public void onReserveIdsReceived(int[] ids) {
        modified = true;
        // The int parts from CallTimeFragment are turned back into the stored DateTime string; the
        // row shows it without the last three characters.
        parameter.DateTime = DateTimeUtils.formatDateTime(true, ids);
        timeItem.setRightText(parameter.DateTime.substring(0, parameter.DateTime.length() - 3));
    }

    /**
     * Joins the enabled options with "/" in a fixed order: bell, capture, push, record. Bell and
     * push alone give "Bell/Alarm_message_push" in translated form, and none enabled gives an
     * empty string.
     */
    private String describeOptions() {
        StringBuffer desc = new StringBuffer();
        if (parameter.DoorBellEnable) {
            desc.append(FunSDK.TS("Bell"));
        }
        if (parameter.SnapEnable) {
            if (desc.length() > 0) {
                desc.append("/");
            }
            desc.append(FunSDK.TS("Capture"));
        }
        if (parameter.PushMsg) {
            if (desc.length() > 0) {
                desc.append("/");
            }
            desc.append(FunSDK.TS("Alarm_message_push"));
        }
        if (parameter.RecordEnable) {
            if (desc.length() > 0) {
                desc.append("/");
            }
            desc.append(FunSDK.TS("Records"));
        }
        return desc.toString();
    }

    /**
     * 应用呼叫设置的几个选项,并返回展示文字
     */
    private String applyOptions(boolean press, boolean capture, boolean push, boolean record) {
        // Uses the same order and separators as describeOptions, so the row text matches whether
        // it is built at start or after a change.
        StringBuffer desc = new StringBuffer();
        parameter.DoorBellEnable = press;
        parameter.SnapEnable = capture;
        parameter.PushMsg = push;
        parameter.RecordEnable = record;
        if (press) {
            desc.append(FunSDK.TS("Bell"));
        }
        if (capture) {
            if (desc.length() > 0) {
                desc.append("/");
            }
            desc.append(FunSDK.TS("Capture"));
        }
        if (push) {
            if (desc.length() > 0) {
                desc.append("/");
            }
            desc.append(FunSDK.TS("Alarm_message_push"));
        }
        if (record) {
            if (desc.length() > 0) {
                desc.append("/");
            }
            desc.append(FunSDK.TS("Records"));
        }
        return desc.toString();
    }

}
