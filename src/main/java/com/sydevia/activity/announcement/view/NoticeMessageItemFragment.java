/*
 * Shows one notice's title, time and content in a fragment placed over the list. createContentView
 * inflates the layout and builds the presenter, whose sticky EventBus subscription delivers the
 * selected notice and calls initData. The title bar's left button and the activity's back key both
 * lead to sendHideFragmentMessage. That method posts a hide event only when the fragment is
 * visible and the presenter's show-again flag is set. onDestroy hands cleanup to the presenter.
 */
package com.sydevia.activity.announcement.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.mobile.base.BaseFragment;
import com.ui.controls.XTitleBar;
import com.xm.csee.R;
import com.sydevia.activity.announcement.entity.PostDataWrapper;
import com.sydevia.activity.announcement.presenter.NoticeMessageItemPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * The type Notice message item fragment.
 */
public class NoticeMessageItemFragment extends BaseFragment {

    private NoticeMessageItemPresenter mPresenter;

    private TextView mTxtItemConTitle;

    private XTitleBar mTbItemTitle;

    private TextView mTxtItemTime;

    private TextView mTxtItemContent;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notice_message_item, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    /**
     * Init view.
     */
    private void initView() {
        mTbItemTitle = rootView.findViewById(R.id.tbItemTitle);
        mTxtItemTime = rootView.findViewById(R.id.txtItemTime);
        mTxtItemConTitle = rootView.findViewById(R.id.txtItemConTitle);
        mTxtItemContent = rootView.findViewById(R.id.txtItemContent);

        mTbItemTitle.setLeftClick(() -> sendHideFragmentMessage());

        mTxtItemConTitle.setText(FunSDK.TS("notice_content"));

        // Created last because registering can deliver a sticky notice at once, and initData then
        // needs all the views already assigned.
        mPresenter = new NoticeMessageItemPresenter(this);

    }

    /**
     * Init data.
     *
     * @param title   the title
     * @param time    the time
     * @param content the content
     */
    public void initData(String title, String time, String content) {
        mTbItemTitle.setTitleText(title);
        mTxtItemTime.setText(time);
        mTxtItemContent.setText(content);
    }

    /**
     * Send hide fragment message.
     */
    private void sendHideFragmentMessage() {
        // The presenter sets this flag only when the received wrapper's position was negative.
        if (isVisible() && mPresenter.isShowAgain()) {
            // Built with the name-only constructor, so the wrapper carries no object, position 0
            // and no message.
            PostDataWrapper<String> wrapper = new PostDataWrapper<>("NOTICE_MESSAGE_ITEM_FRAGMENT_HIDE");
            EventBus.getDefault().post(wrapper);
        }
    }

    public void onBackPressed() {
        sendHideFragmentMessage();
     }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter removes all sticky events and unregisters from EventBus.
        mPresenter.onDestroy();
    }

}
