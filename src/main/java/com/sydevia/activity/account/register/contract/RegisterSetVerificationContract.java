/*
 * Declares the code-check step: the presenter takes the typed code and the view receives whether
 * the check passed.
 */
package com.sydevia.activity.account.register.contract;

public interface RegisterSetVerificationContract {
    interface IRegisterSetVerificationPresenter {
        void sendVerificationCode(String verificationCode);
    }

    interface IRegisterSetVerificationView {
        void onCheckVerificationCodeResult(boolean isSuccess);
    }
}
