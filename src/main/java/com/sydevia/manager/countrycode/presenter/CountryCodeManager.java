/*
 * Caches the phone area codes that FunSDK reports as supported. getSupportAeraCodeList answers at
 * once from the cache. If the SUPPORT_GLOBAL_TEL switch is on and nothing is cached, it instead
 * stores the view and asks FunSDK. The reply arrives in OnFunSDKResult and is parsed by
 * dealWithAreaCode before the stored view is told. A failed or unparsable reply gives the view
 * null, null.
 */
package com.sydevia.manager.countrycode.presenter;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.sydevia.activity.account.CountryFlagBean;
import com.sydevia.manager.countrycode.contract.CountryCodeContract;
import app.util.FeatureSwitch;

import java.util.List;

// 支持的国家编码存储管理
public class CountryCodeManager implements IFunSDKResult, CountryCodeContract.ICountryCodePresenter {
    private static CountryCodeManager mManager;
    private Context mContext;
    private int mUserId;
    private List<CountryFlagBean> mCountryFlagBeanList;
    private CountryFlagBean mDefualtAeraCode; // 默认加载的国码
    private CountryCodeContract.ICountryCodeView mICountryCodeView;

    public static CountryCodeManager getInstance(Context context) {
        if (mManager == null) {
            mManager = new CountryCodeManager(context);
        }
        return mManager;
    }

    private CountryCodeManager(Context context) {
        this.mContext = context;
        initData();
    }

    private void initData() {
        // Registers this object to receive FunSDK results; the returned id tags the request and is
        // unregistered in release.
        mUserId = FunSDK.GetId(mUserId, this);
    }

    /**
     * The static reference is dropped and the FunSDK id is unregistered; this instance keeps its cached list.
     */
    public void release() {
        FunSDK.UnRegUser(mUserId);
        mManager = null;
    }

    @Override
    public void getSupportAeraCodeList(CountryCodeContract.ICountryCodeView iCountryCodeView) {
        try {
            if (mContext != null && FeatureSwitch.isEnabled(mContext, "SUPPORT_GLOBAL_TEL")) {
                // Only the view from the latest uncached request is kept, so an earlier pending
                // view is replaced and never gets the reply.
                if (mCountryFlagBeanList == null) {
                    this.mICountryCodeView = iCountryCodeView;
                    FunSDK.SysGetPhoneSupportAreaCode(mUserId, 0);
                    return;
                } else {
                    if (iCountryCodeView != null) {
                        iCountryCodeView.onSupportAeraCodeList(mCountryFlagBeanList, mDefualtAeraCode);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the switch is off, the context is null, an exception occurred, or a cached
        // answer had no view; the view then receives whatever is cached, possibly null.
        if (iCountryCodeView != null) {
            iCountryCodeView.onSupportAeraCodeList(mCountryFlagBeanList, mDefualtAeraCode);
        }
    }

    @Override
    public boolean isSupport() {
        // True only after a successful parse has filled the list.
        return FeatureSwitch.isEnabled(mContext, "SUPPORT_GLOBAL_TEL") && mCountryFlagBeanList != null;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            case 5081: // 获取支持的手机国码
                // A negative arg1 counts as failure and is reported as null, null without touching
                // the cache.
                if (msg.arg1 < 0) {
                    if (mICountryCodeView != null) {
                        mICountryCodeView.onSupportAeraCodeList(null, null);
                    }
                } else {
                    dealWithAreaCode(msgContent.str);
                }
                break;
        }
        return 0;
    }

    private void dealWithAreaCode(String msgContent) {
        mCountryFlagBeanList = JSONObject.parseArray(msgContent, CountryFlagBean.class);
        // A null parse result leaves the cache empty, so the next request asks FunSDK again.
        if (mCountryFlagBeanList == null) {
            if (mICountryCodeView != null) {
                mICountryCodeView.onSupportAeraCodeList(null, null);
            }
            return;
        }
        // Reset before the scan so that a list with no flagged default reports null; the first
        // flagged entry wins.
        mDefualtAeraCode = null;
        for (CountryFlagBean countryFlagBean : mCountryFlagBeanList) {
            if (countryFlagBean.isDefalutCountry()) {
                mDefualtAeraCode = countryFlagBean;
                break;
            }
        }
        if (mICountryCodeView != null) {
            mICountryCodeView.onSupportAeraCodeList(mCountryFlagBeanList, mDefualtAeraCode);
        }
    }
}
