/*
 * Shows door-open statistics handed over by the caller as a serialized DoorLockOpenCountBean under
 * the "doorLockOpenCountInfo" extra, listing its per-user entries through OpenDoorRecordAdapter.
 * initViews must run before loadOpenCountInfo because the list view it finds is the one that
 * receives the adapter. Without the extra, a data error toast is shown and the page closes. Clicks
 * and SDK results are ignored.
 */
package com.sydevia.devset.doorlock.messagestatistics;

import app.doorlock.adapter.OpenDoorRecordAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.doorlock.DoorLockOpenCountBean;
import com.mobile.base.BaseActivity;
import com.ui.controls.XTitleBar;

public class DoorMsgStatisticsActivity extends BaseActivity {

    public ListView listView;
    public DoorLockOpenCountBean openCountInfo;
    public OpenDoorRecordAdapter adapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(2131427567);
        initViews();
        loadOpenCountInfo();
    }

    private void initViews() {
        XTitleBar title = findViewById(2131231483);
        title.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        title.setTitleText(FunSDK.TS("Message_Statistics"));
        listView = findViewById(2131231482);
    }

    /**
     * getSerializableExtra returns null when the key is absent, which leads to the error branch
     * below.
     */
    private void loadOpenCountInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            openCountInfo = (DoorLockOpenCountBean) intent.getSerializableExtra("doorLockOpenCountInfo");
        }
        if (openCountInfo != null) {
            //加载列表
            adapter = new OpenDoorRecordAdapter(this, openCountInfo.getAllMsgUserInfo());
            listView.setAdapter(adapter);
        } else {
            Toast.makeText(this, FunSDK.TS("Data_exception"), Toast.LENGTH_LONG).show();
            //数据异常，关闭页面
            finish();
        }

    }

    @Override
    public void onViewClicked(int btnID) {

    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }
}
