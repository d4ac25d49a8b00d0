/*
 * Loads the records of devices this account has shared and reduces them to one entry per device
 * for a ShareUserListView. getMyShareDevList clears the previous result and asks the ShareManager.
 * The reply arrives later through onShareResult, which parses the JSON, groups it by devId and
 * passes the grouped list to the view, or null if nothing was parsed.
 */
package com.sydevia.activity.share.presenter;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.sydevia.activity.share.contract.MyShareManagerContract;
import app.share2.ShareUserListView;
import com.sydevia.activity.share.data.MyShareUserInfoBean;
import com.sydevia.manager.share.ShareManager;
import com.sydevia.manager.share.eventbus.EventBusShareInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyShareManagerPresenter extends BaseShareManagerPresenter
        implements MyShareManagerContract.IShareManagerPresenter {
    private ShareUserListView iShareManagerView;
    private List<MyShareUserInfoBean> shareDevListBeans;

    public MyShareManagerPresenter(ShareUserListView iShareManagerView) {
        this.iShareManagerView = iShareManagerView;
        shareManager = new ShareManager(iShareManagerView.getContext(), this);
    }

    @Override
    public void getMyShareDevList() {
        // Cleared first so that a reply without JSON reaches the view as null, not as the previous
        // list.
        shareDevListBeans = null;
        if (shareManager != null) {
            shareManager.getMyShareDevList();
        }
    }


    //keep one entry per devId and count the users it is shared to
    private void dealWithGetShareUserList(List<MyShareUserInfoBean> list) {
        if (list == null) {
            return;
        }
        // The first record for each devId goes into the result; later records only raise its
        // count. For devIds A, B, A the result is [A with count 2, B with count 1].
        shareDevListBeans = new ArrayList<>();
        // Maps each devId to the index of its first record in list and to the running count.
        HashMap<String, Bundle> excludeSameUserMap = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            MyShareUserInfoBean shareUserInfo = list.get(i);
            if (excludeSameUserMap.containsKey(shareUserInfo.getDevId())) {
                Bundle bundle = excludeSameUserMap.get(shareUserInfo.getDevId());
                int position = bundle.getInt("position");
                int count = bundle.getInt("count");
                count++;
                bundle.putInt("count", count);
                // position indexes list, not shareDevListBeans. The record it points to is the
                // same object that was added to the result, so setting its count updates the
                // result.
                if (position < list.size()) {
                    MyShareUserInfoBean targetShareUserInfo = list.get(position);
                    if (targetShareUserInfo != null) {
                        targetShareUserInfo.setSameDevUserCount(count);
                    }
                }
            } else {
                shareUserInfo.setSameDevUserCount(1);
                shareDevListBeans.add(shareUserInfo);
                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                bundle.putInt("count", 1);
                excludeSameUserMap.put(shareUserInfo.getDevId(), bundle);
            }
        }

    }

    @Override
    public void onShareResult(EventBusShareInfo eventBusShareInfo) {
        if (eventBusShareInfo == null) {
            return;
        }

        // Only the list reply is handled here; replies for other operations are ignored.
        if (eventBusShareInfo.getOperating() == ShareManager.OPERATING.GET_MY_SHARE_DEV_USER_LIST) {//get my share dev list
            if (eventBusShareInfo.getResultJson() != null) {
                // A null parse result leaves shareDevListBeans null, as getMyShareDevList reset
                // it.
                dealWithGetShareUserList(JSON.parseArray(eventBusShareInfo.getResultJson(), MyShareUserInfoBean.class));
            }
            if (iShareManagerView != null) {
                iShareManagerView.onUserList(shareDevListBeans);
            }
        }
    }

}
