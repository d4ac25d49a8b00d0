/*
 * Shows per-device cloud service state in a list, plus an ad banner, and routes taps to purchase
 * pages or cloud playback. createContentView binds views, wires the banner and close clicks, then
 * creates the AbilityManager presenter, the adapter and the DeviceInfoLoader, and registers on
 * EventBus. The list reloads when the fragment is unhidden, when it resumes with needRefresh set,
 * and on MessageEvent ids 5 or 6. needRefresh is set before each CloudWebActivity launch.
 * Presenter results in onAbilitiesLoaded and onAdResult are posted to the main looper before views
 * are touched. An item tap requires cached hardware and software info before the calendar dialog
 * can lead to CloudPlayBackActivity.
 */
package com.sydevia.activity.cloud.view;

import app.devinfo.DeviceInfoLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import common.ActionGuard;
import common.CommonUtils;
import common.PreferenceHelper;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.FunSDK;
import com.lib.sdk.bean.SysDevAbilityInfoBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.base.BaseFragment;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingDialog;
import com.sydevia.activity.cloud.adapter.LocalCloudServerAdapter;
import com.sydevia.activity.playback.CloudPlayBackActivity;
import com.sydevia.activity.welcome.view.AdvertisementActivity;
import com.sydevia.data.MessageEvent;
import com.sydevia.dialog.CalendarDialog;
import com.sydevia.dialog.DialogHelper;

import device.sync.AbilityManager;

import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import cloud.LocalCloudView;

import org.greenrobot.eventbus.ThreadMode;

import com.sydevia.manager.DeviceManager;

// local cloud service, including AD
public class LocalCloudServerFragment extends BaseFragment implements LocalCloudView, DeviceInfoLoader.DeviceInfoView {
    public XTitleBar titleBar;
    public ImageView ivCloudBadge;
    public RecyclerView recyclerView;
    public LocalCloudServerAdapter adapter;
    public AbilityManager devicePresenter;
    public RelativeLayout adLayout;
    public ImageView ivClose;
    public ViewGroup emptyLayout;
    /**
     * Set just before a cloud web page is opened, so the next onResume reloads the list once and
     * clears it.
     */
    public boolean needRefresh = false;
    /**
     * Fetches system info for devices whose hardware and software preferences are missing. It
     * answers through onLoadResult.
     */
    public DeviceInfoLoader loginPresenter;

    /**
     * Runs after initViews because the adapter is attached to recyclerView. The EventBus register
     * here is paired with the unregister in onDestroy.
     */
    private void initPresenters() {
        devicePresenter = new AbilityManager(this);
        // The first load starts as soon as the presenter exists, before the adapter is attached
        // below.
        devicePresenter.reload(true);
        adapter = new LocalCloudServerAdapter(this);
        recyclerView.setAdapter(adapter);
        loginPresenter = new DeviceInfoLoader(this);
        EventBus.getDefault().register(this);
    }

    private void initListeners() {
        adLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which ActionGuard reports a count above 1 for this view are ignored.
                if (ActionGuard.getInstance().getClickCount(getActivity(), v.hashCode()) > 1) {
                    return;
                }
                // The value from getAdId is treated as a URL. If it cannot be parsed, the catch
                // block falls back to opening the cloud page for the first list item.
                String adUrlStr = devicePresenter.getAdId();
                try {
                    URL adUrl = new URL(adUrlStr);
                    Intent intent = new Intent(getContext(), AdvertisementActivity.class);
                    intent.putExtra("adUrl", adUrl.toString());
                    startActivity(intent);
                }
                catch (Exception ex) {
                    ex.printStackTrace();

                    // The fallback uses position 0 of the adapter. If there is no item there, the
                    // tap does nothing.
                    SysDevAbilityInfoBean info = adapter.getItem(0);
                    if (info != null) {
                        onVideoEnableClick(info.getDevId());
                    }
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adLayout.setVisibility(View.GONE);
                // The presenter is told as well. Hiding the layout alone leaves it GONE, which is
                // the state in which onAdResult calls showAd again.
                devicePresenter.setAdMuted(true);
            }
        });
    }

    private void initViews() {
        titleBar = (XTitleBar) rootView.findViewById(R.id.title);
        // Only on API levels below VANILLA_ICE_CREAM is the title bar pushed down by the status
        // bar height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            int statusBarHeight = CommonUtils.getStatusBarHeight(activity);
            titleBar.setPadding(0, statusBarHeight, 0, 0);
        }
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_view);
        ivCloudBadge = (ImageView) rootView.findViewById(R.id.fore_ground_img);
        adLayout = (RelativeLayout) rootView.findViewById(R.id.ly_ad);
        ivClose = (ImageView) rootView.findViewById(R.id.iv_close);
        emptyLayout = (ViewGroup) rootView.findViewById(R.id.empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public final boolean checkLoginState(String devId) {
        // Both values are stored under a prefix plus the device id, for example "device_hardware"
        // followed by the id, and both must be present.
        String hardware = PreferenceHelper.getInstance(getContext()).getString("device_hardware" + devId, null);
        String software = PreferenceHelper.getInstance(getContext()).getString("device_software" + devId, null);
        // If either value is missing: an online device starts loadSystemInfo and shows a tip, an
        // offline device gets the tip plus a not-exist line, and a device unknown to DeviceManager
        // gets no toast. All three cases return false.
        if (hardware == null || software == null) {
            SDBDeviceInfo info = DeviceManager.getInstance().getDeviceInfo(devId);
            if (info != null) {
                if (info.isOnline) {
                    loginPresenter.loadSystemInfo(devId);
                    Toast.makeText(getContext(), FunSDK.TS("TR_First_to_login_tips"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), FunSDK.TS("TR_First_to_login_tips") + "\n" + FunSDK.TS("Device_NotExist"), Toast.LENGTH_LONG).show();
                }
            }
            return false;
        }
        return true;
    }

    public final void setNeedRefresh() {
        needRefresh = true;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_local_cloud_server, null);
        // This order is required because initListeners and initPresenters use the views that
        // initViews looks up.
        initViews();
        initListeners();
        initPresenters();
        return rootView;
    }

    @Override
    public int getAdContainer() {
        // getAdContainer returns the screen height and getAdHost returns the screen width, both
        // fields inherited from the base fragment.
        return screenHeight;
    }

    @Override
    public int getAdHost() {
        return screenWidth;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initPresenters, so a destroyed fragment no longer receives
        // MessageEvent posts.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The null check covers a visibility change that happens before initPresenters has created
        // the presenter.
        if (!hidden && devicePresenter != null) {
            devicePresenter.reload(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent msg) {
        if (msg == null) {
            return;
        }

        int id = msg.getMessageId();
        // Only ids 5 and 6 trigger a reload. Every other id, and a null event, is ignored.
        if (id == 5 || id == 6) {
            devicePresenter.reload(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            // The flag is cleared first, so later resumes reload only if another launch sets it
            // again.
            needRefresh = false;
            if (devicePresenter != null) {
                devicePresenter.reload(true);
            }
        }
    }

    // cellular cloud service
    @Override
    public void onCellularClick(String devId) {
        SDBDeviceInfo devInfo = DeviceManager.getInstance().getDeviceInfo(devId);
        // A device unknown to DeviceManager is treated like an online one and opens the page
        // directly. An offline device needs confirmation first. Both paths use cloudType 2 and
        // goodsType "net.cellular".
        if (devInfo == null || devInfo.isOnline) {
            setNeedRefresh();
            Intent intent = new Intent(getActivity(), CloudWebActivity.class);
            intent.putExtra("devId", devId);
            intent.putExtra("cloudType", 2);
            intent.putExtra("goodsType", "net.cellular");
            intent.putExtra("is_activity_destroy_sleep_dev", true);
            startActivity(intent);
        }
        else {
            DialogHelper.showConfirmCancelDialog(
                    getContext(),
                    FunSDK.TS("TR_Dev_Is_Offline_Need_Open_Cloud_Server"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNeedRefresh();
                            Intent intent = new Intent(getActivity(), CloudWebActivity.class);
                            intent.putExtra("devId", devId);
                            intent.putExtra("cloudType", 2);
                            intent.putExtra("goodsType", "net.cellular");
                            intent.putExtra("is_activity_destroy_sleep_dev", true);
                            startActivity(intent);
                        }
                    },
                    null
            );
        }
    }

    @Override
    public void onVideoRenewClick(String devId) {
        SDBDeviceInfo devInfo = DeviceManager.getInstance().getDeviceInfo(devId);
        if (devInfo == null || devInfo.isOnline) {
            setNeedRefresh();
            Intent intent = new Intent(getActivity(), CloudWebActivity.class);
            intent.putExtra("devId", devId);
            intent.putExtra("cloudType", 1);
            // goodsType is put as an int here but as a String in onCellularClick. The reader gets
            // each value only through a getter of the matching type.
            intent.putExtra("goodsType", 1);
            intent.putExtra("is_activity_destroy_sleep_dev", true);
            startActivity(intent);
        }
        else {
            DialogHelper.showConfirmCancelDialog(
                    getContext(),
                    FunSDK.TS("TR_Dev_Is_Offline_Need_Open_Cloud_Server"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNeedRefresh();
                            Intent intent = new Intent(getActivity(), CloudWebActivity.class);
                            intent.putExtra("devId", devId);
                            intent.putExtra("cloudType", 1);
                            intent.putExtra("goodsType", 1);
                            intent.putExtra("is_activity_destroy_sleep_dev", true);
                            startActivity(intent);
                        }
                    },
                    null
            );
        }
    }

    @Override
    public void onVideoEnableClick(String devId) {
        SDBDeviceInfo devInfo = DeviceManager.getInstance().getDeviceInfo(devId);
        // Same online and offline split as the other cloud clicks, but no cloudType or goodsType
        // extras are passed.
        if (devInfo == null || devInfo.isOnline) {
            setNeedRefresh();
            Intent intent = new Intent(getActivity(), CloudWebActivity.class);
            intent.putExtra("devId", devId);
            intent.putExtra("is_activity_destroy_sleep_dev", true);
            startActivity(intent);
        }
        else {
            DialogHelper.showConfirmCancelDialog(
                    getContext(),
                    FunSDK.TS("TR_Dev_Is_Offline_Need_Open_Cloud_Server"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNeedRefresh();
                            Intent intent = new Intent(getActivity(), CloudWebActivity.class);
                            intent.putExtra("devId", devId);
                            intent.putExtra("is_activity_destroy_sleep_dev", true);
                            startActivity(intent);
                        }
                    },
                    null
            );
        }
    }

    @Override
    public void onAbilitiesLoaded(List list, final boolean cloudExpired) {
        // Posting to the main looper lets the presenter call this from any thread. A null or empty
        // list shows the empty layout, and the list is passed to the adapter in every case, even
        // when null.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.getInstance(getContext()).dismiss();
                if (list != null && !list.isEmpty()) {
                    emptyLayout.setVisibility(View.GONE);
                }
                else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                adapter.setItems(list, cloudExpired);
            }
        });
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            LoadingDialog.getInstance(getContext()).show();
        }
        else {
            LoadingDialog.getInstance(getContext()).dismiss();
        }
    }

    @Override
    public void onAdResult(String devId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The ad is shown only while the banner is GONE, which is also the state after the
                // close button is tapped. The device id is stored as the layout's tag before
                // showAd runs.
                if (adLayout.getVisibility() == View.GONE) {
                    adLayout.setTag(devId);
                    devicePresenter.showAd(ivCloudBadge, adLayout, screenWidth, screenHeight);
                }
            }
        });
    }

    @Override
    public void onLoadResult(final String devId, boolean success, int msg) {
        // A failure only dismisses the dialog. A success re-enters onItemClick, which rechecks
        // the cached info.
        LoadingDialog.getInstance(getContext()).dismiss();
        if (success) {
            onItemClick(devId);
        }
    }

    @Override
    public void onItemClick(final String devId) {
        if (!checkLoginState(devId)) {
            return;
        }

        // The dialog opens on today's date for this device.
        CalendarDialog cd = new CalendarDialog(getActivity(), Calendar.getInstance(), devId, "h264", 1, 0);
        cd.setCallback(new CalendarDialog.OnDateSelectListener() {
            @Override
            public void onDateSelected(final int type, final Date date) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only selection type 1 opens playback. Calendar.MONTH is zero-based, so a
                        // date in March passes month 2 while day is passed as is.
                        if (type == 1) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            Intent intent = new Intent(getContext(), CloudPlayBackActivity.class);
                            intent.putExtra("year", calendar.get(Calendar.YEAR));
                            intent.putExtra("month", calendar.get(Calendar.MONTH));
                            intent.putExtra("day", calendar.get(Calendar.DAY_OF_MONTH));
                            intent.putExtra("devId", devId);
                            startActivity(intent);
                        }
                    }
                });
            }
        });
        cd.show();
    }
}
