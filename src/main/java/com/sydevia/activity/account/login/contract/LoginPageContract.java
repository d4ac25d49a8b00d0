/*
 * Defines the two halves of the login screen's view–presenter pair. The view exposes its context
 * and checkbox state and takes callbacks for area codes, network state, errors and the switch to
 * the main screen. The presenter also receives SDK replies through IFunSDKResult, holds
 * credentials and settings, and starts each kind of login.
 */
package com.sydevia.activity.account.login.contract;

import android.content.Context;

import com.lib.IFunSDKResult;
import com.sydevia.activity.account.CountryFlagBean;

import java.util.List;

public interface LoginPageContract {

    /**
     * Implemented by the screen. The presenter calls back into it and asks it whether it has
     * finished before touching the UI.
     */
    interface ILoginPageView {
        Context getContext();
        void onInitLoginResult(List<CountryFlagBean> aeraCodeInfos, CountryFlagBean defualtInfo);
        boolean isActivityFinish();
        boolean isAutoLoginChecked();
        // 处理连接结果，返回true则会中断后续操作，并放弃处理error处理
        boolean onLoginErrorResult(int errorId);
        void onInternetResult(boolean isHasInternet);
        void loginByOtherAccount(int loginSType);
        void onTurnToMainActivity();
    }

    /**
     * Extending IFunSDKResult lets one object both issue SDK requests and receive their replies in
     * OnFunSDKResult.
     */
    interface ILoginPagePresenter extends IFunSDKResult {
        boolean isXMDevApConnect();
        String getCurConnectAp();
        void initAccountLogin();
        boolean isRememberPwd();
        void setRememberPwd(boolean state);
        String getPassword();
        void setPassword(String passworld);
        String getUserName();
        void setUserName(String username);
        boolean isShowAutoLogin();
        void setShowAutoLogin(boolean state);
        boolean isAutoLogin();
        void setAutoLogin(boolean isAutoLogin);
        String[] getUserInfos();
        String getPasswordBySelOtherUser(String user);
        boolean isLoginByOtherWay();
        void setLoginByOtherWay(boolean isLoginByOtherWay);
        void setAeraCodeInfo(CountryFlagBean aeraCodeInfo);
        void checkNetwork();
        void loginByLocal();
        void loginByApConnect();
        void loginByXMAccount(String username, String pwd);
        /**
         * Returns true only when a stored third-party login request was actually sent, and false
         * in every other case.
         */
        boolean loginByOtherAccount();
        void loginByWeChat(String data);
        void loginByFacebook(String id, String token);
        boolean isSupportPhoneNum();
        void bindAccount();
    }
}
