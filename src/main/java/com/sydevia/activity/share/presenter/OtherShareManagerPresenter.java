/*
 * Drives the screen of devices that other accounts shared to this one. Requests go through the
 * ShareManager, and every reply returns through onShareResult, which dispatches on the operation
 * type. A list reply is parsed and passed on. Accept or reject replies update the pending item and
 * the DataCenter cache before the view learns the outcome. The item being accepted or rejected
 * waits in tempOtherShareDevUser between the request and its reply.
 */
package com.sydevia.activity.share.presenter;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lib.FunSDK;
import com.mobile.main.DataCenter;
import com.sydevia.activity.share.contract.OtherShareManagerContract;
import com.sydevia.activity.share.data.OtherShareDevUserBean;
import app.account.PushLinkManager;
import com.sydevia.manager.share.ShareManager;
import com.sydevia.manager.share.eventbus.EventBusShareInfo;
import com.lib.sdk.bean.EventBusPushInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OtherShareManagerPresenter extends BaseShareManagerPresenter
        implements OtherShareManagerContract.IOtherShareManagerPresenter {
    private OtherShareManagerContract.IOtherShareManagerView iOtherShareManagerView;
    private List<OtherShareDevUserBean> shareDevListBeans;
    /**
     * Only one pending item is tracked: each accept or reject call replaces it, and a successful
     * reply clears it.
     */
    private OtherShareDevUserBean tempOtherShareDevUser;

    public OtherShareManagerPresenter(OtherShareManagerContract.IOtherShareManagerView iOtherShareManagerView) {
        this.iOtherShareManagerView = iOtherShareManagerView;
        shareManager = new ShareManager(iOtherShareManagerView.getContext(), this);
    }


    @Override
    public void getOtherShareDevList() {
        // Without an account login, no request is made and the view gets null at once.
        if (DataCenter.getInstance().isLoginByAccount(iOtherShareManagerView.getContext())) {
            shareDevListBeans = null;
            shareManager.getOtherShareDevList();
        } else {
            iOtherShareManagerView.onGetOtherShareDevListResult(null);
        }
    }

    @Override
    public void accpetShare(OtherShareDevUserBean userInfo) {
        // A null item fails at once without a server call.
        if (userInfo == null) {
            if (iOtherShareManagerView != null) {
                iOtherShareManagerView.onAccpetResult(false);
            }
            return;
        }
        tempOtherShareDevUser = userInfo;
        shareManager.accpetShare(userInfo);
    }

    @Override
    public void rejectShare(OtherShareDevUserBean userInfo) {
        if (userInfo == null) {
            if (iOtherShareManagerView != null) {
                iOtherShareManagerView.onRejectResult(false);
            }
            return;
        }
        this.tempOtherShareDevUser = userInfo;
        // State 1 is what a successful accept sets. Such a share is first unlinked from push for
        // its device, and only a successful unlink goes on to the server reject.
        if (userInfo.getShareState() == 1) {
            if (PushLinkManager.isPushServiceRunning(iOtherShareManagerView.getContext())) {
                EventBus.getDefault().post(new EventBusPushInfo(userInfo.getDevId(), EventBusPushInfo.PUSH_OPERATION.UNLINK,
                        success -> {
                            if (success) {
                                shareManager.rejectShare(userInfo);
                            } else {
                                if (iOtherShareManagerView != null) {
                                    iOtherShareManagerView.onRejectResult(false);
                                }
                            }
                        }));
            } else {
                // When the push service is not running the unlink cannot happen, so the user is
                // shown a message and the reject fails without a server call.
                Toast.makeText(iOtherShareManagerView.getContext(), FunSDK.TS("Network_Error_Restart_APP"), Toast.LENGTH_LONG).show();
                if (iOtherShareManagerView != null) {
                    iOtherShareManagerView.onRejectResult(false);
                }
            }
        } else {
            // Shares in any state other than 1 are rejected on the server directly.
            shareManager.rejectShare(userInfo);
        }

    }


    @Override
    public void onShareResult(EventBusShareInfo eventBusShareInfo) {
        if (eventBusShareInfo == null) {
            return;
        }

        if (eventBusShareInfo.getOperating() == ShareManager.OPERATING.GET_OTHER_SHARE_DEV_USER_LIST) {//get other share dev list
            if (eventBusShareInfo.getResultJson() != null) {
                // Null JSON leaves the list null, as getOtherShareDevList reset it.
                shareDevListBeans = JSON.parseArray(eventBusShareInfo.getResultJson(), OtherShareDevUserBean.class);
            }
            if (iOtherShareManagerView != null) {
                iOtherShareManagerView.onGetOtherShareDevListResult(shareDevListBeans);
            }
        } else if (eventBusShareInfo.getOperating() == ShareManager.OPERATING.ACCPET_SHARE) {//accept share
            if (eventBusShareInfo.isSuccess()) {
                // On success the cached item becomes accepted in DataCenter. The view gets the
                // outcome either way.
                if (tempOtherShareDevUser != null) {
                    tempOtherShareDevUser.setShareState(1);
                    DataCenter.getInstance().changeOtherShareDev(tempOtherShareDevUser);
                    tempOtherShareDevUser = null;
                }
            }
            if (iOtherShareManagerView != null) {
                iOtherShareManagerView.onAccpetResult(eventBusShareInfo.isSuccess());
            }
        } else if (eventBusShareInfo.getOperating() == ShareManager.OPERATING.REJECT_SHARE) {//reject share
            if (eventBusShareInfo.isSuccess()) {
                if (tempOtherShareDevUser != null) {
                    // A rejected share is removed from DataCenter by devId rather than updated
                    // there.
                    tempOtherShareDevUser.setShareState(2);
                    DataCenter.getInstance().removeOtherShareDev(tempOtherShareDevUser.getDevId());
                    tempOtherShareDevUser = null;
                }
            }
            if (iOtherShareManagerView != null) {
                iOtherShareManagerView.onRejectResult(eventBusShareInfo.isSuccess());
            }
        }
    }


}
