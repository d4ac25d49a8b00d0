/*
 * Runs the notice list screen. It lays out a RecyclerView, asks the presenter to load the notices,
 * and shows either the rows or an empty-state image. Tapping a row creates the detail fragment on
 * the first tap and only shows it again on later taps, then has the presenter post the tapped
 * notice for it. The back key goes to the fragment while it is visible and otherwise closes the
 * screen. The public wait, error and toast methods are the view side that the presenter calls.
 */
package com.sydevia.activity.announcement.view;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import com.mobile.base.ErrorManager;
import com.ui.base.APP;
import com.ui.controls.XTitleBar;
import com.xm.csee.R;
import com.sydevia.activity.announcement.entity.NoticeMessageEntity;
import com.sydevia.activity.announcement.presenter.NoticeMessageListPresenter;
import androidx.recyclerview.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Notice message list activity.
 */
public class NoticeMessageListActivity extends BaseActivity {

    private XTitleBar mTbNoticeTitle;

    private NoticeMessageListPresenter mPresenter;

    private NoticeMessageItemFragment mNoticeMessageItemFragment;

    private NoticeMessageListAdapter mNoticeMessageListAdapter;

    /**
     * One list instance shared with the adapter. refreshNoticeList refills it in place instead of
     * replacing it, because the adapter keeps this reference.
     */
    private List<NoticeMessageEntity> mNoticeMessageEntityList = new ArrayList<>();

    RecyclerView mRvNoticeList;

    ImageView mImgNoticeListEmpty;

    @Override
    public void initData(Bundle bundle) {
        // The views must exist before initData starts the request, because its callbacks touch the
        // list and the empty-state image.
        setContentView(R.layout.activity_notice_message_list);
        initView();
        initData();
    }

    private void initView() {
        mTbNoticeTitle = findViewById(R.id.tbNoticeTitle);
        mRvNoticeList = findViewById(R.id.rvNoticeList);
        mImgNoticeListEmpty = findViewById(R.id.imgNoticeListEmpty);
        mTbNoticeTitle.setLeftClick(() -> finish());

        mNoticeMessageListAdapter = new NoticeMessageListAdapter(mNoticeMessageEntityList);
        // The adapter reports the holder's adapter position, which showItemFragment hands to the
        // presenter to pick the notice.
        mNoticeMessageListAdapter.setOnNoticeMsgItemClickListener(this::showItemFragment);
        mRvNoticeList.setLayoutManager(new LinearLayoutManager(this));
        mRvNoticeList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRvNoticeList.setAdapter(mNoticeMessageListAdapter);
    }

    private void initData() {
        mPresenter = new NoticeMessageListPresenter(this);
        mPresenter.getNoticeListRequest();
    }

    public void refreshNoticeList(List<NoticeMessageEntity> noticeMessageEntityList) {
        // Example: with 3 old items and 5 received, clear then addAll leaves the shared list at 5.
        // Setting the same adapter again makes the RecyclerView rebind every row.
        this.mNoticeMessageEntityList.clear();
        this.mNoticeMessageEntityList.addAll(noticeMessageEntityList);
        mRvNoticeList.setAdapter(mNoticeMessageListAdapter);
    }

    private void showItemFragment(int position) {
        // The first tap puts a new fragment into replaceLayout. Later taps show the same instance
        // again.
        if (mNoticeMessageItemFragment == null) {
            mNoticeMessageItemFragment = new NoticeMessageItemFragment();
            childFragmentBeginTransaction().replace(R.id.replaceLayout, mNoticeMessageItemFragment).commit();
        } else {
            childFragmentBeginTransaction().show(mNoticeMessageItemFragment).commit();
        }
        // Called after the commit is only queued. The sticky event still reaches the fragment's
        // presenter whenever it registers.
        mPresenter.sendItemData(position);
    }

    public void showNoticeListEmpty(boolean show) {
        mImgNoticeListEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // While the detail is visible, back only asks the fragment to post its hide event, and
            // the activity stays open.
            if (mNoticeMessageItemFragment != null && mNoticeMessageItemFragment.isVisible()) {
                mNoticeMessageItemFragment.onBackPressed();
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public FragmentTransaction childFragmentBeginTransaction() {
        // Applies the same slide animations to the enter, exit and pop steps of every transaction
        // built here.
        return getSupportFragmentManager().beginTransaction().setCustomAnimations(com.ui.libs.R.anim.push_right_in, com.ui.libs.R.anim.push_right_out, com.ui.libs.R.anim.push_right_in, com.ui.libs.R.anim.push_right_out);
    }

    public void showWaitDlg() {
        APP.ShowWait();
    }

    public void showWaitInfoDlg(String info) {
        APP.ShowWait(info);
    }

    public void dismissWaitDlg() {
        APP.DismissWait();
    }

    public void onShowError(Message msg, MsgContent msgCon, boolean shareFinish) {
        dismissWaitDlg();
        // Closes the wait dialog, then forwards the message code, arg1, the payload string and the
        // finish flag to the shared error manager.
        ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgCon.str, shareFinish);
    }

    public void showToast(String tips) {
        // Any exception from the toast is caught and printed, so a failing tip does not reach the
        // caller.
        try {
            Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(String tips, int duration) {
        try {
            Toast.makeText(this, tips, duration).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewClicked(int id) {

    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    @Override
    public void onClick(View v) {

    }
}
