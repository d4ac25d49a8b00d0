/*
 * Sets a new password for an account passed in by the caller, either an e-mail address or another
 * account form. initData reads the user and number extras; the sure button validates both password
 * fields and the network, then sends one of two FunSDK reset requests behind a non-cancelable
 * loading dialog. OnFunSDKResult closes that dialog, shows any error, and on success shows a
 * message and closes the screen three seconds later.
 */
package com.sydevia.activity;

import error.ErrorReporter;

import common.CommonUtils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.mobile.base.BaseActivity;
import com.ui.controls.BtnColorBK;
import com.ui.controls.ButtonCheck;
import com.ui.controls.XTitleBar;

import app.util.NetworkState;

public class ResetUserPsdActivity extends BaseActivity{
    private XTitleBar titleBar;

    /**
     * Only shown in the tip text; the reset request uses accountNumber.
     */
    private String username;

    /**
     * Account the reset is for; whether it passes the e-mail check decides which reset request is
     * sent.
     */
    private String accountNumber;

    private BtnColorBK submitButton;

    private ButtonCheck newPwdToggle;

    private ButtonCheck confirmPwdToggle;

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Dismissed first so the dialog closes on errors as well as on success.
        getLoadingDialog().dismiss();
        if (msg.arg1 < 0){
            ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, false);
            return 0;
        }
        // Reset by e-mail or by phone succeeded
        if (msg.what == 5016 || msg.what == 5045){
            setTextById(2131233619, FunSDK.TS("Reset_S"));
            // The 3000 ms delay leaves the success text visible before the screen closes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 3000);
        }
        return 0;
    }

    @Override
    public void onViewClicked(int id) {
        if (id == R.id.btn_sure){
            if (!validateInput()){
                return;
            }
            getLoadingDialog().show();
            // Set after show so the wait can't be cancelled; only OnFunSDKResult closes the
            // dialog.
            getLoadingDialog().setCancelable(false);
            // An address that passes the e-mail check goes to the e-mail request; anything else is
            // normalized and sent to ResetPwdXM.
            if (CommonUtils.isValidEmail(accountNumber)){
                FunSDK.SysChangePwdByEmail(allocateFunSdkUserId(), accountNumber, getEditTextValueTrimmed(R.id.user_new_pass_et), 0);
            } else {
                FunSDK.ResetPwdXM(allocateFunSdkUserId(), BasicUtils.normalizeAccount(accountNumber), getEditTextValueTrimmed(R.id.user_new_pass_et ), 0);
            }
        }
    }

    private void initViews(){
        titleBar = findViewById(R.id.titleBar);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // username is read in initData before initViews runs, so it is already set here.
        setTextById(R.id.tv_tip2, FunSDK.TS("forget_username_is")+username);

        submitButton = (BtnColorBK)findViewById(R.id.btn_sure);
        submitButton.setOnClickListener(this);

        newPwdToggle = (ButtonCheck)findViewById(R.id.btn_check);
        // Each toggle flips both password fields together and sets the other toggle to 0 when this
        // one is checked, 1 otherwise. confirmPwdToggle is assigned a few lines below, which works
        // because the listener only runs on a click.
        newPwdToggle.setOnButtonClick(new ButtonCheck.ButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck button, boolean isChecked) {
                togglePasswordVisible(R.id.user_new_pass_et);
                togglePasswordVisible(R.id.user_confirm_pass_et);

                confirmPwdToggle.setBtnValue(isChecked ? 0: 1);

                return true;
            }
        });

        confirmPwdToggle = (ButtonCheck)findViewById(R.id.btn_check2);
        confirmPwdToggle.setOnButtonClick(new ButtonCheck.ButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck button, boolean isChecked) {
                togglePasswordVisible(R.id.user_new_pass_et);
                togglePasswordVisible(R.id.user_confirm_pass_et);
                
                newPwdToggle.setBtnValue(isChecked ? 0 :1);
                
                return true;
            }
        });
    }

    /**
     * Checks in order: new password not empty, new password meets the password rule, confirmation
     * equal, network available; the first failure shows its toast and stops. Both fields are read
     * trimmed, so leading and trailing spaces are ignored.
     */
    private boolean validateInput(){
        if(CommonUtils.isEmpty(getEditTextValueTrimmed(R.id.user_new_pass_et))) {
            Toast.makeText(this, FunSDK.TS("password_error2"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!CommonUtils.isValidPassword(getEditTextValueTrimmed(R.id.user_new_pass_et))){
            Toast.makeText(this, FunSDK.TS("edit_pwd_error3"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if ( !StringUtils.contrast(getEditTextValueTrimmed(R.id.user_new_pass_et), getEditTextValueTrimmed(R.id.user_confirm_pass_et))){
            Toast.makeText(this, FunSDK.TS("pass_notsame"), Toast.LENGTH_SHORT).show();
            return  false;
        }

        // A network type of 0 is treated as no connection.
        if (NetworkState.getNetworkType(this) == 0) {
            Toast.makeText(getApplicationContext(), FunSDK.TS("network_disabled"), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reset_pwd);
        username = getIntent().getStringExtra("user");
        accountNumber = getIntent().getStringExtra("number");
        initViews();
    }
}
