/*
 * Creates a temporary door-lock password with a validity period and a use count, then shares the
 * result as text. The presenter loads any existing entry for the device serial and channel and
 * calls showTempPassword, which replaces the working bean and fills the views. Listeners on the
 * password view, date picker and count field write into that bean as the user edits. Save runs
 * checkInput and then hands the bean to the presenter, and onSaveSuccess builds the shared
 * summary. The device serial and channel are kept across recreation through the instance state.
 */
package com.sydevia.devset.doorlock.temppwd;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevia.manager.DeviceManager;
import app.doorlock2.TempPasswordPresenter;
import app.doorlock2.TempPasswordPresenterImpl;
import app.doorlock2.TempPasswordView;
import app.doorlock.ui.DateTimeUtils;
import app.util.ShareHelper;

import com.lib.FunSDK;
import com.lib.sdk.bean.doorlock.DoorLockBean;
import com.ui.controls.BtnColorBK;
import com.ui.controls.XTitleBar;
import com.sydevia.devset.idr.MVPBaseActivity;
import com.sydevia.dialog.DateNumberPickDialog;
import com.sydevia.widget.PasswordView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TempPwdActivity extends MVPBaseActivity <TempPasswordPresenter> implements TempPasswordView {

    public PasswordView passwordView;
    public LinearLayout startTimeLayout;
    public LinearLayout endTimeLayout;
    public TextView startTimeView;
    public TextView endTimeView;
    public EditText validNumInput;
    public BtnColorBK saveButton;
    public DateNumberPickDialog datePicker;
    public int channel;
    public String devId;
    /**
     * Working copy that all listeners write to; showTempPassword swaps in a new instance. Times
     * are stored in the joinDateTime(true, …) form, while the views show the false form.
     */
    public DoorLockBean.TempPasswdBean tempPwdBean;

    public TextWatcher validNumWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field is let through so the user can clear it while typing; checkInput
            // rejects it at save time.
            if (TextUtils.isEmpty(s.toString())) {
                return;
            }
            int value = Integer.parseInt(s.toString());
            // Clamps to 1..60000: typing 0 becomes "1" and 70000 becomes "60000". The watcher is
            // detached around setText so that writing the text does not re-enter this method.
            if (value <= 0) {
                validNumInput.removeTextChangedListener(validNumWatcher);
                validNumInput.setText("1");
                validNumInput.addTextChangedListener(validNumWatcher);
            }
            if (value > 60000) {
                validNumInput.removeTextChangedListener(validNumWatcher);
                validNumInput.setText("60000");
                validNumInput.addTextChangedListener(validNumWatcher);
            }
        }
    };

    public PasswordView.PasswordListener passwordListener = new PasswordView.PasswordListener() {
        @Override
        public void onPasswordComplete(String password, boolean isPasswordValid) {
            // Completing the password goes through the same save path, including checkInput.
            saveButton.performClick();
        }

        @Override
        public void onPasswordVerified(String password, boolean isPasswordValid) {

        }

        @Override
        public void onPasswordChanged(String newPassword) {
            tempPwdBean.Passwd = newPassword;
        }

        @Override
        public void onCancel() {
            TempPwdActivity.super.onBackPressed();
        }
    };

    public DateNumberPickDialog.OnDateSelectedListener dateSelectListener = new DateNumberPickDialog.OnDateSelectedListener() {
        @Override
        public void onDateSelected(String year, String month, String day, String hour, String minute, int type) {
            // type says which row opened the shared picker, as set in onViewClicked: 0 for start
            // and 1 for end.
            if (type == 0) {
                tempPwdBean.StartTime = DateTimeUtils.joinDateTime(true, year, month, day, hour, minute);
                startTimeView.setText(DateTimeUtils.joinDateTime(false, year, month, day, hour, minute));
            } else if (type == 1) {
                tempPwdBean.EndTime = DateTimeUtils.joinDateTime(true, year, month, day, hour, minute);
                endTimeView.setText(DateTimeUtils.joinDateTime(false, year, month, day, hour, minute));
            }
        }
    };

    private void initViews() {
        XTitleBar titleBar = (XTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                TempPwdActivity.this.finish();
            }
        });
        passwordView = (PasswordView) findViewById(R.id.pwd_view);
        startTimeLayout = (LinearLayout) findViewById(R.id.start_time);
        endTimeLayout = (LinearLayout) findViewById(R.id.end_time);
        startTimeView = (TextView) findViewById(R.id.start_time_input);
        endTimeView = (TextView) findViewById(R.id.end_time_input);
        validNumInput = (EditText) findViewById(R.id.valid_num_input);
        saveButton = (BtnColorBK) findViewById(R.id.save_button);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        passwordView.setPasswordListener(passwordListener);
        // setFlags replaces the whole flag set, clearing anti-aliasing, which is why setAntiAlias
        // is applied afterwards.
        startTimeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        endTimeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        startTimeView.getPaint().setAntiAlias(true);//抗锯齿   
        endTimeView.getPaint().setAntiAlias(true);
        // One picker instance serves both rows; its type and default date are set before each
        // show.
        datePicker = new DateNumberPickDialog();
        datePicker.setCancelable(true);
        datePicker.setOnDateSelectedListener(dateSelectListener);
        saveButton.setOnClickListener(this);
        validNumInput.addTextChangedListener(validNumWatcher);
    }

    @Override
    public void loadConfig(boolean isPull) {
        presenter.loadDoorLocks(devId, channel);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_temp_pwd);
        devId = getCurrentDeviceSn();
        channel = DeviceManager.getInstance().getCurrentChannel();
        tempPwdBean = new DoorLockBean.TempPasswdBean();

        // Fixed defaults, so a picker opened before loading finishes still has times to parse.
        tempPwdBean.StartTime = "2018-01-01 00:00:00";
        tempPwdBean.EndTime = "2019-01-01 00:00:00";
        tempPwdBean.VaildNum = 0;
        initViews();
    }

    @Override
    public void onStateChanged(boolean loading) {
        super.onStateChanged(loading);
    }

    @Override
    public TempPasswordPresenter createPresenter() {
        return new TempPasswordPresenterImpl(this, this);
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {

            case R.id.start_time:
                // Showing a DialogFragment that is already added would fail, so a quick second tap
                // is ignored.
                if (datePicker.isAdded()) {
                    return;
                }
                datePicker.setType(0);
                // The first five parsed values are passed to the picker as its default.
                int[] startTime = DateTimeUtils.parseDateTime(tempPwdBean.StartTime);
                datePicker.setDefaultDate(startTime[0], startTime[1], startTime[2], startTime[3], startTime[4]);
                datePicker.show(getSupportFragmentManager(), "numberPickDialog");
                break;
            case R.id.end_time:
                if (datePicker.isAdded()) {
                    return;
                }
                datePicker.setType(1);
                int[] endTime = DateTimeUtils.parseDateTime(tempPwdBean.EndTime);
                datePicker.setDefaultDate(endTime[0], endTime[1], endTime[2], endTime[3], endTime[4]);
                datePicker.show(getSupportFragmentManager(), "numberPickDialog");

                break;
            case R.id.save_button:
                // input must be complete and the start must be before the end
                if (checkInput()) {
                    // Safe to parse here because checkInput rejected an empty field; the watcher
                    // has kept typed values within 1..60000.
                    tempPwdBean.VaildNum = Integer.parseInt(validNumInput.getText().toString());
                    presenter.saveTempPasswd(devId, channel, tempPwdBean);
                }
                break;
        }
    }

    public final boolean checkInput(){
        // Any missing piece (an invalid password, an empty count or either time empty) gives one
        // "incomplete" message.
        if (!passwordView.isPasswordValid() || TextUtils.isEmpty(validNumInput.getText().toString())
                || TextUtils.isEmpty(tempPwdBean.StartTime) || TextUtils.isEmpty(tempPwdBean.EndTime)) {
            Toast.makeText(TempPwdActivity.this, FunSDK.TS("Input_Not_Complete"), Toast.LENGTH_LONG).show();
            return false;
        } else {
            int[] start = DateTimeUtils.parseDateTime(tempPwdBean.StartTime);
            int[] end = DateTimeUtils.parseDateTime(tempPwdBean.EndTime);
            // Dates are compared first and times only on a tie; the empty branches mean the check
            // passed. For example, start 10:00 and end 09:00 on the same day fail, and equal start
            // and end also fail.
            if (DateTimeUtils.encodeDate(start) < DateTimeUtils.encodeDate(end)) {
            } else if (DateTimeUtils.encodeDate(start) == DateTimeUtils.encodeDate(end)){
                if (DateTimeUtils.encodeTime(start) < DateTimeUtils.encodeTime(end)) {
                } else {
                    Toast.makeText(TempPwdActivity.this, FunSDK.TS("config_failure_closetime_too_early"), Toast.LENGTH_LONG).show();
                    return false;
                }
            } else {
                Toast.makeText(TempPwdActivity.this, FunSDK.TS("config_failure_closetime_too_early"), Toast.LENGTH_LONG).show();
                return false;
            }
            return true;
        }
    }

    @Override
    public void onSaveSuccess() {
        Toast.makeText(TempPwdActivity.this, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
        // Uses the displayed view texts rather than the bean, so the times appear in the short
        // form.
        String msg = FunSDK.TS("Temporary_Password") + ":" + tempPwdBean.Passwd+"\n"+
        FunSDK.TS("Start_Time_Of_Effective_Period") + ":"+startTimeView.getText()+"\n"+
        FunSDK.TS("End_Time_Of_Effective_Period") + ":"+ endTimeView.getText() +"\n"+
        FunSDK.TS("Effective_Count") + ":"+validNumInput.getText();
        ShareHelper.getInstance(this).shareText(msg);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onRestoreInstanceState before the base class runs.
        outState.putString("devId", devId);
        outState.putInt("chn", channel);
    }

    @Override
    public void showTempPassword(DoorLockBean.TempPasswdBean bean) {
        // With no stored password, it defaults to an empty password, a count of 0, and a period
        // from now until one hour later (3600000 ms).
        if (null == bean) {
            bean = new DoorLockBean.TempPasswdBean();
            Calendar calendar = Calendar.getInstance();
            bean.VaildNum = 0;
            bean.Passwd = "";
            // SimpleDateFormat uses the device's default locale and time zone.
            bean.StartTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
            calendar.setTimeInMillis(calendar.getTimeInMillis() + 3600000L);
            bean.EndTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
        }
        tempPwdBean = bean;
        passwordView.setPassword(""+bean.Passwd);
        // The watcher is attached by then, so a loaded count of 0 is immediately rewritten to "1".
        validNumInput.setText(""+bean.VaildNum);
        int[] startTime = DateTimeUtils.parseDateTime(bean.StartTime);
        int[] endTime = DateTimeUtils.parseDateTime(bean.EndTime);
        String startTimeString = DateTimeUtils.formatDateTime(false, startTime);
        String endTimeString = DateTimeUtils.formatDateTime(false, endTime);
        startTimeView.setText(startTimeString);
        endTimeView.setText(endTimeString);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs before super so that devId and channel hold the saved values before base
        // restoration continues.
        if (null != savedInstanceState) {
            devId = savedInstanceState.getString("devId");
            channel = savedInstanceState.getInt("chn");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
}
