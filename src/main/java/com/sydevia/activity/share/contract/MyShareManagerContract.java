/*
 * Defines the contract for the screen listing devices this account has shared. The presenter
 * fetches that list and can be released, and the view receives the list, supplies a Context and
 * handles an item chosen by position.
 */
package com.sydevia.activity.share.contract;

import android.content.Context;

import com.sydevia.activity.share.data.MyShareUserInfoBean;

import java.util.List;

public interface MyShareManagerContract {

    interface IShareManagerPresenter {
        void getMyShareDevList();

        void release();
    }

    interface IShareManagerView {
        void onGetMyShareDevListResult(List<MyShareUserInfoBean> list);
        Context getContext();
        void onItemShareDevInfo(int position, MyShareUserInfoBean myShareUserInfoBean);
    }
}
