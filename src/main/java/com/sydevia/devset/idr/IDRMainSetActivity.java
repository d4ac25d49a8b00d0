/*
 * Runs the settings menu of a device that must be woken before it can be configured. On start,
 * initDevice begins a wake search. A successful wake leads to loadSystemFunctions, which sets row
 * visibility from the device's function flags, reads cloud-service abilities and sends a
 * master-account query to the server. OnFunSDKResult handles message 5072 by calling
 * refreshPushState, which enables storage and may switch push off. Each row forwards clicks to
 * onViewClicked, which opens a sub-screen chosen by view id. The is_activity_destroy_sleep_dev
 * flag makes the screen submit a WakeUpRequest after loading; on destroy it also releases the
 * device and posts its wake state on EventBus.
 */
package com.sydevia.devset.idr;

import wakeup.WakeUpRequest;

import ability.DeviceAbilityUtils;

import app.account.PushLinkManager;
import app.account.IntEventListener;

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
import com.sydevia.activity.cloud.view.CloudWebActivity;
import com.sydevia.data.MessageEvent;
import com.sydevia.devset.DevAboutSettingActivity;
import com.sydevia.devset.DevStorageSettingActivity;
import com.sydevia.devset.idr.advanced.AdvancedActivity;
import com.sydevia.devset.idr.basicset.BasicSetActivity;
import com.sydevia.devset.idr.humandetection.HumanDetectionActivity;
import com.sydevia.devset.idr.intervalmanager.IntervalManagerActivity;
import com.sydevia.devset.idr.keymanager.KeyManagerActivity;
import com.sydevia.devset.idr.nodisturb.NoDisturbActivity;
import com.sydevia.devset.idr.notice.NoticeActivity;
import com.sydevia.devset.idr.reservation.CallListActivity;
import com.sydevia.dialog.DialogHelper;

import app.device.cache.DeviceAbilityCache;
import app.device.cache.ResultCallback;
import app.util.NetworkState;
import deviceuser.DeviceUserManager;

import devicetype.DeviceTypeUtils;

import base.FunSdkHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import common.ActionGuard;

import org.greenrobot.eventbus.EventBus;

/**
 * Main settings screen of an IDR device.
 */
public class IDRMainSetActivity extends BaseActivity {

    private ListSelectItem basicSetItem;
    private ListSelectItem noDisturbItem;
    private ListSelectItem storageItem;
    private ListSelectItem pirItem;
    private ListSelectItem passItem;
    private ListSelectItem itemW;
    private ListSelectItem humanItem;
    private ListSelectItem aboutItem;
    private ListSelectItem itemT;
    private ListSelectItem itemV;
    private ListSelectItem itemY;
    private ListSelectItem cloudItem;
    private ListSelectItem advancedItem;
    private ListSelectItem keyManagerItem;
    private ListSelectItem intervalItem;
    /**
     * Last result of loadSystemFunctions; it is null until that call succeeds or when the device
     * returns no bean.
     */
    private SystemFunctionBean systemFunctionBean;
    /**
     * Storage status taken from launch's extra or from a BatteryStorageResult event.
     * checkStorageReady prefers it over sleepController's own value.
     */
    private BatteryStorageResult storageResult;
    /**
     * Created in initDevice during initData. onResume, onStop, onRestart and onDestroy use it
     * without a null check, so they rely on that order.
     */
    private DeviceAbilityUtils sleepController;
    /**
     * Created on the first loadSystemFunctions call and released in onDestroy.
     */
    private FunSdkHandler systemFunctionLoader;
    private PushLinkManager pushHelper;
    /**
     * Holds every menu row so bindViews can attach the same two listeners to each in one loop.
     */
    private List allItems;

    /**
     * Shared by all rows, so tapping a row's right-hand control behaves like tapping the row.
     */
    private ListSelectItem.OnItemRightClickListener itemClickListener = new ListSelectItem.OnItemRightClickListener() {

        @Override
        public void onItemRightClick(ListSelectItem listSelectItem, View view) {
            listSelectItem.performClick();
        }
    };
    /**
     * Retry action passed to ErrorReporter when loading system functions fails. It shows the
     * dialog again and repeats the load.
     */
    private IntEventListener intervalCallback = new IntEventListener() {

        @Override
        public void onEvent(int op) {
            getLoadingDialog().show();
            loadSystemFunctions();
        }
    };
    /**
     * Receives the result of sleepController.search from initDevice and from the retry actions
     * below. Any success continues to loadSystemFunctions.
     */
    private CallBack wakeCallback = new CallBack<Boolean>() {

        @Override
        public void onSuccess(Boolean isAsleep) {
            handleResult(isAsleep);
        }

        public void handleResult(Boolean isAlive) {
            // For login types 2 and 3 the dialog is dismissed here; otherwise it stays up while
            // system functions load.
            if (DeviceManager.getInstance().getLoginType(IDRMainSetActivity.this) == 2 ||
                    3 == DeviceManager.getInstance().getLoginType(IDRMainSetActivity.this)) {
                getLoadingDialog().dismiss();
            }
            loadSystemFunctions();
        }

        @Override
        public void onFail(int code) {
            getLoadingDialog().dismiss();
        }

        @Override
        public void onError(Message msg, MsgContent msgContent) {
            getLoadingDialog().dismiss();
            // Only codes -11301 and -11302 get the reporter dialog. Its action retries the wake
            // search and shows the dialog again when search returns true. Every other code gets a
            // generic toast.
            if (msg.arg1 == -11301 || msg.arg1 == -11302) {
                ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true, new IntEventListener() {
                    @Override
                    public void onEvent(int i) {
                        if (sleepController.search(wakeCallback)) {
                            getLoadingDialog().show();
                        }
                    }
                });
            } else {
                Toast.makeText(getApplicationContext(), FunSDK.TS("Wake_DoorBell_Failed"), Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Receives the result of reWakeUp, which onRestart triggers when the user returns to this
     * screen.
     */
    private CallBack sleepCallback = new CallBack<Boolean>() {
        @Override
        public void onSuccess(Boolean keepAlive) {
            handleResult(keepAlive);
        }

        public void handleResult(Boolean keepAlive) {
            getLoadingDialog().dismiss();
            // With the flag set, a fresh WakeUpRequest is submitted after each successful rewake,
            // as loadSystemFunctions does after the first load.
            if (getIntent().getBooleanExtra("is_activity_destroy_sleep_dev", false)) {
                sleepController.submitRequest(new WakeUpRequest(IDRMainSetActivity.this, sleepController.getDevId()));
            }
        }

        @Override
        public void onFail(int code) {
            getLoadingDialog().dismiss();
            // Failure code 3 ends the screen: the user sees the cannot-wake message, MainActivity
            // is started and this activity finishes.
            if (code == 3) {
                Toast.makeText(IDRMainSetActivity.this, FunSDK.TS("DEV_SLEEP_AND_CAN_NOT_WAKE_UP"), Toast.LENGTH_LONG).show();
                startActivityByClass(MainActivity.class);
                finish();
            }
        }

        @Override
        public void onError(Message msg, MsgContent msgContent) {
            getLoadingDialog().dismiss();
            if (msg.arg1 == -11301 || msg.arg1 == -11302) {
                ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true, new IntEventListener() {
                    @Override
                    public void onEvent(int i) {
                        if (sleepController.search(wakeCallback)) {
                            getLoadingDialog().show();
                        }
                    }
                });
            } else {
                Toast.makeText(getApplicationContext(), FunSDK.TS("Wake_DoorBell_Failed"), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Only message 5072 is handled. It closes the loading dialog and re-evaluates storage and
        // push rights through refreshPushState.
        if (msg.what == 5072) {
            getLoadingDialog().dismiss();
            refreshPushState();
            if (msg.arg1 == -604118) {//设备已被删除
                // The OK action posts a MessageEvent on EventBus before closing this screen.
                DialogHelper.showOkDialog(this, FunSDK.TS("Dev_Has_Been_Delete"), new View.OnClickListener() {
                    public void onClick(View view) {
                        EventBus.getDefault().post(new MessageEvent(3));
                        finish();
                    }
                });
                return 0;
            }
        }
        return 0;
    }

    @Override
    public void onViewClicked(int viewId) {
        // Returns without action when ActionGuard's count for this view id is above 1.
        if (ActionGuard.getInstance().getClickCount(this, viewId) > 1) {
            return;
        }
        Intent intent;
        switch (viewId) {
            case 2131230955://basic
                intent = new Intent(IDRMainSetActivity.this, BasicSetActivity.class);
                startActivity(intent);
                break;
            case 2131232929:
                intent = new Intent(this, NoDisturbActivity.class);
                startActivity(intent);
                break;
            case 2131230890://notice
                intent = new Intent(IDRMainSetActivity.this, NoticeActivity.class);
                startActivity(intent);
                break;
            case 2131230860://advanced
                intent = new Intent(IDRMainSetActivity.this, AdvancedActivity.class);
                startActivity(intent);
                break;
            case 2131233145://password and permission
                intent = new Intent(IDRMainSetActivity.this, PassAndPermActivity.class);
                startActivity(intent);
                break;
            case 2131230759://about
                intent = new Intent(IDRMainSetActivity.this, DevAboutSettingActivity.class);
                startActivity(intent);
                break;
            case 2131233519://storage
                // checkStorageReady shows its own toast whenever it returns false, so no further
                // message is needed here.
                if (!checkStorageReady()) {
                    return;
                }
                intent = new Intent(IDRMainSetActivity.this, DevStorageSettingActivity.class);
                startActivity(intent);
                break;
            case 2131233517://cloud service
                // Network type 0 blocks the cloud page with a toast.
                if (NetworkState.getNetworkType(this) == 0) {
                    Toast.makeText(this, FunSDK.TS("network_disabled"), Toast.LENGTH_LONG).show();
                } else {
                    boolean isSupportPic = DeviceAbilityCache.getInstance().checkSupport(this,
                            getCurrentDeviceSn(),
                            "xmc.css.pic.support", false, null);
                    boolean isSupportVid = DeviceAbilityCache.getInstance().checkSupport(this,
                            getCurrentDeviceSn(),
                            "xmc.css.vid.support", false, null);
                    // A non-master account is blocked only when the device supports cloud pictures
                    // or videos. For example, a non-master account on a device with neither
                    // ability still opens CloudWebActivity, and so does a master account on any
                    // device.
                    if (!DeviceUserManager.checkMasterAccount(this, getCurrentDeviceSn()) && (isSupportPic || isSupportVid)) {
                        Toast.makeText(this, FunSDK.TS("Cloud_Storage_Tip"), Toast.LENGTH_LONG).show();
                    } else {
                        intent = new Intent(this, CloudWebActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case 2131231775://interval wake-up
                intent = new Intent(this, IntervalManagerActivity.class);
                startActivity(intent);
                break;
            case 2131231711://human detection
                intent = new Intent(this, HumanDetectionActivity.class);
                startActivity(intent);
                break;
            case 2131231882:
                intent = new Intent(this, KeyManagerActivity.class);
                startActivity(intent);
                break;
            case 2131232952:
                // 预约清单
                intent = new Intent(this, CallListActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData.
        EventBus.getDefault().unregister(this);

        // With the flag set, the device is dropped from DeviceTypeUtils and DeviceAbilityUtils,
        // and its final wake state is posted as an IDRStateResult.
        if (getIntent().getBooleanExtra("is_activity_destroy_sleep_dev", false)) {
            DeviceTypeUtils.removeDevice(getCurrentDeviceSn());
            DeviceAbilityUtils.releaseDevice(this, getCurrentDeviceSn());
            int type = sleepController.getWakeUpState();
            // A wake state of 10000 is posted as 10003; every other state is posted unchanged.
            if (type == 10000) {
                type = 10003;
            }
            EventBus.getDefault().post(new IDRStateResult(getCurrentDeviceSn(), type));
        }
        sleepController.onDestroy();

        // Stays null when loadSystemFunctions was never reached, for example when no wake
        // succeeded.
        if (systemFunctionLoader != null) {
            systemFunctionLoader.release();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // On returning to this screen, the master-account query, a rewake through sleepCallback
        // and the cloud status read are repeated. The dialog is closed by sleepCallback or by
        // message 5072.
        getLoadingDialog().show();
        FunSDK.SysIsDevMasterAccountFromServer(allocateFunSdkUserId(), getCurrentDeviceSn(), 0);
        sleepController.reWakeUp(sleepCallback);
        loadCloudServiceStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        sleepController.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        sleepController.onStop();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(2131427630);
        // Registered before device setup so BatteryStorageResult events reach
        // receiverStorageBttery. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        bindViews();
        initDevice();
    }

    @Subscribe
    public void receiverStorageBttery(BatteryStorageResult data) {
        // Replaces any value set from the launch extra; checkStorageReady reads this field first.
        storageResult = data;
    }

    /**
     * Enables the storage row only for the master account and swaps its left icon to match. The
     * icon change is posted to the view's message queue instead of being applied immediately.
     */
    private void refreshPushState() {
        final boolean isMasterAccount = DeviceUserManager.checkMasterAccount(IDRMainSetActivity.this,
                getCurrentDeviceSn());
        storageItem.setEnabled(isMasterAccount);
        storageItem.post(new Runnable() {
            @Override
            public void run() {
                storageItem.getImageLeft().setBackgroundResource(
                        isMasterAccount ? 2131165614 : 2131165615);
            }
        });
        // For a non-master account with push on, push is switched off in preferences, the
        // subscribe status is set to 1 and the device is unlinked. A later call then finds the
        // flag false and does nothing.
        if (!isMasterAccount) {
            boolean isNotification = PreferenceHelper.getInstance(this).getBoolean("device_push_" + getCurrentDeviceSn(), false);
            if (isNotification) {
                PreferenceHelper.getInstance(this).putBoolean("device_push_" + getCurrentDeviceSn(), false);
                PreferenceHelper.getInstance(this).putInt("device_subscribe_status_" + getCurrentDeviceSn(), 1);
                pushHelper.unlinkDeviceAndSave(getCurrentDeviceSn(), 0);
            }
        }
    }

    private void loadSystemFunctions() {
        if (systemFunctionLoader == null) {
            systemFunctionLoader = new FunSdkHandler();
        }
        systemFunctionLoader.getSystemFunction(getCurrentDeviceSn(), new base.ResultCallback<SystemFunctionBean>() {
            @Override
            public void onSuccess(SystemFunctionBean result) {
                handleBean(result);
            }

            public void handleBean(SystemFunctionBean bean) {
                systemFunctionBean = bean;
                // A null bean leaves row visibility as laid out. The cloud status read, the wake
                // request and the master-account query still run.
                if (bean != null) {
                    noDisturbItem.setVisibility(bean.OtherFunction.SupportNoDisturbing ? View.VISIBLE : View.GONE);
                    pirItem.setVisibility(bean.OtherFunction.SupportPirAlarm ? View.VISIBLE : View.GONE);
                    intervalItem.setVisibility(bean.OtherFunction.SupportIntervalWakeUp ? View.VISIBLE : View.GONE);
                    advancedItem.setVisibility(bean.OtherFunction.SupportReserveWakeUp ? View.VISIBLE : View.GONE);
                    keyManagerItem.setVisibility(bean.OtherFunction.SupportKeySwitchManager ? View.VISIBLE : View.GONE);
                }

                loadCloudServiceStatus();

                if (getIntent().getBooleanExtra("is_activity_destroy_sleep_dev", false)) {
                    sleepController.submitRequest(new WakeUpRequest(IDRMainSetActivity.this, sleepController.getDevId()));
                }

                FunSDK.SysIsDevMasterAccountFromServer(allocateFunSdkUserId(), getCurrentDeviceSn(), 0);
            }

            @Override
            public void onFailed(Message message, MsgContent content, final String errorInfo) {
                getLoadingDialog().dismiss();
                // When message and content are present, the error dialog offers intervalCallback,
                // which reloads. Otherwise only a non-empty errorInfo is toasted, and with neither
                // nothing is shown.
                if (null != message && null != content) {
                    ErrorReporter.getInstance().showError(message.what, message.arg1, content.str, true, intervalCallback);
                } else if (!TextUtils.isEmpty(errorInfo)) {
                    Toast.makeText(IDRMainSetActivity.this, errorInfo, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void loadCloudServiceStatus() {
        // Passes true and "xmc.service" through to the ability cache. The resulting map is read
        // only for the three keys below.
        DeviceAbilityCache.getInstance().getConfigSupports(this, getCurrentDeviceSn(), true, new ResultCallback() {
            @Override
            public void onResult(Object o) {
                parseServiceStatus((Map) o);
            }

            private void parseServiceStatus(Map<String, Boolean> abilities) {
                if (abilities == null) {
                    return;
                }
                // A missing key counts as false.
                boolean isSupport = abilities.containsKey("xmc.service.support") ?
                        abilities.get("xmc.service.support") : false;
                boolean isEnable = abilities.containsKey("xmc.service.enable") ?
                        abilities.get("xmc.service.enable") : false;
                boolean isNormal = abilities.containsKey("xmc.service.normal") ?
                        abilities.get("xmc.service.normal") : false;
                // Precedence is normal, then enable, then support. For example, enable true and
                // normal false give status 2, so the row shows out_of_date in that color.
                int status = -1;
                if (isNormal) {
                    status = 1;
                } else if (isEnable) {
                    status = 2;
                } else if (isSupport) {
                    status = 3;
                } else {
                    status = 0;
                }

                switch (status) {
                    // Statuses -1 and 0 leave cloudItem's visibility as it was.
                    case -1:
                    case 0:
                        break;
                    case 1://normal use
                        cloudItem.setVisibility(View.VISIBLE);
                        cloudItem.setRightText(FunSDK.TS("in_normal_use"));
                        cloudItem.setRightTextColor(getResources().getColor(2131034285));
                        break;
                    case 2://expired
                        cloudItem.setVisibility(View.VISIBLE);
                        cloudItem.setRightText(FunSDK.TS("out_of_date"));
                        cloudItem.setRightTextColor(getResources().getColor(2131034292));
                        break;
                    case 3://not opened
                        cloudItem.setVisibility(View.VISIBLE);
                        cloudItem.setRightText(FunSDK.TS("not_opened"));
                        cloudItem.setRightTextColor(getResources().getColor(2131034288));
                        break;
                    default:
                        cloudItem.setVisibility(View.GONE);
                        break;
                }
            }
        }, "xmc.service");
    }

    private void initDevice() {
        // The dialog stays up until a wake or load callback dismisses it.
        getLoadingDialog().showMessage(FunSDK.TS("Waking_up"));
        pushHelper = new PushLinkManager(this, this);
        sleepController = new DeviceAbilityUtils(this, 21, getCurrentDeviceSn());
        // wake
        sleepController.search(wakeCallback);
        // Integer.MIN_VALUE marks a missing extra. launch always puts one, so only other starters
        // leave storageResult null here.
        int storage = getIntent().getIntExtra("storage", Integer.MIN_VALUE);
        if (storage != Integer.MIN_VALUE) {
            storageResult = new BatteryStorageResult(storage);
        }
    }

    private void bindViews() {
        XTitleBar titleBar = findViewById(2131231418);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        allItems = new ArrayList();
        basicSetItem = findViewById(2131230955);
        allItems.add(basicSetItem);
        passItem = findViewById(2131233145);
        allItems.add(passItem);
        humanItem = findViewById(2131230860);
        allItems.add(humanItem);
        aboutItem = findViewById(2131233519);
        allItems.add(aboutItem);
        storageItem = findViewById(2131230890);
        allItems.add(storageItem);
        itemT = findViewById(2131231232);
        allItems.add(itemT);
        pirItem = findViewById(2131231711);
        allItems.add(pirItem);
        itemV = findViewById(2131232855);
        allItems.add(itemV);
        itemW = findViewById(2131233370);
        allItems.add(itemW);
        noDisturbItem = findViewById(2131232929);
        allItems.add(noDisturbItem);
        itemY = findViewById(2131230759);
        allItems.add(itemY);
        cloudItem = findViewById(2131233517);
        allItems.add(cloudItem);
        intervalItem = findViewById(2131231775);
        allItems.add(intervalItem);
        advancedItem = findViewById(2131232952);
        allItems.add(advancedItem);
        keyManagerItem = findViewById(2131231882);
        allItems.add(keyManagerItem);

        // Every row sends clicks to this activity, and onViewClicked dispatches on the row's view
        // id.
        for (int i = 0; i < allItems.size(); i++) {
            ((ListSelectItem) allItems.get(i)).setOnClickListener(this);
            ((ListSelectItem) allItems.get(i)).setOnRightClick(itemClickListener);
        }
        // The storage row is shown only while DeviceManager reports a login; onViewClicked does
        // not check this again.
        if (DeviceManager.getInstance().isLoggedIn(this)) {
            storageItem.setVisibility(View.VISIBLE);
        } else {
            storageItem.setVisibility(View.GONE);
        }
    }

    /**
     * Status -2 stands for no value yet. Status 1 returns true; -2 and 2 show the wait-for-SD
     * toast; any other value shows No_SDcard. For example, status 0 toasts No_SDcard and returns
     * false.
     */
    private boolean checkStorageReady() {
        int status = -2;
        if (storageResult != null) {
            status = storageResult.getStorageStatus();
        } else {
            status = sleepController.getStorageStatus();
        }
        if (status == -2) {
            Toast.makeText(MyApplication.getInstance(), FunSDK.TS("wait_SD_card_load"),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (status == 1) {
            return true;
        }

        switch (status) {
            case 2:
                Toast.makeText(MyApplication.getInstance(), FunSDK.TS("wait_SD_card_load"),
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(MyApplication.getInstance(), FunSDK.TS("No_SDcard"),
                        Toast.LENGTH_SHORT).show();
                break;
        }
        return false;
    }

    /**
     * Starts this screen with a storage status and the flag that controls waking after load and
     * releasing on destroy. For example, launch(ctx, 1, false) lets the storage row open at once
     * without waiting for an event.
     */
    public static void launch(Context context, int storage, boolean destroy) {

        Intent intent = new Intent(context, IDRMainSetActivity.class);
        intent.putExtra("storage", storage);
        intent.putExtra("is_activity_destroy_sleep_dev", destroy);

        context.startActivity(intent);
    }
}
