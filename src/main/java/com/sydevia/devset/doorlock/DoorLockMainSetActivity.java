/*
 * Shows the settings screen for a door-lock device: it wakes the device, loads its capabilities,
 * and opens a child settings screen for each row. Opening the screen shows a "Waking_up" dialog
 * and starts a wake search through wakeManager. A successful wake runs loadSystemFunctions, which
 * shows or hides capability rows and then refreshes the cloud row through loadCloudServiceState.
 * The storage status comes from the "storage" launch extra at first and is replaced by each
 * BatteryStorageResult event. When the "is_activity_destroy_sleep_dev" extra is set, the screen
 * submits wake requests after loading and tears the device down in onDestroy.
 */
package com.sydevia.devset.doorlock;

import ability.DeviceAbilityUtils;
import wakeup.WakeUpRequest;

import devicetype.DeviceTypeUtils;

import app.account.IntEventListener;
import app.account.PushLinkManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import error.ErrorReporter;

import com.sydevia.manager.DeviceManager;

import common.PreferenceHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.device.cache.DeviceAbilityCache;
import app.util.NetworkState;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.SystemFunctionBean;
import com.mobile.base.BaseActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.xm.device.idr.entity.BatteryStorageResult;
import com.xm.device.idr.entity.CallBack;
import com.xm.device.idr.entity.IDRStateResult;
import com.sydevia.MainActivity;
import com.sydevia.R;
import com.sydevia.activity.cloud.view.CloudWebActivity;
import com.sydevia.data.MessageEvent;
import com.sydevia.devset.DevAboutSettingActivity;
import com.sydevia.devset.DevStorageSettingActivity;
import com.sydevia.devset.doorlock.BasicSet.BasicSetActivity;
import com.sydevia.devset.doorlock.advanced.DoorlockAdvancedActivity;
import com.sydevia.devset.doorlock.contactspower.ContactsPowerActivity;
import com.sydevia.devset.doorlock.notice.DoorLockNoticeActivity;
import com.sydevia.devset.idr.PassAndPermActivity;
import com.sydevia.devset.idr.humandetection.HumanDetectionActivity;
import com.sydevia.devset.idr.intervalmanager.IntervalManagerActivity;
import com.sydevia.devset.idr.nodisturb.NoDisturbActivity;
import com.sydevia.devset.idr.reservation.CallListActivity;
import com.sydevia.dialog.DialogHelper;

import deviceuser.DeviceUserManager;

import base.FunSdkHandler;
import base.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DoorLockMainSetActivity extends BaseActivity {
    /**
     * Raw list of every settings row, filled in initViews. It is used only to attach the click and
     * right-click listeners in one loop.
     */
    public List itemList;
    public ListSelectItem cloudItem;
    public ListSelectItem contactsPowerItem;
    public ListSelectItem callListItem;
    /**
     * Latest known storage status. It starts from the "storage" launch extra and is replaced by
     * every BatteryStorageResult event. While it is null, checkStorageAvailable falls back to
     * wakeManager.
     */
    public BatteryStorageResult storageResult;
    /**
     * Built in initData for the current device serial. The same instance handles the first wake
     * search, the re-wake in onRestart, wake request submission and the forwarded lifecycle calls.
     */
    public DeviceAbilityUtils wakeManager;
    public ListSelectItem intervalItem;
    public ListSelectItem noDisturbItem;
    public ListSelectItem aboutItem;
    public ListSelectItem passAndPermItem;
    public ListSelectItem advancedItem;
    public ListSelectItem basicSetItem;
    public ListSelectItem noticeItem;
    public ListSelectItem storageSettingItem;
    public ListSelectItem cloudServiceItem;
    public ListSelectItem humanDetectionItem;
    public ListSelectItem pirAlarmModeItem;
    public ListSelectItem settingAdvItem;
    /**
     * Overwritten by every successful system-function load, including with null.
     */
    public SystemFunctionBean systemFunctionBean;
    /**
     * Used only by refreshPushState to unlink the device when the user is not the master account.
     */
    public PushLinkManager subscribeHelper;
    /**
     * Created on the first loadSystemFunctions call and reused by every reload. It stays null
     * until then, which is why onDestroy checks it.
     */
    public FunSdkHandler functionManager;

    /**
     * Tapping a row's right-hand part behaves exactly like tapping the row, so both routes reach
     * onViewClicked.
     */
    public ListSelectItem.OnItemRightClickListener rightClickListener = new ListSelectItem.OnItemRightClickListener() {
        @Override
        public void onItemRightClick(ListSelectItem item, View v) {
            item.performClick();
        }
    };

    /**
     * Retry action for the error dialog shown when loading system functions fails. It ignores its
     * int argument, shows the loading dialog again and repeats the whole load.
     */
    public IntEventListener reloadCallback = new IntEventListener() {
        @Override
        public void onEvent(int progress) {
            getLoadingDialog().show();
            loadSystemFunctions();
        }
    };

    /**
     * Receives the wake search started in initData and every retry search. Success always leads to
     * loadSystemFunctions, whatever the Boolean value.
     */
    public CallBack wakeCallback = new CallBack() {
        @Override
        public void onSuccess(Object object) {
            handleSuccess((Boolean) object);
        }

        public void handleSuccess(Boolean isAwake) {
            // The loading dialog is dismissed here only for login types 2 and 3. For other types
            // it stays up until the failure branch of loadSystemFunctions or message 5072 in
            // OnFunSDKResult dismisses it.
            if (DeviceManager.getInstance().getLoginType(DoorLockMainSetActivity.this)
                    == 2 || DeviceManager.getInstance().getLoginType(DoorLockMainSetActivity.this)
                    == 3) {
                getLoadingDialog().dismiss();
            }
            loadSystemFunctions();
        }

        @Override
        public void onError(Message msg, MsgContent msgContent) {
            getLoadingDialog().dismiss();
            // For arg1 -11301 or -11302, an error dialog offers a retry that searches again with
            // this same callback. The loading dialog reappears only when search returns true. Any
            // other code shows a wake-failure toast and does not retry.
            if (msg.arg1 == -11301 || msg.arg1 == -11302) {
                ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true, new IntEventListener() {
                    @Override
                    public void onEvent(int cause) {
                        if (wakeManager.search(wakeCallback)) {
                            DoorLockMainSetActivity.this.getLoadingDialog().show();
                        }
                    }
                });
            } else {
                Toast.makeText(getApplicationContext(), FunSDK.TS("Wake_DoorBell_Failed"), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFail(int i) {
            // A failed wake only dismisses the dialog, with no retry and no load, so the
            // capability rows keep their layout visibility.
            getLoadingDialog().dismiss();
        }
    };

    /**
     * Answers reWakeUp from onRestart, after returning from a child screen. A retry here goes
     * through wakeCallback, so a successful retry also reloads system functions.
     */
    public CallBack restartCallback = new CallBack() {
        @Override
        public void onSuccess(Object object) {
            handleSuccess((Boolean) object);
        }

        public void handleSuccess(Boolean isAwake) {
            // Unlike wakeCallback, success here does not reload system functions. It only submits
            // a wake request, and only when the launch extra asks for device teardown.
            getLoadingDialog().dismiss();
            if (getIntent().getBooleanExtra("is_activity_destroy_sleep_dev", false)) {
                wakeManager.submitRequest(new WakeUpRequest(DoorLockMainSetActivity.this, wakeManager.getDevId()));
            }
        }

        @Override
        public void onFail(int i) {
            getLoadingDialog().dismiss();
            // Fail code 3 leaves the screen: a long toast, then MainActivity, then finish. Any
            // other code only dismisses the dialog.
            if (i == 3) {
                Toast.makeText(DoorLockMainSetActivity.this, FunSDK.TS("DEV_SLEEP_AND_CAN_NOT_WAKE_UP"), Toast.LENGTH_LONG)
                        .show();
                startActivityByClass(MainActivity.class);
                finish();
            }
        }

        @Override
        public void onError(Message message, MsgContent content) {
            getLoadingDialog().dismiss();
            if (message.arg1 == -11301 || message.arg1 == -11302) {
                ErrorReporter.getInstance().showError(message.what, message.arg1,
                        content.str, true, new IntEventListener() {
                            @Override
                            public void onEvent(int percent) {
                                if (wakeManager.search(wakeCallback)) {
                                    getLoadingDialog().show();
                                }
                            }
                        });
            } else {
                Toast.makeText(getApplicationContext(), FunSDK.TS("Wake_DoorBell_Failed"),
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void initData(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up its rows. EventBus registration here is
        // paired with unregister in onDestroy.
        setContentView(R.layout.act_doorbell_main_set);
        EventBus.getDefault().register(this);
        initViews();
        initData();
    }

    private void initData() {
        // This dialog stays visible until a wake or load callback dismisses it.
        getLoadingDialog().showWithText(FunSDK.TS("Waking_up"));
        subscribeHelper = new PushLinkManager(this, this);
        wakeManager = new DeviceAbilityUtils(this, 21, getCurrentDeviceSn());
        wakeManager.search(wakeCallback);
        // launch always writes this extra, so MIN_VALUE only marks an intent built elsewhere
        // without it. In that case storageResult stays null. For example, storage 1 becomes
        // BatteryStorageResult(1).
        int storageStatus = getIntent().getIntExtra("storage", Integer.MIN_VALUE);
        if (storageStatus != Integer.MIN_VALUE) {
            storageResult = new BatteryStorageResult(storageStatus);
        }
    }

    private void initViews() {
        XTitleBar titleBar = (XTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // Every row uses this activity as its click listener and onViewClicked dispatches by view
        // id. A row whose id has no case there does nothing when clicked.
        itemList = new ArrayList();
        itemList.add(basicSetItem = (ListSelectItem) findViewById(R.id.basic_set_item));
        itemList.add(passAndPermItem = (ListSelectItem) findViewById(R.id.pass_and_perm_item));
        itemList.add(advancedItem = (ListSelectItem) findViewById(R.id.advanced_item));
        itemList.add(storageSettingItem = (ListSelectItem) findViewById(R.id.storage_setting_item));
        itemList.add(noticeItem = (ListSelectItem) findViewById(R.id.notice_item));
        itemList.add(cloudServiceItem = (ListSelectItem) findViewById(R.id.cloud_service_item));
        itemList.add(humanDetectionItem = (ListSelectItem) findViewById(R.id.human_detection_item));
        itemList.add(pirAlarmModeItem = (ListSelectItem) findViewById(R.id.pir_alarm_mode_item));
        itemList.add(settingAdvItem = (ListSelectItem) findViewById(R.id.setting_adv_item));
        itemList.add(noDisturbItem = (ListSelectItem) findViewById(R.id.nodisturb_item));
        itemList.add(aboutItem = (ListSelectItem) findViewById(R.id.about_item));
        itemList.add(cloudItem = (ListSelectItem) findViewById(R.id.cloud_item));
        itemList.add(intervalItem = (ListSelectItem) findViewById(R.id.interval_manager_item));
        itemList.add(callListItem = (ListSelectItem) findViewById(R.id.call_list_item));
        itemList.add(contactsPowerItem = (ListSelectItem) findViewById(R.id.contacts_item));
        // Fifteen rows get listeners. cloudServiceItem, pirAlarmModeItem and settingAdvItem have
        // no case in onViewClicked.
        for (int i = 0; i < itemList.size(); i++) {
            ((ListSelectItem) itemList.get(i)).setOnClickListener(this);
            ((ListSelectItem) itemList.get(i)).setOnRightClick(rightClickListener);
        }
        // The notice row is shown only for a logged-in user. refreshPushState later controls
        // whether it is enabled.
        if (DeviceManager.getInstance().isLoggedIn(this)) {
            noticeItem.setVisibility(View.VISIBLE);
        } else {
            noticeItem.setVisibility(View.GONE);
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            case 5072:
                // Every 5072 result dismisses the loading dialog and refreshes the notice row and
                // push state. Only arg1 -604118 adds the dialog, whose OK button posts
                // MessageEvent(3) and closes this screen.
                getLoadingDialog().dismiss();
                refreshPushState();
                if (msg.arg1 == -604118) {//设备被删除
                    DialogHelper.showOkDialog(this, FunSDK.TS("Dev_Has_Been_Delete"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new MessageEvent(3));
                            finish();
                        }
                    });
                }
                break;
        }

        // Always returns 0, whatever the message.
        return 0;
    }

    //receiver battery and storage change
    @Subscribe
    public void receiverStorageBttery(BatteryStorageResult batteryStorageResult) {
        // Accepts every BatteryStorageResult posted on the default bus, and the last one received
        // wins. It is read only when the storage row is tapped.
        this.storageResult = batteryStorageResult;
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.basic_set_item:
                startActivity(new Intent(DoorLockMainSetActivity.this, BasicSetActivity.class));
                break;
            case R.id.pass_and_perm_item:
                startActivity(new Intent(DoorLockMainSetActivity.this, PassAndPermActivity.class));
                break;
            case R.id.advanced_item:
                startActivity(new Intent(DoorLockMainSetActivity.this, DoorlockAdvancedActivity.class));
                break;
            case R.id.storage_setting_item:
                // checkStorageAvailable shows its own toast when it returns false, so nothing more
                // is needed here.
                if (checkStorageAvailable()) {
                    startActivity(new Intent(DoorLockMainSetActivity.this, DevStorageSettingActivity.class));
                }
                break;
            case R.id.notice_item:
                startActivity(new Intent(DoorLockMainSetActivity.this, DoorLockNoticeActivity.class));
                break;
            case R.id.human_detection_item:
                startActivity(new Intent(DoorLockMainSetActivity.this, HumanDetectionActivity.class));
                break;
            case R.id.nodisturb_item:
                startActivity(new Intent(DoorLockMainSetActivity.this, NoDisturbActivity.class));
                break;
            case R.id.cloud_item:
                // Network type 0 shows a toast. The return then leaves the whole method, not just
                // the switch.
                if (NetworkState.getNetworkType(this) == 0) {
                    Toast.makeText(this, FunSDK.TS("network_disabled"), Toast.LENGTH_LONG).show();
                    return;
                }
                boolean supportPic = DeviceAbilityCache.getInstance().checkSupport(this, getCurrentDeviceSn(),
                        "xmc.css.pic.support", false, null);
                boolean supportVid = DeviceAbilityCache.getInstance().checkSupport(this, getCurrentDeviceSn(),
                        "xmc.css.vid.support", false, null);
                // A non-master account on a device that supports cloud pictures or videos gets a
                // tip instead of the web page. Master accounts, and devices with neither ability,
                // open CloudWebActivity. For example, non-master with pic true and vid false shows
                // the toast.
                if (!DeviceUserManager.checkMasterAccount(this, getCurrentDeviceSn())
                        && (supportPic || supportVid)) {
                    Toast.makeText(this, FunSDK.TS("Cloud_Storage_Tip"), Toast.LENGTH_LONG).show();
                } else {
                    startActivity(new Intent(DoorLockMainSetActivity.this, CloudWebActivity.class));
                }
                break;
            case R.id.about_item:
                startActivity(new Intent(DoorLockMainSetActivity.this, DevAboutSettingActivity.class));
                break;
            case R.id.contacts_item:
                startActivity(new Intent(DoorLockMainSetActivity.this, ContactsPowerActivity.class));
                break;
            case R.id.interval_manager_item:
                startActivity(new Intent(DoorLockMainSetActivity.this, IntervalManagerActivity.class));
                break;
            case R.id.call_list_item:
                startActivity(new Intent(DoorLockMainSetActivity.this, CallListActivity.class));
                break;

        }
    }

    private boolean checkStorageAvailable() {
        int storageState;
        // Prefers the event or extra value and falls back to wakeManager. States -2 and 2 show
        // "wait_SD_card_load", 1 opens the screen, and 0 or any other value shows "No_SDcard". For
        // example, a storageResult of 2 returns false.
        if (storageResult != null) {
            storageState = storageResult.getStorageStatus();
        } else {
            storageState = wakeManager.getStorageStatus();
        }
        switch (storageState) {
            case -2:
            case 2:
                Toast.makeText(MyApplication.getInstance(), FunSDK.TS("wait_SD_card_load"), Toast.LENGTH_SHORT)
                        .show();
                return false;
            case 1:
                return true;
            case 0:
            default:
                Toast.makeText(MyApplication.getInstance(), FunSDK.TS("No_SDcard"), Toast.LENGTH_SHORT).show();
                return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Teardown runs only when launched with the extra set: remove the device type, release the
        // device, and post its wake state. A state of 10000 is posted as 10003, and other states
        // unchanged. wakeManager.onDestroy runs in every case.
        if (getIntent().getBooleanExtra("is_activity_destroy_sleep_dev", false)) {
            DeviceTypeUtils.removeDevice(getCurrentDeviceSn());
            DeviceAbilityUtils.releaseDevice(this, getCurrentDeviceSn());
            int wakeUpState = wakeManager.getWakeUpState();
            if (wakeUpState == 10000) {
                wakeUpState = 10003;
            }
            EventBus.getDefault().post(new IDRStateResult(getCurrentDeviceSn(), wakeUpState));
        }
        wakeManager.onDestroy();

        if (functionManager != null) {
            functionManager.release();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The loading dialog shown here is dismissed by restartCallback. The master-account query
        // and the cloud row refresh run alongside the re-wake, not after it.
        getLoadingDialog().show();
        FunSDK.SysIsDevMasterAccountFromServer(allocateFunSdkUserId(), getCurrentDeviceSn(), 0);
        wakeManager.reWakeUp(restartCallback);
        loadCloudServiceState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to wakeManager, as onStop does below.
        wakeManager.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        wakeManager.onStop();
    }

    private void loadSystemFunctions() {
        if (functionManager == null) {
            functionManager = new FunSdkHandler();
        }
        functionManager.getSystemFunction(getCurrentDeviceSn(), new ResultCallback<SystemFunctionBean>() {
            @Override
            public void onSuccess(SystemFunctionBean systemFunctionBean) {
                onSystemFunctionLoaded(systemFunctionBean);
            }

            public void onSystemFunctionLoaded(SystemFunctionBean systemFunctionBean) {
                // The result is stored even when null. Only a non-null bean toggles these four
                // rows, each from its own OtherFunction flag. A null bean leaves them as they are.
                DoorLockMainSetActivity.this.systemFunctionBean = systemFunctionBean;
                if (systemFunctionBean != null) {
                    noDisturbItem.setVisibility(systemFunctionBean.OtherFunction.SupportNoDisturbing ? View.VISIBLE : View.GONE);
                    humanDetectionItem.setVisibility(systemFunctionBean.OtherFunction.SupportPirAlarm ? View.VISIBLE : View.GONE);
                    intervalItem.setVisibility(systemFunctionBean.OtherFunction.SupportIntervalWakeUp ? View.VISIBLE : View.GONE);
                    callListItem.setVisibility(systemFunctionBean.OtherFunction.SupportReserveWakeUp ? View.VISIBLE : View.GONE);
                }
                // Success does not dismiss the loading dialog. It refreshes the cloud row,
                // optionally submits a wake request, and asks the server for the master account.
                loadCloudServiceState();
                if (getIntent().getBooleanExtra("is_activity_destroy_sleep_dev", false)) {
                    wakeManager.submitRequest(new WakeUpRequest(DoorLockMainSetActivity.this, wakeManager.getDevId()));
                }
                FunSDK.SysIsDevMasterAccountFromServer(allocateFunSdkUserId(),
                        getCurrentDeviceSn(), 0);
            }

            @Override
            public void onFailed(Message msg, MsgContent ex, String errorMessage) {
                getLoadingDialog().dismiss();
                // With both msg and ex present, the error dialog offers reloadCallback as its
                // retry. Otherwise a non-empty errorMessage is toasted. If neither is present,
                // only the dialog is dismissed.
                if (msg != null && ex != null) {
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, ex.str, true, reloadCallback);
                } else if (!TextUtils.isEmpty(errorMessage)) {
                    Toast.makeText(DoorLockMainSetActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public final void loadCloudServiceState() {
        DeviceAbilityCache.getInstance().getConfigSupports(this, getCurrentDeviceSn(), true, new app.device.cache.ResultCallback() {
            @Override
            public void onResult(Object o) {
                applyServiceState((Map) o);
            }

            public void applyServiceState(Map serviceStateMap) {
                // A null map leaves the cloud row unchanged.
                if (serviceStateMap == null) {
                    return;
                }

                // Determine whether the cloud storage service is supported or not
                boolean serviceSupported = serviceStateMap.containsKey("xmc.service.support") && ((Boolean) serviceStateMap.get("xmc.service.support"));

                // Determine whether the cloud storage service is enabled or not
                boolean serviceEnabled = serviceStateMap.containsKey("xmc.service.enable") && ((Boolean) serviceStateMap.get("xmc.service.enable"));

                // Determine whether the cloud storage service is in normal use or not
                boolean isServiceUsedNormally = serviceStateMap.containsKey("xmc.service.normal") && ((Boolean) serviceStateMap.get("xmc.service.normal"));

                // Determine whether the service is not enabled or not
                boolean isServiceNotEnabled = !serviceEnabled && serviceSupported;

                // Determine the current state of the cloud storage service
                int serviceStatus = isServiceUsedNormally ? 1 : (serviceEnabled ? 2 : (isServiceNotEnabled ? 3 : 0));

                // Normal use gives 1. Otherwise enabled gives 2. Otherwise supported gives 3, and
                // anything else gives 0. A missing key counts as false. For example, support true,
                // enable false and normal false gives 3, shown as "not_opened". Status 0 leaves
                // the row's visibility and text unchanged.
                switch (serviceStatus) {
                    case -1:
                    case 0:
                        break;
                    case 1:
                        // already use cloud service
                        cloudItem.setVisibility(View.VISIBLE);
                        cloudItem.setRightText(FunSDK.TS("in_normal_use"));
                        cloudItem.setRightTextColor(getResources().getColor(R.color.MC_Color_02));
                        break;
                    case 2:
                        // cloud service is out of time
                        cloudItem.setVisibility(View.VISIBLE);
                        cloudItem.setRightText(FunSDK.TS("out_of_date"));
                        cloudItem.setRightTextColor(getResources().getColor(R.color.MC_Color_Text_10));
                        break;
                    case 3:
                        // not open cloud service
                        cloudItem.setVisibility(View.VISIBLE);
                        cloudItem.setRightText(FunSDK.TS("not_opened"));
                        cloudItem.setRightTextColor(getResources().getColor(R.color.MC_Color_Text_01));
                        break;
                    default:
                        cloudItem.setVisibility(View.GONE);
                        break;
                }
            }
        }, "xmc.service");
    }

    private void refreshPushState() {
        boolean isMaster = DeviceUserManager.checkMasterAccount(this, getCurrentDeviceSn());//设备主账号

        // The enabled state and the icon both follow isMaster. The icon change is posted to the
        // row's message queue rather than applied at once.
        noticeItem.setEnabled(isMaster);
        noticeItem.post(new Runnable() {
            @Override
            public void run() {
                noticeItem.getImageLeft().setBackgroundResource(isMaster ? R.drawable.system_setting_btn : R.drawable.system_setting_btn_disable);
            }
        });

        if (!isMaster) {//不是主账号，关闭设备推送以及订阅开关
            // Acts only while the stored push flag is true. It clears the flag, stores subscribe
            // status 1 and unlinks the device, so later calls do nothing until the flag is set
            // again.
            if (PreferenceHelper.getInstance(this).getBoolean("device_push_" + getCurrentDeviceSn(), false)) {
                PreferenceHelper.getInstance(this).putBoolean("device_push_" + getCurrentDeviceSn(), false);
                PreferenceHelper.getInstance(this).putInt("device_subscribe_status_" + getCurrentDeviceSn(), 1);
                subscribeHelper.unlinkDeviceAndSave(getCurrentDeviceSn(), 0);
            }
        }
    }

    /**
     * Both extras are always written. The storage value seeds storageResult, and the boolean
     * controls wake submission and device teardown in onDestroy.
     */
    public static void launch(Context context, int storage, boolean isActivityDestroySleepDev) {
        Intent intent = new Intent(context, DoorLockMainSetActivity.class);
        intent.putExtra("storage", storage);
        intent.putExtra("is_activity_destroy_sleep_dev", isActivityDestroySleepDev);
        context.startActivity(intent);
    }

}
