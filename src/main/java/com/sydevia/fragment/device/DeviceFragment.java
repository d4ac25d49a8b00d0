/*
 * Shows the account's devices in two lists, a plain list and a drag-sortable one, with only one
 * visible at a time; the edit-mode flag chooses which one and is kept in preferences. Both
 * adapters are filled from the presenter's device list, and the presenter reports back through
 * onStatusChanged, which refreshes both. Row buttons, the function dialog and the adapter
 * callbacks all end in onValues(channel, position), which sets the current device on DeviceManager
 * and then opens the matching screen. Low-power devices are tracked by an IdrManager and are woken
 * before monitor or settings screens open. The user's order is saved per sort key with FileCache
 * and applied by SortComparator once the activity is created.
 */
package com.sydevia.fragment.device;

import app.adapter.DeviceListAdapter2;
import app.adapter.DeviceListAdapter3;

import ability.DeviceAbilityUtils;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import app.account.DeviceListPresenter;
import app.account.FlowTipManager;
import app.account.PushLinkManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import common.ActionGuard;
import common.CommonUtils;
import common.PreferenceHelper;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import callback.DeviceActionListener;
import app.callback2.DualIntListener;
import app.device.cache.DeviceAbilityCache;
import app.device.cache.ResultCallback;
import app.util.DeviceListSync;
import app.util.FeatureSwitch;
import app.util.FileCache;
import app.util.Logger;
import deviceuser.DeviceUserManager;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.EventBusPushInfo;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.PushMsgBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobeta.android.dslv.DragSortListView;
import com.mobile.base.BaseFragment;
import com.mobile.main.MyApplication;
import com.basic.BasicUtils;
import com.ui.controls.ButtonCheck;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingDialog;
import com.xm.device.idr.entity.CallBack;
import com.xm.device.idr.entity.IDRReceiverCall;
import com.xm.device.idr.entity.IDRStateResult;
import com.xm.device.idr.entity.WeakUp;
import com.sydevia.activity.adddevice.AddDevicePreActivity;
import com.sydevia.activity.adddevice.SnAddDevActivity;
import com.sydevia.activity.alarm.AlarmMessActivity;
import com.sydevia.activity.alarm.view.AlarmPicVideoShowActivity;
import com.sydevia.activity.cloud.view.CloudServerActivity;
import com.sydevia.activity.cloud.view.CloudWebActivity;
import com.sydevia.activity.doorlock.DoorLockMonitorActivity;
import com.sydevia.activity.monitor.view.MonitorActivity;
import com.sydevia.activity.welcome.view.WelcomePageActivity;
import com.sydevia.data.MessageEvent;
import com.sydevia.devset.DevSettingActivity;
import com.sydevia.devset.alarm.view.DevAlarmPushSetActivity;
import com.sydevia.devset.doorlock.DoorLockMainSetActivity;
import com.sydevia.devset.doorlock.message.DoorLockMsgPreActivity;
import com.sydevia.devset.idr.IDRMainSetActivity;
import com.sydevia.devset.panoramic.view.PanoramicPTZActivity;
import com.sydevia.devset.peephole.PeepholeMainSetActivity;
import com.sydevia.dialog.ListFunctionDialog;
import com.sydevia.dialog.ModifyNameDlg;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.widget.DragListView;
import com.sydevia.widget.GuideView;
import com.sydevia.widget.MyListView;

import com.mobeta.android.dslv.DragSortController;

import common.AppContext;


import com.sydevia.manager.DeviceManager;

import devicetype.DeviceTypeUtils;

import app.device.IdrManager;


import ad.AdManager;
import ad.BannerAdCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备列表页 Fragment
 */
public class DeviceFragment extends BaseFragment
        implements DeviceListPresenter.DeviceListView, DualIntListener, AdapterView.OnItemClickListener,
        DeviceActionListener, ListFunctionDialog.ActionListener, AlarmPresenter.AlarmView {

    // ===== 核心组件 =====
    public DeviceListPresenter deviceManager;           // 设备列表 Presenter
    /**
     * Built once in initWakeUpManager from the low-power devices listed when the view is created;
     * later additions and removals arrive through onMessageEvent, and its status codes drive the
     * branches in onDeviceClick.
     */
    public IdrManager wakeUpManager;                    // 低功耗设备唤醒管理器
    /**
     * Adapter for the list shown outside edit mode; reloadDevices and onStatusChanged type 1 hand
     * it the presenter's current list.
     */
    public DeviceListAdapter2 listAdapter;              // 普通列表适配器
    /**
     * Adapter for the list shown in edit mode; it gets the same list updates as listAdapter, plus
     * row moves from moveItem and the edit flag from setSortMode.
     */
    public DeviceListAdapter3 dragAdapter;              // 拖拽列表适配器
    /**
     * Created in setupLists with this fragment as its view and shared with both adapters; state
     * changes come back through onAlarmStateChanged, which updates the matching row in both lists.
     */
    public AlarmPresenter selectionManager;             // 告警开关管理
    public app.ads.AdManager adManager;                   // 广告配置管理

    // ===== UI 组件 =====
    public XTitleBar titleBar;                          // 标题栏
    /**
     * Visible while editMode is true; the drag handle and drop listener are attached to it in
     * setupLists.
     */
    public DragListView dragListView;                   // 拖拽列表
    /**
     * Visible while editMode is false; item clicks and long presses are only wired to this list.
     */
    public MyListView listView;                         // 普通列表
    public RelativeLayout addDeviceLayout;              // 添加设备按钮区域
    public RelativeLayout adLayout;                     // 广告区域
    /**
     * One dialog instance is reused for every device; showDeviceMenu returns early while it is
     * still added, so a second tap cannot stack another copy.
     */
    public ListFunctionDialog functionDialog;           // 设备功能弹窗
    /**
     * Its click is forwarded to addDeviceLayout, so it follows the same add-device path as that
     * area.
     */
    public ButtonCheck sortButton;                      // 添加设备按钮
    public TextView tipText;                            // 提示文本

    // ===== 动画 =====
    public AnimatorSet listFlipOut;
    /**
     * These four sets run as two chains, started from animateListMode: listFlipOut ends by
     * starting dragFlipIn, and dragFlipOut ends by starting listFlipIn.
     */
    public AnimatorSet dragFlipIn;
    public AnimatorSet dragFlipOut;
    public AnimatorSet listFlipIn;

    // ===== 拖拽 =====
    public DragSortController dragController;               // 拖拽控制器
    /**
     * Read from PreferenceHelper in onActivityCreated and written back each time the left title
     * button toggles it; setupTitleBar and scrollToPending use it to pick the active list.
     */
    public boolean editMode = false;                    // 编辑模式（本地持久化）
    /**
     * Changed only by setSortMode; while true, onValues cases 13 and 14 show a tip instead of
     * opening the device, and showDeviceMenu opens no dialog.
     */
    public boolean sortMode = false;

    // ===== 状态 =====
    public String userId;                               // 设备排序缓存的标识
    /**
     * Formatted serial numbers in the saved order, read with FileCache under userId. It is null
     * when nothing was cached, and indexOfDevice then returns -1 for every device, so
     * SortComparator falls back to online state and serial order.
     */
    public List deviceIdList;                           // 已保存的设备顺序
    public int maxDevices = 30;
    /**
     * Set by locateDevice to the matching list index, or to -1 when the device is not found;
     * scrollToPending uses it once in onResume and then resets it to -1.
     */
    public int pendingPosition = -1;                    // 待定位设备位置

    // ===== 事件监听 =====

    // 长按菜单
    public AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Returning true consumes the long press, so the list does not also deliver an item
            // click for it.
            showDeviceMenu(position);
            return true;
        }
    };

    // 下拉刷新Listener
    public MyListView.RefreshListener refreshListener = new MyListView.RefreshListener() {
        @Override
        public void onLoadMore() {
        }

        @Override
        public void onRefresh() {
            // The request goes to the presenter and both pull headers are closed right away,
            // without waiting for the result; the loading dialog stays open until it is dismissed
            // elsewhere.
            LoadingDialog.getInstance(getActivity()).showMessage(FunSDK.TS("Get_Device_Status"));
            deviceManager.onPullRefresh();
            listView.stopRefresh();
            dragListView.stopRefresh();
        }
    };

    // 无线设备状态查询
    public DeviceListAdapter2.StateProvider stateProvider = new DeviceListAdapter2.StateProvider() {
        @Override
        public int getState(String devId) {
            // Rows may ask for state before initWakeUpManager has run; until then every device
            // reports 0.
            if (wakeUpManager == null) {
                return 0;
            }
            return wakeUpManager.getStatus(devId);
        }
    };

    // ===== Fragment 生命周期 =====

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(2131427588, container, false);
        // 初始化组件
        dragListView = view.findViewById(R.id.device_drag_listview);
        listView = view.findViewById(R.id.device_listview);
        titleBar = view.findViewById(R.id.top_title);
        addDeviceLayout = view.findViewById(R.id.add_dev_title);
        tipText = view.findViewById(R.id.fragment_head_name);
        sortButton = view.findViewById(R.id.dev_editor_checkbox);
        adLayout = (RelativeLayout) view.findViewById(R.id.ad_layout);

        // 处理状态栏高度
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            titleBar.setPadding(0, CommonUtils.getStatusBarHeight(activity), 0, 0);
        }

        // 初始化 WakeUpManager
        initWakeUpManager();
        // 初始化广告视图
        initAdView();

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        // The presenter is created before super.onAttach, so it exists by the time
        // createContentView and onActivityCreated use it.
        deviceManager = new DeviceListPresenter(getActivity());
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration follows the view's lifetime: it is undone in onDestroyView, because the
        // subscribers below touch adapters and list views that exist only while the view does.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The same key is recomputed in saveDeviceIds, so the order is read and written under one
        // name for the current account.
        userId = DeviceListSync.getDeviceListSortKey(getContext());
        // 加载编辑模式开关状态
        editMode = PreferenceHelper.getInstance(getContext()).loadEditMode();
        // 加载设备列表顺序
        deviceIdList = (List) FileCache.readSerializable(getContext().getApplicationContext(), userId);
        // deviceIdList must already be loaded here, because onDone sorts with SortComparator,
        // which looks each device up in that list.
        initAll();
        // 按已保存的顺序排序设备
        onDone();
    }

    private void initAll() {
        // The adapters and AlarmPresenter are built first, so the button, title bar and top bar
        // setup that follows can use them.
        setupLists();
        setupButtons();
        setupTitleBar();
        // The status dialog is shown only when there are devices to query and the host activity is
        // not finishing.
        if (!deviceManager.isDeviceListEmpty() && getActivity() != null && !getActivity().isFinishing()) {
            LoadingDialog.getInstance(getActivity()).showMessage(FunSDK.TS("Get_Device_Status"));
        }
        deviceManager.reloadShares();
    }

    /**
     * 设备排序：已保存顺序的设备在前，其余设备在线优先、再按序列号
     */
    public class SortComparator implements Comparator {
        /**
         * Devices in the saved order come first, by saved index; the rest follow, online before
         * offline, then by formatted serial. For example, with saved order [B, A] and devices A,
         * B, C online and D offline, the result is B, A, C, D.
         */
        @Override
        public int compare(Object o1, Object o2) {
            SDBDeviceInfo dev1 = (SDBDeviceInfo) o1;
            SDBDeviceInfo dev2 = (SDBDeviceInfo) o2;

            int index1 = indexOfDevice(dev1);
            int index2 = indexOfDevice(dev2);
            if (index1 < 0 && index2 < 0) {
                // 两个都不在已保存的顺序里
                if (dev1.isOnline && !dev2.isOnline) {
                    return -1;
                }
                if (!dev1.isOnline && dev2.isOnline) {
                    return 1;
                }
                // Unsaved devices with the same online state are ordered by plain string
                // comparison of their formatted serials, so "A10" sorts before "A9".
                return BasicUtils.formatSn(dev1.st_0_Devmac).compareTo(BasicUtils.formatSn(dev2.st_0_Devmac));
            } else if (index1 >= 0 && index2 < 0) {
                // 只有前者在已保存的顺序里
                return -1;
            } else if (index1 < 0 && index2 >= 0) {
                return 1;
            } else {
                // 都在已保存的顺序里
                if (index1 < index2) {
                    // Both devices are saved, so the lower saved index wins; equal indexes return
                    // 0.
                    return -1;
                }
                if (index1 > index2) {
                    return 1;
                }
                return 0;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 注销EventBus
        EventBus.getDefault().unregister(this);
        // 释放 WakeUpManager 资源
        wakeUpManager.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is torn down with the fragment rather than with the view, because it is
        // created in onAttach and outlives view recreation.
        if (deviceManager != null) {
            deviceManager.onDestroy();
        }
        if (listAdapter != null) {
            listAdapter.releaseResources();
        }
        // 销毁广告
        AdManager.getInstance(activity).destroyBanner();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event == null) {
            return;
        }

        // MessageEvent is also delivered to locateDevice, so each event reaches both subscribers;
        // this one handles the add, remove and refresh ids.
        switch (event.getMessageId()) {
            // Id 5 adds a low-power device to wake tracking and refreshes its state; the ADD_DEV
            // push notice is posted for any device type.
            case 5:
                if (DeviceTypeUtils.isLowPower(event.getDevType())) {
                    wakeUpManager.addTarget(event.getDevId());
                    deviceManager.refreshDeviceState(event.getDevId());
                }
                EventBus.getDefault().post(new EventBusPushInfo(event.getDevId(), EventBusPushInfo.PUSH_OPERATION.ADD_DEV, null));
                break;
            // Ids 6 and 12 both drop a low-power device from wake tracking and post REMOVE_DEV for
            // any type.
            case 6:
            case 12:
                if (DeviceTypeUtils.isLowPower(event.getDevType())) {
                    wakeUpManager.removeTarget(event.getDevId());
                }
                EventBus.getDefault().post(new EventBusPushInfo(event.getDevId(), EventBusPushInfo.PUSH_OPERATION.REMOVE_DEV, null));
                break;
            case 7:
                deviceManager.refreshDeviceState(event.getDevId());
                break;
            // Id 8 re-adds a low-power device and refreshes its state but posts no push notice.
            case 8:
                if (DeviceTypeUtils.isLowPower(event.getDevType())) {
                    wakeUpManager.addTarget(event.getDevId());
                    deviceManager.refreshDeviceState(event.getDevId());
                }
                break;
            // Id 10 reloads the whole list instead of refreshing one device, then posts ADD_DEV.
            case 10:
                deviceManager.refreshDevices();
                EventBus.getDefault().post(new EventBusPushInfo(event.getDevId(), EventBusPushInfo.PUSH_OPERATION.ADD_DEV, null));
                break;
            // Id 11 tracks a low-power device but skips the state refresh that id 5 performs.
            case 11:
                if (DeviceTypeUtils.isLowPower(event.getDevType())) {
                    wakeUpManager.addTarget(event.getDevId());
                }
                EventBus.getDefault().post(new EventBusPushInfo(event.getDevId(), EventBusPushInfo.PUSH_OPERATION.ADD_DEV, null));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A null device list sends the user to WelcomePageActivity with the abnormal-restart flag
        // and finishes the host activity.
        if (deviceManager.getDeviceList() != null) {
            // Order matters: adapters are refreshed first, so scrollToPending at the end scrolls
            // over the current rows.
            reloadDevices();
            postDelayedCheck();
            openPendingShare();
            updateTopBar();
            scrollToPending();
        } else {
            Intent intent = new Intent(getActivity(), WelcomePageActivity.class);
            intent.putExtra("is_abnormal_need_restart", true);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 隐藏提示文本
        tipText.setVisibility(View.GONE);
    }

    // ===== 初始化方法 =====

    /**
     * 初始化广告视图
     */
    public final void initAdView() {
        // Created lazily and reused, so recreating the view does not create a second config
        // manager.
        if (adManager == null) {
            adManager = new app.ads.AdManager(activity);
        }
        // AD_NONE hides the ad area and AD_DRABENIX sets up the banner. A failed request or any other
        // type leaves the area unchanged.
        adManager.init(new app.ads.AdManager.ResultCallback() {
            @Override
            public void onResult(boolean success, app.ads.AdManager.Region adConfig, app.ads.AdManager.AdType adType) {
                if (success) {
                    switch (adType) {
                        case AD_NONE:
                            if (adLayout != null) {
                                adLayout.setVisibility(View.GONE);
                            }
                            break;
                        case AD_DRABENIX:
                            setupHomeBanner();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * 初始化首页 Banner 广告
     */
    public final void setupHomeBanner() {
        // Nothing loads when adLayout is null; every banner callback is empty, so load, show,
        // click and failure change nothing on this page.
        if (adLayout != null) {
            AdManager.getInstance(activity).loadBannerAd(activity, adLayout,
                    new BannerAdCallback() {
                        @Override
                        public void onBannerLoaded() {
                        }

                        @Override
                        public void onBannerShown() {
                        }

                        @Override
                        public void onBannerClicked() {
                        }

                        @Override
                        public void onBannerDismissed() {
                        }

                        @Override
                        public void onBannerFailed() {
                        }
                    });
        }
    }

    /**
     * 设置列表适配器、事件监听、拖拽控制器
     */
    private void setupLists() {
        // The presenter reports list changes to this fragment both as status listener and as view
        // callback.
        deviceManager.setDeviceStatusListener(this);

        // 初始化普通列表
        listAdapter = new DeviceListAdapter2(getActivity(), listView, deviceManager.getDeviceList());
        listAdapter.setStateProvider(stateProvider);
        listView.setAdapter(listAdapter);
        listView.setDivider(null);
        listView.setXListViewListener(refreshListener);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(itemLongClickListener);

        deviceManager.setViewCallback(this);

        // 设置回调接口
        listAdapter.setListener(this);
        // 初始化拖拽列表
        dragController = createDragController(dragListView);
        dragListView.setFloatViewManager(dragController);
        dragListView.setOnTouchListener(dragController);
        // Dragging is turned on here; setSortMode switches it later when the user enters or leaves
        // sort mode.
        dragListView.setDragEnabled(true);

        dragAdapter = new DeviceListAdapter3(getActivity(), dragListView, deviceManager.getDeviceList());
        dragAdapter.setStateListener(stateProvider);
        dragAdapter.setListener(this);
        dragListView.setAdapter(dragAdapter);
        dragListView.setDivider(new ColorDrawable(0xFFB0B0B0));
        dragListView.setXListViewListener(refreshListener);

        // 初始化功能弹窗
        functionDialog = new ListFunctionDialog();
        functionDialog.setCallback(this);

        // 拖拽排序
        dragListView.setDropListener((from, to) -> moveItem(from, to));

        // 告警Presenter初始化
        selectionManager = new AlarmPresenter(this);
        listAdapter.setFragment(selectionManager);
        dragAdapter.setDeviceFragment(selectionManager);

        // Runs once the lists are ready, to set the add-device area and the sort icon for the
        // current list.
        updateTopBar();
    }

    /**
     * 设置按钮事件
     */
    private void setupButtons() {
        // The second-right title action switches sort mode through toggleSortMode.
        titleBar.setSecondRightTvClick(this::toggleSortMode);

        sortButton.setOnButtonClick(new ButtonCheck.ButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck buttonCheck, boolean state) {
                // 与点击添加设备区域相同
                addDeviceLayout.performClick();
                // The add-device area's click listener does the real work; this handler only
                // forwards the click to it.
                return false;
            }
        });

        // 启用下拉刷新
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        dragListView.setPullLoadEnable(false);
        dragListView.setPullRefreshEnable(true);

        // 加载动画
        loadAnimators();
    }

    /**
     * 初始化标题栏操作
     */
    private void setupTitleBar() {
        // 设置列表可见性
        if (editMode) {
            listView.setVisibility(View.GONE);
            dragListView.setVisibility(View.VISIBLE);
            titleBar.setLeftBtnValue(1);
            titleBar.setSecondRightIvVisible(deviceManager.hasMultipleDevices() ? View.VISIBLE : View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            dragListView.setVisibility(View.GONE);
            titleBar.setLeftBtnValue(0);
            titleBar.setSecondRightIvVisible(View.GONE);
        }

        // 编辑状态
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                // The flag is flipped, animated and saved in that order, so the next
                // onActivityCreated opens in the mode shown last.
                editMode = !editMode;
                animateListMode(editMode);
                PreferenceHelper.getInstance(getContext()).saveEditMode(editMode);  // 同时存到本地
            }
        });

        // 添加设备按钮
        titleBar.setRightIvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // With the SN-only feature switch on, adding goes straight to serial entry; either
                // path resets the right button value to 0 after the launch.
                if (FeatureSwitch.isEnabled(getContext(), "ONLY_SUPPORT_SN_ADD")) {
                    Intent it = new Intent(getActivity(), SnAddDevActivity.class);
                    startActivity(it);
                    titleBar.setRightBtnValue(0);
                } else {

                    Intent it = new Intent(getActivity(), AddDevicePreActivity.class);
                    startActivity(it);
                    titleBar.setRightBtnValue(0);
                }
            }
        });

        // 添加设备布局点击
        addDeviceLayout.setOnClickListener(v -> onAddDeviceClick(v));
    }

    /**
     * 加载动画
     */
    public final void loadAnimators() {
        // The four sets are paired per list, one out and one in; their targets are assigned in
        // animateListMode just before each start.
        listFlipOut = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), 2130837542);
        dragFlipIn = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), 2130837541);
        dragFlipOut = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), 2130837515);
        listFlipIn = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), 2130837514);

        // 相机距离处理
        float scale = getResources().getDisplayMetrics().density * 16000;
        listView.setCameraDistance(scale);
        dragListView.setCameraDistance(scale);

        // 动画监听器
        listFlipOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listView.setVisibility(View.INVISIBLE);
                dragListView.setVisibility(View.VISIBLE);
                dragFlipIn.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });

        // The reverse hand-off: the drag list is hidden, the plain list is shown, and listFlipIn
        // continues the flip.
        dragFlipOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listView.setVisibility(View.VISIBLE);
                dragListView.setVisibility(View.INVISIBLE);
                listFlipIn.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
    }

    /**
     * Same logic as the title bar's right button, used by the add-device area and, through
     * performClick, by sortButton.
     */
    private void onAddDeviceClick(View view) {
        // 如果是只允许sn添加设备的
        if (FeatureSwitch.isEnabled(getContext(), "ONLY_SUPPORT_SN_ADD")) {
            Intent it = new Intent(getActivity(), SnAddDevActivity.class);
            startActivity(it);
            titleBar.setRightBtnValue(0);
        } else {
            Intent it = new Intent(getActivity(), AddDevicePreActivity.class);
            startActivity(it);
            titleBar.setRightBtnValue(0);
        }
    }

    private void toggleSortMode() {
        // A title value of 1 enables sort mode without saving; any other value leaves sort mode
        // and saves the current order.
        if (titleBar.getSecondRightValue() == 1) {
            setSortMode(true, false);
        } else {
            setSortMode(false, true);
        }
    }

    // ===== 界面更新方法 =====

    /**
     * 更新顶部UI
     */
    public final void updateTopBar() {
        // 空设备列表时显示添加设备区域
        if (deviceManager.isDeviceListEmpty()) {
            // An empty list shows the add-device area and hides the tip together.
            addDeviceLayout.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.GONE);
        } else {
            addDeviceLayout.setVisibility(View.GONE);
        }

        // 编辑模式下按设备数量显示排序按钮
        if (editMode) {
            titleBar.setSecondRightIvVisible(deviceManager.hasMultipleDevices() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 显示新手引导
     */
    public final void showGuide() {
        // Only when the preference says the guide is still needed, it highlights the add button
        // and the list.
        if (PreferenceHelper.getInstance(getActivity()).isGuideNeeded()) {
            FragmentActivity activity = getActivity();
            View[] views = {titleBar.getRightBtn(), listView};
            new GuideView(activity, views).show();
        }
    }

    @Override
    public void setPullEnabled(boolean enableRefresh) {

    }

    /**
     * 设备ListViewItem点击监听
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // ActionGuard counts clicks per view hash and position; a count above 1 drops the tap, so
        // a quick double tap does not open the device twice.
        int delay = ActionGuard.getInstance().getClickCount(getActivity(), String.valueOf(view.hashCode()) + "_" + position);
        if (delay > 1) {
            return;
        }
        onDeviceClick(position);
    }

    @Override
    public void onValues(int channel, int id) {
        // id is a list position and channel selects the action. The chosen device is stored on
        // DeviceManager before the switch, because several target screens and helpers read the
        // current device from there instead of from extras.
        SDBDeviceInfo info = deviceManager.getDeviceInfo(id);
        if (info == null) {
            return;
        }
        String devId = info.getSN();
        String devName = info.getDevName();
        DeviceManager.getInstance().setCurrentType(info.st_7_nType);
        DeviceManager.getInstance().setCurrentDevId(devId);
        DeviceManager.getInstance().setCurrentDevice(info);
        switch (channel) {
        // 分享设备
        case 0:
            shareDevice(devId);
            return;
        // 推送设置
        case 1:
            openPushSetting(id);
            break;
        // 告警消息
        case 2:
            openDevice(id, devId);
            return;
        // 设备设置
        case 3:
            openDeviceSetting(id, devId);
            break;
        // 云服务页面
        case 4:
            openCloudWeb(id, devId, 1);
            break;
        // 全景PTZ
        case 5:
            openPanoramicPtz();
            break;
        // 告警开关
        case 6:
            toggleSelection(devId, id);
            break;
        case 7:
            openCloudWeb(id, devId, 2);
            break;
        case 8:
            checkDeviceAccess(id);
            break;
        // 云存储
        case 9:
            openCloudServer(devId);
            break;
        case 11:
            showDeviceMenu(id);
            break;
        case 12: {
            // 删除设备
            String msg = String.format("\u3010%s\u3011%s", devName, FunSDK.TS("Delete_dev_tip"));
            DialogHelper.showCancelableDialog(activity, msg, view -> deleteDevice(id, view), null, false);
            break;
        }
        // Cases 13 and 14 are the item's open and menu actions; both are blocked while rows are
        // being sorted.
        case 13:
            if (sortMode) {
                Toast.makeText(getActivity(), FunSDK.TS("TR_Is_Sort_Mode"), Toast.LENGTH_LONG).show();
                break;
            }
            onDeviceClick(id);
            break;
        case 14:
            if (sortMode) {
                Toast.makeText(getActivity(), FunSDK.TS("TR_Is_Sort_Mode"), Toast.LENGTH_LONG).show();
                break;
            }
            showDeviceMenu(id);
            break;
        default:
            break;
        }
    }

    /**
     * 打开告警消息
     */
    public final void openDevice(int id, String devId) {
        // Login types 3 and 2 stop here, each with its own tip, before any alarm screen is chosen.
        if (DeviceManager.getInstance().getLoginType(this.getContext()) == 3) {
            Toast.makeText(this.getActivity().getApplicationContext(), FunSDK.TS("AP_CONNECT_IS_NOT_SUPPORT"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (DeviceManager.getInstance().getLoginType(this.getContext()) == 2) {
            Toast.makeText(getActivity(), FunSDK.TS("func_tip_local"), Toast.LENGTH_SHORT).show();
            return;
        }
        SDBDeviceInfo info = deviceManager.getDeviceInfo(id);
        if (info != null) {
            openDeviceByType(info);
        }
    }

    public final void openDeviceByType(SDBDeviceInfo info) {
        if (info == null) {
            return;
        }
        // Type 7, when online, asks the presenter whether a lock is attached; other door-lock
        // types open lock messages directly; all remaining types go to checkAlarmSupport.
        String devId = BasicUtils.formatSn(info.st_0_Devmac);
        int devType = info.st_7_nType;
        // 判断设备的类型
        if (devType == 7) {
            if (info.isOnline) {
                LoadingDialog.getInstance(getActivity()).showMessage(FunSDK.TS("Waiting2"));
                // The result is a Pair of (Boolean, String): true with a non-null string opens
                // lock messages with that string. A false result, a null string or a failed
                // request all fall back to checkAlarmSupport.
                deviceManager.checkDoorLockSupport(devId, new base.ResultCallback() {
                    public void onLockResult(Pair result) {
                        LoadingDialog.getInstance(getActivity()).dismiss();
                        if ((Boolean) result.first && result.second != null) {
                            DoorLockMsgPreActivity.launch(getActivity(), devId, (String) result.second, DeviceManager.getInstance().getDeviceType(), true);
                        } else {
                            checkAlarmSupport(info);
                        }
                    }

                    @Override
                    public void onFailed(Message msg, MsgContent ex, String errorInfo) {
                        checkAlarmSupport(info);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        onLockResult((Pair) result);
                    }
                });
            } else {
                checkAlarmSupport(info);
            }
        } else if (DeviceTypeUtils.isDoorLock(devType)) {
            DoorLockMsgPreActivity.launch(getActivity(), devId, "", DeviceManager.getInstance().getDeviceType(), false);
        } else {
            checkAlarmSupport(info);
        }
    }


    /**
     * 根据设备是否支持云服务，打开告警图片视频或告警消息
     */
    public final void checkAlarmSupport(SDBDeviceInfo info) {
        // 设备不在线且本地不存在此设备时，直接提示用户
        if (!info.isOnline && !DeviceManager.getInstance().hasDevice(info.getSN())) {
            Toast.makeText(getContext(),
                    FunSDK.TS("TR_First_to_login_tips") + "\n" + FunSDK.TS("Device_NotExist"),
                    Toast.LENGTH_LONG).show();
            return;
        }

        // The cached ability map decides the screen: "xmc.service.support" set to true opens the
        // picture and video page; a null map, a missing key or false opens the alarm list.
        DeviceAbilityCache.getInstance().getConfigSupports(activity, info.getSN(), false, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                onConfigResult((Map) result);
            }

            public void onConfigResult(Map map) {
                if (map != null && map.containsKey("xmc.service.support")
                        && (Boolean) map.get("xmc.service.support")) {
                    openAlarmPicVideo(info);
                    return;
                }
                openAlarmMessage();
            }
        });
    }

    // 设备设置
    public final void openDeviceSetting(int id, String devId) {
        // Offline devices stop with a tip. Low-power devices that need waking are woken first and
        // continue only when the success value is Integer 1; plain devices open
        // DevSettingActivity, which relies on the current device set in onValues.
        SDBDeviceInfo info = deviceManager.getDeviceInfo(id);
        if (info == null) return;
        if (!info.isOnline) {
            Toast.makeText(activity, FunSDK.TS("func_tip"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (DeviceTypeUtils.isLowPower(info.st_7_nType)) {
            if (DeviceAbilityUtils.needsWakeUp(devId)) {
                LoadingDialog.getInstance(this.getActivity()).showMessage(FunSDK.TS("Waiting2"));
                // 先唤醒设备再进入设置
                wakeUpManager.startWakeUp(devId, new CallBack() {

                    @Override
                    public void onError(Message message, MsgContent ex) {
                        Toast.makeText(DeviceFragment.this.getContext().getApplicationContext(), FunSDK.TS("Can_Not_Wake_Up"), Toast.LENGTH_SHORT).show();
                        DeviceFragment.this.showLoading(false);
                    }

                    @Override
                    public void onFail(int code) {
                        Toast.makeText(DeviceFragment.this.getContext().getApplicationContext(), FunSDK.TS("Can_Not_Wake_Up"), Toast.LENGTH_SHORT).show();
                        DeviceFragment.this.showLoading(false);
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        DeviceFragment.this.showLoading(false);
                        if (obj instanceof Integer) {
                            if (((Integer) obj).intValue() == 1) {
                                if (DeviceTypeUtils.isDoorLock(info.st_7_nType)) {
                                    // After waking, a door-lock type opens the peephole settings;
                                    // without a wake-up the same type opens
                                    // DoorLockMainSetActivity further below.
                                    PeepholeMainSetActivity.startPeepholeActivity(activity, Integer.MIN_VALUE, true);
                                } else {
                                    // The device is dropped from wake tracking before IDR settings
                                    // open.
                                    wakeUpManager.stopTarget(BasicUtils.formatSn(info.st_0_Devmac));
                                    IDRMainSetActivity.launch(activity, Integer.MIN_VALUE, true);
                                }
                            } else {
                                Toast.makeText(DeviceFragment.this.getContext().getApplicationContext(), FunSDK.TS("Can_Not_Wake_Up"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(DeviceFragment.this.getContext().getApplicationContext(), FunSDK.TS("Can_Not_Wake_Up"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                return;
            }
            if (DeviceTypeUtils.isDoorLock(info.st_7_nType)) {
                DoorLockMainSetActivity.launch(activity, Integer.MIN_VALUE, true);
            } else {
                wakeUpManager.stopTarget(BasicUtils.formatSn(info.st_0_Devmac));
                IDRMainSetActivity.launch(activity, Integer.MIN_VALUE, true);
            }
            return;
        }
        Intent it = new Intent(getActivity(), DevSettingActivity.class);
        startActivity(it);
    }

    // 设备分享
    public final void shareDevice(String devId) {
        if (DeviceManager.getInstance().getLoginType(getContext()) == 3) {
            Toast.makeText(getActivity(), FunSDK.TS("AP_CONNECT_IS_NOT_SUPPORT"), Toast.LENGTH_SHORT).show();
        } else {
            // The payload holds device id, type, local password and user name, the share time in
            // whole seconds, and the account attribute; for example 12345678 ms becomes 12345.
            JSONObject object = new JSONObject();
            try {
                object.put("devId", devId);
                object.put("devType", DeviceManager.getInstance().getDeviceType());
                object.put("pwd", FunSDK.DevGetLocalPwd(devId));
                object.put("shareTimes", System.currentTimeMillis() / 1000L);
                object.put("userId", FunSDK.GetFunStrAttr(12));
                object.put("loginName", FunSDK.DevGetLocalUserName(devId));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //加密
            String deviceInfo = FunSDK.EncGeneralDevInfo(object.toString());
            //二维码
            Hashtable hints = new Hashtable<>();
            // UTF-8 is passed as the QR character set.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            Intent shareIt = new Intent(Intent.ACTION_SEND);
            shareIt.setType("image/*");
            //生成二维码
            try {
                // The encoded info is put into an 800-pixel QR image. It is written as JPEG at
                // quality 100 to PATH_PHOTO plus "<devId>.jpg", replacing any earlier file for the
                // same device.
                Bitmap bit = CommonUtils.createQrBitmap("https://d.share.example/app?shareInfo=" + deviceInfo, 800, hints);
                File file = new File(MyApplication.PATH_PHOTO + devId + ".jpg");
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    bit.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                }

                Uri uri;
                try {
                    // The image is first inserted into MediaStore. When it can't be stored there
                    // (FileNotFoundException, or no URL back) the code falls back to a
                    // FileProvider URI, which needs the read-permission grant. If QR creation or
                    // writing fails, the chooser still opens, without a stream.
                    String stored = MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(),
                            file.getName(), null);
                    if (stored == null) {
                        throw new FileNotFoundException(file.getAbsolutePath());
                    }
                    uri = Uri.parse(stored);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    uri = FileProvider.getUriForFile(activity, CommonUtils.getPackageName(activity) + ".fileprovider", file);
                    shareIt.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                shareIt.putExtra(Intent.EXTRA_STREAM, uri);
                shareIt.putExtra(Intent.EXTRA_SUBJECT, FunSDK.TS("Share_Device"));
            } catch (IOException | WriterException e) {
                e.printStackTrace();
            }
            // NEW_TASK is set on the share intent, and the chooser wrapping it is started from the
            // host activity.
            shareIt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(shareIt, FunSDK.TS("Share_Device")));
        }
    }

    /**
     * 唤醒失败时弹出输入密码或退出账号对话框
     */
    public final void showConfirmDialog(int channel, String devId, Message msg) {
        // Channel 2 titles the dialog with the password prompt and channel 1 with the exit prompt;
        // any other value leaves an empty title. The dialog's callback retries through
        // wakeUpDevice, whose second argument is not used.
        String title = "";
        if (channel == 2) {
            title = FunSDK.TS("input_device_psd");
        } else if (channel == 1) {
            title = FunSDK.TS("TR_Dlg_User_Exit_Title");
        }
        DialogHelper.showPasswordErrorDialog(AppContext.getContext(), DeviceManager.getInstance().getDeviceInfo(devId), msg.what,
                title, channel, true, (position1) -> wakeUpDevice(devId, position1), false);
    }

    /**
     * 保存当前设备顺序
     */
    public void saveDeviceIds() {
        // The key is read again so the order is written for the account that is current now.
        this.userId = DeviceListSync.getDeviceListSortKey(getContext());

        if (this.deviceIdList == null) {
            this.deviceIdList = new ArrayList<>();
        }

        // The list is cleared and refilled in place, so indexOfDevice and SortComparator see the
        // new order at once. For devices A then B it becomes the formatted serials of A and B, and
        // the next onDone puts A first.
        this.deviceIdList.clear();
        for (SDBDeviceInfo mSDBDeviceInfo : (List<SDBDeviceInfo>) deviceManager.getDeviceList()) {
            this.deviceIdList.add(BasicUtils.formatSn(mSDBDeviceInfo.st_0_Devmac));
        }

        FileCache.writeSerializable(getContext(), (Serializable) deviceIdList, this.userId);
    }

    /** 设置是否处于排序模式
     * @param enable
     * @param saveOrNot true 保存到本地; false 不保存
     */
    public final void setSortMode(boolean enable, boolean saveOrNot) {
        // While sorting, pull-to-refresh is off so a downward drag cannot start a refresh in the
        // middle of a reorder.
        dragListView.setDragEnabled(enable);
        dragAdapter.setEditMode(enable);
        dragListView.setPullRefreshEnable(!enable);
        sortMode = enable;
        // Callers choose whether to save: leaving sort mode from the title button saves, while
        // animateListMode leaves without saving.
        if (saveOrNot) {
            saveDeviceIds();
        }
        dragAdapter.notifyDataSetChanged();
        // The title value mirrors the new mode, which toggleSortMode reads on the next tap.
        titleBar.setSecondRightValue(enable ? 1 : 0);
    }

    /**
     * 设备点击事件
     */
    public final void onDeviceClick(int channel) {
        // Share state is checked first, so pending or rejected shares never reach the wake-up or
        // monitor logic.
        if (!checkDeviceAccess(channel)) {
            return;
        }

        SDBDeviceInfo info = deviceManager.getDeviceInfo(channel);
        if (info == null) {
            return;
        }

        String devId = BasicUtils.formatSn(info.st_0_Devmac);
        if (!info.isOnline) {
            Toast.makeText(getActivity(), FunSDK.TS("func_tip"), Toast.LENGTH_SHORT).show();
            return;
        }

        // Wake handling applies to low-power devices under any login type except 3; every other
        // device goes straight to the monitor.
        if (DeviceTypeUtils.isLowPower(info.st_7_nType)
                && DeviceManager.getInstance().getLoginType(getContext()) != 3) {

            // 查看下设备的电池
            int electricity = DeviceTypeUtils.getBatteryLevel(this.getContext(), devId);
            // A level from 0 to 2 shows a low-battery warning and the click continues; 3 or
            // higher, or a negative level, shows nothing.
            if (electricity >= 0 && electricity <= 2) {
                Toast.makeText(this.getContext(), FunSDK.TS("Door_Bell_Low_Electric"), Toast.LENGTH_LONG).show();
            }

            // Status 10000 ignores the tap, 10002 starts detection with a row spinner, 10004 asks
            // the user to try later, and 10003 wakes the device unless it is already awake. Other
            // values, and 10003 when already awake, fall through to the monitor.
            switch (wakeUpManager.getStatus(devId)) {
                case 10000:
                    return;
                case 10002:
                    wakeUpDevice(BasicUtils.formatSn(info.st_0_Devmac));
                    dragAdapter.startLoadingAnimation(channel);
                    listAdapter.updateWeakWaitState(channel);
                    return;
                case 10003:
                    if (!DeviceAbilityUtils.isAwake(devId)) {
                        // When a direct wake-up is needed, success with Integer 1 opens the
                        // monitor; any other result, an error or a failure falls back to
                        // openCloudVideo.
                        if (DeviceAbilityUtils.needsWakeUp(devId)) {

                            LoadingDialog.getInstance(getActivity()).showMessage(FunSDK.TS("Waiting2"));
                            wakeUpManager.startWakeUp(devId, new CallBack() {

                                @Override
                                public void onError(Message message, MsgContent ex) {
                                    openCloudVideo(devId);
                                    DeviceFragment.this.showLoading(false);
                                }

                                @Override
                                public void onFail(int code) {
                                    openCloudVideo(devId);
                                    DeviceFragment.this.showLoading(false);
                                }

                                @Override
                                public void onSuccess(Object obj) {
                                    DeviceFragment.this.showLoading(false);
                                    if (obj instanceof Integer) {
                                        if ((Integer) obj == 1) {
                                            openMonitorWithGroup(info, channel);
                                        } else {
                                            openCloudVideo(devId);
                                        }
                                    } else {
                                        openCloudVideo(devId);
                                    }
                                }
                            });
                            return;
                        }

                        // Without a direct wake-up, detection starts and both lists show the
                        // waiting state for this row.
                        wakeUpDevice(BasicUtils.formatSn(info.st_0_Devmac));
                        dragAdapter.startLoadingAnimation(channel);
                        listAdapter.updateWeakWaitState(channel);
                        return;
                    }
                    break;
                case 10004:
                    Toast.makeText(this.getContext().getApplicationContext(), FunSDK.TS("Wake_Up_Later"), Toast.LENGTH_SHORT).show();
                    return;
                default:
                    break;
            }
        }

        openMonitorWithGroup(info, channel);
    }

    /**
     * 打开监视器，同时带上后面最多3个可直接预览的设备
     */
    public final void openMonitorWithGroup(SDBDeviceInfo info, int channel) {
        // Slot 0 is the clicked device; up to three more are taken from later positions that are
        // online, not low-power, not shared and ready for local streaming. Example: with 8 devices
        // and a click on 2, if 3, 4 and 6 qualify the slots are 2, 3, 4, 6 and the scan stops.
        DeviceManager.getInstance().setCurrentType(info.st_7_nType);
        int deviceIndex = 1;
        // Slots that are not filled stay null in devIds and 0 in devType when they are passed to
        // the monitor.
        String[] devIds = new String[4];
        int[] devType = new int[4];

        SDBDeviceInfo mSDBDeviceInfo = deviceManager.getDeviceInfo(channel);
        if (mSDBDeviceInfo == null) {
            return;
        }

        devIds[0] = BasicUtils.formatSn(mSDBDeviceInfo.st_0_Devmac);
        devType[0] = mSDBDeviceInfo.st_7_nType;
        for (int i = channel + 1; i < deviceManager.getDeviceList().size() && deviceIndex < 4; i++) {
            SDBDeviceInfo deviceInfo = (SDBDeviceInfo) deviceManager.getDeviceList().get(i);
            if (deviceInfo == null) {
                continue;
            }
            if (deviceInfo.isOnline && !DeviceTypeUtils.isLowPower(deviceInfo.st_7_nType)
                    && !deviceInfo.isSharedDev()) {
                if (DeviceAbilityCache.getInstance().isLocalFlowReady(deviceInfo.getSN())) {
                    devIds[deviceIndex] = BasicUtils.formatSn(deviceInfo.st_0_Devmac);
                    devType[deviceIndex++] = deviceInfo.st_7_nType;
                }
            }
        }

        // 是否无线设备
        if (!DeviceTypeUtils.isLowPower(devType[0]) && !info.isSharedDev()) {
            openMonitor(devIds, devType, info, null);
        }
        else {
            int[] reviewData = new int[4];
            reviewData[0] = wakeUpManager.getReviewHandle(devIds[0]);
            reviewData[1] = 0;
            reviewData[2] = 0;
            reviewData[3] = 0;
            openMonitor(devIds, devType, info, reviewData);
        }
    }

    private void openMonitor(String[] devIds, int[] devTypes, SDBDeviceInfo deviceInfo, int[] reviews) {
        // The current device is set before the cellular check, and the monitor opens only when the
        // callback reports isNotRemind true; the first type decides between the door-lock monitor
        // and the regular one.
        DeviceManager.getInstance().setCurrentDevId(devIds[0]);
        DeviceManager.getInstance().setCurrentDevice(deviceInfo);
        FlowTipManager.getInstance().checkCellularFlow(devIds[0], this.getContext(), new FlowTipManager.FlowCallback() {
            @Override
            public void onResult(boolean isNotRemind, boolean isShow) {
                if (isNotRemind) {
                    Intent it;
                    if (DeviceTypeUtils.isDoorLock(devTypes[0])) {
                        it = new Intent(activity, DoorLockMonitorActivity.class);
                    } else {
                        it = new Intent(activity, MonitorActivity.class);
                    }
                    it.putExtra("devIds", devIds);
                    it.putExtra("devTypes", devTypes);
                    it.putExtra("reviewHandles", reviews);
                    startActivity(it);
                }
            }
        });
    }

    @Override
    public void showLoading(boolean bShow) {
        if (bShow)
            LoadingDialog.getInstance(activity).show();
        else
            LoadingDialog.getInstance(activity).dismiss();
    }

    /**
     * 设备状态变化
     */
    @Override
    public void onStatusChanged(int type, int state, Object obj) {
        // Type 0 reloads, 1 pushes the list to the adapters, 2 closes loading, 3 reloads and
        // updates the top bar, 4 reports an accept or reject, and 5 reloads after a delay.
        switch (type) {
        case 0:
            reloadDevices();
            break;
        case 1:
            // 更新列表
            Logger.log(getActivity(), "Update DevList State Ok");
            // After the adapters are updated, the guide may show and the push service restarts
            // with refreshBindDev, so push bindings follow the new list; any failure there is only
            // logged.
            listAdapter.setDevices(deviceManager.getDeviceList());
            dragAdapter.updateDevices(deviceManager.getDeviceList());
            showGuide();

            try {
                if (getActivity() != null && getActivity() instanceof Activity) {
                    Intent intent = new Intent();
                    intent.putExtra("refreshBindDev", true);
                    PushLinkManager.startPushService(getActivity(),
                            intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            break;
        case 2:
            showLoading(false);
            break;
        case 3:
            reloadDevices();
            updateTopBar();
            break;
        case 4:
            // 接受或拒绝分享的结果
            AppContext.hideLoading();
            // State 1 is an accept and state 2 a reject; the outcome is read from obj, where
            // anything other than Boolean true counts as failure.
            if (state == 1) {
                if (obj instanceof Boolean && ((Boolean) obj)) {
                    Toast.makeText(getActivity(), FunSDK.TS("TR_Accpet_Share_S"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), FunSDK.TS("TR_Accpet_Share_F"), Toast.LENGTH_LONG).show();
                }
            } else if (state == 2) {
                if (obj instanceof Boolean && ((Boolean) obj)) {
                    Toast.makeText(getActivity(), FunSDK.TS("TR_Reject_Share_S"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), FunSDK.TS("TR_Reject_Share_F"), Toast.LENGTH_LONG).show();
                }
            }
            reloadDevices();
            updateTopBar();
            break;
        case 5:
            updateTopBar();
            // The top bar updates at once, and the list reload runs 500 ms later on the main
            // looper.
            new Handler(Looper.getMainLooper()).postDelayed(() -> refreshDevices(), 500L);
            break;
        default:
            break;
        }
    }

    // ===== 删除/编辑功能 =====

    /**
     * 删除设备
     */
    public final void deleteDevice(int channel, View view) {
        deviceManager.deleteDevice(channel);
    }

    @Subscribe
    public void receiverIDRCall(IDRReceiverCall receiverCall) {
        // With a plain @Subscribe this runs on the posting thread; it only stops wake tracking for
        // the serial and does nothing before the manager exists.
        if (this.wakeUpManager == null) {
            return;
        }
        this.wakeUpManager.stopTarget(receiverCall.getSN());
    }

    /**
     * 设备休眠状态变化时只更新对应项
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverIDRSleep(IDRStateResult idrResult) {
        // Only the affected row is redrawn in each list; the presenter's state refresh waits for
        // the delay carried by the event.
        listAdapter.updateDeviceState(idrResult.getSN());
        dragAdapter.refreshItemState(idrResult.getSN());

        // 延迟刷新设备状态
        final String sn = idrResult.getSN();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                deviceManager.refreshDeviceState(sn);
            }
        }, idrResult.getDelayUpdateDevStateTimes());
    }

    /**
     * 用列表中的低功耗设备创建唤醒管理器
     */
    public final void initWakeUpManager() {
        // Low-power serials are collected into an array sized for the whole list, then the filled
        // part is copied out. With 5 devices of which 2 are low-power, the first array has length
        // 5, count ends at 2, and the manager gets an array of 2.
        List deviceList = deviceManager.getDeviceList();
        int size = deviceList.size();
        String[] devIds = new String[size];
        int count = 0;
        for (int i = 0; i < size; i++) {
            if (DeviceTypeUtils.isLowPower(((SDBDeviceInfo) deviceList.get(i)).st_7_nType)) {
                devIds[count] = BasicUtils.formatSn(((SDBDeviceInfo) deviceList.get(i)).st_0_Devmac);
                count++;
            }
        }
        String[] lowPowerIds = new String[count];
        System.arraycopy(devIds, 0, lowPowerIds, 0, count);
        wakeUpManager = new IdrManager(getActivity(), lowPowerIds);
    }

    /**
     * Same as reloadDevices; used as the delayed task in onStatusChanged type 5.
     */
    public final void refreshDevices() {
        reloadDevices();
    }

    /**
     * The position is ignored; only the device id is used to restart detection.
     */
    public final void wakeUpDevice(String devId, int channel) {
        wakeUpDevice(devId);
    }

    public final void reloadDevices() {
        // The presenter reloads first, so both adapters receive the fresh list.
        deviceManager.reloadDeviceList();
        listAdapter.setDevices(deviceManager.getDeviceList());
        dragAdapter.updateDevices(deviceManager.getDeviceList());
    }

    // ===== 事件处理方法 =====

    /**
     * 启动唤醒接口
     * @param devId 设备id
     */
    public final void wakeUpDevice(String devId) {
        // Each callback redraws the device's row in both lists. Success is cast to WeakUp and
        // handled like a wake-up notice, which also checks state unless the serial is excluded.
        wakeUpManager.startDetect(devId,
                new IdrManager.WakeUpCallback(getActivity().getApplicationContext()) {
                    @Override
                    public void handleWakeUp(WeakUp msg) {
                        listAdapter.updateDeviceState(msg.getSN());
                        dragAdapter.refreshItemState(msg.getSN());
                        if (!DeviceTypeUtils.isExcluded(msg.getSN())) {
                            wakeUpManager.checkState(msg.getSN());
                        }

                        super.handleWakeUp(msg);

                    }

                    @Override
                    public void onError(Message msg, MsgContent ex) {
                        // The error's arg1 picks the dialog: -11301 and -11318 ask for the device
                        // password, -11302 shows the exit prompt, and other codes show nothing
                        // before the rows and state refresh.
                        WeakUp idr = (WeakUp) msg.obj;
                        switch (msg.arg1) {
                            case -11301:
                            case -11318:
                                showConfirmDialog(2, idr.getSN(), msg);
                                break;
                            case -11302:
                                showConfirmDialog(1, idr.getSN(), msg);
                                break;
                            default:
                                break;
                        }

                        listAdapter.updateDeviceState(idr.getSN());
                        dragAdapter.refreshItemState(idr.getSN());
                        deviceManager.refreshDeviceState(idr.getSN());

                        super.onError(msg, ex);
                    }

                    @Override
                    public void onFail(int msgId) {
                        super.onFail(msgId);
                    }

                    @Override
                    public void onSuccess(Object msg) {
                        handleWakeUp((WeakUp) msg);
                    }
                });
    }

    /**
     * The wait dialog shown here is closed by AppContext.hideLoading in onStatusChanged type 4.
     */
    public final void rejectShare(int pos, View view) {
        AppContext.showLoading();
        deviceManager.rejectShare(pos);
    }

    /**
     * Like rejectShare, the wait dialog is closed when onStatusChanged type 4 reports the result.
     */
    public final void acceptShare(int pos, View view) {
        AppContext.showLoading();
        deviceManager.acceptShare(pos);
    }

    public final void showDeviceMenu(int pos) {
        // Long presses during a scroll are ignored, and shared devices skip the menu and go to the
        // delete confirmation through onValues 12.
        if (listView.isScrolling() || dragListView.isScrolling()) {
            return;
        }
        SDBDeviceInfo info = deviceManager.getDeviceInfo(pos);
        if (info == null) {
            return;
        }
        if (info.isSharedDev()) {
            onValues(12, pos);
            return;
        }
        String devId = BasicUtils.formatSn(info.st_0_Devmac);
        if (!checkDeviceAccess(pos)) {
            return;
        }
        // The cellular check runs before the menu, and its two flags are passed to the dialog as
        // permissions; sort mode is checked again here because the callback can arrive after the
        // mode changes.
        FlowTipManager.getInstance().checkCellularFlow(devId, this.getContext(), new FlowTipManager.FlowCallback() {
            @Override
            public void onResult(boolean isNotRemind, boolean isShow) {
                if (sortMode) {
                    return;
                }
                if (functionDialog.isAdded()) {
                    return;
                }
                int devType = info.st_7_nType;
                functionDialog.setDeviceId(devId);
                functionDialog.setArmed(false);
                functionDialog.setReadOnly(selectionManager.isAlarmEnabled(devId));
                functionDialog.show(getActivity().getSupportFragmentManager(), "mListFunctionDialog");
                // The dialog is shown first and then configured: alarm rows only for non-low-power
                // types, and the extra row only when the share state is -1.
                functionDialog.setShowAlarm(!DeviceTypeUtils.isLowPower(devType));
                functionDialog.loadDeviceConfig(getActivity(), devId);
                functionDialog.setChannel(pos);
                functionDialog.setShowRow(deviceManager.getShareState(pos) == -1);
                functionDialog.setPermissions(isNotRemind, isShow);
            }
        });
    }

    /**
     * listMode true means entering edit mode: the plain list flips out and the drag list flips in.
     * False runs the reverse chain, hides the sort icon and leaves sort mode without saving the
     * order.
     */
    public final void animateListMode(boolean listMode) {
        if (listMode) {
            titleBar.setLeftBtnValue(1);
            listView.setVisibility(View.VISIBLE);
            dragListView.setVisibility(View.INVISIBLE);

            listFlipOut.setTarget(listView);
            dragFlipIn.setTarget(dragListView);
            listFlipOut.start();
            if (deviceManager.hasMultipleDevices()) {
                titleBar.setSecondRightIvVisible(View.VISIBLE);
            } else {
                titleBar.setSecondRightIvVisible(View.GONE);
            }
        } else {
            titleBar.setSecondRightIvVisible(View.GONE);
            titleBar.setLeftBtnValue(0);
            dragListView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);


            dragListView.setVisibility(View.VISIBLE);
            dragFlipOut.setTarget(dragListView);
            listFlipIn.setTarget(listView);
            dragFlipOut.start();

            if (sortMode) {
                setSortMode(false, false);
            }

        }
    }

    public final void openPushSetting(int pos) {
        // Login type 2 and offline devices stop with a tip; the push settings screen gets no
        // extras and relies on the current device set in onValues.
        if (DeviceManager.getInstance().getLoginType(this.getContext()) == 2) {
            Toast.makeText(getActivity(), FunSDK.TS("func_tip_local"), Toast.LENGTH_SHORT).show();
            return;
        }
        SDBDeviceInfo info = deviceManager.getDeviceInfo(pos);
        if (info == null) {
            return;
        }
        if (!info.isOnline) {
            Toast.makeText(getActivity(), FunSDK.TS("func_tip"), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent it = new Intent(getContext(), DevAlarmPushSetActivity.class);
        startActivity(it);
    }

    public final void openAlarmMessage() {
        Intent it = new Intent(getActivity(), AlarmMessActivity.class);
        // The type comes from DeviceManager, so callers must set the current device first, as
        // onValues and openPushedAlarm do.
        it.putExtra("devType", DeviceManager.getInstance().getDeviceType());
        startActivity(it);
    }

    public final void openAlarmPicVideo(SDBDeviceInfo info) {
        if (info == null) {
            return;
        }
        int deviceType = info.st_7_nType;
        String devId = BasicUtils.formatSn(info.st_0_Devmac);
        Intent it = new Intent(getActivity(), AlarmPicVideoShowActivity.class);
        it.putExtra("devId", devId);
        it.putExtra("devType", deviceType);
        startActivity(it);
    }

    public final void openCloudWeb(int channel, String devId, int cloudType) {
        // 云服务
        PreferenceHelper.getInstance(getActivity()).putBoolean("is_first_show_cloud", false);
        Intent it = null;
        String hardWare = PreferenceHelper.getInstance(getActivity()).getString("device_hardware" + devId, null);
        String software = PreferenceHelper.getInstance(getActivity()).getString("device_software" + devId,
                null);
        SDBDeviceInfo info = deviceManager.getDeviceInfo(channel);
        if (info == null) {
            return;
        }
        // Type 2 always opens. Otherwise an online device opens when it is not low-power or is
        // awake; a sleeping low-power device, or an offline one, needs both cached strings, and
        // each case has its own tip.
        if (cloudType == 2) {
            it = new Intent(getActivity(), CloudWebActivity.class);
            it.putExtra("is_activity_destroy_sleep_dev", true);
            it.putExtra("cloudType", cloudType);
        } else {
            if (info.isOnline) {
                if (!DeviceTypeUtils.isLowPower(info.st_7_nType)
                        || DeviceAbilityUtils.isAwake(devId)) {
                    it = new Intent(getActivity(), CloudWebActivity.class);
                    it.putExtra("is_activity_destroy_sleep_dev", true);
                    it.putExtra("cloudType", cloudType);
                } else {

                    if (hardWare == null || software == null) {
                        Toast.makeText(getActivity(), FunSDK.TS("cloud_need_weak_up"), Toast.LENGTH_LONG).show();
                    } else {
                        it = new Intent(getActivity(), CloudWebActivity.class);
                        it.putExtra("is_activity_destroy_sleep_dev", true);
                        it.putExtra("cloudType", cloudType);
                    }
                }
            } else {
                if (hardWare == null || software == null) {
                    Toast.makeText(getActivity(), FunSDK.TS("cloud_need_sys_info"), Toast.LENGTH_LONG).show();
                } else {
                    it = new Intent(getActivity(), CloudWebActivity.class);
                    it.putExtra("is_activity_destroy_sleep_dev", true);
                    it.putExtra("cloudType", cloudType);
                }
            }
        }
        if (it != null)
            startActivity(it);
    }

    public final void openCloudVideo(String devId) {
        String softWare = PreferenceHelper.getInstance(getActivity()).getString("device_software" + devId,
                null);
        // Used as the fallback when waking fails: it needs cached software info and the master
        // account, then asks the ability cache whether cloud video is supported.
        if (softWare != null && DeviceUserManager.checkMasterAccount(getActivity(), devId)) {
            // 检查是否支持云视频
            DeviceAbilityCache.getInstance().checkSupport(this.getContext(), devId, "xmc.service.support",
                    false, new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    onSupportResult((Boolean) result);
                }

                public void onSupportResult(Boolean ok) {
                    // A null or false result counts as unsupported and shows the wake failure tip;
                    // true sets the current device and searches for the latest alarm time.
                    if (ok != null && ok) {
                        Toast.makeText(DeviceFragment.this.getContext(), FunSDK.TS("Turn_To_Cloud_Video_Tip"),
                                Toast.LENGTH_LONG).show();
                        DeviceManager.getInstance().setCurrentDevId(devId);
                        deviceManager.searchAlarmLastTime(devId);
                    } else {
                        Toast.makeText(DeviceFragment.this.getContext(), FunSDK.TS("Can_Not_Wake_Up"),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(this.getContext(), FunSDK.TS("Can_Not_Wake_Up"), Toast.LENGTH_SHORT).show();
        }
    }

    public final void openCloudServer(String devId) {
        // 云存储
        Intent it = new Intent(getActivity(), CloudServerActivity.class);
        it.putExtra("devId", devId);
        startActivity(it);
    }

    public final void openPanoramicPtz() {
        Intent it = new Intent(this.getActivity(), PanoramicPTZActivity.class);
        startActivity(it);
    }

    public final void moveItem(int fromPos, int toPos) {
        // Dropping a row on its own position changes nothing; otherwise it is removed and inserted
        // at the target index in the drag adapter.
        if (fromPos == toPos) {
            return;
        }
        SDBDeviceInfo item = (SDBDeviceInfo) dragAdapter.getItem(fromPos);
        dragAdapter.removeItem(fromPos);
        dragAdapter.insert(toPos, item);
        listAdapter.notifyDataSetChanged();
    }

    public final void postPendingEvent() {
        try {
            // The pending event is posted only while the fragment is usable, and cleared after
            // posting so it is delivered once; errors are only logged.
            if (!isUnavailable()) {
                EventBus.getDefault().post(DeviceManager.getInstance().getPendingEvent());
                DeviceManager.getInstance().setPendingEvent(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** An alarm whose notification was tapped opens that device's alarm messages. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openPushedAlarm(PushMsgBean msg) {
        // Taps for a serial not found in DeviceManager are dropped; otherwise the device becomes
        // current before the type-based routing in openDeviceByType.
        SDBDeviceInfo info = DeviceManager.getInstance().getDeviceInfo(msg.getSn());
        if (info == null) {
            return;
        }
        DeviceManager.getInstance().setCurrentType(info.st_7_nType);
        DeviceManager.getInstance().setCurrentDevId(info.getSN());
        DeviceManager.getInstance().setCurrentDevice(info);
        openDeviceByType(info);
    }

    public final void postDelayedCheck() {
        if (DeviceManager.getInstance().getPendingEvent() != null) {
            // The handler uses the calling thread's looper, which is the main thread when called
            // from onResume; the event is posted 500 ms later.
            Handler mHandler = new Handler();
            mHandler.postDelayed(DeviceFragment.this::postPendingEvent, 500L);
        }
    }

    /**
     * 打开待处理序列号对应的设备，列表中没有时进入序列号添加页面
     */
    public final void openPendingShare() {
        // A pending serial found in the list opens the monitor with just that one device and is
        // cleared; when it is not found, the serial add page opens instead.
        if (CommonUtils.isNotEmpty(DeviceManager.getInstance()
                .getPendingSn())) {
            boolean hasPendingDevice = false;
            SDBDeviceInfo pendingDevice = null;
            for (SDBDeviceInfo deviceInfo : (List<SDBDeviceInfo>) deviceManager.getDeviceList()) {
                if (StringUtils.contrast(BasicUtils.formatSn(deviceInfo.st_0_Devmac), DeviceManager.getInstance().getPendingSn())) {
                    hasPendingDevice = true;
                    pendingDevice = deviceInfo;
                    break;
                }
            }

            if (hasPendingDevice) {
                if (pendingDevice != null) {
                    String[] devIds = new String[4];
                    int[] devType = new int[4];
                    devIds[0] = DeviceManager.getInstance().getPendingSn();
                    devType[0] = pendingDevice.st_7_nType;
                    openMonitor(devIds, devType, pendingDevice, null);
                    DeviceManager.getInstance().setPendingSn(null);
                }

            } else {
                getActivity().startActivity(new Intent(getActivity(), SnAddDevActivity.class));
            }
        }
    }

    public final int indexOfDevice(SDBDeviceInfo info) {
        if (this.deviceIdList != null) {
            // Lookups use the formatted serial, the same form saveDeviceIds writes, so raw and
            // formatted ids never mix.
            return this.deviceIdList.indexOf(BasicUtils.formatSn(info.st_0_Devmac));
        }
        return -1;
    }

    @Override
    public void onDone() {
        // A copy is sorted so the presenter's list is not reordered in place; the sorted copy
        // replaces DeviceManager's list and the presenter reloads from it.
        try {
            List list = new ArrayList<>();
            list.addAll(deviceManager.getDeviceList());
            Collections.sort(list, new SortComparator());
            DeviceManager.getInstance().setDevList(list);
            deviceManager.reloadDeviceList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查分享设备的访问状态：待接受时弹出接受/拒绝对话框，已拒绝时提示不可访问
     */
    public final boolean checkDeviceAccess(int idx) {
        // Share state 0 offers accept or reject and 2 reports a rejected share; both return false
        // so the caller stops. Any other state allows access.
        if (deviceManager.getShareState(idx) == 0) {
            DialogHelper.showCustomButtonDialog(getContext(),
                    String.format(FunSDK.TS("TR_Is_Accpet_Or_Reject"), deviceManager.getShareAccount(idx)),
                    FunSDK.TS("TR_Reject"), FunSDK.TS("TR_Accpet"),
                    view -> rejectShare(idx, view),
                    view -> acceptShare(idx, view));
            return false;
        }
        if (deviceManager.getShareState(idx) == 2) {
            DialogHelper.showOkDialog(getContext(), FunSDK.TS("TR_Dev_Share_Reject_Can_Not_Access"), null);
            return false;
        }
        return true;
    }

    // 滚动到待定位的设备
    public final void scrollToPending() {
        // Scroll and selection use the index plus one, with a 200 pixel offset from the top; for
        // index 3 the list scrolls to position 4.
        if (pendingPosition >= 0) {
            if (editMode) {
                dragAdapter.setSelectedPosition(pendingPosition);
                dragListView.smoothScrollToPositionFromTop(pendingPosition + 1, 200);
                dragListView.setSelection(pendingPosition + 1);
            } else {
                listAdapter.setSelectedPosition(pendingPosition);
                listView.smoothScrollToPositionFromTop(pendingPosition + 1, 200);
                listView.setSelection(pendingPosition + 1);
            }
            pendingPosition = -1;
        }
    }

    public final void toggleSelection(String devId, int id) {
        // Login type 2, an unknown position or an offline device stop here; otherwise the alarm is
        // set to the opposite of its current state and the result comes back through
        // onAlarmStateChanged.
        if (DeviceManager.getInstance().getLoginType(getContext()) == 2) {
            Toast.makeText(getActivity(), FunSDK.TS("func_tip_local"), Toast.LENGTH_SHORT).show();
            return;
        }
        SDBDeviceInfo info = deviceManager.getDeviceInfo(id);
        if (info == null) {
            return;
        }
        if (!info.isOnline) {
            Toast.makeText(getActivity(), FunSDK.TS("func_tip"), Toast.LENGTH_SHORT).show();
            return;
        }
        selectionManager.applyMotionAlarm(devId, !selectionManager.isAlarmEnabled(devId));
    }

    @Override
    public void onShare(int channel) {
        onValues(0, channel);
    }

    @Override
    public void onAlarm(int channel) {
        onValues(2, channel);
    }

    @Override
    public void onCloud(int channel) {
        onValues(4, channel);
    }

    @Override
    public void onArm(int channel) {
        onValues(6, channel);
    }

    @Override
    public void onSetting(int channel) {
        onValues(3, channel);
    }

    @Override
    public void delete(int channel) {
        onValues(12, channel);
    }

    /**
     * The current name is the hint, so an empty entry keeps it. The list shows the new name once
     * the SDK has taken the change.
     */
    @Override
    public void onRename(int channel) {
        SDBDeviceInfo info = deviceManager.getDeviceInfo(channel);
        if (info == null) {
            return;
        }
        ModifyNameDlg dlg = new ModifyNameDlg(getActivity(), info.getDevName());
        dlg.setHitText(info.getDevName());
        dlg.setDevNameListener(name -> deviceManager.renameDevice(channel, name));
        dlg.show();
    }

    /**
     * Unbinding takes the device off this account, through the same confirmation and push unlink
     * as a delete.
     */
    @Override
    public void onUnbind(int channel) {
        onValues(12, channel);
    }

    @Subscribe
    public void locateDevice(MessageEvent messageEvent) {
        // Only id 1 is handled, on the posting thread; a serial not in the list sets -1, which
        // also clears any earlier pending position.
        if (messageEvent != null && deviceManager != null && messageEvent.getMessageId() == 1) {
            String devId = messageEvent.getDevId();
            int index = -1;
            for (int i = 0; i < deviceManager.getDeviceList().size(); i++) {
                if (deviceManager.getDeviceList().get(i) != null
                        && (devId.equals(BasicUtils.formatSn(((SDBDeviceInfo) deviceManager.getDeviceList().get(i)).st_0_Devmac)))) {
                    index = i;
                    break;
                }
            }
            pendingPosition = index;
        }
    }

    public final DragSortController createDragController(DragSortListView dragSortListView) {
        // The anonymous subclass only delegates, so the float view is the library's default one.
        DragSortController dragController = new DragSortController(dragSortListView) {
            @Override
            public View onCreateFloatView(int position) {
                return super.onCreateFloatView(position);
            }
        };
        // Drags start only from the row's handle view; removal is enabled, and the floating row is
        // drawn on white.
        dragController.setDragHandleId(R.id.device_dragdrop);
        dragController.setDragInitMode(0);
        dragController.setRemoveEnabled(true);
        dragController.setBackgroundColor(Color.WHITE);
        return dragController;
    }

    @Override
    public void onAlarmStateChanged(String devId, boolean enabled) {
        // Both lists redraw the alarm button for the device so they stay in step.
        listAdapter.updateAlarmSetButton(devId, enabled);
        dragAdapter.onStateChanged(devId, enabled);
    }

    @Override
    public void onResult(String devId, int state) {
        // The wake manager's state is updated before the rows redraw, because they read it back
        // through stateProvider.
        wakeUpManager.updateState(devId, state);
        listAdapter.updateDeviceState(devId);
        dragAdapter.refreshItemState(devId);
    }
}
