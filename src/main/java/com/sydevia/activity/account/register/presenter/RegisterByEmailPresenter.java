/*
 * Sends an email verification code through FunSDK and reports the outcome to the email view. The
 * constructor obtains an SDK id with this object as the result receiver. sendCodeByEmail stores
 * the address so the later callback can return it with the success flag.
 */
package com.sydevia.activity.account.register.presenter;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.base.ErrorManager;
import com.sydevia.activity.account.register.contract.RegisterByEmailContract;

public class RegisterByEmailPresenter implements RegisterByEmailContract.IRegisterByEmailPresneter, IFunSDKResult {

    private int userId;
    private RegisterByEmailContract.IRegisterByEmailView iRegisterByEmailView;
    private String accountName;


    public RegisterByEmailPresenter(RegisterByEmailContract.IRegisterByEmailView iRegisterByEmailView) {
        this.iRegisterByEmailView = iRegisterByEmailView;
        initData();
    }

    private void initData() {
        userId = FunSDK.GetId(userId, this);
    }

    @Override
    public void sendCodeByEmail(String email) {
        accountName = email;
        FunSDK.SysSendEmailCode(userId, email, 0);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // A negative arg1 marks failure: the error is shown first, and the view still gets the
        // stored address with false.
        if (msg.arg1 < 0) {
            ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, false);
            iRegisterByEmailView.onSendCodeResult(accountName, false);
        } else {
            iRegisterByEmailView.onSendCodeResult(accountName, true);
        }
        return 0;
    }
}
