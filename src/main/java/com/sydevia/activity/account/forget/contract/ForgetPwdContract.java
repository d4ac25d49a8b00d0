/*
 * Host of the password recovery flow, notified as the account is checked, a code is sent and
 * verified, and on back.
 */
package com.sydevia.activity.account.forget.contract;

import android.content.Context;

public interface ForgetPwdContract {

    public interface ForgetHost {
        void onAccountChecked(boolean support);

        void switchToPhone();

        void setVerified(boolean support);

        void onCodeSent(String accountName);

        void onCodeVerified(String accountName, String verificationCode);

        Context getContext();

        void onBack();
    }
}
