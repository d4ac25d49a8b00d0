package com.sydevia.activity.account.forget.contract;

import android.content.Context;

public interface ForgetPwdContract {

    public interface IForgetAccountView {
        void onSupportForgetByPhoneNum(boolean support);

        void turnToForgetByPhoneNum();

        void turnToForgetByEmail(boolean support);

        void turnToSetVerificationCode(String accountName);

        void turnToSetPassword(String accountName, String verificationCode);

        Context getContext();

        void backStep();
    }
}
