/*
 * Splits phone-based password recovery into two parts: a presenter that tracks area codes by list
 * position, validates numbers and sends codes, and a view that receives the code choices and the
 * send results.
 */
package com.sydevia.activity.account.forget.contract;

import android.content.Context;

public interface ForgetByPhoneContract {


    public interface IForgetByPhoneView {
        void initChangeAeraCode(String[] countryCodes, String selectedCode);

        void onSendCodeResult(String accountName, boolean isResultSuccess);

        void onNotSupportGlobalPhoneNum();

        Context getContext();
    }

    public interface IForgetByPhonePresenter {

        String getAeraCode(int position);

        void setSelAeraCode(int position);

        boolean isSupportGlobalPhoneNum();

        boolean isPhoneNumCorrect(String phoneNum);

        void sendCodeByPhone(String phoneNum);
    }
}
