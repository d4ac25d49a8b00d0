/*
 * Edits whether one door-lock user receives message pushes. The user bean and lock id passed in
 * the intent are copied into a MessagePushAuthBean held by the presenter. Tapping the row's right
 * icon updates the presenter's enable flag. The title bar's right action saves the setting for the
 * current device. The presenter reports the flag back through showPushEnabled, which redraws the
 * icon. Views must exist before loadUserInfo runs, because it sets the icon.
 */
package com.sydevia.devset.doorlock.pushmanager;

import android.content.Intent;
import android.view.View;

import app.doorlock.PushAuthPresenter;
import app.doorlock.PushAuthPresenterImpl;
import app.doorlock.PushAuthView;

import com.lib.sdk.bean.doorlock.DoorLockAuthManageBean;
import com.lib.sdk.bean.doorlock.MessagePushAuthBean;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.sydevia.devset.idr.MVPBaseActivity;

public class PushManagerEditActivity extends MVPBaseActivity <PushAuthPresenter> implements PushAuthView {

    public ListSelectItem messagePushItem;

    /**
     * Returns early when there is no intent or no user bean, leaving the presenter without an auth
     * bean; the lock id may be null when the list screen had no loaded data.
     */
    private void loadUserInfo() {
        Intent i = getIntent();
        if (null == i) return;

        DoorLockAuthManageBean.UserListBean.UserBean bean = (DoorLockAuthManageBean.UserListBean.UserBean) i.getSerializableExtra("userInfo");
        String doorLockID = i.getStringExtra("doorLockId");
        if (null == bean) return;

        MessagePushAuthBean messagePushAuthBean = new MessagePushAuthBean();
        messagePushAuthBean.setDoorLockID(doorLockID);
        messagePushAuthBean.setDoorLockOpenType(bean.getOpenDoorType());
        messagePushAuthBean.setDoorLockUserId(bean.Serial);
        messagePushAuthBean.setDoorLockUserType(bean.getDoorLockUserType());
        messagePushAuthBean.setMessagePushEnable(bean.MessagePushEnable);
        presenter.setAuthBean(messagePushAuthBean);
        // Icon state 1 shows enabled and 0 disabled, the same mapping showPushEnabled uses.
        messagePushItem.setRightImage(messagePushAuthBean.isMessagePushEnable() ? 1 : 0);
    }

    private void initViews() {
        XTitleBar titleBar = (XTitleBar) findViewById(R.id.push_edit_title_bar);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                PushManagerEditActivity.this.finish();
            }
        });
        titleBar.setRightTvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Saves whatever auth bean loadUserInfo handed the presenter, addressed by the
                // current device serial.
                presenter.savePushAuth(getCurrentDeviceSn());
            }
        });
        messagePushItem = (ListSelectItem) findViewById(R.id.item_message_push);
        messagePushItem.setOnRightClick(new ListSelectItem.OnItemRightClickListener() {
            @Override
            public void onItemRightClick(ListSelectItem item, View view) {
                // Reads the row's current right value and treats 1 as enabled.
                presenter.setPushEnabled(messagePushItem.getRightValue() == 1);
            }
        });
    }

    @Override
    public void loadConfig(boolean isPull) {

    }

    @Override
    public void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_push_manager_edit);

        initViews();
        // Runs after initViews because it writes to messagePushItem.
        loadUserInfo();
    }

    @Override
    public PushAuthPresenter createPresenter() {
        return new PushAuthPresenterImpl(this,this);
    }

    @Override
    public void showPushEnabled(boolean enabled) {
        messagePushItem.setRightImage(enabled ? 1: 0);
    }
}
