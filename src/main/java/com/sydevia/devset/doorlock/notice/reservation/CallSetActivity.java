/*
 * Edits one door-bell call reservation, either a new one (type 0) or an existing list entry (type
 * 1), and saves it through ReserveWakeUpManager. initLayout reads the intent extras into
 * parameter, then fills three rows for name, time and mode. Time and mode are edited in
 * CallTimeFragment and CallModeFragment, which are placed in the container and report back through
 * the ReserveListener callbacks; these update parameter and the rows. On confirm the time is
 * checked against the other entries, doorbell devices are woken first, and the item is added or
 * changed, with SaveCallback closing the screen on success. The modified flag drives the discard
 * prompt on back.
 */
package com.sydevia.devset.doorlock.notice.reservation;

import alarm.dialog.RenameDialog;

import app.account.IntEventListener;

import app.reserve.ReserveListener;
import app.reserve.ReserveWakeUpManager;

import devicetype.DeviceTypeUtils;
import com.sydevia.manager.DeviceManager;
import app.doorlock.ui.DateTimeUtils;
import error.ErrorReporter;
import base.ResultCallback;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CallSetActivity extends IDRBaseActivity implements ReserveListener, IntEventListener {

    /**
     * These keys are shared with start, which builds the launch intent; EXTRA_TYPE and
     * EXTRA_DATA_LIST are required, and EXTRA_POS is read only in edit mode.
     */
    public static String EXTRA_TYPE = "type";
    public static String EXTRA_DATA_LIST = "data";
    public static String EXTRA_POS = "pos";

    /**
     * 0 means add a new reservation and 1 means edit the entry at position; saveToServer makes no
     * request for any other value.
     */
    public int callType;
    public ReserveWakeUpManager presenter;
    /**
     * Holds all existing reservations from the intent. It is used for the duplicate-time check and
     * for default-name numbering, and in edit mode it also supplies parameter.
     */
    public List<ReserveWakeUp.Parameter> parameterList;
    public int position;
    public ReserveWakeUp.Parameter parameter;
    public ListSelectItem nameItem;
    public ListSelectItem timeItem;
    public ListSelectItem modeItem;

    public CallTimeFragment timeFragment;
    public CallModeFragment modeFragment;
    /**
     * Set by any name, time or mode change and read only by onBackPressed.
     */
    public boolean modified;
    public RenameDialog nameDialog;
    public String devId;

    public static void start(Activity activity,  String devId, int type, ArrayList<ReserveWakeUp.Parameter> dataList, int pos) {
        Intent intent = new Intent(activity, CallSetActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putParcelableArrayListExtra(EXTRA_DATA_LIST, dataList);
        intent.putExtra(EXTRA_POS, pos);
        activity.startActivity(intent);
    }

    private void readIntentExtras() {
        devId = getIntent().getStringExtra("devId");
        // Falls back to the manager's current device when the launching screen gave no id.
        if (devId == null) {
            devId = DeviceManager.getInstance().getCurrentDevId();
            Log.e("jdoe", "不建议通过DataCenter.getInstance().strOptDevID来获取当前设备序列号");
        }

        // Stops at startup when the type or list is absent, since both the uniqueness check and
        // the naming scan the list.
        if(!getIntent().hasExtra(EXTRA_TYPE) || !getIntent().hasExtra(EXTRA_DATA_LIST)) {
            throw new RuntimeException("请传入门铃来电预约编辑类型和已有的来电预约集合");
        }

        callType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        parameterList = getIntent().getParcelableArrayListExtra(EXTRA_DATA_LIST);
        if(callType == 1) {
            // Edit mode needs a valid index here; if EXTRA_POS is absent, the default -1 is passed
            // to get.
            position = getIntent().getIntExtra(EXTRA_POS, -1);
            parameter = parameterList.get(position);
        } else {
            // New entries default to push on, snapshot and record off, and a 14-digit timestamp
            // ID. The time is the current time with seconds forced to 00, so the display and the
            // duplicate check, which both cut the last three characters, remove exactly ":00".
            parameter = new ReserveWakeUp.Parameter();
            parameter.Name = generateDefaultName();
            parameter.ID = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
            parameter.PushMsg = true;
            parameter.SnapEnable = false;
            parameter.RecordEnable = false;
            parameter.DateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:00", Locale.CHINA).format(new Date());
        }
    }

    private void initViews() {
        XTitleBar xTitleBar = findViewById(R.id.title);
        xTitleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });
        xTitleBar.setRightIvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                validateAndSubmit();
            }
        });
        xTitleBar.setTitleText(parameter.Name);

        nameItem = findViewById(R.id.name);
        timeItem = findViewById(R.id.time);
        modeItem = findViewById(R.id.mode);

        nameItem.setOnClickListener(this);
        timeItem.setOnClickListener(this);
        modeItem.setOnClickListener(this);
        nameItem.setOnRightClick(itemRightClickListener);
        timeItem.setOnRightClick(itemRightClickListener);
        modeItem.setOnRightClick(itemRightClickListener);

        // The row title differs by mode: "Name" when adding and "Rename" when editing.
        nameItem.setTitle(FunSDK.TS(callType == 0 ? "Name" : "Rename"));
        nameItem.setRightText(parameter.Name);
        // Drops the trailing seconds part, so a "yyyy-MM-dd HH:mm:00" value shows as "yyyy-MM-dd
        // HH:mm".
        timeItem.setRightText(parameter.DateTime.substring(0, parameter.DateTime.length() - 3));
        modeItem.setRightText(buildModeSummary());
    }

    /**
     * Order matters here. The duplicate check runs before the loading dialog appears, so a clash
     * only shows a toast. After that, either SaveCallback or WakeThenSaveCallback.onFailed has to
     * dismiss the dialog.
     */
    private void validateAndSubmit() {
        if(!isTimeUnique()) {
            return;
        }

        if (presenter == null) {
            presenter = new ReserveWakeUpManager();
        }
        getLoadingDialog().show();
        // For doorbells, saving waits for the wake-up result, and WakeThenSaveCallback calls
        // saveToServer on success.
        if(DeviceTypeUtils.isDoorbell(DeviceManager.getInstance().getDeviceType(devId))) { //如果是门铃类型,先唤醒再保存数据
            presenter.wakeUpDevice(devId, new WakeThenSaveCallback(this));
        } else {
            saveToServer();
        }
    }

    @Override
    public void loadConfig(boolean b) {

    }

    /**
     * Makes a tap on a row's right-side control act the same as a tap on the row itself.
     */
    public ListSelectItem.OnItemRightClickListener itemRightClickListener = new ListSelectItem.OnItemRightClickListener() {
        @Override
        public void onItemRightClick(ListSelectItem obj, View view) {
            obj.performClick();
        }
    };

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_call_reserve);

        readIntentExtras();
        initViews();
    }

    /**
     * Compares times to the minute: both sides lose their last three characters, so "... 08:30:00"
     * and "... 08:30:15" count as the same time. In edit mode the entry being edited is skipped,
     * so saving it with its time unchanged passes. The first clash shows a toast and returns
     * false; an empty list always passes.
     */
    public final boolean isTimeUnique() {
        String time = parameter.DateTime;
        time = time.substring(0, time.length() - 3);
        for (int i = 0 ; i < parameterList.size(); i++) {
            if(callType == 1 && i == position) {
                continue;
            }

            String existTime =  parameterList.get(i).DateTime;
            existTime = existTime.substring(0, existTime.length() - 3);
            if(time.equals(existTime)) {
                Toast.makeText(this, FunSDK.TS("Already_Has_The_Same_Call_Time"), Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Makes the first free "<label>k" name, starting at k=1. The list is scanned again after each
     * match, so names "label1" and "label2" give "label3" in any order.
     */
    public final String generateDefaultName() {
        String name;
        String psd = FunSDK.TS("Call_Reservation");
        int k;

        k = 1;
        for (int i = 0; i < parameterList.size(); i++) {
            name = parameterList.get(i).Name;
            if (name.equals(psd + k)) {
                k++;
                // Setting i to -1 lets the loop's i++ restart the scan at index 0 with the new k.
                i = -1;
            }
        }
        return psd + k;
    }

    /**
     * Joins the translated labels of the enabled actions with "/" in a fixed order: bell, capture,
     * push, records. For example, with only snapshot and record enabled it gives "Capture/Records"
     * in the current language. With nothing enabled it gives an empty string.
     */
    public final String buildModeSummary() {
        StringBuffer modeStr = new StringBuffer();
        if(parameter.DoorBellEnable) {
            modeStr.append(FunSDK.TS("Bell"));
        }
        if(parameter.SnapEnable) {
            if (modeStr.length() > 0) {
                modeStr.append("/");
            }
            modeStr.append(FunSDK.TS("Capture"));
        }

        if(parameter.PushMsg) {
            if (modeStr.length() > 0) {
                modeStr.append("/");
            }
            modeStr.append(FunSDK.TS("Alarm_message_push"));
        }

        if(parameter.RecordEnable) {
            if (modeStr.length() > 0) {
                modeStr.append("/");
            }
            modeStr.append(FunSDK.TS("Records"));
        }
        return modeStr.toString();
    }

    /**
     * Runs the whole confirm flow again, including the duplicate check and, for doorbells, another
     * wake-up.
     */
    @Override
    public void onEvent(int progress) {
        validateAndSubmit();
    }

    /**
     * Called directly for non-doorbell devices and from WakeThenSaveCallback after a successful
     * wake. presenter must already exist, which validateAndSubmit ensures.
     */
    public final void saveToServer() {
        if(callType == 0) {
            presenter.addReserveItem(devId, this.parameter, new SaveCallback());
        } else  if(callType == 1) {
            presenter.changeReserveItem(devId, this.parameter, new SaveCallback());
        }
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.name:
                nameDialog = new RenameDialog(this, parameter.Name, FunSDK.TS("general_modify") + FunSDK.TS("Name"));
                nameDialog.setResultCallback(new RenameDialog.NameCallback() {
                    @Override
                    public void onNameEntered(String name) {
                        // Empty input leaves the name and the modified flag unchanged. Other input
                        // goes through StringUtils.getWholeText with limit 30 before it is stored
                        // and shown. The title bar keeps the name it showed at start.
                        if(!TextUtils.isEmpty(name)) {
                            modified = true;
                            name = StringUtils.getWholeText(name, 30);
                            parameter.Name = name;
                            nameItem.setRightText(name);
                        }
                    }
                });
                nameDialog.showDialog();
                break;
            case R.id.time:
                if (timeFragment == null) {
                    timeFragment = CallTimeFragment.newInstance();
                }
                FragmentManager manager=getSupportFragmentManager();
                manager.beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.remain, R.anim.enter_from_right, R.anim.remain)
                        .addToBackStack(null)
                        .replace(R.id.container, timeFragment, "CallTimeFragment")
                        .commit();
                // The commit is asynchronous, so the fragment may not have views yet;
                // setTimeValues stores the array and the fragment draws it in onStart. The array
                // is indexed year, month, day, hour, minute, as CallTimeFragment reads it.
                timeFragment.setTimeValues(DateTimeUtils.parseDateTime(parameter.DateTime));
                break;
            case R.id.mode:
                if (modeFragment == null) {
                    modeFragment = CallModeFragment.newInstance();
                }
                FragmentManager manager1=getSupportFragmentManager();
                manager1.beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.remain, R.anim.enter_from_right, R.anim.remain)
                        .addToBackStack(null)
                        .replace(R.id.container, modeFragment, "CallModeFragment")
                        .commit();
                // Same timing as the time row: the flags are set before the fragment's
                // createContentView runs refreshItems, which copies them onto the rows.
                modeFragment.setDoorBellEnabled(parameter.DoorBellEnable);
                modeFragment.setSnapEnabled(parameter.SnapEnable);
                modeFragment.setPushEnabled(parameter.PushMsg);
                modeFragment.setRecordEnabled(parameter.RecordEnable);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The prompt appears only on the main screen with unsaved edits; while a sub-screen is in
        // the container, super pops it instead. The given listener finishes the screen without
        // saving, and the other button gets no listener.
        if(getSupportFragmentManager().findFragmentById(R.id.container) == null && modified) {
            DialogHelper.showTwoButtonDialog(this, FunSDK.TS("save_tip"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        FragmentManager fmgr = getSupportFragmentManager();
        if (savedInstanceState != null) {
            // Re-links the fields to the fragments the framework recreated, found by the tags used
            // when they were added. It then removes whatever is in the container, so the restored
            // screen starts on the main rows.
            modeFragment = (CallModeFragment) fmgr.findFragmentByTag("CallModeFragment");
            timeFragment = (CallTimeFragment) fmgr.findFragmentByTag("CallTimeFragment");
        }
        if (fmgr.findFragmentById(R.id.container) != null) {
            fmgr.beginTransaction()
                    .remove(fmgr.findFragmentById(R.id.container))
                    .commit();
        }
    }


    @Override
    public void onReserveStatus(boolean doorBellEnable, boolean snapEnable, boolean push, boolean recordEnable) {
        // Called by CallModeFragment's confirm; writes the four flags into parameter and updates
        // the mode row text.
        this.modified = true;
        String modeStr = applyModeSelection(doorBellEnable, snapEnable, push, recordEnable);
        modeItem.setRightText(modeStr);
    }

    @Override
    public void onReserveList(int[] range) {
        // Called by CallTimeFragment after each date or time pick with its five-value array. The
        // stored DateTime is shown without its last three characters, as in initViews.
        this.modified = true;
        parameter.DateTime = DateTimeUtils.formatDateTime(true, range);
        timeItem.setRightText(parameter.DateTime.substring(0, parameter.DateTime.length() - 3));
    }

    /**
     * Stores the flags first, then builds the same "/"-joined summary as buildModeSummary from the
     * arguments.
     */
    public final String applyModeSelection(boolean doorBellEnable, boolean snapEnable, boolean push, boolean recordEnable) {
        StringBuffer modeStr = new StringBuffer();

        parameter.DoorBellEnable = doorBellEnable;
        parameter.SnapEnable = snapEnable;
        parameter.PushMsg = push;
        parameter.RecordEnable = recordEnable;

        if(doorBellEnable) {
            modeStr.append(FunSDK.TS("Bell"));
        }
        if(snapEnable) {
            if (modeStr.length() > 0) {
                modeStr.append("/");
            }
            modeStr.append(FunSDK.TS("Capture"));
        }

        if(push) {
            if (modeStr.length() > 0) {
                modeStr.append("/");
            }
            modeStr.append(FunSDK.TS("Alarm_message_push"));
        }

        if(recordEnable) {
            if (modeStr.length() > 0) {
                modeStr.append("/");
            }
            modeStr.append(FunSDK.TS("Records"));
        }
        return modeStr.toString();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    /**
     * Ends the save flow and dismisses the loading dialog in both cases. On success it shows a
     * toast and closes the screen. On failure, an error with both message and content goes to
     * ErrorReporter with its codes; otherwise a non-empty extra text is shown as a toast, and if
     * neither is present nothing more is shown.
     */
    public class SaveCallback implements ResultCallback {

        @Override
        public void onSuccess(Object entry) {
            getLoadingDialog().dismiss();
            Toast.makeText(CallSetActivity.this, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
            finish();
        }

        @Override
        public void onFailed(Message msg, MsgContent ex, String extra) {
            getLoadingDialog().dismiss();
            if(msg != null && ex != null) {
                ErrorReporter.getInstance().showError(msg.what, msg.arg1, ex.str, true, CallSetActivity.this);
            } else if(!TextUtils.isEmpty(extra)) {
                Toast.makeText(CallSetActivity.this, extra, Toast.LENGTH_LONG).show();
            }
        }
    }
}
