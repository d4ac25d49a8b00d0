/*
 * Connects the notice list screen to the model. It requests the list, turns the model's callback
 * into calls on the activity, and keeps the last received list so a tapped position can be looked
 * up. getNoticeListRequest builds the callback once and reuses it, and the wait dialog appears
 * only when the model accepts the request. sendItemData posts the chosen notice as a sticky
 * EventBus event for the detail screen. onDestroy drops the callback and releases the model.
 */
package com.sydevia.activity.announcement.presenter;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.sydevia.activity.announcement.entity.NoticeMessageEntity;
import com.sydevia.activity.announcement.entity.PostDataWrapper;
import com.sydevia.activity.announcement.entity.Request;
import com.sydevia.activity.announcement.model.NoticeMessageListModel;
import com.sydevia.activity.announcement.view.NoticeMessageListActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The type Notice message list presenter.
 */
public class NoticeMessageListPresenter {

    private Request.CallBack mGetNoticeListCallBack;

    private NoticeMessageListModel mNoticeMessageListModel;

    private NoticeMessageListActivity mView;

    private List<NoticeMessageEntity> mNoticeMessageEntityList;

    /**
     * Instantiates a new Notice message list presenter.
     *
     * @param view the view
     */
    public NoticeMessageListPresenter(NoticeMessageListActivity view) {
        this.mView = view;
        mNoticeMessageListModel = new NoticeMessageListModel();
    }

    /**
     * Gets notice list request.
     */
    public void getNoticeListRequest() {
        // Created on the first call only. Later calls pass the same instance, which the model
        // holds until its result arrives.
        if (mGetNoticeListCallBack == null) {
            mGetNoticeListCallBack = new Request.CallBack() {

                @Override
                public void onSuccess(Object response) {
                    getNoticeListResponse(response);
                }

                @Override
                public void onFail(int code) {
                    // On failure the wait dialog is replaced by a message and the activity is
                    // closed.
                    mView.dismissWaitDlg();
                    mView.showWaitInfoDlg(FunSDK.TS("get_notice_list_fail"));
                    mView.finish();
                }

                @Override
                public void onError(Message msg, MsgContent msgCon) {
                    // true is passed as the shareFinish flag to the activity's error display.
                    mView.onShowError(msg, msgCon, true);
                }
            };
        }
        if (mNoticeMessageListModel.getNoticeListRequest(mGetNoticeListCallBack)) {
            mView.showWaitDlg();
        }
    }

    /**
     * Gets notice list response.
     *
     * @param response the response
     */
    private void getNoticeListResponse(Object response) {
        // Unchecked cast: the model passes either the parsed list or null. Null becomes an empty
        // list, so the empty-state image shows and isEmpty below has a list to check.
        this.mNoticeMessageEntityList = (List<NoticeMessageEntity>) response;
        if (mNoticeMessageEntityList == null) {
            mNoticeMessageEntityList = new ArrayList<>();
        }
        mView.refreshNoticeList(mNoticeMessageEntityList);
        mView.showNoticeListEmpty(mNoticeMessageEntityList.isEmpty());
        mView.dismissWaitDlg();
    }

    /**
     * Send item data.
     *
     * @param position the position
     */
    public void sendItemData(int position) {
        // The name is the activity's simple class name, which the item presenter compares with
        // NoticeMessageListActivity's simple name. The position indexes the list stored by the
        // last successful response, so a response must have arrived first.
        PostDataWrapper<NoticeMessageEntity> wrapper = new PostDataWrapper<>(
                mView.getClass().getSimpleName(), mNoticeMessageEntityList.get(position), position);
        // Posted sticky so the item presenter still receives it when it registers later, after the
        // fragment's asynchronous commit builds its view. A newer sticky wrapper of this type
        // replaces the older one.
        EventBus.getDefault().postSticky(wrapper);
    }

    /**
     * On destroy.
     */
    public void onDestroy() {
        if (mGetNoticeListCallBack != null) {
            mGetNoticeListCallBack = null;
        }
        if (mNoticeMessageListModel != null) {
            // Unregisters the model's FunSDK handle before the reference is dropped.
            mNoticeMessageListModel.onDestroy();
            mNoticeMessageListModel = null;
        }
    }

}
