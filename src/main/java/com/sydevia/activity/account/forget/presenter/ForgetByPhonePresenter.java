/*
 * Drives phone-number password recovery: it loads the supported area codes, keeps the chosen one,
 * checks numbers against its rule and asks FunSDK to send a reset code. The constructor registers
 * the FunSDK handler and starts the area-code load, whose callback fills the list and the default
 * selection. getAeraCode and setSelAeraCode read that list by position, so they return empty or
 * change nothing until it arrives. sendCodeByPhone stores the number that OnFunSDKResult later
 * reports back to the view.
 */
package com.sydevia.activity.account.forget.presenter;

import android.os.Message;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.base.ErrorManager;
import common.CommonUtils;
import com.sydevia.activity.account.CountryFlagBean;
import com.sydevia.activity.account.forget.contract.ForgetByPhoneContract;
import app.callback.CountryListView;
import com.sydevia.manager.countrycode.contract.CountryCodeContract;
import com.sydevia.manager.countrycode.presenter.CountryCodeManager;

import java.util.List;

public class ForgetByPhonePresenter implements ForgetByPhoneContract.IForgetByPhonePresenter, IFunSDKResult {

    private int userId;
    private CountryListView mForgetByPhoneView;
    private String accountName;
    private CountryCodeManager mCountryCodeMananger;
    /**
     * Current area code, null until the list loads; while null, isPhoneNumCorrect falls back to
     * the generic phone check.
     */
    private CountryFlagBean mSelAeraCode;
    private List<CountryFlagBean> mAeraCodeList;

    public ForgetByPhonePresenter(CountryListView mForgetByPhoneView) {
        this.mForgetByPhoneView = mForgetByPhoneView;
        initData();
    }

    private void initData() {
        userId = FunSDK.GetId(userId, this);
        mCountryCodeMananger = CountryCodeManager.getInstance(mForgetByPhoneView.getContext());
        mCountryCodeMananger.getSupportAeraCodeList(new CountryCodeContract.ICountryCodeView() {
            @Override
            public void onSupportAeraCodeList(List<CountryFlagBean> countryFlagBeanList, CountryFlagBean defaultFlagBean) {
                // The list is accepted only with a default entry and at least one item; otherwise
                // the view is just refreshed and both fields keep their previous values.
                if (defaultFlagBean != null && countryFlagBeanList != null && !countryFlagBeanList.isEmpty()) {
                    mSelAeraCode = defaultFlagBean;
                    mAeraCodeList = countryFlagBeanList;
                    // codes lines up with the list by index, and a null bean leaves a null slot so
                    // positions still match: beans a, null, c give codes [a, null, c].
                    String[] codes = new String[countryFlagBeanList.size()];
                    for (int i = 0; i < countryFlagBeanList.size(); i++) {
                        CountryFlagBean flagBean = countryFlagBeanList.get(i);
                        if (flagBean != null) {
                            codes[i] = flagBean.getCountryNum();
                        }
                    }
                    mForgetByPhoneView.onCountryListLoaded(countryFlagBeanList, codes, defaultFlagBean);
                } else {
                    mForgetByPhoneView.refresh();
                }
            }
        });
    }

    @Override
    public String getAeraCode(int position) {
        // Returns an empty string if the list has not loaded, the position is at or past its end,
        // or the item is null; with three codes, position 3 gives an empty string.
        if (mAeraCodeList != null && position < mAeraCodeList.size()) {
            CountryFlagBean item = mAeraCodeList.get(position);
            if (item != null) {
                return item.getCountryNum();
            }
        }
        return "";
    }

    @Override
    public void setSelAeraCode(int position) {
        // A position at or past the end of the list leaves the previous selection unchanged.
        if (mAeraCodeList != null && position < mAeraCodeList.size()) {
            mSelAeraCode = mAeraCodeList.get(position);
        }
    }

    @Override
    public boolean isSupportGlobalPhoneNum() {
        if (mCountryCodeMananger != null) {
            return mCountryCodeMananger.isSupport();
        }
        return false;
    }

    @Override
    public boolean isPhoneNumCorrect(String phoneNum) {
        // The selected code's own number rule takes precedence; the generic check applies only
        // when nothing is selected.
        return mSelAeraCode != null ? CommonUtils.matchesPhoneRule(phoneNum, mSelAeraCode.getPhoneNumberRule()) : CommonUtils.isValidPhone(phoneNum);
    }

    @Override
    public void sendCodeByPhone(String phoneNum) {
        this.accountName = phoneNum;
        // Global support decides the request: the global call sends the URL-encoded number, while
        // the other call sends it unchanged.
        if (isSupportGlobalPhoneNum()) {
            FunSDK.SysSendGlobalPhoneCode(userId, G.ToURLString(phoneNum), "fp", 0);
        } else {
            FunSDK.SysForgetPwdXM(userId, phoneNum, 0);
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // msg.what is not checked, so every result reaching this handler is reported as the
        // send-code outcome; a negative arg1 is failure.
        if (msg.arg1 < 0) {
            ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, false);
            mForgetByPhoneView.onItemChecked(accountName, false);
        } else {
            mForgetByPhoneView.onItemChecked(accountName, true);
        }
        return 0;
    }
}
