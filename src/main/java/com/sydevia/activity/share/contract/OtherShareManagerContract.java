/*
 * Defines the contract for devices that other accounts shared to this one. The presenter loads
 * that list and accepts or rejects a share, while the view receives the list, each accept or
 * reject outcome as a boolean, a Context, and item taps by position.
 */
package com.sydevia.activity.share.contract;

import android.content.Context;

import com.sydevia.activity.share.data.OtherShareDevUserBean;

import java.util.List;

public interface OtherShareManagerContract {

    interface IOtherShareManagerPresenter {
        void getOtherShareDevList();

        void accpetShare(OtherShareDevUserBean userInfo);

        void rejectShare(OtherShareDevUserBean userInfo);
    }

    interface IOtherShareManagerView {
        void onGetOtherShareDevListResult(List<OtherShareDevUserBean> list);
        Context getContext();
        void onAccpetResult(boolean result);
        void onRejectResult(boolean result);
        void onItemShareDevInfo(int position, OtherShareDevUserBean otherShareDevUserBean);

    }
}
