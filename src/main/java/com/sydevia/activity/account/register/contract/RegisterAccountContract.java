/*
 * Declares the callbacks the outer registration screen offers for moving between the email, phone,
 * verification-code and password steps, and for reporting whether phone registration is available.
 */
package com.sydevia.activity.account.register.contract;

import android.content.Context;

/**
 * 注册账户接口
 */
public interface RegisterAccountContract {
    interface IRegisterAccountView {
        void turnToRegisterByEmail(boolean phoneRegisterSupported);

        void turnToRegisterByPhoneNum();

        void turnToSetVerificationCode(String account);

        void turnToSetPassword(String account, String verificationCode);

        void onSupportRegisterByPhoneNum(boolean isSupportRegisterByPhoneNum);

        void backStep();

        Context getContext();
    }
}
