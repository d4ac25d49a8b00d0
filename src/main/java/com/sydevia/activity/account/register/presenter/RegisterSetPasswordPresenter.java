/*
 * Submits the final registration through FunSDK, by phone number or by email, and reports success
 * or failure to the password view. Both calls use the SDK id obtained at construction with this
 * object as the result receiver, so both outcomes arrive in OnFunSDKResult.
 */
package com.sydevia.activity.account.register.presenter;

import android.os.Message;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.base.ErrorManager;
import com.sydevia.activity.account.register.contract.RegisterSetPasswordContract;

public class RegisterSetPasswordPresenter implements RegisterSetPasswordContract.IRegisterSetPasswordPresenter, IFunSDKResult {

    private RegisterSetPasswordContract.IRegisterSetPasswordView iRegisterSetPasswordView;
    private int userId;

    public RegisterSetPasswordPresenter(RegisterSetPasswordContract.IRegisterSetPasswordView iRegisterSetPasswordView) {
        this.iRegisterSetPasswordView = iRegisterSetPasswordView;
        initData();
    }

    private void initData() {
        userId = FunSDK.GetId(userId, this);
    }

    @Override
    public void registerByPhoneNum(String phoneNum, String verificationCode, String userName, String pwd) {
        // Only the phone number is URL-encoded, and the SDK argument order differs from
        // registerByEmail: the code comes before the number here, while there the email comes
        // before the code.
        FunSDK.SysRegUserToXM(userId, userName, pwd, verificationCode, G.ToURLString(phoneNum), 0);
    }

    @Override
    public void registerByEmail(String email, String verificationCode, String userName, String emailPwd) {
        FunSDK.SysRegisteByEmail(userId, userName, emailPwd, email, verificationCode, 0);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // An arg1 of zero or more counts as success; a negative value shows the error before the
        // view is told false.
        if (msg.arg1 >= 0) {
            iRegisterSetPasswordView.onRegisterResult(true);
        } else {
            ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, false);
            iRegisterSetPasswordView.onRegisterResult(false);
        }
        return 0;
    }
}
