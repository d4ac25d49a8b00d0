/*
 * Pairs a presenter checking a reset code by phone or email with a view receiving a returned code
 * and success flag.
 */
package com.sydevia.activity.account.forget.contract;

public interface ForgetSetVerificationContract {

    public interface IForgetSetVerificationPresenter {
        void checkCodeByPhoneNum(String phoneNum, String code);

        void checkCodeByEmail(String phoneNum, String code);
    }

    public interface IForgetSetVerificationView {
        void onCheckVerificationCodeResult(String temptCode, boolean isResultSuccess);
    }
}
