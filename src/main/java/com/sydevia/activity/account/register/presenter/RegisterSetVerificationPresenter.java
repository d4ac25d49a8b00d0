/*
 * Implements the verification-step presenter and the FunSDK result interface; OnFunSDKResult
 * returns 0 without reading the message.
 */
package com.sydevia.activity.account.register.presenter;

import android.os.Message;

import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.sydevia.activity.account.register.contract.RegisterSetVerificationContract;

public class RegisterSetVerificationPresenter implements RegisterSetVerificationContract.IRegisterSetVerificationPresenter, IFunSDKResult {
    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    @Override
    public void sendVerificationCode(String verificationCode) {

    }
}
