/*
 * Password step of adding a device. The screen shows the id from the devId extra, stores the typed
 * password as that device's local password, and then asks the device for SystemInfo. A 5128 reply
 * with a non-negative arg1 applies time settings and opens SetDevNameActivity with the same devId,
 * and a negative one shows the error. Both the title bar back arrow and the Back key unwind to
 * MainActivity.
 */
package com.sydevia.activity.adddevice;

import error.ErrorReporter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.BtnColorBK;
import com.ui.controls.ButtonCheck;
import com.ui.controls.UserPassEditText;
import com.ui.controls.XTitleBar;
import com.sydevia.MainActivity;

import common.AppContext;

public class InputDevicePsdActivity extends BaseActivity {

    public String devId, password;
    public XTitleBar titleBar;
    public UserPassEditText passwordEdit;
    public ButtonCheck passwordToggle;
    public BtnColorBK nextButton;

    /**
     * Runs last in initData, after the layout is set, because it writes into textView. A missing
     * intent finishes the screen, and a missing devId also shows a toast.
     */
    private void readDevIdFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        devId = intent.getStringExtra("devId");
        if (devId == null) {
            finish();
            Toast.makeText(this, FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
        } else {
            ((TextView) findViewById(R.id.textView)).setText(devId);
        }
    }

    private void bindListeners() {
        titleBar.setLeftClick(this::goToMainActivity);
        passwordToggle.setOnButtonClick(this::onPasswordVisibilityChanged);
    }

    private void initViews() {
        titleBar = findViewById(R.id.device_password_title_bar);
        passwordEdit = findViewById(R.id.device_password_edt);
        passwordToggle = findViewById(R.id.device_password_btn_pwd_visible);
        nextButton = findViewById(R.id.device_password_btn_next);
        nextButton.setOnClickListener(this);
    }

    private void goToMainActivity() {
        startActivityByClass(MainActivity.class);
        MyApplication.getInstance().returnToActivity(MainActivity.class.getSimpleName());
    }

    /**
     * Always returns true. It flips the visibility of the password field whatever value isVisible
     * has.
     */
    public final boolean onPasswordVisibilityChanged(ButtonCheck buttonCheck, boolean isVisible) {
        togglePasswordVisible(R.id.device_password_edt);
        return true;
    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        if (message.what == 5128) {
            AppContext.hideLoading();
            // A non-negative arg1 counts as success. Time settings are applied to the current
            // device before moving on to the naming step.
            if (message.arg1 >= 0) {
                setTimeSettings(allocateFunSdkUserId(), getCurrentDeviceSn());
                Intent intent = new Intent(InputDevicePsdActivity.this, SetDevNameActivity.class);
                intent.putExtra("devId", devId);
                startActivity(intent);
            } else {
                ErrorReporter.getInstance().showError(message.what, message.arg1, msgContent.str, false);
            }
        }
        return 0;
    }

    @Override
    public void onViewClicked(int view) {
        if (view == R.id.device_password_btn_next) {
            password = passwordEdit.getText().toString();
            AppContext.showLoading();

            if (devId != null) {
                // The local user name falls back to admin when the SDK has none stored. The
                // SystemInfo request is sent after the local password is set, and its reply in
                // OnFunSDKResult decides whether the flow moves on.
                String name = FunSDK.DevGetLocalUserName(devId);
                FunSDK.DevSetLocalPwd(devId, TextUtils.isEmpty(name) ? "admin" : name, password);
                FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), devId, "SystemInfo", 1024, -1, 8000, 0);
            } else {
                Toast.makeText(this, FunSDK.TS("Data_exception"), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to MainActivity alone. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same unwinding as goToMainActivity. Returning true consumes the key.
            startActivityByClass(MainActivity.class);
            MyApplication.getInstance().returnToActivity(MainActivity.class.getSimpleName());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_input_device_password);
        initViews();
        bindListeners();
        readDevIdFromIntent();
    }
}
