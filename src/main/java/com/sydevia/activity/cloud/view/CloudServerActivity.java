/*
 * Lists devices for a business transfer to the account passed in the "devId" extra.
 * initData(Bundle) inflates the layout, binds the views, builds the DeviceSyncManager presenter
 * with that account, shows a loading dialog and asks the presenter to loadCellularSupport. The
 * presenter answers through onDeviceListLoaded, which fills the adapter and toggles the empty
 * image. After onDeviceSelected, a confirmation dialog leads to presenter.reportDevice.
 * onReportResult then closes the global progress and either shows a dialog that finishes the
 * screen or shows a failure toast.
 */
package com.sydevia.activity.cloud.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.base.BaseActivity;
import com.ui.controls.XTitleBar;
import com.sydevia.activity.cloud.adapter.CloudBusinessTransferDevListAdapter;
import com.sydevia.dialog.DialogHelper;
import device.sync.DeviceSyncManager;
import common.AppContext;

import java.util.List;

import cloud.CloudServerView;

public class CloudServerActivity extends BaseActivity implements CloudServerView {
    public XTitleBar titleBar;
    public RecyclerView recyclerView;
    public ImageView emptyView;
    public CloudBusinessTransferDevListAdapter adapter;
    public DeviceSyncManager presenter;

    private void initViews(){
        titleBar = (XTitleBar) findViewById(R.id.title1);
        recyclerView = (RecyclerView) findViewById(2131233301);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyView = (ImageView) findViewById(2131231816);

        titleBar.setLeftClick(new XTitleBar.OnTitleLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // With no intent there is no account to transfer to, so the screen closes before any
        // presenter or adapter is created.
        if (intent == null) {
            finish();
            return;
        }
        // Despite its key, this extra is used as the user account. It is handed to the presenter
        // and later read back for the confirmation text.
        String userAccount = intent.getStringExtra("devId");
        presenter = new DeviceSyncManager(this);
        presenter.setUserAccount(userAccount);
        adapter = new CloudBusinessTransferDevListAdapter(this);
        recyclerView.setAdapter(adapter);
        // The loading dialog stays up until onDeviceListLoaded dismisses it.
        getLoadingDialog().show();
        presenter.loadCellularSupport();
    }

    @Override
    public void initData(Bundle sis) {
        setContentView(R.layout.fragment_cloud_businness_transfer);
        initViews();
        initData();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // SDK messages are not handled here. Results come through the CloudServerView callbacks
        // instead.
        return 0;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onDeviceListLoaded(List devs) {
        getLoadingDialog().dismiss();
        // A null list leaves the adapter's current contents untouched but still shows the empty
        // image. An empty list replaces the contents and also shows it.
        if (devs != null) {
            adapter.setDevices(devs);
            if (devs.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Progress updates are accepted and ignored.
     */
    public void onTransferProgress(int progress) {
    }

    @Override
    public void onReportResult(boolean ok) {
        // Closes the progress opened when the user confirmed in onDeviceSelected.
        AppContext.hideLoading();
        if (ok) {
            // Only the success path closes the screen, and only after the user taps the dialog
            // button. On failure the screen stays open so another device can be chosen.
            DialogHelper.showOkDialog(this, FunSDK.TS("Business_Transfer_s"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            Toast.makeText(this, FunSDK.TS("Business_Transfer_f"), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDeviceSelected(final int index, SDBDeviceInfo deviceInfo) {
        // The localized template is filled with the account and the device MAC bytes converted to
        // text. The cancel listener is null, so cancelling only closes the dialog.
        DialogHelper.showTwoButtonDialog(
                this,
                String.format(
                        FunSDK.TS("TR_Business_Transfer_Tips"),
                        presenter.getUserAccount(),
                        BasicUtils.bytesToString(deviceInfo.st_0_Devmac),
                        BasicUtils.bytesToString(deviceInfo.st_0_Devmac)
                ),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the list position handed back from the presenter. Progress
                        // stays up until onReportResult.
                        AppContext.showLoading();
                        // index is final so the anonymous listener can capture it after
                        // onDeviceSelected returns.
                        presenter.reportDevice(index);
                    }
                },
                null
        );
    }
}
