/*
 * Submits a new password for a recovered account, by phone number or by email, through FunSDK and
 * reports success to the view. The constructor registers this object as the result handler. Either
 * reset call then ends in OnFunSDKResult, which does not distinguish between the two.
 */
package com.sydevia.activity.account.forget.presenter;

import android.os.Message;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.base.ErrorManager;
import com.sydevia.activity.account.forget.contract.ForgetSetPasswordContract;

public class ForgetSetPasswordPresenter implements ForgetSetPasswordContract.IForgetSetPasswordPresenter, IFunSDKResult {

    private int userId;
    private ForgetSetPasswordContract.IForgetSetPasswordView iForgetSetPasswordView;

    public ForgetSetPasswordPresenter(ForgetSetPasswordContract.IForgetSetPasswordView iForgetSetPasswordView) {
        this.iForgetSetPasswordView = iForgetSetPasswordView;
        initData();
    }

    private void initData() {
        userId = FunSDK.GetId(userId, this);
    }

    @Override
    public void forgetByPhoneNum(String phoneNum, String password) {
        // The phone number is URL-encoded before sending, while forgetByEmail passes the address
        // unchanged.
        FunSDK.ResetPwdXM(userId, G.ToURLString(phoneNum), password, 0);
    }

    @Override
    public void forgetByEmail(String email, String password) {
        FunSDK.SysChangePwdByEmail(userId, email, password, 0);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // A non-negative arg1 is success; on failure the error is shown before the view is told
        // false.
        if (msg.arg1 >= 0) {
            iForgetSetPasswordView.onForgetResult(true);
        } else {
            ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, false);
            iForgetSetPasswordView.onForgetResult(false);
        }
        return 0;
    }
}
