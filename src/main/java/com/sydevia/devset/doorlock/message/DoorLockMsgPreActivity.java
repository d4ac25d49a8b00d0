/*
 * Shows the entry page for a door lock's messages, with rows for general messages, door-lock
 * messages and, when the caller passes showMotion, the alarm message list, plus a title-bar action
 * that clears the device's stored messages. Callers open it through launch, which passes the
 * serial, sub serial, type and motion flag as extras. initData reads those extras before building
 * the views, so the alarm row's visibility already reflects showMotion. The clear action sends a
 * delete request through MpsClient, and its result comes back in OnFunSDKResult as message 6012.
 */
package com.sydevia.devset.doorlock.message;

import app.account.PushLinkManager;

import com.sydevia.manager.DeviceManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.Mps.MpsClient;
import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import com.ui.controls.XTitleBar;
import com.sydevia.activity.alarm.AlarmMessActivity;
import com.sydevia.dialog.DialogHelper;
import common.AppContext;

public class DoorLockMsgPreActivity extends BaseActivity {
    public RelativeLayout  layoutGeneralMsg;
    public RelativeLayout layoutDoorLockMsg;
    public RelativeLayout layoutAlarmMsg;
    public String sn;
    public String subSn;
    public int devType;
    public boolean showMotion;

    /**
     * The extra keys written here must match the ones readIntentExtras reads.
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this page.
     */
    public static void launch(Context context, String sn, String subSn, int devType, boolean showMotion) {
        Intent intent = new Intent(context, DoorLockMsgPreActivity.class);
        intent.putExtra("sn_val", sn);
        intent.putExtra("subSn", subSn);
        intent.putExtra("devType",devType);
        intent.putExtra("isShowMotion",showMotion);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Runs as soon as the start is requested, with false for this serial, not after the page
        // has opened.
        PushLinkManager.setNewPushMsg(context,sn,false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(2131427569);
        readIntentExtras();
        initViews();
    }

    @Override
    public void onViewClicked(int btnID) {
        // The IDs match the three rows registered in initViews. Both message rows open
        // DoorLockMsgActivity with the same device data and differ only in the last argument: 1
        // for the door-lock row, 0 for the general row.
        switch (btnID) {
            case 2131231457:
                DoorLockMsgActivity.launch(this, sn,subSn,devType, false, 1);
                break;
            case 2131231460:
                DoorLockMsgActivity.launch(this, sn,subSn,devType, false, 0);
                break;
            case 2131231458:
                // The alarm list receives only the device type, not the serial.
                Intent intent = new Intent(this, AlarmMessActivity.class);
                intent.putExtra("devType", devType);
                startActivity(intent);
                break;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            // The wait dialog closes whether or not the delete succeeded. An arg1 below zero is
            // treated as failure.
            case 6012:
                AppContext.hideLoading();
                if (msg.arg1 < 0) {
                    Toast.makeText(this, FunSDK.TS("delete_f"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, FunSDK.TS("Delete_S"), Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return 0;
    }

    /**
     * Missing extras fall back to null, 0 and false. The page shows a toast and closes when the
     * serial is null, unknown to DeviceManager, or the user is not logged in.
     */
    private void readIntentExtras() {
        sn = getIntent().getStringExtra("sn_val");
        subSn = getIntent().getStringExtra("subSn");
        devType = getIntent().getIntExtra("devType",0);
        showMotion=getIntent().getBooleanExtra("isShowMotion",false);
        if (sn == null || !DeviceManager.getInstance().hasDevice(sn) || !DeviceManager.getInstance().isLoggedIn(this)) {
            Toast.makeText(this, FunSDK.TS("TR_Not_Login_Or_Dev_Not_In_List"), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void initViews() {
        // Left closes the page. Right asks for confirmation, and only the "continue_clear" button
        // gets a listener that deletes; the other button is given null.
        XTitleBar xTitleBar = findViewById(2131231418);
        xTitleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        xTitleBar.setRightTvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                DialogHelper.showCustomButtonDialog(DoorLockMsgPreActivity.this,
                        FunSDK.TS("clear_alarm_mess_tip"),
                        FunSDK.TS("click_later"),
                        FunSDK.TS("continue_clear"),
                        null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The wait dialog shows from the request until its result in
                                // OnFunSDKResult.
                                MpsClient.DeleteMediaFile(allocateFunSdkUserId(), getCurrentDeviceSn(), "MSG", "", 0);
                                AppContext.showLoading();
                            }
                        });
            }
        });
        layoutGeneralMsg = findViewById(2131231460);
        layoutDoorLockMsg = findViewById(2131231457);
        layoutAlarmMsg = findViewById(2131231458);
        layoutGeneralMsg.setOnClickListener(this);
        layoutDoorLockMsg.setOnClickListener(this);
        layoutAlarmMsg.setOnClickListener(this);
        // GONE rather than INVISIBLE, so the hidden alarm row takes no space in the layout.
        layoutAlarmMsg.setVisibility(showMotion?View.VISIBLE:View.GONE);
    }

}
