/*
 * Lists the users of the current door lock and opens a per-user push-notification editor when one
 * is tapped. The presenter loads users for the device serial and hands the list back through
 * showUsers, which refills the adapter. A tapped row is sent to PushManagerEditActivity together
 * with the lock id and the row position. When that screen returns with an OK result, the list is
 * loaded again. initLayout wires views before the adapter, because the adapter is attached to the
 * list view found in initViews.
 */
package com.sydevia.devset.doorlock.pushmanager;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.doorlock.UserAuthPresenter;
import app.doorlock.UserAuthPresenterImpl;
import app.doorlock.UserListAdapter;
import app.doorlock.UserListView;

import com.lib.MsgContent;
import com.lib.sdk.bean.doorlock.DoorLockAuthManageBean;
import com.ui.controls.XTitleBar;
import com.sydevia.devset.idr.MVPBaseActivity;

import java.util.List;

public class PushManagerActivity extends MVPBaseActivity <UserAuthPresenter> implements UserListView, AdapterView.OnItemClickListener {
    public UserListAdapter adapter;
    public ListView listView;
    /**
     * Empty bean used only to give the adapter its first, initial user list; later lists arrive
     * through showUsers instead.
     */
    public DoorLockAuthManageBean authBean;
    public String devId;

    /**
     * Must run after initViews, since listView is only assigned there and setAdapter would
     * otherwise hit null.
     */
    private void initAdapter() {
        authBean = new DoorLockAuthManageBean();
        adapter = new UserListAdapter(this, authBean.getAllUserInfo());
        listView.setAdapter(adapter);
    }

    private void initViews() {
        XTitleBar titleBar = (XTitleBar) findViewById(R.id.push_manager_title_bar);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                PushManagerActivity.this.finish();
            }
        });
        listView = (ListView) findViewById(R.id.user_list);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void loadConfig(boolean isPull) {
        // The result comes back asynchronously through showUsers; devId is the serial stored at
        // the end of initLayout.
        presenter.loadUsers(devId);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_pushmanager);
        initViews();
        initAdapter();
        devId = getCurrentDeviceSn();
    }

    @Override
    public UserAuthPresenter createPresenter() {
        return new UserAuthPresenterImpl(this);
    }


    @Override
    public void onViewClicked(int id) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so the list is refreshed only when the edit screen reports
        // success; the request code is not checked.
        if (resultCode == -1) {
            presenter.loadUsers(devId);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (null != adapter) {
            DoorLockAuthManageBean.UserListBean.UserBean bean = (DoorLockAuthManageBean.UserListBean.UserBean) adapter.getItem(position);
            Intent intent = new Intent(PushManagerActivity.this, PushManagerEditActivity.class);
            intent.putExtra("userInfo", bean);
            // getData may be null if the user list has not loaded yet; the edit screen then reads
            // a null lock id.
            DoorLockAuthManageBean authManageBean = presenter.getData();
            if (authManageBean != null) {
                intent.putExtra("doorLockId", authManageBean.DoorLockID);
            }
            intent.putExtra("itemId", position);
            // Request code 0; onActivityResult refreshes on an OK result whatever the code.
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    @Override
    public void showUsers(List users) {
        // Guards against results arriving before initAdapter has created the adapter.
        if (null != adapter) {
            adapter.setUsers(users);
            adapter.notifyDataSetChanged();
        }
    }
}
