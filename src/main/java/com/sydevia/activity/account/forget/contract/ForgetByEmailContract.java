/*
 * Pairs an email code-sending presenter with a view told the account and whether sending
 * succeeded.
 */
package com.sydevia.activity.account.forget.contract;

public interface ForgetByEmailContract {

    public interface IForgetByEmailPresneter {
        void sendCodeByEmail(String accountName);
    }

    public interface IForgetByEmailView {
        void onSendCodeResult(String accountName, boolean isResultSuccess);
    }
}
