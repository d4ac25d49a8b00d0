/*
 * Lets the user view and edit a device's interval wake-up settings: an on/off toggle, a start
 * time, an interval length and a set of wake-up modes. The presenter is created with this activity
 * as both view and callback. Its loadConfig result triggers enableIntervalWakeUp, and its set*
 * callbacks fill the right-hand text of four list rows. Edits come back through the time picker
 * (onDateSelected), IntervalTimeSetFragment (onIntervalSelected) and CallModeFragment
 * (onSettingsChanged), and each of these sets isModified. Saving parses the rows' displayed text
 * back into a Bundle, so that text is the state that gets saved.
 */
package com.sydevia.devset.idr.intervalmanager;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.sydevia.devset.idr.MVPBaseActivity;
import com.sydevia.devset.idr.reservation.CallModeFragment;
import com.sydevia.dialog.DateNumberPickDialog;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.dialog.TimePickBottomDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.wakeup.IntervalSelectionListener;
import app.wakeup.WakeUpActions;
import app.wakeup.WakeUpPresenter;
import app.wakeup.WakeUpView;
import device.reserve.WakeUpCallback;

public class IntervalManagerActivity extends MVPBaseActivity<WakeUpActions> implements WakeUpView, ListSelectItem.OnItemRightClickListener, DateNumberPickDialog.OnDateSelectedListener,
    WakeUpCallback, IntervalSelectionListener {
    public CallModeFragment callModeFragment;
    public TimePickBottomDialog timePickDialog;
    /**
     * Start time as hour (index 0, 24-hour) and minute (index 1); filled from device data, the
     * picker or the displayed text, and used to seed the picker.
     */
    public int[] timeValues = new int[2];
    /**
     * Set by each user edit callback and cleared after a successful save; onBackPressed reads it
     * to decide whether to ask before leaving.
     */
    public boolean isModified = false;
    public IntervalTimeSetFragment intervalTimeSetFragment;
    public ListSelectItem enableItem; //lsi_enable
    public ListSelectItem setTimeItem; //lsi_set_time
    public ListSelectItem intervalItem; //lsi_interval
    public ListSelectItem modeItem; //lsi_mode

    /**
     * The title bar's back arrow goes through onBackPressed so the unsaved-changes prompt applies
     * to it too. Right-side clicks on rows reach onItemRightClick, and whole-row clicks reach
     * onClick.
     */
    private void initViews(){
        XTitleBar titleBar=findViewById(R.id.interval_xtb);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });
        titleBar.setRightIvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                saveInterval();
            }
        });
        enableItem=findViewById(R.id.lsi_enable);
        setTimeItem=findViewById(R.id.lsi_set_time);
        intervalItem=findViewById(R.id.lsi_interval);
        modeItem=findViewById(R.id.lsi_mode);
        enableItem.setOnRightClick(this);
        setTimeItem.setOnRightClick(this);
        setTimeItem.setOnClickListener(this);
        intervalItem.setOnRightClick(this);
        intervalItem.setOnClickListener(this);
        modeItem.setOnRightClick(this);
        modeItem.setOnClickListener(this);
    }

    private void saveInterval(){
        Bundle dataBody = new Bundle();
        dataBody.putBoolean("intervalFunctionEnable", enableItem.getRightValue() == 1);
        String valueTxt = intervalItem.getRightText();
        // The interval row text is converted back to minutes, the inverse of setTimeInterval:
        // "30"+TS("minute") gives 30, "2"+TS("hour") gives 2*60=120, and text with neither unit
        // gives 0.
        if (!StringUtils.isStringNULL(valueTxt)) {
            dataBody.putInt("timeInterval", valueTxt.contains(FunSDK.TS("minute")) ?
                Integer.parseInt(valueTxt.replace(FunSDK.TS("minute"), "")) : valueTxt.contains(FunSDK.TS("hour")) ?
                Integer.parseInt(valueTxt.replace(FunSDK.TS("hour"), "")) * 60 : 0);
        }

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		String startTime = setTimeItem.getRightText();
		// If the row text is not exactly "HH:mm", timeValues keeps its previous hour and minute.
		String temp[] = startTime.split(":");
		if(temp != null && temp.length == 2){
			timeValues[0] = Integer.parseInt(temp[0]);
			timeValues[1] = Integer.parseInt(temp[1]);
		}
		// The chosen time is placed on today's date with seconds zeroed, so "07:05" is sent as
		// today's date followed by 07:05:00.
		Calendar calendar = Calendar.getInstance(); //创建日历
		calendar.set(Calendar.HOUR_OF_DAY, timeValues[0]); //HOUR_OF_DAY, 24小时制
		calendar.set(Calendar.MINUTE, timeValues[1]); //MINUTE
		calendar.set(Calendar.SECOND, 0); //SECOND
		dataBody.putString("intervalSetTime", sdf.format(calendar.getTime()));

        String alarmMode = modeItem.getRightText();
        // Only selected modes are written; unselected ones get no key at all. Matching uses the
        // same translated labels that buildModeText joins with "/".
        if (!StringUtils.isStringNULL(alarmMode)) {
            if (alarmMode.contains(FunSDK.TS("Bell"))) {
                dataBody.putBoolean("intervalDoorBellEnable", true);
            }
            if (alarmMode.contains(FunSDK.TS("Capture"))) {
                dataBody.putBoolean("intervalSnapEnable", true);
            }
            if (alarmMode.contains(FunSDK.TS("Alarm_message_push"))) {
                dataBody.putBoolean("intervalPushMsgEnable", true);
            }
            if (alarmMode.contains(FunSDK.TS("Records"))) {
                dataBody.putBoolean("intervalRecordEnable", true);
            }
        }

        // The settings go to the current device on channel 0; the presenter answers through
        // onWakeUpSaved.
        presenter.saveWakeUpSettings(getCurrentDeviceSn(), 0, dataBody);
    }

    @Override
    public WakeUpActions createPresenter() {
        return new WakeUpPresenter(this, this);
    }

    @Override
    public void initLayout() {
		super.initLayout();
		setContentView(R.layout.activity_interval_manager);
		initViews();
	}

    @Override
    public void loadConfig(boolean isSuc) {
        presenter.enableIntervalWakeUp(getCurrentDeviceSn(), 0);
    }

    @Override
    public void onStateChanged(boolean isSuc) {
        super.onStateChanged(isSuc);
    }

    @Override
    public void onReserveIdsReceived(int[] ids) {

    }

    @Override
    public void setWakeUpEnabled(boolean enabled) {
        // The toggle image value 1 means enabled, and the settings group is hidden entirely when
        // it is disabled.
        enableItem.setRightImage(enabled?1:0);
        setVisibilityById(R.id.ll_interval_setting,enabled?View.VISIBLE:View.GONE);
    }

    @Override
    public void setScheduleTime(String time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date =df.parse(time);
            timeValues[0] = date.getHours();
            timeValues[1] = date.getMinutes();
           time = String.format("%02d:%02d", timeValues[0], timeValues[1]);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        setTimeItem.setRightText(time);
    }

    @Override
    public void setTimeInterval(int time) {
        // Values of 60 or more are shown in whole hours by integer division, so 90 shows as 1 hour
        // and would be saved back as 60.
        if (time < 60) {
            intervalItem.setRightText(time + FunSDK.TS("minute"));
        } else {
            intervalItem.setRightText((time / 60) + FunSDK.TS("hour"));
        }
    }

    @Override
    public void setEventToggles(boolean WuAlarmPush, boolean WuRecord, boolean WuSnap, boolean WuBell) {
        modeItem.setRightText(buildModeText(WuAlarmPush, WuRecord, WuSnap, WuBell));
    }

    @Override
    public void onIntervalWakeUpSupported() {
        enableItem.setVisibility(View.VISIBLE);
    }

    /**
     * Labels are always joined in the order Bell, Capture, push, Records, with "/" only between
     * present entries, and the result is empty when no flag is set. saveInterval relies on these
     * exact labels to split the text back into flags.
     */
    public final String buildModeText(boolean WuAlarmPush, boolean WuRecord, boolean WuSnap, boolean WuBell) {
        StringBuffer stringBuffer = new StringBuffer();
        if (WuBell) {
            stringBuffer.append(FunSDK.TS("Bell"));
        }
        if (WuSnap) {
            if (stringBuffer.length() > 0) {
                stringBuffer.append("/");
            }
            stringBuffer.append(FunSDK.TS("Capture"));
        }
        if (WuAlarmPush) {
            if (stringBuffer.length() > 0) {
                stringBuffer.append("/");
            }
            stringBuffer.append(FunSDK.TS("Alarm_message_push"));
        }
        if (WuRecord) {
            if (stringBuffer.length() > 0) {
                stringBuffer.append("/");
            }
            stringBuffer.append(FunSDK.TS("Records"));
        }
        return stringBuffer.toString();
    }

    @Override
    public void onWakeUpSaved() {
        isModified = false;
        Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onIntervalSelected(int selectedValue) {
        isModified = true;
        if (selectedValue < 60) {
            intervalItem.setRightText(selectedValue + FunSDK.TS("minute"));
        } else {
            intervalItem.setRightText((selectedValue / 60) + FunSDK.TS("hour"));
        }
    }

    @Override
    public void onSettingsChanged(boolean WuBell, boolean WuSnap, boolean WuAlarmPush, boolean WuRecord) {
        isModified = true;
        String s = buildModeText(WuAlarmPush, WuRecord, WuSnap, WuBell);
        modeItem.setRightText(s);
    }

    @Override
    public void onItemRightClick(ListSelectItem listSelectItem, View view) {
        // Any right-side click counts as a change. For the enable row, the settings group follows
        // the row's current right value. The other three rows are redirected to their normal click
        // so onClick opens the matching editor.
        isModified = true;
        if (listSelectItem == enableItem){
            setVisibilityById(R.id.ll_interval_setting,enableItem.getRightValue()==1?View.VISIBLE:View.GONE);
        }else if (listSelectItem==modeItem||listSelectItem==intervalItem||listSelectItem==setTimeItem){
            listSelectItem.performClick();
        }
    }

    @Override
    public void onDateSelected(String year, String month, String day, String hour, String min, int week) {
        isModified = true;
        timeValues[0] = Integer.parseInt(hour);
        timeValues[1] = Integer.parseInt(min);
        String timeStr = String.format("%02d:%02d", timeValues[0], timeValues[1]);
        setTimeItem.setRightText(timeStr);
    }

    @Override
    public void onBackPressed() {
        // The save prompt appears only when no editor fragment occupies id_content and there are
        // unsaved edits. Otherwise the default back handling pops the open fragment or closes the
        // activity. The prompt's confirm button closes without saving.
        if (getSupportFragmentManager().findFragmentById(R.id.id_content) == null && isModified) {
            DialogHelper.showTwoButtonDialog(
                this
                , FunSDK.TS("save_tip")
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }
                , null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The picker is created once and reused, and is seeded each time with the current
        // timeValues.
        if(v == setTimeItem){
			if(timePickDialog == null){
				timePickDialog = new TimePickBottomDialog();
				timePickDialog.setListener(this);
			}
			if(timeValues == null){
				Calendar c = Calendar.getInstance();
				timePickDialog.setTimeIndex(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
			}else{
				timePickDialog.setTimeIndex(timeValues[0], timeValues[1]);
			}
			timePickDialog.show(getSupportFragmentManager(), "intervalSetTime");
        } else if (v == intervalItem) {
            if (intervalTimeSetFragment == null) {
                intervalTimeSetFragment = IntervalTimeSetFragment.newInstance();
            }
            // The fragment is put on the back stack so back or its own title bar returns to this
            // list.
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim
                .fragment_slide_right_in, R.anim.fragment_slide_right_out, R.anim.fragment_slide_right_in, R.anim
                .fragment_slide_right_out).addToBackStack(null).replace(R.id.id_content,
                intervalTimeSetFragment, "intervalTimeSetFragment").commit();
            // The displayed interval is converted back to minutes, the same way saveInterval does
            // it, so the fragment can check the matching option.
            String timeStr = intervalItem.getRightText();
            int selectedValue = 0;
            if (timeStr.contains(FunSDK.TS("minute"))) {
                selectedValue = Integer.parseInt(timeStr.replace(FunSDK.TS("minute"), ""));
            } else if (timeStr.contains(FunSDK.TS("hour"))) {
                selectedValue = Integer.parseInt(timeStr.replace(FunSDK.TS("hour"), "")) * 60;
            }
            intervalTimeSetFragment.setSelectedValue(selectedValue);
        } else if (v == modeItem) {
            if (callModeFragment == null) {
                callModeFragment = CallModeFragment.newInstance();
                callModeFragment.setTitle(FunSDK.TS("WakeUpMode"));
            }
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim
                .fragment_slide_right_in, R.anim.fragment_slide_right_out, R.anim
                .fragment_slide_right_in, R.anim.fragment_slide_right_out).addToBackStack
                (null).replace(R.id.id_content, callModeFragment,
                "callModeFragment").commit();
            // The current mode text is handed over so the fragment can show the present selection.
            callModeFragment.parseCallMode(modeItem.getRightText());
        }
        super.onClick(v);
    }
}
