/*
 * Shows a device's sync switch, a group of read-only rows filled from the presenter, and a
 * copyable play link built from the device id. initData binds views, wires listeners and then
 * creates the presenter. The presenter reports back through onUpdateGB28181Switch, which carries
 * the switch state and row values, and onSaveConfigResult, which carries the outcome of a save.
 * The loading dialog shown on start and on each switch click is dismissed in those callbacks.
 * onSynchronousData reuses the same save path with sync on.
 */
package com.sydevia.devset.ext.aliele.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;

import com.sydevia.devset.ext.aliele.contract.SunshineKitchenSetContract.ISunshineKitchenView;
import com.sydevia.devset.ext.aliele.presenter.SunshineKitchenSetPresenter;

/**
 * Screen for a device's sync switch and the values synced with it; SunshineKitchenSetPresenter
 * loads the state and reports back through the ISunshineKitchenView callbacks.
 */
public class SunshineKitchenSetActivity extends BaseActivity implements ISunshineKitchenView {
    private XTitleBar titleBar;
    private ListSelectItem switchItem;
    private LinearLayout containerLayout;
    private ListSelectItem firstItem;
    private ListSelectItem secondItem;
    private ListSelectItem thirdItem;
    private ListSelectItem fourthItem;
    private ListSelectItem seventhItem;
    private ListSelectItem eighthItem;
    private ListSelectItem fifthItem;
    private ListSelectItem urlItem;
    private SunshineKitchenSetPresenter syncPresenter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Views must be bound before listeners are attached and before initDevice runs, because
        // initDevice writes to urlItem.
        setContentView(2131427392);
        bindViews();
        bindListeners();
        initDevice();
    }

    /**
     * A missing intent closes the screen at once. Otherwise the loading dialog stays up until
     * onUpdateGB28181Switch or onSaveConfigResult dismisses it.
     */
    private void initDevice() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            getLoadingDialog().show();
            // A missing extra yields null, which is passed to the presenter as-is and rendered by
            // String.format as the text "null" in the link.
            String devId = intent.getStringExtra("devId");
            syncPresenter = new SunshineKitchenSetPresenter(devId, this);
            // The tip text is also what the urlItem click handler copies, so changing this format
            // changes what users copy.
            urlItem.setTip(String.format("https://live.camera-cloud.example/ele/%s?type=play", devId));
        }
    }

    private void bindListeners() {
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // The right-hand control calls performClick, so it runs the same handler as tapping the
        // row itself.
        switchItem.setOnRightClick(new ListSelectItem.OnItemRightClickListener() {
            @Override
            public void onItemRightClick(ListSelectItem listSelectItem, View view) {
                switchItem.performClick();
            }
        });
        switchItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLoadingDialog().show();
                // Branches on the value the item reports at click time. The bottom line is hidden
                // while the container is visible and shown while it is gone, the same rule
                // onUpdateGB28181Switch applies.
                if (switchItem.getRightValue() == 1) {
                    // 打开
                    containerLayout.setVisibility(View.VISIBLE);
                    switchItem.setShowBottomLine(false);
                    syncPresenter.saveConfig(true);
                } else {
                    // 关闭
                    containerLayout.setVisibility(View.GONE);
                    switchItem.setShowBottomLine(true);
                    syncPresenter.saveConfig(false);
                }
            }
        });
        urlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // getSystemService can return null; in that case nothing is copied and no toast
                // appears.
                if (null != clipboardManager) {
                    clipboardManager.setText(urlItem.getTip().getText());
                    Toast.makeText(SunshineKitchenSetActivity.this, FunSDK.TS("TR_Copy_Success"), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void bindViews() {
        titleBar = findViewById(2131231417);
        switchItem = findViewById(2131232627);
        containerLayout = findViewById(2131232686);
        firstItem = findViewById(2131232625);
        secondItem = findViewById(2131232623);
        thirdItem = findViewById(2131232624);
        fourthItem = findViewById(2131232626);
        eighthItem = findViewById(2131232620);
        fifthItem = findViewById(2131232621);
        seventhItem = findViewById(2131232622);
        urlItem = findViewById(2131232614);
    }

    @Override
    public void onUpdateGB28181Switch(boolean checked) {
        // The dialog is dismissed before the try, so a failure while filling rows cannot leave it
        // on screen.
        getLoadingDialog().dismiss();
        try {
            // Maps checked to image value 1 or 0. Container visibility and bottom line follow the
            // same rule as in the click handler.
            switchItem.setRightImage(checked ? 1 : 0);
            switchItem.setShowBottomLine(!checked);
            containerLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
            // If any getter throws, the exception is printed and the rows after the failing one
            // keep their previous text.
            firstItem.setRightText(syncPresenter.getPort());
            secondItem.setRightText(syncPresenter.getDeviceNo());
            thirdItem.setRightText(syncPresenter.getConnectPwd());
            fourthItem.setRightText(syncPresenter.getServerIP());
            fifthItem.setRightText(syncPresenter.getServerNo());
            seventhItem.setRightText(syncPresenter.getServerDNS());
            eighthItem.setRightText(syncPresenter.getServerPort());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Context getContext() {
        // Returns the activity itself as the view's Context.
        return this;
    }

    @Override
    public void onSaveConfigResult(boolean isSuccess) {
        getLoadingDialog().dismiss();
        if (isSuccess) {
            Toast.makeText(this, FunSDK.TS("TR_Synchronous_Data_S"), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, FunSDK.TS("TR_Synchronous_Data_F"), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSynchronousData() {
        // Replaces the loading dialog's text and saves again with sync on. onSaveConfigResult then
        // dismisses the dialog and toasts the outcome.
        getLoadingDialog().showMessage(FunSDK.TS("TR_Synchronous_Data"));
        syncPresenter.saveConfig(true);
    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        // Ignores every SDK message and returns 0.
        return 0;
    }

    @Override
    public void onViewClicked(int viewId) {

    }

    @Override
    public void onDestroy() {
        // syncPresenter stays null when initDevice finished early because the intent was missing.
        if (syncPresenter != null) {
            syncPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
