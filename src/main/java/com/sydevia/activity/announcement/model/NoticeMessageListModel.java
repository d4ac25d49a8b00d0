/*
 * Fetches the system notice list through FunSDK and hands the parsed result to one pending
 * callback. The constructor registers this instance with FunSDK to get a handle id.
 * getNoticeListRequest stores the callback and sends the request under that id, and OnFunSDKResult
 * reports the reply and then clears the callback. The stored callback also serves as the busy flag
 * that isSending reads, so a second request is refused until a result arrives. onDestroy
 * unregisters the handle.
 */
package com.sydevia.activity.announcement.model;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.lib.ClientMessage;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.sydevia.activity.announcement.entity.NoticeMessageEntity;
import com.sydevia.activity.announcement.entity.Request;

import java.util.List;

/**
 * The type Notice message list model.
 */
public class NoticeMessageListModel implements Request, IFunSDKResult {

    private int mID = 0;

    private Request.CallBack mCallBack;

    /**
     * Instantiates a new Notice message list model.
     */
    public NoticeMessageListModel() {
        // The returned id is the handle that GetSysMsgList and UnRegUser use below.
        mID = FunSDK.GetId(mID, this);
    }
    /**
     * Get notice list request boolean.
     *
     * @param callBack the call back
     * @return the boolean
     */
    public boolean getNoticeListRequest(Request.CallBack callBack) {
        // Returning false tells the presenter not to show the wait dialog while an earlier request
        // is still pending.
        if (isSending()) {
            return false;
        }
        this.mCallBack = callBack;
        ClientMessage.GetSysMsgList(mID);
        return true;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // 8604: system notice list result
        if (8604 == msg.what) {
            if (mCallBack != null) {
                // A negative arg1 is passed on as an error together with the raw message. A null
                // payload string gives onFail(-1).
                if (msg.arg1 < 0) {
                    mCallBack.onError(msg, msgContent);
                } else if (msgContent.str == null) {
                    mCallBack.onFail(-1);
                } else {
                    // If parsing throws, the list stays null and onSuccess still receives null.
                    // The presenter turns that null into an empty list.
                    List<NoticeMessageEntity> noticeMessageEntityList = null;
                    try {
                        noticeMessageEntityList = JSON.parseArray(msgContent.str, NoticeMessageEntity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mCallBack.onSuccess(noticeMessageEntityList);
                }
            }
        }
        // Cleared for every incoming message, not only 8604, so isSending returns false
        // afterwards.
        mCallBack = null;
        return 0;
    }

    @Override
    public boolean isSending() {
        return mCallBack != null;
    }

    @Override
    public void requestGet(CallBack callBack) {

    }

    @Override
    public void requestSet(CallBack callBack) {

    }

    @Override
    public void onDestroy() {
        FunSDK.UnRegUser(mID);
        if (mCallBack != null){
            mCallBack = null;
        }
    }
}
