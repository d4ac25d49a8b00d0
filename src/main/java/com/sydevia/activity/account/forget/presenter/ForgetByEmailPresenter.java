/*
 * Sends a password-reset code to an email account through FunSDK and relays the outcome to the
 * view. The constructor registers this object as the result handler under the id passed with every
 * request. sendCodeByEmail remembers the account and issues the request. OnFunSDKResult later
 * reports that remembered account with a success flag.
 */
package com.sydevia.activity.account.forget.presenter;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.base.ErrorManager;
import com.sydevia.activity.account.forget.contract.ForgetByEmailContract;

public class ForgetByEmailPresenter implements ForgetByEmailContract.IForgetByEmailPresneter, IFunSDKResult {

    private int userId;
    private String accountName;
    private ForgetByEmailContract.IForgetByEmailView iForgetByEmailView;


    public ForgetByEmailPresenter(ForgetByEmailContract.IForgetByEmailView iForgetByEmailView) {
        this.iForgetByEmailView = iForgetByEmailView;
        initData();
    }

    private void initData() {
        userId = FunSDK.GetId(userId, this);
    }

    @Override
    public void sendCodeByEmail(String accountName) {
        // Kept so the asynchronous result can name the account; a second call before the first
        // result arrives overwrites it.
        this.accountName = accountName;
        FunSDK.SysSendCodeForEmail(userId, accountName, 0);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // A negative arg1 marks failure, and the error is shown before the view is told false;
        // zero or positive counts as success.
        if (msg.arg1 < 0) {
            ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, false);
            iForgetByEmailView.onSendCodeResult(accountName, false);
        } else {
            iForgetByEmailView.onSendCodeResult(accountName, true);
        }
        return 0;
    }
}
