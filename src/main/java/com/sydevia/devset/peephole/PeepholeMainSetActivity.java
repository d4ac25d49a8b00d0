/*
 * Settings hub for a peephole device. It wakes the device first: initData shows a "Waking_up"
 * dialog and hands wakeCallback to wakeManager.search, and a successful wake runs
 * loadSystemFunction. That method shows or hides feature rows from the device's
 * SystemFunctionBean, refreshes the cloud row through loadCloudStatus and asks the server whether
 * the account is the device master. OnFunSDKResult handles that answer by dismissing the dialog
 * and refreshing push state. Each row opens a sub-screen through onViewClicked. onRestart wakes
 * the device again through sleepCallback, and the "is_activity_destroy_sleep_dev" extra decides
 * whether onDestroy releases the device and posts an IDRStateResult.
 */
package com.sydevia.devset.peephole;

import wakeup.WakeUpRequest;
import ability.DeviceAbilityUtils;
import devicetype.DeviceTypeUtils;
import base.FunSdkHandler;

import app.account.PushLinkManager;
import app.account.IntEventListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.NetworkState;
import deviceuser.DeviceUserManager;
import app.device.cache.DeviceAbilityCache;
import app.device.cache.ResultCallback;

/**
 * @function 猫眼设备设置主界面
 */
public class PeepholeMainSetActivity extends BaseActivity {

    private ListSelectItem basicSetItem; // 基本设置
    private ListSelectItem passAndPermItem; // 密码&授权
    private ListSelectItem advancedItem; // 高级设置
    private ListSelectItem storageItem; //存储设置
    private ListSelectItem noticeItem; // 通知设置
    private ListSelectItem extraItemOne;
    private ListSelectItem humanDetectionItem;// 人体检测
    private ListSelectItem extraItemTwo;
    private ListSelectItem extraItemThree;
    private ListSelectItem noDisturbItem; //门铃免打扰
    private ListSelectItem cloudItem; //云服务
    private ListSelectItem intervalItem; //间隔唤醒管理
    private ListSelectItem callListItem;
    private ListSelectItem contactsPowerItem;

    private ListSelectItem aboutItem; // 关于设备
    /**
     * Raw list holding every row that initViews finds, so one loop can attach the same listeners
     * to all of them.
     */
    private List itemList;
    private PushLinkManager deviceSettingHelper;
    /**
     * Created in initData and used afterwards by the wake callbacks, checkStorageAvailable and
     * every lifecycle override, so it is null until initData has run.
     */
    DeviceAbilityUtils wakeManager;
    /**
     * Created lazily by the first loadSystemFunction call; onDestroy releases it only if it was
     * created.
     */
    private FunSdkHandler systemFunctionLoader;
    /**
     * Latest bean delivered by getSystemFunction; it may be null, in which case the feature rows
     * keep their layout visibility.
     */
    private SystemFunctionBean systemFunctionBean;
    /**
     * Storage state from the "storage" intent extra or the newest EventBus BatteryStorageResult;
     * while null, checkStorageAvailable asks wakeManager instead.
     */
    private BatteryStorageResult storageResult;

    /**
     * Tapping the right arrow acts as a tap on the row, so both reach onViewClicked.
     */
    ListSelectItem.OnItemRightClickListener rightClickListener = new ListSelectItem.OnItemRightClickListener() {
        @Override
        public void onItemRightClick(ListSelectItem v, View view) {
            v.performClick();
        }
    };

    /**
     * Entry point that packs both launch parameters as extras. Passing Integer.MIN_VALUE as
     * devWorkingMode counts as "not given", because initData uses that value as its absence
     * marker. A true sleepDevDestory turns on the extra wake requests and the device cleanup in
     * onDestroy.
     */
    public static void startPeepholeActivity(Context context, int devWorkingMode,boolean sleepDevDestory) {
        Intent it = new Intent(context, PeepholeMainSetActivity.class);
        it.putExtra("storage", devWorkingMode);
        it.putExtra("is_activity_destroy_sleep_dev", sleepDevDestory);
        context.startActivity(it);

    }

    @Override
    public void initData(Bundle bundle) {
        // The layout must be set before initViews calls findViewById, and the rows must exist
        // before initData starts the wake, whose callbacks change row visibility.
        setContentView(R.layout.peephole_main_set_activity);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
        initData();
    }

    /**
     * Retry action for the error dialog raised when loadSystemFunction fails. It reshows the
     * loading dialog and repeats only the function load, not the wake.
     */
    final IntEventListener wakeRetryListener = new IntEventListener() {
        @Override
        public void onEvent(int progress) {
            getLoadingDialog().show();
            loadSystemFunction();
        }
    };

    /**
     * Receives the result of the first wake (wakeManager.search). Success continues into
     * loadSystemFunction. onFail only hides the dialog. In onError, arg1 values -11301 and -11302
     * get an error dialog with a retry, and every other error gets a "Wake_DoorBell_Failed" toast.
     */
    CallBack wakeCallback = new CallBack() {
        @Override
        public void onSuccess(Object o) {
            onWakeResult((Boolean) o);
        }

        @Override
        public void onFail(int code) {
            getLoadingDialog().dismiss();
        }

        @Override
        public void onError(Message msg,MsgContent msgContent) {
            getLoadingDialog().dismiss();
            if (msg.arg1 == -11301||msg.arg1 == -11302) {
                ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true, new IntEventListener() {
                    @Override
                    public void onEvent(int progress) {
                        // The retry reuses wakeCallback, so a later success takes the same path.
                        // The dialog is reshown only when search returns true.
                        if (wakeManager.search(wakeCallback)) {
                            getLoadingDialog().show();
                        }
                    }
                });
            } else {
                Toast.makeText(getApplicationContext(), FunSDK.TS("Wake_DoorBell_Failed"), Toast.LENGTH_SHORT).show();
            }
        }

        // For login type 2 or 3 the dialog closes here. For any other type, for example 1, it
        // stays up until OnFunSDKResult handles message 5072 or the function load fails.
        private void onWakeResult(Boolean isSuccess) {
            if (DeviceManager.getInstance().getLoginType(PeepholeMainSetActivity.this) == 2
                    || 3 == DeviceManager.getInstance().getLoginType(PeepholeMainSetActivity.this)) {
                getLoadingDialog().dismiss();
            }
            loadSystemFunction();
        }
    };

    /**
     * Receives the result of wakeManager.reWakeUp from onRestart. On fail code 3 it shows a
     * can't-wake toast, opens MainActivity and finishes this screen. Other fail codes only hide
     * the dialog.
     */
    CallBack sleepCallback = new CallBack() {
        @Override
        public void onSuccess(Object o) {
            onRestartWakeResult((Boolean) o);
        }

        @Override
        public void onFail(int code) {
            getLoadingDialog().dismiss();
            if (code == 3) {
                Toast.makeText(PeepholeMainSetActivity.this, FunSDK.TS("DEV_SLEEP_AND_CAN_NOT_WAKE_UP"), Toast.LENGTH_LONG).show();
                startActivityByClass(MainActivity.class);
                finish();
            }

        }

        @Override
        public void onError(Message msg, MsgContent msgContent) {
            getLoadingDialog().dismiss();
            // The retry passes wakeCallback, not sleepCallback, so a retried re-wake runs the full
            // loadSystemFunction path instead of onRestartWakeResult.
            if (msg.arg1 == -11301||msg.arg1 == -11302) {
                ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true, new IntEventListener() {
                    @Override
                    public void onEvent(int progress) {
                        if (wakeManager.search(wakeCallback)) {
                            getLoadingDialog().show();
                        }
                    }
                });
            } else {
                Toast.makeText(getApplicationContext(), FunSDK.TS("Wake_DoorBell_Failed"), Toast.LENGTH_SHORT).show();
            }
        }

        // After a successful re-wake, the device gets another WakeUpRequest only when the activity
        // was launched with the sleep-on-destroy flag.
        private void onRestartWakeResult(Boolean isSuccess) {
            getLoadingDialog().dismiss();
            if (getIntent().getBooleanExtra("is_activity_destroy_sleep_dev", false)) {
                wakeManager.submitRequest(new WakeUpRequest(PeepholeMainSetActivity.this,
                        wakeManager.getDevId()));
            }
        }
    };

    /**
     * Only the master account may open notification settings. The row is enabled to match, and its
     * arrow icon is swapped in a runnable queued on the row with post.
     */
    private void refreshPushState() {
        boolean masterAccount = DeviceUserManager.checkMasterAccount(this, getCurrentDeviceSn());
        noticeItem.setEnabled(masterAccount);
        noticeItem.post(new Runnable() {
            @Override
            public void run() {
                noticeItem.getImageLeft().setBackgroundResource(masterAccount ? R.drawable.arrow_gray_right : R.drawable.arrow_gray_right_invalid);
            }
        });
        // A non-master account that still has push on for this serial has it switched off: the
        // flag is cleared, subscribe status is stored as 1 and the device is unlinked. Because the
        // flag is then false, later calls skip this block.
        if (!masterAccount) {
            if (PreferenceHelper.getInstance(PeepholeMainSetActivity.this).getBoolean("device_push_" + getCurrentDeviceSn(), false)) {
                PreferenceHelper.getInstance(PeepholeMainSetActivity.this).putBoolean("device_push_" + getCurrentDeviceSn(), false);
                PreferenceHelper.getInstance(PeepholeMainSetActivity.this).putInt("device_subscribe_status_" + getCurrentDeviceSn(), 1);
                deviceSettingHelper.unlinkDeviceAndSave(getCurrentDeviceSn(), 0);
            }
        }
    }

    /**
     * Loads the device's function bean, then refreshes the cloud row and sends the master-account
     * query. That query uses this activity's FunSDK user id, so its reply comes back through
     * OnFunSDKResult.
     */
    private void loadSystemFunction() {
        if (this.systemFunctionLoader == null) {
            this.systemFunctionLoader = new FunSdkHandler();
        }
        this.systemFunctionLoader.getSystemFunction(getCurrentDeviceSn(), new base.ResultCallback<SystemFunctionBean>() {
            public void onSuccess(SystemFunctionBean systemFunctionBean) {
                PeepholeMainSetActivity.this.systemFunctionBean = systemFunctionBean;
                if (systemFunctionBean != null) {
                    // Each row follows one OtherFunction flag, for example SupportPirAlarm false
                    // sets humanDetectionItem to GONE.
                    noDisturbItem.setVisibility(systemFunctionBean.OtherFunction.SupportNoDisturbing ? View.VISIBLE : View.GONE);
                    humanDetectionItem.setVisibility(systemFunctionBean.OtherFunction.SupportPirAlarm ? View.VISIBLE : View.GONE);
                    intervalItem.setVisibility(systemFunctionBean.OtherFunction.SupportIntervalWakeUp ? View.VISIBLE : View.GONE);
                    callListItem.setVisibility(systemFunctionBean.OtherFunction.SupportReserveWakeUp ? View.VISIBLE : View.GONE);
                }

                // 获取云服务状态
                loadCloudStatus();

                if (getIntent().getBooleanExtra("is_activity_destroy_sleep_dev", false)) {
                    wakeManager.submitRequest(new WakeUpRequest(PeepholeMainSetActivity.this,
                            wakeManager.getDevId()));
                }

                FunSDK.SysIsDevMasterAccountFromServer(allocateFunSdkUserId(), getCurrentDeviceSn(), 0);
            }

            @Override
            public void onFailed(Message msg, MsgContent me, String errorMsg) {
                // With both message and content present, the error dialog offers wakeRetryListener
                // as a retry. Otherwise a non-empty errorMsg becomes a toast, and with neither the
                // dialog simply closes.
                getLoadingDialog().dismiss();
                if (msg != null && me != null) {
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, me.str, true, wakeRetryListener);
                } else if (!TextUtils.isEmpty(errorMsg)) {
                    Toast.makeText(PeepholeMainSetActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Reads the "xmc.service" abilities from DeviceAbilityCache (the true argument is passed
     * through as given) and sets the cloud row's visibility, label and colour. A null map leaves
     * the row as it is.
     */
    private void loadCloudStatus() {
        DeviceAbilityCache.getInstance().getConfigSupports(this, getCurrentDeviceSn(), true, new ResultCallback<Map<String, Boolean>>() {
            @Override
            public void onResult(Map<String, Boolean> abilityMap) {
                if (abilityMap == null) return;

                // A flag counts only when its key is present and its value is true; a missing key
                // means false.
                boolean hasSupport = abilityMap.containsKey("xmc.service.support") && abilityMap.get("xmc.service.support");
                boolean hasEnable = abilityMap.containsKey("xmc.service.enable") && abilityMap.get("xmc.service.enable");
                boolean hasNormal = abilityMap.containsKey("xmc.service.normal") && abilityMap.get("xmc.service.normal");

                // 1：正常使用，2：已过期，3：未开通
                int cloudState = 0;
                // Priority is normal, then enable, then support. For example support=true,
                // enable=true, normal=false gives state 2, shown as "out_of_date" in blue. With no
                // flag set the state stays 0 and the row is left untouched.
                if (hasNormal)
                    cloudState = 1;
                else if (hasEnable)
                    cloudState = 2;
                else if (hasSupport)
                    cloudState = 3;

                switch (cloudState) {
                    case -1:
                    case 0:
                        break;
                    default:
                        cloudItem.setVisibility(View.GONE);
                        break;
                    case 2:
                        cloudItem.setVisibility(View.VISIBLE);
                        cloudItem.setRightText(FunSDK.TS("out_of_date"));
                        cloudItem.setRightTextColor(getResources().getColor(R.color.x_blue));
                        break;
                    case 3:
                        cloudItem.setVisibility(View.VISIBLE);
                        cloudItem.setRightText(FunSDK.TS("not_opened"));
                        cloudItem.setRightTextColor(getResources().getColor(R.color.dev_off_line));
                        break;
                    case 1:
                        cloudItem.setVisibility(View.VISIBLE);
                        cloudItem.setRightText(FunSDK.TS("in_normal_use"));
                        cloudItem.setRightTextColor(getResources().getColor(R.color.x_light_gray));
                        break;
                }
            }
        }, "xmc.service");
    }

    private void initViews() {
        XTitleBar titleBar = (XTitleBar) findViewById(R.id.peephole_main_title_bar);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        itemList = new ArrayList<>();

        basicSetItem = findViewById(R.id.item_basic_set);
        itemList.add(basicSetItem);
        passAndPermItem = findViewById(R.id.item_password_and_permission);
        itemList.add(passAndPermItem);
        advancedItem = findViewById(R.id.item_advanced_set);
        itemList.add(advancedItem);
        storageItem = findViewById(R.id.item_storage_set);
        itemList.add(storageItem);
        noticeItem = findViewById(R.id.item_notice_set);
        itemList.add(noticeItem);
        extraItemOne = findViewById(R.id.item_extra_one);
        itemList.add(extraItemOne);
        humanDetectionItem = findViewById(R.id.item_human_detection);
        itemList.add(humanDetectionItem);
        extraItemTwo = findViewById(R.id.item_extra_two);
        itemList.add(extraItemTwo);
        extraItemThree = findViewById(R.id.item_extra_three);
        itemList.add(extraItemThree);

        noDisturbItem = findViewById(R.id.item_peephole_no_disturb);
        itemList.add(noDisturbItem);
        aboutItem = findViewById(R.id.item_about_set);
        itemList.add(aboutItem);
        cloudItem = findViewById(R.id.item_cloud_set);
        itemList.add(cloudItem);

        intervalItem = findViewById(R.id.item_interval_set);
        itemList.add(intervalItem);

        callListItem = findViewById(R.id.item_call_list);
        itemList.add(callListItem);

        contactsPowerItem = findViewById(R.id.item_call_settings);
        itemList.add(contactsPowerItem);

        // Each collected row sends taps to this activity and arrow taps to rightClickListener. A
        // row present in the layout but missing from itemList would respond to neither.
        for (int i = 0; i < itemList.size(); i++) {
            ((ListSelectItem) (itemList.get(i))).setOnClickListener(PeepholeMainSetActivity.this);
            ((ListSelectItem) (itemList.get(i))).setOnRightClick(rightClickListener);
        }
    }

    private void initData() {
        // The dialog is shown before search starts, and the wake callbacks or OnFunSDKResult
        // dismiss it later.
        getLoadingDialog().showMessage(FunSDK.TS("Waking_up"));
        deviceSettingHelper = new PushLinkManager(this, this);
        // The manager is bound to the current serial, and search starts the wake whose outcome
        // arrives in wakeCallback.
        wakeManager = new DeviceAbilityUtils(this, 21, getCurrentDeviceSn());
        wakeManager.search(wakeCallback);
        // Integer.MIN_VALUE marks a missing extra. Any other value, including 0, becomes the
        // initial storageResult.
        int devWorkingMode = getIntent().getIntExtra("storage", Integer.MIN_VALUE);
        if (devWorkingMode != Integer.MIN_VALUE) {
            storageResult = new BatteryStorageResult(devWorkingMode);
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Only message 5072 is handled, and every message returns 0.
        switch (msg.what) {
            case 5072:
                getLoadingDialog().dismiss();
                refreshPushState();
                // For arg1 -604118 an OK dialog is shown that calls onDeviceDeleted.
                if (msg.arg1 == -604118) {
                    DialogHelper.showOkDialog(this, FunSDK.TS("Dev_Has_Been_Delete"), view -> onDeviceDeleted(view));
                }
                break;

        }
        return 0;
    }

    /**
     * Posts MessageEvent(3) before finishing so subscribers hear of the deletion; the clicked view
     * is not used.
     */
    private void onDeviceDeleted(View view) {
        EventBus.getDefault().post(new MessageEvent(3));
        finish();
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.item_basic_set:
                startActivity(new Intent(this, BasicSetActivity.class));
                break;
            case R.id.item_password_and_permission:
                startActivity(new Intent(this, PassAndPermActivity.class));
                break;
            case R.id.item_advanced_set:
                startActivity(new Intent(this, DoorlockAdvancedActivity.class));
                break;
            case R.id.item_cloud_set:
                // A network type of 0 stops the cloud row with a "network_disabled" toast, before
                // any ability lookup.
                if (NetworkState.getNetworkType(this) == 0) {
                    Toast.makeText(this, FunSDK.TS("network_disabled"), Toast.LENGTH_LONG).show();
                    return;
                }
                boolean cloudPicState = DeviceAbilityCache.getInstance().checkSupport(this, getCurrentDeviceSn(),
                        "xmc.css.pic.support", false, null);

                boolean cloudVideoState = DeviceAbilityCache.getInstance().checkSupport(this, getCurrentDeviceSn(),
                        "xmc.css.vid.support", false, null);

                /* 管理员可以进入 */
                if (DeviceUserManager.checkMasterAccount(this, getCurrentDeviceSn())) {
                    startActivity(new Intent(this, CloudWebActivity.class));
                } else {
                    if (cloudPicState || cloudVideoState) {
                        Toast.makeText(this, FunSDK.TS("Cloud_Storage_Tip"), Toast.LENGTH_LONG).show();
                    } else {
                        startActivity(new Intent(this, CloudWebActivity.class));
                    }
                }
                break;
            case R.id.item_storage_set:
                // checkStorageAvailable shows its own toast, so a false result just ends here.
                if(!checkStorageAvailable()){
                    return;
                }
                startActivity(new Intent(this, DevStorageSettingActivity.class));
                break;
            case R.id.item_notice_set:
                startActivity(new Intent(this, DoorLockNoticeActivity.class));
                break;
            case R.id.item_human_detection:
                startActivity(new Intent(this, HumanDetectionActivity.class));
                break;
            case R.id.item_call_list:
                startActivity(new Intent(this, CallListActivity.class));
                break;
            case R.id.item_call_settings:
                startActivity(new Intent(this, ContactsPowerActivity.class));
                break;
            case R.id.item_interval_set:
                startActivity(new Intent(this , IntervalManagerActivity.class));
                break;
            case R.id.item_about_set:
                startActivity(new Intent(this, DevAboutSettingActivity.class));
                break;
            case R.id.item_peephole_no_disturb:
                startActivity(new Intent(this, NoDisturbActivity.class));
                break;

        }
    }

    @Override
    public void onDestroy() {
        // The "is_activity_destroy_sleep_dev" extra decides whether the device entry is removed
        // and released. The state posted to subscribers maps 10000 to 10003 and passes any other
        // value through unchanged. wakeManager.onDestroy runs in every case.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (getIntent().getBooleanExtra("is_activity_destroy_sleep_dev", false)) {
            DeviceTypeUtils.removeDevice(getCurrentDeviceSn());
            DeviceAbilityUtils.releaseDevice(this, getCurrentDeviceSn());
            int type = wakeManager.getWakeUpState();
            if (type == 10000) {
                type = 10003;
            }
            EventBus.getDefault().post(new IDRStateResult(getCurrentDeviceSn(), type));
        }
        wakeManager.onDestroy();
        if (this.systemFunctionLoader != null) {
            this.systemFunctionLoader.release();
        }
    }

    @Override
    public void onRestart() {
        // Coming back to this screen reshows the dialog, asks about master status again, re-wakes
        // through sleepCallback and refreshes the cloud row. The function bean is not reloaded.
        super.onRestart();
        getLoadingDialog().show();
        FunSDK.SysIsDevMasterAccountFromServer(allocateFunSdkUserId(), getCurrentDeviceSn(), 0);
        wakeManager.reWakeUp(sleepCallback);
        // 刷新云服务状态
        loadCloudStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume to wakeManager, in step with onStop below.
        wakeManager.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        wakeManager.onStop();
    }

    /**
     * Replaces storageResult with the newest event. Under EventBus's default thread mode this runs
     * on the posting thread.
     */
    @Subscribe
    public void receiverStorageBttery(BatteryStorageResult storageResult){
        this.storageResult = storageResult;
    }

    /**
     * 检查存储卡是否可用，不可用时提示
     */
    private boolean checkStorageAvailable() {
        // Statuses -2 and 2 give "wait_SD_card_load", status 1 allows entry, and any other value,
        // for example 0, gives "No_SDcard". Toasts use the application context.
        int storageStatus;
        if(storageResult != null){
            storageStatus = this.storageResult.getStorageStatus();
        }else{
            storageStatus = wakeManager.getStorageStatus();
        }
        if (storageStatus != -2
                && storageStatus != 2) {
            if(storageStatus == 1){
                return true;
            }else{
                Toast.makeText(MyApplication.getInstance(), FunSDK.TS("No_SDcard"), Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(MyApplication.getInstance(), FunSDK.TS("wait_SD_card_load"), Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
