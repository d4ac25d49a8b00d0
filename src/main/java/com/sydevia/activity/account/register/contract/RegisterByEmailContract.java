/*
 * Pairs the email step's request to send a code with the view callback that reports the outcome
 * for that address.
 */
package com.sydevia.activity.account.register.contract;

public interface RegisterByEmailContract {

    interface IRegisterByEmailPresneter {
        void sendCodeByEmail(String email);
    }

    interface IRegisterByEmailView {
        void onSendCodeResult(String userName, boolean isSuccess);
    }
}
