/*
 * Builds the device settings menu and decides which entries to show from the device's reported
 * abilities. initData sets the layout, registers with EventBus, wires the list items, then starts
 * the async work: SystemInfo and SystemFunction requests, a firmware check and a cloud-ability
 * query. Replies arrive in OnFunSDKResult, onCheckDevFirmwareResult and the ResultCallback
 * instances, and each reply only toggles visibility, titles or right-hand text. Clicks go to
 * onViewClicked, which opens a sub-screen directly, after a permission grant, or after a further
 * async lookup. Door lock events and onRestart refresh the master-only entries, and onDestroy
 * undoes the registrations made at startup.
 */
package com.sydevia.devset;

import app.account.IntEventListener;

import com.sydevia.manager.devfirmware.DevFirmwareCheckManager;

import error.ErrorReporter;

import common.CommonUtils;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.DevFirmwareInfoBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SystemFunctionBean;
import com.lib.sdk.bean.SystemInfoBean;
import com.lib.sdk.bean.doorlock.DoorLockAdded;
import com.mobile.base.BasePermissionActivity;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingDialog;
import com.sydevia.activity.adddevice.SetDevPsdActivity;
import com.sydevia.activity.cloud.view.CloudWebActivity;
import com.sydevia.data.eventbusbean.DoorlockUpdate;
import com.sydevia.devset.alarm.view.DevAlarmPushSetActivity;
import com.sydevia.devset.doorlock.contactspower.ContactsPowerActivity;
import com.sydevia.devset.doorlock.scenemode.SceneActivity;
import com.sydevia.devset.ext.aliele.view.SunshineKitchenSetActivity;
import com.sydevia.devset.idr.PassAndPermActivity;
import com.sydevia.devset.onekeyshading.view.OneKeyShadingActivity;
import com.sydevia.devset.smartdevice.view.SmartDeviceAlarmActivity;
import com.sydevia.devset.timingsleep.view.TimingSleepActivity;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.NetworkState;

import app.doorlock.ui.DataManager;

import com.sydevia.manager.DeviceManager;

import app.device.cache.DeviceAbilityCache;
import app.device.cache.ResultCallback;

import deviceuser.DeviceUserManager;

import permission.PermissionResult;

public class DevSettingActivity extends BasePermissionActivity implements IntEventListener, DevFirmwareCheckManager.OnDevFirmwareCheckResultListener {

    /**
     * Title bar whose left button calls closeActivity, which finishes the activity.
     */
    public XTitleBar p;
    public ListSelectItem q; // 基础设置
    public ListSelectItem r; // 设备用户与密码
    public ListSelectItem s; // 报警推送设置
    public ListSelectItem t; // 存储设置
    public ListSelectItem u; // 高级设置
    public ListSelectItem v; // 关于
    public ListSelectItem w; // WLAN连接
    public ListSelectItem x; // 密码和权限
    public ListSelectItem y; // 设备用户
    public ListSelectItem C; // 录像设置
    public ListSelectItem z; // 家庭成员
    public ListSelectItem A; // 云服务
    public ListSelectItem B; // 智能设备关联布防
    public ListSelectItem D; // 一键遮蔽
    public ListSelectItem E; // 功耗
    public ListSelectItem F; // 阳光厨房

    /**
     * One parser shared by the SystemInfo and SystemFunction replies; getObj is read straight
     * after each getDataObj, so each reply's object is taken before the next parse replaces it.
     */
    public HandleConfigData I = new HandleConfigData();
    /**
     * Last parsed SystemInfo; it is also handed to DeviceManager under its serial number.
     */
    public SystemInfoBean G;
    /**
     * Last parsed SystemFunction; its flags choose the door lock check and the visibility of the
     * alarm-link, mask and power entries.
     */
    public SystemFunctionBean H;
    public DevFirmwareCheckManager J;
    /**
     * Login name cut from the decrypted random-user info, 4 characters. Together with L it is
     * never cleared, so values from an earlier reply stay set for later clicks.
     */
    public String K;
    /**
     * Password cut from the decrypted random-user info, 6 characters.
     */
    public String L;
    public boolean M = false;

    @Override
    public void onPermissionPermanentlyDenied(PermissionResult permissionItem) {

    }

    /**
     * Continues the WLAN click. A location grant leads on API 33 and above to a second request for
     * nearby Wi-Fi devices; below that it opens the network settings screen directly.
     */
    @Override
    public void onPermissionGranted(PermissionResult permissionItem) {
        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissionItem.permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                checkAndRequestPermissions(FunSDK.TS("TR_No_Permission_ACCESS_NEARBY_WIFI_DEVICES"), Manifest.permission.NEARBY_WIFI_DEVICES);
            else
                startActivity(new Intent(DevSettingActivity.this, DevNetWorkSettingActivity.class));
        } else if (Manifest.permission.NEARBY_WIFI_DEVICES.equals(permissionItem)) {
            startActivity(new Intent(DevSettingActivity.this, DevNetWorkSettingActivity.class));
        } else {
            // Any other granted permission also opens the network settings screen.
            startActivity(new Intent(DevSettingActivity.this, DevNetWorkSettingActivity.class));
        }
    }

    @Override
    public void onPermissionDialogResult(boolean isConfirm, PermissionResult permissionItem) {

    }

    /**
     * Shows the loading dialog and requests SystemInfo and SystemFunction, both answered in
     * OnFunSDKResult. It then starts a firmware check whose result comes back through
     * onCheckDevFirmwareResult.
     */
    private void requestDeviceConfigs() {
        LoadingDialog.getInstance(this).show();
        FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "SystemInfo", 1024, -1, 8000, 0);
        FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "SystemFunction", 1024, -1, 8000, 0);
        // The manager is kept in J so that onDestroy can call removeListener on it.
        J = DevFirmwareCheckManager.getInstance(this);
        J.checkDevFirmware(getCurrentDeviceSn());
    }

    /**
     * Must run after setContentView, because every lookup reads the inflated layout.
     */
    private void initViews() {
        p = findViewById(R.id.xTitleBar_devSetting);
        p.setLeftClick(this::closeActivity);
        q = findViewById(R.id.lsi_device_basic_setting);
        r = findViewById(R.id.lsi_dev_userpwd);
        s = findViewById(R.id.lsi_alarm_push_settings);
        t = findViewById(R.id.lsi_video_cloud_storage);
        C = findViewById(R.id.lsi_record_settings);
        u = findViewById(R.id.lsi_net_settings);
        v = findViewById(R.id.lsi_about);
        w = findViewById(R.id.lsi_wlan);
        x = findViewById(R.id.lsi_pass_and_perm);
        y = findViewById(R.id.lsi_dev_user);
        z = findViewById(R.id.lsi_family_member);
        A = findViewById(R.id.alarmItem);
        B = findViewById(R.id.lsi_smart_device_link);
        D = findViewById(R.id.lsi_mask_and_timing);
        E = findViewById(R.id.lsi_power_consumption);
        F = findViewById(R.id.lsi_alicloud);

        // All sixteen items get this activity as their click listener. Which entry was tapped is
        // told apart by view id in onViewClicked.
        q.setOnClickListener(this);
        r.setOnClickListener(this);
        s.setOnClickListener(this);
        t.setOnClickListener(this);
        C.setOnClickListener(this);
        u.setOnClickListener(this);
        v.setOnClickListener(this);
        w.setOnClickListener(this);
        x.setOnClickListener(this);
        y.setOnClickListener(this);
        z.setOnClickListener(this);
        A.setOnClickListener(this);
        B.setOnClickListener(this);
        D.setOnClickListener(this);
        E.setOnClickListener(this);
        F.setOnClickListener(this);

        // The alarm push entry depends only on the login state that DeviceManager reports for this
        // activity.
        if(DeviceManager.getInstance().isLoggedIn(this)){
            s.setVisibility(View.VISIBLE);
        } else {
            s.setVisibility(View.GONE);
        }
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Dismissed on every reply, so the dialog closes at the first of the two config replies
        // and does not wait for the second.
        LoadingDialog.getInstance(this).dismiss();
        switch (msg.what) {
            case 5128: {
                // A negative arg1 is reported through ErrorReporter, and the rest of the branch is
                // skipped for that reply.
                if (msg.arg1 < 0) {
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true, this);
                    return 0;
                }

                // The WLAN entry is only ever made visible here, never hidden. It follows the
                // WifiModeSwitch ability, whichever config the reply carries.
                if (FunSDK.GetDevAbility(getCurrentDeviceSn(), "NetServerFunction/WifiModeSwitch") > 0) {
                    findViewById(R.id.lsi_wlan).setVisibility(View.VISIBLE);
                }

                // msgContent.str names the config that was requested, so each reply fills only its
                // own bean.
                if (msgContent.str.equals("SystemInfo")) {
                    if (msgContent.pData != null) {
                        String json = BasicUtils.bytesToString(msgContent.pData);
                        if (I.getDataObj(json, SystemInfoBean.class)) {
                            G = (SystemInfoBean) I.getObj();
                            // Stores the info under the serial reported inside the JSON, passing
                            // arg2 along with it.
                            DeviceManager.getInstance().setSystemInfo(G.getSerialNo(), G, msg.arg2);
                        }
                    }
                }
                if (msgContent.str.equals("SystemFunction")) {
                    if (msgContent.pData != null) {
                        String json = BasicUtils.bytesToString(msgContent.pData);
                        if (I.getDataObj(json, SystemFunctionBean.class)) {
                            H = (SystemFunctionBean) I.getObj();

                            // A door lock device starts a second async check, which may swap the
                            // user and password entries.
                            if (H.OtherFunction.SupportDoorLock) {
                                checkDoorLock();
                            }

                            // The alarm-link entry needs all three flags at once. If any one is
                            // false, it is hidden.
                            if(H.AlarmFunction.ConsumerRemote && H.AlarmFunction.SensorAlarmCenter&& H.OtherFunction.SupportConsSensorAlarmLink){
                                B.setVisibility(View.VISIBLE);
                            } else {
                                B.setVisibility(View.GONE);
                            }
                            // Only the title of the alarm push entry changes here; its visibility
                            // stays as initViews set it.
                            if(H.AlarmFunction.PEAInHumanPed){
                                s.setTitle(FunSDK.TS("TR_Smart_Alarm"));
                            }else {
                                s.setTitle(FunSDK.TS("TR_Normal_Alarm"));
                            }

                            // The flags are tested in order. If one-key masking is supported, only
                            // the mask entry is shown, even when timing sleep is supported too.
                            // The power entry appears only when masking is unsupported and timing
                            // sleep is supported.
                            if (H.OtherFunction.SupportOneKeyMaskVideo) {
                                setVisibilityById(R.id.lsi_mask_and_timing, View.VISIBLE);
                            } else if (H.OtherFunction.SupportTimingSleep){
                                setVisibilityById(R.id.lsi_power_consumption, View.VISIBLE);
                            }
                        }
                    }
                }
                break;
            }

            case 5150: {
                LoadingDialog.getInstance(this).dismiss();
                // This branch answers the GetRandomUser request sent from the user and password
                // click. An empty reply or unparsable JSON does nothing and leaves the screen as
                // it is.
                String json = BasicUtils.bytesToString(msgContent.pData);
                if (!CommonUtils.isEmpty(json)) {
                    JSONObject parseObject = JSON.parseObject(json);
                    if (parseObject != null) {
                        JSONObject getRandomUser = parseObject.getJSONObject("GetRandomUser");
                        if (getRandomUser != null) {
                            String randomUserInfo = getRandomUser.getString("Info");
                            // 解密随机用户信息，取出用户名和密码
                            String devRandomUserInfo = FunSDK.DecDevRandomUserInfo(getCurrentDeviceSn(), randomUserInfo);
                            if (!CommonUtils.isEmpty(devRandomUserInfo)) {
                                // Fields are split on ':' and only the second and third are used.
                                // For example, "a:bcdefg:hijklmno" gives K = "bcde" and L =
                                // "hijklm".
                                String[] infos = devRandomUserInfo.split(":");
                                if (infos.length >= 3) {
                                    K = infos[1].substring(0, 4);
                                    L = infos[2].substring(0, 6);
                                }
                            }
                            // With both values present, they are saved as the device's local login
                            // and the password setup screen opens with a login-name field.
                            // Otherwise the regular password management screen opens.
                            if (!TextUtils.isEmpty(K) && !TextUtils.isEmpty(L)) {
                                FunSDK.DevSetLocalPwd(getCurrentDeviceSn(), K, L);
                                Intent intent = new Intent(this, SetDevPsdActivity.class);
                                intent.putExtra("fromActivity", DevSettingActivity.class.getSimpleName());
                                intent.putExtra("isShowLoginNameEt", true);
                                startActivity(intent);
                            } else {
                                startActivity(new Intent(this, DevPsdManageActivity.class));
                            }
                        } else {
                            // A reply without a GetRandomUser object also falls back to password
                            // management.
                            startActivity(new Intent(this, DevPsdManageActivity.class));
                        }
                    }
                }
                break;
            }
        }
        return 0;
    }

    @Override
    public void onEvent(int progress) {
        // Each event, whatever its progress value, reloads both configs and re-runs the firmware
        // check.
        requestDeviceConfigs();
    }

    @Override
    public void onCheckDevFirmwareResult(String devSn, DevFirmwareInfoBean devFirmwareInfoBean) {
        // Results for other serials are ignored. A non-null bean marks the About entry with "new
        // version", and a null bean clears that text.
        if (StringUtils.contrast(devSn, getCurrentDeviceSn())) {
            v.setRightText(devFirmwareInfoBean != null ? FunSDK.TS("new version") : "");
        }
    }

    /**
     * When a lock has been added, the user and password entry is swapped for the
     * pass-and-permission, device user and family member (scene mode) entries. A failure only
     * dismisses the dialog and leaves the entries as they were.
     */
    public final void checkDoorLock() {
        LoadingDialog.getInstance(this).show();
        DataManager.getInstance().isDoorLockAdded(getCurrentDeviceSn(), new base.ResultCallback<DoorLockAdded>() {
            @Override
            public void onSuccess(DoorLockAdded doorLockAdded) {
                LoadingDialog.getInstance(DevSettingActivity.this).dismiss();
                // A null result or ADD false leaves the entries as initViews left them, with user
                // and password shown.
                if (doorLockAdded != null && doorLockAdded.ADD) {
                    x.setVisibility(View.VISIBLE);
                    r.setVisibility(View.GONE);
                    y.setVisibility(View.VISIBLE);
                    z.setVisibility(View.VISIBLE);
                    // Once the lock entries are shown, their enabled state is set from
                    // master-account status.
                    updateMasterItems();
                }
            }

            @Override
            public void onFailed(Message msg, MsgContent msgContent, String json) {
                LoadingDialog.getInstance(DevSettingActivity.this).dismiss();
            }
        });
    }

    @Override
    public void onRestart() {
        // Runs each time the activity comes back from being stopped, so the master-only entries
        // follow the current account status.
        super.onRestart();
        updateMasterItems();
    }

    public final void updateMasterItems() {
        // Both lock user entries share one flag. A non-master account sees them shown but
        // disabled.
        boolean enabled = DeviceUserManager.checkMasterAccount(this, getCurrentDeviceSn());
        y.setEnabled(enabled);
        z.setEnabled(enabled);
        // The icon change is posted to the item's message queue and so runs on the UI thread,
        // choosing the enabled or disabled drawable.
        y.post(new Runnable() {
            @Override
            public void run() {
                y.getImageLeft().setBackgroundResource(enabled ? R.drawable.img_dev_user_set : R.drawable.img_dev_user_disable);
            }
        });
    }

    @Override
    public void onViewClicked(int id) {
        // Most cases only choose an intent, which is started once at the end. Cases that start
        // screens themselves, or wait for a reply, leave it null.
        Intent intent = null;
        switch (id) {
            case R.id.lsi_device_basic_setting:
                intent = new Intent(this, DevBasicSettingActivity.class);
                break;
            case R.id.lsi_dev_userpwd:
                // For this login type no screen opens yet. The random user is requested without
                // logging in, and the reply case in OnFunSDKResult decides which screen opens.
                if (DeviceManager.getInstance().getLoginType(DevSettingActivity.this) == 3) {
                    LoadingDialog.getInstance(this).show();
                    Log.i("dev== ", "OnClicked: " + getCurrentDeviceSn());
                    FunSDK.DevConfigJsonNotLogin(allocateFunSdkUserId(), getCurrentDeviceSn(), "GetRandomUser", null, 1660, -1, 0, 8000, 0);
                } else {
                    intent = new Intent(this, DevPsdManageActivity.class);
                }
                break;
            case R.id.lsi_net_settings:
                intent = new Intent(this, DevAdvancedSettingActivity.class);
                break;
            case R.id.lsi_record_settings:
                intent = new Intent(this, DevRecordSettingActivity.class);
                break;
            case R.id.lsi_about:
                intent = new Intent(this, DevAboutSettingActivity.class);
                break;
            case R.id.lsi_alarm_push_settings:
                intent = new Intent(this, DevAlarmPushSetActivity.class);
                break;
            case R.id.lsi_video_cloud_storage:
                intent = new Intent(this, DevStorageSettingActivity.class);
                break;
            case R.id.lsi_wlan:
                // No screen opens here; onPermissionGranted takes over once the location
                // permission is granted.
                checkAndRequestPermissions(FunSDK.TS("No_Permission_ACCESS_FINE_LOCATION"), Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case R.id.lsi_pass_and_perm:
                intent = new Intent(this, PassAndPermActivity.class);
                break;
            case R.id.lsi_dev_user:
                intent = new Intent(this, ContactsPowerActivity.class);
                break;
            case R.id.lsi_family_member:
                intent = new Intent(this, SceneActivity.class);
                break;
            case R.id.alarmItem:
                // A network type of 0 shows a toast and returns at once, skipping the final
                // startActivity.
                if (NetworkState.getNetworkType(this) == 0) {
                    Toast.makeText(this, FunSDK.TS("network_disabled"), Toast.LENGTH_LONG).show();
                    return;
                }
                // Both abilities are read from DeviceAbilityCache with false as their default when
                // missing.
                boolean cssPicSupport = DeviceAbilityCache.getInstance().checkSupport(this, getCurrentDeviceSn(), "xmc.css.pic.support", false, null);
                boolean cssVidSupport = DeviceAbilityCache.getInstance().checkSupport(this, getCurrentDeviceSn(), "xmc.css.vid.support", false, null);
                // A non-master account on a device with picture or video cloud support gets a tip
                // instead of the cloud page. The break leaves intent null, so nothing opens.
                if (!DeviceUserManager.checkMasterAccount(this, getCurrentDeviceSn()) && (cssPicSupport || cssVidSupport)) {
                    Toast.makeText(this, FunSDK.TS("Cloud_Storage_Tip"), Toast.LENGTH_LONG).show();
                    break;
                }
                intent = new Intent(this, CloudWebActivity.class);
                intent.putExtra("cloudType", 0);
                break;
            case R.id.lsi_smart_device_link:
                // Started here directly rather than through intent; the final null check then
                // skips a second start.
                startActivity(new Intent(this, SmartDeviceAlarmActivity.class));
                break;
            case R.id.lsi_mask_and_timing:
                intent = new Intent(this, OneKeyShadingActivity.class);
                break;
            case R.id.lsi_power_consumption:
                intent = new Intent(this, TimingSleepActivity.class);
                break;
            case R.id.lsi_alicloud:
                // The destination is decided only after the supports map arrives. No map, or no
                // enable key, opens nothing.
                DeviceAbilityCache.getInstance().getConfigSupports(this, getCurrentDeviceSn(), false,
                        new ResultCallback<Map>() {
                            @Override
                            public void onResult(Map map) {
                                try {
                                    if (map != null) {
                                        if (map.containsKey("ext.aliele.enable")) {

                                            boolean enable = (boolean) map.get("ext.aliele.enable");
                                            long expirationTime = Long.parseLong(map.get("ext.aliele.expirationtime").toString());
                                            // The expiration is compared in seconds against the
                                            // current time divided by 1000. For example,
                                            // expiration 5000 with now 4000 leaves 1000, which is
                                            // still valid; with now 5000 the difference is 0,
                                            // which counts as out of date.
                                            boolean outOfDate = ((expirationTime - System.currentTimeMillis() / 1000L) <= 0);
                                            // An enabled, unexpired service opens the kitchen
                                            // settings for this device. Anything else opens the
                                            // cloud web page with goodsType "ext.aliele".
                                            if (enable && !outOfDate) {
                                                Intent intent1 = new Intent(
                                                        DevSettingActivity.this,
                                                        SunshineKitchenSetActivity.class);
                                                intent1.putExtra("devId", getCurrentDeviceSn());
                                                DevSettingActivity.this.startActivity(intent1);
                                            } else {
                                                Intent intent1 = new Intent(
                                                        DevSettingActivity.this,
                                                        CloudWebActivity.class);
                                                intent1.putExtra("devId", getCurrentDeviceSn());
                                                intent1.putExtra("goodsType", "ext.aliele");
                                                DevSettingActivity.this.startActivity(intent1);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // A missing expiration value or a wrong value type ends in
                                    // this catch, and no screen opens.
                                    e.printStackTrace();
                                }
                            }
                        });
                break;
        }
        if (intent != null) startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
        DataManager.getInstance().release();
        J.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The order matters here. The layout comes before initViews so its lookups find the items,
        // and registration and view wiring come before the requests whose replies touch those
        // items.
        setContentView(R.layout.activity_device_setting);
        EventBus.getDefault().register(this);
        initViews();
        requestDeviceConfigs();
        queryCloudSupport();
    }

    /**
     * Events for other devices are ignored. With no lock, the lock's entries are hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDoorlock(DoorlockUpdate bean) {
        if (bean.devId.equals(getCurrentDeviceSn())) {
            if (bean.noDoorlock) {
                x.setVisibility(View.GONE);
                r.setVisibility(View.VISIBLE);
                y.setVisibility(View.GONE);
                z.setVisibility(View.GONE);
            } else {
                x.setVisibility(View.VISIBLE);
                r.setVisibility(View.GONE);
                y.setVisibility(View.VISIBLE);
                z.setVisibility(View.VISIBLE);
                updateMasterItems();
            }
        }
    }

    /**
     * Passes true and the "xmc.service" filter. One map drives both the cloud entry and the
     * kitchen entry, and a null map leaves both unchanged.
     */
    public final void queryCloudSupport(){
        DeviceAbilityCache.getInstance().getConfigSupports(this, getCurrentDeviceSn(), true,
                new ResultCallback<Map>() {
                    @Override
                    public void onResult(Map map) {
                        if (map == null) {
                            return;
                        }
                        updateCloudItem(map);
                        updateAliEleItem(map);
                    }
                },"xmc.service");
    }

    public final void updateCloudItem(Map map) {
        boolean support = false;
        // A missing key counts as unsupported, so the cloud entry is hidden.
        if (map.containsKey("xmc.service.support")) {
            support = (boolean) map.get("xmc.service.support");
        }
        if (support){
            A.setVisibility(View.VISIBLE);
        } else {
            A.setVisibility(View.GONE);
        }
    }

    /**
     * Picks one of four states: enabled and unexpired shows normal use; enabled but expired shows
     * out of date; supported but not enabled shows not opened; anything else hides the entry. A
     * missing expiration key makes toString throw before any state is set, and the catch leaves
     * the entry as it was.
     */
    public final void updateAliEleItem(Map map) {
        try {
            if (map != null) {
                boolean abilitySupport = false;
                boolean enable = false;
                long expirationTime = 0;
                if (map.containsKey("ext.aliele.support")) {
                    abilitySupport = (boolean) map.get("ext.aliele.support");
                }
                if (map.containsKey("ext.aliele.enable")) {
                    enable = (boolean) map.get("ext.aliele.enable");
                }

                expirationTime = Long
                        .parseLong(map.get("ext.aliele.expirationtime").toString());

                if (enable && ((expirationTime - System.currentTimeMillis() / 1000L) > 0)) { // 在有效期内
                    F.setVisibility(View.VISIBLE);
                    F.setRightText(FunSDK.TS("in_normal_use"));
                    F.setRightTextColor(getResources().getColor(R.color.C07));
                } else if (enable) { // 已过期
                    F.setVisibility(View.VISIBLE);
                    F.setRightText(FunSDK.TS("out_of_date"));
                    F.setRightTextColor(getResources().getColor(R.color.C24));
                } else if (abilitySupport) { // 未开通
                    F.setVisibility(View.VISIBLE);
                    F.setRightText(FunSDK.TS("not_opened"));
                    F.setRightTextColor(getResources().getColor(R.color.C09));
                } else { // 不支持
                    F.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
