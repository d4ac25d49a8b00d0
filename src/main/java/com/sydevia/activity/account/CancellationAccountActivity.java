/*
 * Deletes the signed-in account after the user enters the verification code sent to the address in
 * the "code_info" extra. initFromIntent registers with FunSDK to get regId, the cancellation
 * request is sent under that id after a confirmation dialog, and onDestroy unregisters it. A
 * success reply (5075) shows a dialog whose OK clears the saved name and password and posts
 * MessageEvent(3).
 */
package com.sydevia.activity.account;

import app.account.PasswordCipher;

import common.PreferenceHelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.mobile.base.BaseActivity;
import com.ui.controls.BtnColorBK;
import com.ui.controls.XTitleBar;
import com.sydevia.data.MessageEvent;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.widget.PasswordView;

import common.AppContext;

import org.greenrobot.eventbus.EventBus;

import error.ErrorReporter;

public class CancellationAccountActivity extends com.mobile.base.BaseActivity implements IFunSDKResult {
    public XTitleBar titleBar;//标题
    public TextView codeHintText;//验证码提示

    public PasswordView passwordView;//验证码输入框
    public BtnColorBK cancelButton;
    public int regId;
    public String codeInfo;//邮箱或手机号

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cancellation_account);
        initViews();
        initFromIntent();
    }

    private void initFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            codeInfo = intent.getStringExtra("code_info");
        } else {
            finish();
        }
        // regId from RegUser is the id the cancellation request is sent under and is released by
        // UnRegUser in onDestroy.
        regId = FunSDK.RegUser(this);
        if (codeInfo != null && codeInfo.contains("@")) {
            codeHintText.setText(FunSDK.TS("Code_Send_To_Email") + codeInfo);
        } else {
            codeHintText.setText(FunSDK.TS("Code_Send_To_Mobile_No") + codeInfo);
        }
    }

    private void initViews() {
        titleBar = findViewById(R.id.xtb_cancellation_title);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        cancelButton = findViewById(R.id.btn_cancel);
        passwordView = findViewById(R.id.pv_password);
        codeHintText = findViewById(R.id.tv_code_send_to);
        cancelButton.setOnClickListener(this);
    }

    // 注销成功后清除本地账号信息并发送退出登录事件
    public final void onCancellationConfirmed(View view) {
        // Stores empty strings for the name and password, and posts event code 3, the same code
        // the password-change screen posts after its logout prompt.
        PreferenceHelper.getInstance(this).putString("user_username", "");
        PasswordCipher.getInstance(this).saveAccountPassword(this, "");
        EventBus.getDefault().post(new MessageEvent(3));
    }

    @Override
    public void onViewClicked(int viewId) {

    }

    /**
     * Clicks are handled here directly, so onViewClicked stays empty. The PasswordView text is the
     * verification code: an empty one only shows a toast; otherwise the request goes out from the
     * confirmation dialog's OK handler with the loading indicator shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                final String password = passwordView.getPassword();
                if (StringUtils.isStringNULL(password)) {
                    Toast.makeText(this, FunSDK.TS("input_code"), Toast.LENGTH_SHORT).show();
                } else {
                    DialogHelper.showOkDialog(this, FunSDK.TS("If_Cancel_Account_Than_Delete_All_Devices"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppContext.showLoading();
                            FunSDK.SysCancellationAccount(regId, password, 0);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // The loading indicator is hidden for every reply; only 5075 is acted on, and a negative
        // arg1 is reported as an error.
        AppContext.hideLoading();
        switch (msg.what) {
            case 5075:
                if (msg.arg1 >= 0) {
                    DialogHelper.showOkDialog(this, FunSDK.TS("Cancel_Account_Success"), view -> onCancellationConfirmed(view));
                } else {
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, false);
                }
                break;
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        FunSDK.UnRegUser(regId);
        super.onDestroy();
    }

    public static int getRegId(CancellationAccountActivity cancellationAccountActivity) {
        return cancellationAccountActivity.regId;
    }
}
