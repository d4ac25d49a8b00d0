/*
 * Defines the contract for sharing one device. The presenter takes the device id, searches users
 * by name, shares the device to a found user, lists and cancels existing shares, and builds a
 * share QR code. The view receives each outcome as a list, a boolean or a Bitmap, and supplies a
 * Context.
 */
package com.sydevia.activity.share.contract;

import android.content.Context;
import android.graphics.Bitmap;

import com.sydevia.activity.share.data.MyShareUserInfoBean;
import com.lib.sdk.bean.SearchUserInfoBean;

import java.util.List;

public interface UserQueryContract {
    interface IUserQueryPresenter {
        void setDevId(String devId);

        void userQuery(String userName);

        void shareDev(SearchUserInfoBean searchUserInfoBean);

        void searchUsersByShareThisDev();

        void cancelShare(MyShareUserInfoBean info);

        void getDevShareQrCode(Context context);
    }

    interface IUserQueryView {
        void onSearchUserResult(List<SearchUserInfoBean> list);

        void onShareDevResult(boolean result);

        void onSearchMyShareUsersResult(List<MyShareUserInfoBean> list);

        void onCancelShareResult(boolean result);

        Context getContext();

        void onShowDevShareQRCode(Bitmap bitmap);
    }
}
