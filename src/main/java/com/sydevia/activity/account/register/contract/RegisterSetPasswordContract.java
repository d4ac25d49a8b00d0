/*
 * Declares the final step: the presenter submits a phone or email registration with code, user
 * name and password, and the view gets the outcome.
 */
package com.sydevia.activity.account.register.contract;

public interface RegisterSetPasswordContract {
    interface IRegisterSetPasswordPresenter {

        void registerByPhoneNum(String phoneNum, String verificationCode, String userName, String pwd);

        void registerByEmail(String email, String verificationCode, String userName, String emailPwd);
    }

    interface IRegisterSetPasswordView {
        void onRegisterResult(boolean isSuccess);
    }
}
