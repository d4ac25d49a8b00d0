/*
 * Declares the phone step: the presenter resolves area codes by list index, validates numbers and
 * sends codes, while the view receives the send outcome, the area list to show, and notice that
 * global numbers are unsupported.
 */
package com.sydevia.activity.account.register.contract;

import android.content.Context;

public interface RegisterByPhoneContract {
    interface IRegisterByPhonePresenter {
        String getAeraCode(int whichSel);

        void setSelAeraCode(int whichSel);

        boolean isSupportGlobalPhoneNum();

        boolean isPhoneNumCorrect(String containPhoneNumContent);

        void sendCodeByPhone(String phoneNum);
    }

    interface IRegisterByPhoneView {
        void onSendCodeResult(String userName, boolean isSuccess);

        void onNotSupportGlobalPhoneNum();

        void initChangeAeraCode(String[] displayAeraList, String code);

        Context getContext();
    }
}
