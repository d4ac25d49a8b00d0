/*
 * Pairs a presenter that resets a password by phone number or email with a view told if it
 * succeeded.
 */
package com.sydevia.activity.account.forget.contract;

public interface ForgetSetPasswordContract {

    public interface IForgetSetPasswordPresenter {
        void forgetByPhoneNum(String phoneNum, String password);

        void forgetByEmail(String email, String password);
    }

    public interface IForgetSetPasswordView {
        void onForgetResult(boolean isResultSuccess);
    }
}
