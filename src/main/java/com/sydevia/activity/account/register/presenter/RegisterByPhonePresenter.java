/*
 * Drives the phone registration step: it loads supported area codes from the shared country-code
 * manager, tracks the chosen code, checks numbers against that code's rule and sends the SMS code
 * through FunSDK. Until the load callback fills mAeraCodeList and mSelAeraCode, both are null, so
 * index lookups return nothing and validation falls back to a generic phone check. Send results
 * arrive in OnFunSDKResult and are reported with the number last sent.
 */
package com.sydevia.activity.account.register.presenter;

import android.os.Message;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.base.ErrorManager;
import common.CommonUtils;
import com.sydevia.activity.account.CountryFlagBean;
import com.sydevia.activity.account.register.contract.RegisterByPhoneContract;
import app.callback.CountryListView;
import com.sydevia.manager.countrycode.contract.CountryCodeContract;
import com.sydevia.manager.countrycode.presenter.CountryCodeManager;

import java.util.List;

public class RegisterByPhonePresenter implements RegisterByPhoneContract.IRegisterByPhonePresenter, IFunSDKResult {

    private CountryListView mRegisterByPhoneView;
    private int userId;
    private CountryCodeManager mCountryCodeMananger;
    /**
     * Area codes in display order; the indices given to getAeraCode and setSelAeraCode refer to
     * positions in this list.
     */
    private List<CountryFlagBean> mAeraCodeList;
    /**
     * Starts as the manager's default code and changes only when setSelAeraCode gets an in-range
     * index.
     */
    private CountryFlagBean mSelAeraCode;
    private String accountName;


    public RegisterByPhonePresenter(CountryListView iRegisterByPhoneView) {
        mRegisterByPhoneView = iRegisterByPhoneView;
        initData();
    }

    private void initData() {
        userId = FunSDK.GetId(userId, this);
        mCountryCodeMananger = CountryCodeManager.getInstance(mRegisterByPhoneView.getContext());
        mCountryCodeMananger.getSupportAeraCodeList(new CountryCodeContract.ICountryCodeView() {
            @Override
            public void onSupportAeraCodeList(List<CountryFlagBean> supportAreaCodeList, CountryFlagBean defaultAreaCode) {
                // With no default or an empty list nothing is stored and the view is only
                // refreshed, so validation stays on the generic rule.
                if (defaultAreaCode == null || supportAreaCodeList == null || supportAreaCodeList.isEmpty()) {
                    mRegisterByPhoneView.refresh();
                    return;
                }
                mSelAeraCode = defaultAreaCode;
                mAeraCodeList = supportAreaCodeList;
                // Builds an array of country numbers parallel to the list; a null bean leaves a
                // null slot so positions stay aligned, e.g. three beans give three entries.
                String[] displayAeraList = new String[supportAreaCodeList.size()];
                for (int i = 0; i < supportAreaCodeList.size(); i++) {
                    CountryFlagBean countryFlagBean = supportAreaCodeList.get(i);
                    if (countryFlagBean != null) {
                        displayAeraList[i] = countryFlagBean.getCountryNum();
                    }
                }
                mRegisterByPhoneView.onCountryListLoaded(supportAreaCodeList, displayAeraList, defaultAreaCode);
            }
        });
    }


    @Override
    public String getAeraCode(int whichSel) {
        // Returns an empty string if codes aren't loaded or whichSel is past the end, e.g.
        // whichSel 3 with three codes; an out-of-range index in setSelAeraCode likewise keeps the
        // previous selection.
        if (mAeraCodeList != null && whichSel < mAeraCodeList.size()) {
            CountryFlagBean countryFlagBean = mAeraCodeList.get(whichSel);
            if (countryFlagBean != null) {
                return countryFlagBean.getCountryNum();
            }
        }
        return "";
    }

    @Override
    public void setSelAeraCode(int whichSel) {
        if (mAeraCodeList != null && whichSel < mAeraCodeList.size()) {
            mSelAeraCode = mAeraCodeList.get(whichSel);
        }
    }

    @Override
    public boolean isSupportGlobalPhoneNum() {
        return mCountryCodeMananger != null ? mCountryCodeMananger.isSupport() : false;
    }

    @Override
    public boolean isPhoneNumCorrect(String phoneNum) {
        // Uses the selected code's own number rule when one exists, otherwise the generic
        // validator.
        if (mSelAeraCode != null) {
            return CommonUtils.matchesPhoneRule(phoneNum, mSelAeraCode.getPhoneNumberRule());
        }
        return CommonUtils.isValidPhone(phoneNum);
    }

    @Override
    public void sendCodeByPhone(String phoneNum) {
        accountName = phoneNum;
        // The number is URL-encoded before sending; accountName is set first so the callback
        // reports this number.
        FunSDK.SysSendGlobalPhoneCode(userId, G.ToURLString(phoneNum), "re", 0);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Negative arg1 means the send failed; the error is shown and the view gets false with the
        // stored number.
        if (msg.arg1 < 0) {
            ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, false);
            mRegisterByPhoneView.onItemChecked(accountName, false);
        } else {
            mRegisterByPhoneView.onItemChecked(accountName, true);

        }
        return 0;
    }
}
