/*
 * Binds each SDBDeviceInfo in devices to a recycled item_device_list row and keeps visible rows
 * current as asynchronous answers arrive. getView inflates or reuses a row and caches its views in
 * a ViewHolder. It then runs the bind methods in a fixed order: tags, click listeners, name,
 * snapshot, message tip, alarm buttons, cloud entry, cloud query, panoramic icon, overlay, online
 * state, signal, firmware tip and share banner. Later answers from the capability cache, the
 * thumbnail task, Net4GManager and the firmware checker update rows found by tag or by the row's
 * position tag. Clicks store an actionType code and go through FlowTipManager, and one of the
 * small callback classes then reports to listener.onValues.
 */
package app.adapter;

import app.account.FlowTipManager;
import app.account.PushLinkManager;
import app.device2.Net4GManager;
import app.device.cache.DeviceAbilityCache;
import app.device.cache.ResultCallback;
import thumbnail.ThumbnailLoader;

import common.ActionGuard;
import common.CommonUtils;
import common.PreferenceHelper;

import devicetype.DeviceTypeUtils;
import ability.DeviceAbilityUtils;
import com.sydevia.manager.DeviceManager;
import com.sydevia.manager.devfirmware.DevFirmwareCheckManager;

import com.basic.BasicUtils;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.fragment.device.AlarmPresenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.sdk.bean.DevFirmwareInfoBean;
import com.sydevia.activity.share.data.OtherShareDevUserBean;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_FishEyeFrame;
import com.lib.sdk.struct.SDK_FishEyeFrameSW;
import com.mobile.base.BaseActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.BatteryView;
import com.ui.controls.ButtonCheck;
import com.ui.controls.ButtonTouch;
import com.xm.device.idr.view.IDRWeakWaitNoTxtView;
import com.sydevia.widget.MyListView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Row adapter for the device list. It listens for firmware and 4G signal updates and finds
 * on-screen rows through tags of the form "prefix:" plus the formatted MAC. Call releaseResources
 * when done, because the constructor registers this adapter with Net4GManager and
 * DevFirmwareCheckManager.
 */
public class DeviceListAdapter2 extends AnimatedListAdapter implements
        DevFirmwareCheckManager.OnDevFirmwareCheckResultListener,
        Net4GManager.Net4GListener {

    /**
     * Elements are cast to SDBDeviceInfo throughout. A null list makes getCount return 0, but the
     * bind and click methods index it directly.
     */
    public List devices;
    /**
     * Code of the latest click: 0 to 8 or 11, or 1 from the alarm dialog. It starts at -1. The
     * callback classes read it when FlowTipManager answers, so they report the value current at
     * that moment, not the one from the click that created them.
     */
    public int actionType;

    public DisplayMetrics metrics;
    /**
     * Read once in the constructor. It sizes the share banner and the row's image area to 16:9.
     */
    public int screenWidth;
    /**
     * Indexed directly by signal level, so the valid levels are 0 to 4. Higher levels fall back to
     * index 0.
     */
    public int[] weakLevelIcons;

    /**
     * Supplies a wake-state code for a formatted MAC, which the switches below handle as 10000 to
     * 10004. updateDeviceState and bindWeakWaitState call it without checking for null, so it must
     * be set before an online low-power device is bound.
     */
    public interface StateProvider {
        int getState(String deviceId);
    }

    public StateProvider stateProvider;
    /**
     * checkDevFirmware sets the setting button's red tip during binding, and
     * onCheckDevFirmwareResult changes it later for rows on screen.
     */
    public DevFirmwareCheckManager shareStateManager;

    /**
     * Reads the display width here only once, so screenWidth is not refreshed after this.
     */
    public DeviceListAdapter2(Activity activity, MyListView listView, List devices) {
        this.activity = activity;
        this.devices = devices;
        actionType = -1;
        this.listView = listView;

        weakLevelIcons = new int[]{R.drawable.sgn_0, R.drawable.sgn_1, R.drawable.sgn_2, R.drawable.sgn_3, R.drawable.sgn_4};
        metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        helper = Net4GManager.getInstance();
        helper.addListener(this);
        shareStateManager = DevFirmwareCheckManager.getInstance(this);
    }

    /**
     * An empty MAC hides the snapshot and skips the file lookup. Otherwise the picture is looked
     * for at PATH_PHOTO_TEMP/<mac>_<user>.jpg, so MAC AB12 and user u1 give AB12_u1.jpg.
     */
    public final void loadSnapshot(ViewHolder holder, String deviceMac, int position) {
        String savePath;
        //设置设备图片
        if (!CommonUtils.isEqual(deviceMac, "")) {
            int type = ((SDBDeviceInfo) devices.get(position)).st_7_nType;
            // Types 10, 9 and 17 get CENTER_CROP. Other types keep the view's current scale type.
            if (type == 10 || type == 9 || type == 17) {
                holder.snapshot.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            savePath = MyApplication.PATH_PHOTO_TEMP + File.separator + deviceMac + "_"
                    + DeviceManager.getInstance().getUserName() + ".jpg";

            SDK_FishEyeFrame oBj = FunSDK.JPGHead_Read_Exif(savePath);
            if (oBj != null) {
                // Only an SDK_FishEyeFrameSW header shows the fish-eye badge. Any other frame
                // type, or no readable header, hides it, which also clears a badge left on a
                // reused row.
                if (oBj instanceof SDK_FishEyeFrameSW) {
                    holder.fishEyeBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.fishEyeBadge.setVisibility(View.GONE);
                }
            } else {
                holder.fishEyeBadge.setVisibility(View.GONE);
            }

            // The task tags the snapshot with savePath in its constructor. onPostExecute later
            // compares that tag to tell whether the view still shows this file.
            new ThumbnailLoadTask(activity, holder.snapshot, holder.deviceName, savePath).executeOnExecutor(Executors.newCachedThreadPool());
            holder.snapshot.setVisibility(View.VISIBLE);
        } else {
            holder.snapshot.setVisibility(View.GONE);
        }
    }

    /**
     * The "prefix:mac" tags are what findViewWithTag uses in onSignalResult, updateCloudButtons,
     * onCheckDevFirmwareResult and updateAlarmSetButton. The snapshot's position tag is replaced by
     * the file path when loadSnapshot starts a load, because getView calls this method first.
     */
    public final void bindTags(ViewHolder holder, int position, String deviceMac) {

        // Set on every bind, because a reused row would otherwise keep the position of the device
        // it showed before.
        holder.shareButton.setPosition(position);
        holder.settingButton.setPosition(position);
        holder.alarmSwitchButton.setPosition(position);
        holder.messageButton.setPosition(position);
        holder.alarmSetButton.setPosition(position);
        holder.flowButton.setPosition(position);
        holder.cloudButton.setPosition(position);
        holder.shareBanner.setPosition(position);
        holder.moreButton.setPosition(position);
        // 分享
        holder.shareButton.setTag("share:" + deviceMac);
        // 报警开关
        holder.alarmSwitchButton.setTag("alarm_switch:" + deviceMac);
        // 流量升级
        holder.flowButton.setTag("flow:" + deviceMac);
        // 设置
        holder.settingButton.setTag("setting:" + deviceMac);
        // 快照
        holder.snapshot.setTag(position);
        // 设备状态
        holder.stateCheckB.setTag("dev_state:" + deviceMac);
        // 云服务
        holder.cloudButton.setTag("btn_cloud:" + deviceMac);
        //开通或延期云服务按钮
        holder.cloudLayout.setTag("ll_cloud:" + deviceMac);
        //全景切换按钮
        holder.panoramicIcon.setTag("panormic:" + deviceMac);
        // 消息列表
        holder.messageButton.setTag("msg:" + deviceMac);
        //信号变化
        holder.signalIcon.setTag("signal:" + deviceMac);
        //报警开关
        holder.alarmSetButton.setTag("alarm_set:" + deviceMac);
        //套餐包
        holder.flowLayout.setTag("ll_flow:" + deviceMac);
        //更多
        holder.moreButton.setTag("fun_more:" + deviceMac);
    }

    /**
     * Listeners are replaced on every bind. The ButtonTouch handlers use the position argument
     * they receive, while the panoramic listener captures this call's holder and position. Except
     * for the more button, each one goes to a handler below that sets actionType and asks
     * FlowTipManager before reporting.
     */
    public final void bindClickListeners(ViewHolder holder, int position) {

        // Share
        holder.shareButton.setOnClick((view, pos) -> onChannelClick(view, pos));

        //报警开关
        holder.alarmSwitchButton.setOnClick((view, pos) -> onAlarmClick(view, pos));

        //设备消息
        holder.messageButton.setOnClick((view, pos) -> onMessageClick(view, pos));

        //设置
        holder.settingButton.setOnClick((view, pos) -> onSettingClick(view, pos));

        //云服务
        holder.cloudButton.setOnClick((view, pos) -> onCloudClick(view, pos));

        //全景切换
        holder.panoramicIcon.setOnClickListener(v -> onPanoramicClick(holder, position, v));

        //报警开关
        holder.alarmSetButton.setOnClick((view, pos) -> onAlarmSetClick(view, pos));

        //流量升级
        holder.flowButton.setOnClick((view, pos) -> onFlowClick(view, pos));

        //分享消息
        holder.shareBanner.setOnClick((view, pos) -> onMoreClick(view, pos));

        //更多
        holder.moreButton.setOnClick(new ButtonTouch.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The more button reports action 11 straight to listener, with no cellular-flow
                // check. listener must therefore be set, since this call does not test it for
                // null.
                actionType = 11;
                listener.onValues(actionType, position);
            }
        });
    }

    @Override
    public int getCount() {
        // A null device list counts as empty, so the ListView shows no rows.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices == null ? null : devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * When convertView is offered it is reused. Only a newly inflated row is translated and has
     * its views looked up.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DeviceListAdapter2.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_device_list, parent, false);
            holder = new DeviceListAdapter2.ViewHolder();

            // Translation runs only on inflation, because reused rows already carry translated
            // text.
            BaseActivity.translateViewTexts((ViewGroup) convertView);
            //通用item
            holder.rootLayout = convertView.findViewById(R.id.rl_layout);
            //分享功能
            holder.shareBanner = convertView.findViewById(R.id.bt_share);
            holder.snapshot = convertView.findViewById(R.id.myImg);
            holder.deviceName = convertView.findViewById(R.id.devname);
            holder.stateCheckB = convertView.findViewById(R.id.btn_check1);
            holder.weakIcon = convertView.findViewById(R.id.iv_weak);
            // Share
            holder.shareButton = convertView.findViewById(R.id.softbtn1);
            //设备自有的item
            holder.flowLayout = convertView.findViewById(R.id.myll5);
            holder.ownerLayout = convertView.findViewById(R.id.myll3);
            //流量管理
            holder.flowButton = convertView.findViewById(R.id.myst3);
            //设置
            holder.settingButton = convertView.findViewById(R.id.myst2);

            holder.batteryView = convertView.findViewById(R.id.mBatteryView1);
            holder.weakWaitView = convertView.findViewById(R.id.idr_weak_wait_view);
            holder.fishEyeBadge = convertView.findViewById(R.id.iv_fish);//鱼眼

            holder.cloudLayout = convertView.findViewById(R.id.ll_cloud);
            //云服务
            holder.cloudButton = convertView.findViewById(R.id.myst4);
            //消息
            holder.messageButton = convertView.findViewById(R.id.myst);
            //报警开关
            holder.alarmSwitchButton = convertView.findViewById(R.id.myst5);
            holder.panoramicIcon = convertView.findViewById(R.id.myttget);//全景变换
            holder.signalIcon = convertView.findViewById(R.id.iv_signal);
            holder.alarmSetButton = convertView.findViewById(R.id.myst6);
            holder.cloudHintLayout = convertView.findViewById(R.id.layout_hit);

            //在线情况
            holder.stateCheckA = convertView.findViewById(R.id.btn_check);
            //分享时消息
            holder.shareText = convertView.findViewById(R.id.bt_share_text);
            holder.moreButton = convertView.findViewById(R.id.my_tab_more);

            holder.shareOverlay = convertView.findViewById(R.id.iv_share_layout);

            // The holder is stored under key Integer.MAX_VALUE so that the plain tag can hold the
            // position. updateWeakWaitState and updateDeviceState find a row by that position and
            // then read the holder from this key.
            convertView.setTag(Integer.MAX_VALUE, holder);
        } else {
            holder = (DeviceListAdapter2.ViewHolder) convertView.getTag(Integer.MAX_VALUE);
        }
        // Set on every bind, so a reused row answers findViewWithTag for its new position and not
        // its old one.
        convertView.setTag(position);

        //设备表征码
        String deviceMacAddress = BasicUtils.formatMac(((SDBDeviceInfo) devices.get(position)).st_0_Devmac);
        //消息推送
        boolean hasNewPush = PushLinkManager.hasNewPushMsg(activity, deviceMacAddress);
        //是否分享
        boolean isShared = ((SDBDeviceInfo) devices.get(position)).isSharedDev();
        //是否在线
        boolean isOnline = ((SDBDeviceInfo) devices.get(position)).isOnline;
        String tempString = null;
        String deviceName = "";
        // A set name is encoded as UTF-8 and decoded again through BasicUtils. With no name, the
        // row shows the MAC as passed through CommonUtils.maskString.
        if (((SDBDeviceInfo) devices.get(position)).st_1_Devname != null) {
            tempString = BasicUtils.encodeString(((SDBDeviceInfo) devices.get(position)).st_1_Devname, "UTF-8");
            deviceName = BasicUtils.decodeString(tempString);
        } else {
            deviceName = CommonUtils.maskString(deviceMacAddress);
        }

        // bindTags must run before loadSnapshot and loadCloudService, because those replace or
        // compare the tags it sets.
        bindTags(holder, position, deviceMacAddress);
        bindClickListeners(holder, position);


        //设置推送信息
        holder.messageButton.setShowRightTopRedTip(hasNewPush);

        //设置设备名称
        holder.deviceName.setText(deviceName);

        //设置设备图片
        loadSnapshot(holder, deviceMacAddress, position);

        //控制消息按钮是否显示
        bindShareTip(holder, isShared);

        //设置设备消息、报警开关、报警设置 状态背景资源
        bindCloudButtons(holder, deviceMacAddress, position, isShared, isOnline);

        //控制是否展示报警通道功能
        bindCloudEntry(holder, position, isShared);
        //如果是云服务启动，查询云服务信息
        loadCloudService(holder, deviceMacAddress, position, isShared);
        //全景
        bindPanoramicButton(holder, deviceMacAddress, position, isOnline);

        // Own devices get the overlay and possibly the item animation. Shared devices hide it.
        bindShareOverlay(convertView, holder, isShared);
        //设置是否在线状态图标资源
        bindCheckState(holder, deviceMacAddress, position, isOnline);
        // This asks Net4GManager to refresh the signal, and the answer later arrives in
        // onSignalResult.
        bindSignalIcon(deviceMacAddress, holder, isOnline);
        //设置按钮的固件升级小红点
        bindAlarmRedTip(deviceMacAddress, holder, isOnline);

        // 处理分享
        bindShareBanner(holder, convertView, position);

        // Runs last. Its requestLayout calls also apply the share banner size set just before.
        adjustItemLayout(convertView, holder);

        //获取报警配置
        deviceMenu.requestAlarmConfig(deviceMacAddress);

        return convertView;
    }

    /**
     * Until the row has been measured its width is 0. In that case a list refresh is posted 500 ms
     * later and nothing else changes, so a reused row keeps its previous share text and
     * visibility. A row still unmeasured on that refresh posts again.
     */
    public final void bindShareBanner(ViewHolder holder, View convertView, int position) {
        int bannerWidth = convertView.getWidth();
        if (bannerWidth == 0) {
            // 宽度尚未测量，延迟刷新
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> refreshList(), 500);
            return;
        }
        // 判断分享状态
        if (null == holder || null == devices || devices.isEmpty() || position >= devices.size()) {
            return;
        }
        SDBDeviceInfo deviceInfo = (SDBDeviceInfo) devices.get(position);
        // Without a share request the banner is hidden and the text is cleared.
        if (deviceInfo == null || deviceInfo.getOtherShareDevUserBean() == null) {
            holder.shareBanner.setVisibility(View.GONE);
            holder.shareText.setText("");
            return;
        }
        OtherShareDevUserBean shareDevUserBean = deviceInfo.getOtherShareDevUserBean();
        StringBuffer shareInfo = new StringBuffer();
        // A state outside 0 to 2 leaves the text empty and the banner's visibility unchanged.
        switch (shareDevUserBean.getShareState()) {
            case 0:    //已发送, 待接收
                shareInfo.append(FunSDK.TS("TR_Shared_Click_Accpet_Share"));
                holder.shareBanner.setVisibility(View.VISIBLE);
                break;
            case 1:    //已接收，待管理员开放权限
                shareInfo.append(FunSDK.TS("TR_Other_Share"));
                holder.shareBanner.setVisibility(View.GONE);
                break;
            case 2:    //已拒绝,可再次发起申请
                shareInfo.append(FunSDK.TS("TR_Shared_Reject"));
                holder.shareBanner.setVisibility(View.VISIBLE);
                break;
        }

        if (holder.shareBanner.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams layoutParams = holder.shareBanner.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = screenWidth;
                // Uses integer division, so a width of 1080 gives 1080 * 9 / 16 = 607.
                layoutParams.height = layoutParams.width * 9 / 16;
            }

        }
        holder.shareText.setText(shareInfo.toString());
    }

    /**
     * Each reference is checked for null, so this can run even if setFragment was never called.
     * Once it returns, the adapter no longer receives signal updates from Net4GManager.
     */
    public void releaseResources() {
        if (null != deviceMenu) {
            deviceMenu.release();
        }
        if (null != shareStateManager) {
            shareStateManager.release();
        }
        if (null != helper) {
            helper.removeListener(this);
        }

    }

    @Override
    public void onSignalResult(String devId, boolean isSuccess, int signal) {
        if (devId == null) {
            return;
        }
        if (!isSuccess) {
            return;
        }

        ImageView iv_signal = (ImageView) listView.findViewWithTag("signal:" + devId);
        ButtonCheck btn_check1 = (ButtonCheck) listView.findViewWithTag("dev_state:" + devId);
        if (iv_signal == null || btn_check1 == null) {
            return;
        }
        // A negative level is ignored here, whereas bindSignalIcon treats it as no signal and
        // shows the state check.
        if (signal < 0)
            return;
        // Level 3 shows sgn_3. Level 7 is past the five icons and shows sgn_0.
        if (signal < weakLevelIcons.length) {
            iv_signal.setImageResource(weakLevelIcons[signal]);
        } else {
            iv_signal.setImageResource(weakLevelIcons[0]);
        }
        iv_signal.setVisibility(View.VISIBLE);
        // With a signal showing, the state check is hidden, which mirrors bindSignalIcon.
        btn_check1.setVisibility(View.GONE);
    }

    /**
     * The views are looked up by tag first because the async result may arrive after the holder
     * was reused. If the row is not found, the passed holder is updated instead when it is still
     * bound to that device.
     */
    public final void updateCloudButtons(ViewHolder holder,
                                         String mDevId,
                                         int retCloudState) {
        // A reused holder now tagged for another MAC stops the update at either check, so a late
        // answer for one device does not repaint another device's row.
        LinearLayout ll_cloud = (LinearLayout) listView.findViewWithTag("ll_cloud:" + mDevId);
        ButtonTouch btn_cloud = (ButtonTouch) listView.findViewWithTag("btn_cloud:" + mDevId);
        if (ll_cloud == null) {
            if (!("ll_cloud:" + mDevId).equals(holder.cloudLayout.getTag())) {
                return;
            }
            ll_cloud = holder.cloudLayout;
        }
        if (btn_cloud == null) {
            if (!("btn_cloud:" + mDevId).equals(holder.cloudButton.getTag())) {
                return;
            }
            btn_cloud = holder.cloudButton;
        }

        // States come from loadCloudService: 0 hides the entry, and 1, 2 and 3 pick the open,
        // renew and click selectors. -1 also hides it. Any other value leaves both views as they
        // are.
        switch (retCloudState) {
            case -1:// 不支持云服务
            case 0:// 不支持云服务
                ll_cloud.setVisibility(View.GONE);
                break;
            case 1:// 正式版VID
                ll_cloud.setVisibility(View.VISIBLE);
                btn_cloud.setTextColor(activity.getResources().getColor(R.color.button_text_color));
                btn_cloud.setImageResource(R.drawable.video_cloud_open_selector);

                break;
            case 2:// 体验版VID
                ll_cloud.setVisibility(View.VISIBLE);
                btn_cloud.setTextColor(activity.getResources().getColor(R.color.button_on_bg));
                btn_cloud.setImageResource(R.drawable.video_cloud_renew_selector);
                break;
            case 3:// 未开通VID
                ll_cloud.setVisibility(View.VISIBLE);
                btn_cloud.setTextColor(activity.getResources().getColor(R.color.button_text_color));
                btn_cloud.setImageResource(R.drawable.video_cloud_click_pic_selector);
                break;
            default:
                break;
        }

        // 这里处理按钮显示首次 小红点
        if (retCloudState > 0) {
            if (PreferenceHelper.getInstance(activity).getBoolean("is_first_show_cloud", true)) {
                btn_cloud.setShowRightRecondRedTip(true);
            } else {
                btn_cloud.setShowRightRecondRedTip(false);
            }
        } else {
            btn_cloud.setShowRightRecondRedTip(false);
        }
    }

    /**
     * Unsupported cellular hides the flow entry and leaves the button's styling alone. Otherwise
     * one of three styles is chosen: invalid, warning above 80% use, or normal.
     */
    public final void bindCellularState(ViewHolder holder,
                                        boolean isSupportCellular,
                                        boolean isEnable,
                                        float used,
                                        float total,
                                        boolean isExpired) {
        // 是否支持蜂窝版
        holder.flowLayout.setVisibility(isSupportCellular ? View.VISIBLE : View.GONE);
        if (isSupportCellular) {
            // Valid means enabled, not expired, used below total and total above 0. Because a
            // total of 0 is invalid, the ratio below never divides by zero.
            boolean isNormal = isEnable && !isExpired
                    && !(used >= total)
                    && !(total <= 0.0f);

            if (!isNormal) {  // 无效状态分支
                holder.flowButton.setNormalResource(R.drawable.setting_button_select_ex_bg);
                holder.flowButton.setSelectResource(R.drawable.setting_button_select_ex_s_bg);
                int activeTextColor = R.color.button_red_selected_color;
                holder.flowButton.setNormalTextColor(activity.getResources().getColor(activeTextColor));
                holder.flowButton.setSelectTextColor(activity.getResources().getColor(R.color.button_text_color));
            } else { // 有效状态分支
                // 已用流量超过80%时警告
                double usageRatio = used / total;
                if (usageRatio > 0.8) { // 警告状态分支
                    holder.flowButton.setNormalResource(R.drawable.setting_button_select_nomal_red_bg);
                    holder.flowButton.setSelectResource(R.drawable.setting_button_select_nomal_red_s_bg);
                    holder.flowButton.setNormalTextColor(activity.getResources().getColor(R.color.my_time_color_color));
                    holder.flowButton.setSelectTextColor(activity.getResources().getColor(R.color.button_text_color));
                } else {  // 正常状态分支
                    holder.flowButton.setNormalResource(R.drawable.setting_button_select_nomal_bg);
                    holder.flowButton.setSelectResource(R.drawable.setting_button_select_nomal_blue_s_bg);
                    holder.flowButton.setNormalTextColor(activity.getResources().getColor(R.color.button_text_color));
                    holder.flowButton.setSelectTextColor(activity.getResources().getColor(R.color.button_text_color));
                }
            }

            holder.flowButton.setValue(0);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so rows for shared devices or
     * logged-out users keep the same layout.
     */
    public final void bindShareTip(ViewHolder holder, boolean isShared) {
        boolean isTargetMode = DeviceManager.getInstance()
                .isLoggedIn(activity)
                && !isShared;

        holder.messageButton.setVisibility(
                isTargetMode ? View.VISIBLE : View.INVISIBLE
        );
    }

    /**
     * Uses the same login, ownership and low-power test as the alarm-switch binding in
     * bindCloudButtons.
     */
    public final void bindCloudEntry(ViewHolder holder,
                                     int position,
                                     boolean isShared) {
        boolean shouldShowEntry = DeviceManager.getInstance().isLoggedIn(activity)
                && !isShared
                && !DeviceTypeUtils.isLowPower(((SDBDeviceInfo) devices.get(position)).st_7_nType);

        // 视图可见性控制
        holder.cloudHintLayout.setVisibility(shouldShowEntry ? View.VISIBLE : View.GONE);
    }

    /**
     * The alarm-switch button is restyled only when the user is logged in and the device is owned
     * and not low-power; otherwise it keeps its current resources. The alarm-set button is
     * restyled for every row.
     */
    public final void bindCloudButtons(ViewHolder holder, String devId, int position, boolean isShared, boolean isOnline) {
        if (DeviceManager.getInstance().isLoggedIn(activity) && !isShared && !DeviceTypeUtils.isLowPower(((SDBDeviceInfo) devices.get(position)).st_7_nType)) {
            // 设置报警推送开关状态
            bindAlarmButton(devId, holder.alarmSwitchButton, isOnline);
        }
        // 设置报警开关状态
        bindSignalButton(devId, holder.alarmSetButton, isOnline);
    }

    /**
     * Both layouts are hidden first, so a reused row does not show the previous device's cloud or
     * flow entries while the async query runs. Shared devices keep both hidden and send no query.
     */
    public final void loadCloudService(ViewHolder holder,
                                       String deviceMacAddress,
                                       int position,
                                       boolean isShared) {
        // 1. 初始化视图默认状态：隐藏云服务和流量入口
        holder.cloudLayout.setVisibility(View.GONE);
        holder.flowLayout.setVisibility(View.GONE);
        // 如果是分享的设备，直接退出
        if (isShared) {
            return;
        }
        DeviceAbilityCache.getInstance().getConfigSupports(activity, deviceMacAddress, false, new ResultCallback() {
            @Override
            public void onResult(Object ret) {
                handleResult((Map) ret);
            }

            public void handleResult(Map ret) {
                // A null result leaves both entries hidden.
                if (ret == null)
                    return;
                // The callback may run after the row was recycled, so the devId in the result (else the
                // queried device), not the bound MAC, selects the views to update.
                String mDevId = deviceMacAddress;
                if (ret.containsKey("devId"))
                    mDevId = (String) ret.get("devId");

                // VID是否支持：true-支持 false-不支持
                boolean isSupportVID = ret.containsKey("xmc.service.support") ? (boolean) ret
                        .get("xmc.service.support") : false;
                // 体验版或未开通时该标志为可开通该设备：true-可 ；false-不可
                boolean isActiveVID = ret.containsKey("xmc.css.vid.enable") ? (boolean) ret
                        .get("xmc.css.vid.enable") : false;
                // 正式版是否开通：true-已开通正式版 false-未开通
                boolean isFormalVID = ret.containsKey("xmc.css.vid.normal") ? (boolean) ret
                        .get("xmc.css.vid.normal") : false;
                // A missing key counts as false. No support gives 0; support with normal gives 1;
                // support with enable but not normal gives 2; support alone gives 3. For example,
                // support true, normal false and enable true give 2, the renew selector.
                int ret_state = 0;
                if (isSupportVID) {// 已支持vid
                    if (isFormalVID) {
                        // 已开通VID正式版
                        ret_state = 1;
                        updateCloudButtons(holder, mDevId, ret_state);
                    } else {
                        if (isActiveVID) {
                            // VID体验版或者未开通
                            ret_state = 2;
                        } else {
                            // 未开通
                            ret_state = 3;
                        }
                        updateCloudButtons(holder, mDevId, ret_state);
                    }
                } else {// 未支持vid
                    updateCloudButtons(holder, mDevId, ret_state);
                }
                // 弹窗提示客户开启移动侦测
                if (isActiveVID) {
                    if (deviceMenu.shouldShowAlarmTips(activity, deviceMacAddress)) {
                        String text = String.format(FunSDK.TS("TR_Please_Open_Alarm"), deviceMacAddress);
                        DialogHelper.showConfirmDialog(activity, text, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Confirming reports action 1, the same code as the alarm-set
                                // button, for the position captured when this row was bound.
                                actionType = 1;
                                if (listener != null)
                                    listener.onValues(actionType, position);
                            }
                        }, null);
                        // Called right after the dialog is shown, not from the confirm handler.
                        deviceMenu.dismissAlarmTips(activity, deviceMacAddress);
                    }
                }

                // Cellular data is applied only while the holder's flow layout is still tagged
                // with the MAC this query was made for. A holder reused for another device is
                // skipped, unlike the cloud buttons, which can also be found on screen by tag.
                if (ret.containsKey("net.cellular.support")
                        && ("ll_flow:" + deviceMacAddress).equals(holder.flowLayout.getTag())) {
                    applyCellularInfo(holder, mDevId, ret);
                }
            }
        }, "xmc.service");
    }

    /**
     * Any exception while parsing is caught and printed before bindCellularState runs. The flow
     * entry then stays hidden, as loadCloudService left it.
     */
    public final void applyCellularInfo(DeviceListAdapter2.ViewHolder holder,
                                        String mDevId,
                                        Map ret) {
        // 蜂窝上相关流量参数的解析
        try {
            // 默认值
            float defaultValue = 0.0f;

            boolean isSupportCellular = false;
            if (ret.containsKey("net.cellular.support")) {
                isSupportCellular = (boolean) ret.get("net.cellular.support");
                // Support set to false hides the entry and stops.
                if (!isSupportCellular) {
                    bindCellularState(holder, isSupportCellular, false, defaultValue, defaultValue, true);
                    return;
                }
            }

            // A missing enable key leaves isEnable false and parsing continues, which also ends in
            // the invalid style.
            boolean isEnable = false;
            if (ret.containsKey("net.cellular.enable")) {
                isEnable = (boolean) ret.get("net.cellular.enable");
                // A disabled plan still shows the entry, styled as invalid.
                if (!isEnable) {
                    bindCellularState(holder, true, isEnable, defaultValue, defaultValue, true);
                    return;
                }
            }

            // 已用流量
            float used = defaultValue;
            // Only String values are parsed. A value of another type, or a string that
            // StringUtils.isStringNULL accepts, keeps 0.
            if (ret.containsKey("net.cellular.used")) {
                Object objUsed = ret.get("net.cellular.used");
                // string float
                if (objUsed instanceof String) {
                    String strUsed = (String) objUsed;
                    if (!StringUtils.isStringNULL(strUsed))
                        used = Float.parseFloat((String) objUsed);
                }
            }

            // 套餐过期时间，秒；没有过期时间时视为已过期
            boolean isExpired = false;
            // Expiry is compared in seconds. A value of now + 3600 is still valid, while 0, a
            // negative value or a past time counts as expired. Text that is not a plain integer
            // throws NumberFormatException, which the catch below handles.
            if (ret.containsKey("net.cellular.expirationtime")) {
                long expTime = Long
                        .parseLong(ret.get("net.cellular.expirationtime").toString());
                if (expTime <= 0 || ((expTime - (System.currentTimeMillis() / 1000) <= 0)))
                    isExpired = true;
            } else {
                isExpired = true;
            }

            // 套餐包总流量
            float total = defaultValue;
            // Parsed the same way as used. A missing or non-string total stays 0, which
            // bindCellularState treats as invalid.
            if (ret.containsKey("net.cellular.storagespace")) {
                Object objTotal = ret.get("net.cellular.storagespace");
                // string float
                if (objTotal instanceof String) {
                    String strTotal = (String) objTotal;
                    if (!StringUtils.isStringNULL(strTotal))
                        total = Float.parseFloat((String) objTotal);
                }
            }
            bindCellularState(holder, isSupportCellular, isEnable, used, total, isExpired);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckDevFirmwareResult(String devId, DevFirmwareInfoBean firmwareInfoBean) {
        ButtonTouch settingButton = (ButtonTouch) listView.findViewWithTag("setting:" + devId);
        if (settingButton != null) {
            settingButton.setShowRightRecondRedTip(firmwareInfoBean != null);
        }
    }

    /**
     * Must be called before rows bind, because getView and the alarm bindings use deviceMenu
     * directly.
     */
    public void setFragment(AlarmPresenter f) {
        this.deviceMenu = f;
    }

    public void setStateProvider(StateProvider stateProvider) {
        this.stateProvider = stateProvider;
    }

    // 更新休眠的设备
    public void updateWeakWaitState(int position) {
        if (stateProvider == null) {
            return;
        }

        if ((SDBDeviceInfo) devices.get(position) == null) {
            return;
        }
        View convertView = listView.findViewWithTag(position);
        if (convertView == null) {
            return;
        }
        DeviceListAdapter2.ViewHolder holder = (DeviceListAdapter2.ViewHolder) convertView.getTag(Integer.MAX_VALUE);
        if (holder == null) {
            return;
        }

        holder.weakWaitView.setState(IDRWeakWaitNoTxtView.DisplayState.IDR_AWAKEN);

    }

    public void setDevices(List devices) {
        // Invalidating before the swap and notifying afterwards makes the ListView rebuild its
        // rows from the new list.
        notifyDataSetInvalidated();
        if (null != devices) {
            // The argument still holds the list strongly, so get() returns that same list and the
            // adapter shares it with the caller. Later changes to it appear on the next notify. A
            // null argument keeps the current list but still notifies.
            SoftReference<List> softDevList = new SoftReference<List>(devices);
            this.devices = softDevList.get();
            if (this.devices == null) {
                this.devices = new ArrayList<>();
                this.devices.addAll(devices);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Re-runs getView for the visible rows. bindShareBanner posts it while rows are still
     * unmeasured.
     */
    public final void refreshList() {
        notifyDataSetChanged();
    }


    /**
     * Refreshes the online and wake state of one row without a full rebind. deviceMac must be the
     * formatted MAC. A device missing from the list or off screen is ignored.
     */
    public void updateDeviceState(String deviceMac) {
        if (TextUtils.isEmpty(deviceMac) || listView == null) {
            return;
        }

        // 根据devId寻找需要更新的位置position
        int position = -1;
        // Linear search in which the first entry with a matching formatted MAC wins.
        for (int i = 0; i < devices.size(); i++) {
            String mac = BasicUtils.formatMac(((SDBDeviceInfo) (devices.get(i))).st_0_Devmac);
            if (mac.equals(deviceMac)) {
                position = i;
                break;
            }
        }

        if (position < 0) {
            return;
        }

        // 获得需要更新的View
        View convertView = listView.findViewWithTag(position);

        if (convertView == null) {
            return;
        }

        Object object = convertView.getTag(Integer.MAX_VALUE);
        if (null == object) {
            return;
        }

        DeviceListAdapter2.ViewHolder holder = (DeviceListAdapter2.ViewHolder) object;

        // Offline sets the state check to 0, hides the wake view and shows the weak icon.
        if (((SDBDeviceInfo) devices.get(position)).isOnline == false) {// 设备不在线
            holder.stateCheckB.setBtnValue(0);
            holder.weakWaitView.hide();
            holder.weakIcon.setVisibility(View.VISIBLE);
            return;
        }

        //优先判断是否展示信号
        if (helper.hasSignalInfo(deviceMac)) {
            onSignalResult(deviceMac, true, helper.getSignalLevel(deviceMac));
            return;
        }

        // stateProvider must be set here. bindWeakWaitState maps the same codes during getView,
        // but gives IDR_NO_WEAK for 10004 where this gives IDR_SLEEP.
        int state = stateProvider.getState(deviceMac);
        holder.stateCheckB.setBtnValue(1);
        switch (state) {

            case 10000: {
                holder.stateCheckB.setSelectedBg(R.drawable.s5);
                holder.weakWaitView.setState(IDRWeakWaitNoTxtView.DisplayState.IDR_AWAKEN);
                holder.weakIcon.setVisibility(View.GONE);
            }
            break;

            case 10002: {
                holder.stateCheckB.setSelectedBg(R.drawable.s5);
                holder.weakWaitView.setState(IDRWeakWaitNoTxtView.DisplayState.IDR_WEAK_FAILURE);
                holder.weakIcon.setVisibility(View.GONE);
            }
            break;

            case 10001: {
                holder.stateCheckB.setSelectedBg(R.drawable.a6);
                holder.weakWaitView.setState(IDRWeakWaitNoTxtView.DisplayState.IDR_WEAK_SUCCESS);
                holder.weakIcon.setVisibility(View.VISIBLE);
            }
            break;

            case 10003: {
                // For 10003, the device's ability flags decide. Awake is checked before wake-up
                // disabled, and if neither holds the device is shown as sleeping.
                if (DeviceAbilityUtils.isAwake(deviceMac)) {
                    holder.stateCheckB.setSelectedBg(R.drawable.a6);
                    holder.weakIcon.setVisibility(View.VISIBLE);
                    holder.weakWaitView.setState(IDRWeakWaitNoTxtView.DisplayState.IDR_WEAK_SUCCESS);
                } else if (DeviceAbilityUtils.isWakeUpDisabled(deviceMac)) {
                    holder.stateCheckB.setSelectedBg(R.drawable.s6);
                    holder.weakIcon.setVisibility(View.GONE);
                    holder.weakWaitView.setState(IDRWeakWaitNoTxtView.DisplayState.IDR_UN_WEAK_UP);
                } else {
                    holder.stateCheckB.setSelectedBg(R.drawable.s5);
                    holder.weakWaitView.setState(IDRWeakWaitNoTxtView.DisplayState.IDR_SLEEP);
                    holder.weakIcon.setVisibility(View.GONE);
                }
            }
            break;

            case 10004: {
                holder.stateCheckB.setSelectedBg(R.drawable.b1);
                holder.weakWaitView.setState(IDRWeakWaitNoTxtView.DisplayState.IDR_SLEEP);
                holder.weakIcon.setVisibility(View.GONE);
            }
            break;

            default:
                break;
        }
    }

    // 有新固件时设置按钮显示小红点
    public final void bindAlarmRedTip(String deviceMacAddress, ViewHolder holder, boolean isOnline) {
        // 通过这个值确定是否显示小红点
        holder.settingButton.setShowRightRecondRedTip(isOnline && shareStateManager.checkDevFirmware(deviceMacAddress));
    }

    //绑定设备信号图标
    public final void bindSignalIcon(String deviceMacAddress, ViewHolder holder, boolean isOnline) {

        // Online rows request a signal refresh on every bind and show the cached level at once. A
        // newer level arrives later through onSignalResult. A level of 5 or more shows sgn_0, and
        // a negative level shows the state check instead of an icon.
        if (isOnline) {
            helper.refreshSignal(deviceMacAddress, true);
            int signal = helper.getSignalLevel(deviceMacAddress);
            if (signal >= weakLevelIcons.length) {
                signal = 0;
            } else if (signal < 0) {
                holder.signalIcon.setVisibility(View.GONE);
                holder.stateCheckB.setVisibility(View.VISIBLE);
                return;
            }
            holder.stateCheckB.setVisibility(View.GONE);
            holder.signalIcon.setVisibility(View.VISIBLE);
            holder.signalIcon.setImageResource(weakLevelIcons[signal]);
        } else {
            holder.signalIcon.setImageResource(R.drawable.s2);
            holder.stateCheckB.setVisibility(View.VISIBLE);
            holder.signalIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Styles the alarm-set button. The enabled selector needs an online device whose alarm
     * detection deviceMenu reports as enabled; anything else gets the disabled background.
     */
    public final void bindSignalButton(String deviceMacAddress, ButtonTouch btn_1, boolean isOnline) {
        //是否启用移动侦测
        boolean isAlarmEnable = deviceMenu.checkAlarmEnabled(deviceMacAddress);
        if (isOnline && isAlarmEnable) {
            btn_1.setNormalResource(R.drawable.selector_alarm_sensitivity_normal);
        } else {
            btn_1.setNormalResource(R.drawable.set_but_disable);
        }
        btn_1.setValue(0);
    }

    /**
     * Unlike bindSignalButton, this looks only at isOnline. An online device therefore shows the
     * enabled selector until its next bind, even when alarm detection is off. Rows off screen are
     * skipped.
     */
    public void updateAlarmSetButton(String devId, boolean isOnline) {
        if (devId == null) {
            return;
        }
        ButtonTouch btn_alarm_set = (ButtonTouch) listView.findViewWithTag("alarm_set:" + devId);
        if (btn_alarm_set == null) {
            return;
        }
        if (isOnline) {
            btn_alarm_set.setNormalResource(R.drawable.selector_alarm_sensitivity_normal);
        } else {
            btn_alarm_set.setNormalResource(R.drawable.set_but_disable);
        }
        btn_alarm_set.setValue(0);
    }

    /**
     * Same rule as bindSignalButton, applied to the alarm-switch button passed in as btnCloud.
     */
    public final void bindAlarmButton(String devId, ButtonTouch btnCloud, boolean isOnline) {
        //是否启用移动侦测
        boolean isAlarmEnable = deviceMenu.checkAlarmEnabled(devId);
        if (isOnline && isAlarmEnable) {
            btnCloud.setNormalResource(R.drawable.selector_alarm_sensitivity_normal);
        } else {
            btnCloud.setNormalResource(R.drawable.set_but_disable);
        }
        btnCloud.setValue(0);
    }

    /**
     * The overlay shows only on own devices. Those rows also play the item animation while
     * selectedPosition is 0 or more.
     */
    public final void bindShareOverlay(View convertView, ViewHolder item, boolean isShared) {
        if (null == item) {
            return;
        }
        // 判断设备是自有设备还是分享设备
        if (isShared) { // 该设备是分享设备
            item.shareOverlay.setVisibility(View.GONE);
        } else { // 该设备是自有设备
            item.shareOverlay.setVisibility(View.VISIBLE);
            if (selectedPosition >= 0) {
                playItemAnimation(convertView);
            }
        }
    }

    //设置设备不同状态下的资源
    public final void bindCheckState(
            DeviceListAdapter2.ViewHolder item,
            String devId,// 设备ID为当前的设备
            int position,
            boolean isOnline) {
        if (!DeviceTypeUtils.isLowPower(((SDBDeviceInfo) devices.get(position)).st_7_nType)) {
            if (isOnline) {
                item.stateCheckB.setSelectedBg(R.drawable.a6);
                item.stateCheckB.setBtnValue(1);
                item.stateCheckA.setBtnValue(1);
            } else {
                item.stateCheckB.setBtnValue(0);
                item.stateCheckA.setBtnValue(0);
            }
        }
        bindWeakIcon(item, devId, position, isOnline);
    }

    /**
     * Low-power devices get the weak icon from bindWeakWaitState. Other devices show it exactly
     * when they are online.
     */
    public final void bindWeakIcon(ViewHolder item, String devId, int position, boolean isOnline) {
        if (!bindPowerState(item, devId, position, isOnline)) {
            item.weakIcon.setVisibility(isOnline ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns true after binding battery and wake views for a low-power device. Otherwise it hides
     * those views, which a reused row may still show, and returns false.
     */
    public final boolean bindPowerState(ViewHolder item, String devId, int position, boolean isOnline) {

        if (DeviceTypeUtils.isLowPower(((SDBDeviceInfo) devices.get(position)).st_7_nType)) {
            bindWeakWaitState(item, position, devId);
            return true;
        } else {
            item.batteryView.setVisibility(View.GONE);
            if (item.weakWaitView != null) {
                item.weakWaitView.hide();
            }
        }
        return false;
    }

    /**
     * The icon needs three things: the per-device preference is_support_panoramicPTZ<mac> set to
     * true (false when unset), an online device, and a device that is not low-power.
     */
    public final void bindPanoramicButton(DeviceListAdapter2.ViewHolder item, String devId, int position, boolean isOnline) {
        // ==全景变化是否支持==
        boolean isSupportFB = PreferenceHelper.getInstance(activity).getBoolean(("is_support_panoramicPTZ") + devId, false)
                && isOnline && !DeviceTypeUtils.isLowPower(((SDBDeviceInfo) devices.get(position)).st_7_nType);
        item.panoramicIcon.setVisibility(isSupportFB ? View.VISIBLE : View.GONE);
    }

    /**
     * The battery shows only when the level is 0 or more and the device is online; otherwise it is
     * hidden.
     */
    public final void bindWeakWaitState(DeviceListAdapter2.ViewHolder vh, int position, String devId) {
        int powerVal = DeviceTypeUtils.getBatteryLevel(vh.batteryView.getContext(), devId);

        if (powerVal >= 0) {
            if (((SDBDeviceInfo) devices.get(position)).isOnline) {
                // Keeps only the low 8 bits, so a level of 85 shows as 85.
                vh.batteryView.setPercent(powerVal & 0xFF);
                vh.batteryView.setShowPercent(true);
                vh.batteryView.setCharging(false);
                vh.batteryView.setVisibility(View.VISIBLE);
            } else {
                vh.batteryView.setVisibility(View.GONE);
            }
        } else {
            vh.batteryView.setVisibility(View.GONE);
        }

        // 显示唤醒状态
        if (((SDBDeviceInfo) devices.get(position)).isOnline) {
            vh.stateCheckA.setBtnValue(1);
            vh.stateCheckB.setBtnValue(1);

            // stateProvider must be set before an online low-power device is bound.
            int state = stateProvider.getState(devId);

            switch (state) {
                case 10001: {
                    vh.stateCheckB.setSelectedBg(R.drawable.a6);
                    vh.weakWaitView.setState(IDRWeakWaitNoTxtView.DisplayState.IDR_WEAK_SUCCESS);
                    vh.weakIcon.setVisibility(View.VISIBLE);
                }
                break;
                case 10002: {
                    vh.stateCheckB.setSelectedBg(R.drawable.s5);
                    vh.weakWaitView.setState(IDRWeakWaitNoTxtView.DisplayState.IDR_WEAK_FAILURE);
                    vh.weakIcon.setVisibility(View.GONE);
                }
                break;
                case 10000: {
                    vh.stateCheckB.setSelectedBg(R.drawable.s5);
                    vh.weakWaitView.setState(IDRWeakWaitNoTxtView.DisplayState.IDR_AWAKEN);
                    vh.weakIcon.setVisibility(View.GONE);
                }
                break;
                case 10003: {

                    if (DeviceAbilityUtils.isAwake(devId)) {
                        vh.stateCheckB.setSelectedBg(R.drawable.a6);
                        vh.weakIcon.setVisibility(View.VISIBLE);
                        vh.weakWaitView.setState(IDRWeakWaitNoTxtView.DisplayState.IDR_WEAK_SUCCESS);
                    } else if (DeviceAbilityUtils.isWakeUpDisabled(devId)) {
                        vh.stateCheckB.setSelectedBg(R.drawable.s6);
                        vh.weakIcon.setVisibility(View.GONE);
                        vh.weakWaitView.setState(IDRWeakWaitNoTxtView.DisplayState.IDR_UN_WEAK_UP);
                    } else {
                        vh.stateCheckB.setSelectedBg(R.drawable.s5);
                        vh.weakWaitView.setState(IDRWeakWaitNoTxtView.DisplayState.IDR_SLEEP);
                        vh.weakIcon.setVisibility(View.GONE);
                    }

                }
                break;
                case 10004: {
                    vh.stateCheckB.setSelectedBg(R.drawable.b1);
                    vh.weakWaitView.setState(IDRWeakWaitNoTxtView.DisplayState.IDR_NO_WEAK);
                    vh.weakIcon.setVisibility(View.GONE);
                }
                break;

                default:
                    break;
            }
        } else {
            // 设备离线状态
            vh.stateCheckB.setSelectedBg(R.drawable.s2);
            vh.weakIcon.setVisibility(View.GONE);
            vh.weakWaitView.setState(IDRWeakWaitNoTxtView.DisplayState.IDR_OFF_LINE);
            vh.stateCheckA.setBtnValue(0);
        }

    }

    /**
     * Loads a snapshot off the UI thread and applies it only if the image view still carries this
     * task's file path as its tag.
     */
    public class ThumbnailLoadTask extends AsyncTask<Void, Void, Integer> {
        public ImageView imageView;
        public String filePath;
        public String savePath;
        public Bitmap bitmap = null;
        public TextView deviceName;

        public ThumbnailLoadTask(Context mContext, ImageView imageView, TextView deviceName, String filePath) {
            this.imageView = imageView;
            this.deviceName = deviceName;
            this.filePath = filePath;
            // The tag is set in the constructor on the UI thread. A later bind of this view for
            // another device therefore replaces the tag before the result arrives, and
            // onPostExecute detects that.
            imageView.setTag(filePath);
            savePath = MyApplication.PATH_PHOTO_TEMP;
        }

        @Override
        protected Integer doInBackground(Void... voids) {

            // 宽高352,288
            bitmap = ThumbnailLoader.loadFileThumbnail(savePath, filePath, 352, 288);

            return 0;

        }

        @Override
        protected void onPostExecute(Integer integer) {
            Object tag = imageView.getTag();
            // The result is stale because the view now shows another file, so the bitmap is
            // recycled unused.
            if (tag == null || !filePath.equals(tag)) {
                // 标签被改变，无法使用
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
                return;
            }

            // The previous bitmap is kept under tag_bitmap and recycled only after the new image
            // or placeholder is set. The view is therefore never left drawing a recycled bitmap.
            Bitmap old_bitmap = (Bitmap) imageView.getTag(R.id.tag_bitmap);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                Long time = new File(filePath).lastModified();
                // The file's modification time is stored under the myImg key next to the bitmap.
                imageView.setTag(R.id.myImg, time);
                imageView.setTag(R.id.tag_bitmap, bitmap);
                deviceName.setTextColor(Color.WHITE);
            } else {
                imageView.setTag(R.id.tag_bitmap, null);
                imageView.setImageResource(R.drawable.chn_no_bk);
                deviceName.setTextColor(activity.getResources().getColor(R.color.view_dot_color));
            }

            if (old_bitmap != null) {
                old_bitmap.recycle();
            }
        }
    }

    /**
     * Views of one row, looked up once at inflation and reused across binds.
     */
    public class ViewHolder {
        public ButtonTouch shareButton;
        public ButtonTouch settingButton;
        public ButtonTouch flowButton;
        public ButtonTouch messageButton;
        public ButtonCheck stateCheckA;
        public ButtonCheck stateCheckB;
        public LinearLayout shareOverlay;
        public ImageView weakIcon;
        public ImageView snapshot;
        public TextView deviceName;
        public LinearLayout ownerLayout;
        public LinearLayout flowLayout;
        public ButtonTouch alarmSwitchButton;
        public BatteryView batteryView;
        public LinearLayout cloudHintLayout;
        public TextView shareText;
        public ButtonTouch shareBanner;
        public IDRWeakWaitNoTxtView weakWaitView;
        public ImageView fishEyeBadge;
        public ButtonTouch alarmSetButton;
        public RelativeLayout rootLayout;
        public ButtonTouch cloudButton;
        public ImageView signalIcon;
        public ImageView panoramicIcon;
        public LinearLayout cloudLayout;
        public ButtonTouch moreButton;
    }

    /**
     * Sizes the child at index 1 of rootLayout to the screen width at 16:9; a width of 720 gives
     * 405. It relies on the layout keeping that child at index 1.
     */
    public final void adjustItemLayout(View convertView, ViewHolder holder) {
        View imgLayout = holder.rootLayout.getChildAt(1);
        ViewGroup.LayoutParams params = imgLayout.getLayoutParams();
        if (params != null && screenWidth > 0) {
            params.width = screenWidth;
            params.height = params.width * 9 / 16;
        }
        holder.rootLayout.requestLayout();
        convertView.requestLayout();
    }

    /**
     * Action 0 from the share button. With a listener and a device, ChannelCheckCallback reports
     * only when isCellular is false. A null entry reports at once, and with no listener nothing
     * happens.
     */
    public final void onChannelClick(View view, int position) {
        actionType = 0;
        if (listener != null) {
            SDBDeviceInfo device = (SDBDeviceInfo) devices.get(position);
            if (device != null) {
                FlowTipManager.getInstance().checkCellularFlow(device.getSN(), activity,
                        new ChannelCheckCallback(this, position));
            } else {
                listener.onValues(actionType, position);
            }
        }
    }

    /**
     * Action 6. AlarmSwitchCallback reports only when the check's ret flag is true.
     */
    public final void onAlarmClick(View view, int position) {
        actionType = 6;
        if (listener != null) {
            SDBDeviceInfo device = (SDBDeviceInfo) devices.get(position);
            if (device != null) {
                FlowTipManager.getInstance().checkCellularFlow(device.getSN(), activity,
                        new AlarmSwitchCallback(this, position));
            } else {
                listener.onValues(actionType, position);
            }
        }
    }

    /**
     * Action 2. A serial number that CommonUtils.isValidSn rejects shows a toast and reports
     * nothing. Otherwise ShareCallback reports when ret is true.
     */
    public final void onMessageClick(View view, int position) {
        actionType = 2;
        if (listener != null) {
            SDBDeviceInfo device = (SDBDeviceInfo) devices.get(position);
            if (null != device) {
                // 当前设备支持app推送功能
                if (!CommonUtils.isValidSn(device.getSN())) {
                    Toast.makeText(activity, FunSDK.TS("Is_Not_Sn_Not_Support_Function"), Toast.LENGTH_LONG).show();
                } else {

                    FlowTipManager.getInstance().checkCellularFlow(device.getSN(), activity,
                            new ShareCallback(this, position));
                }
            } else {
                listener.onValues(actionType, position);
            }
        }
    }

    /**
     * Action 3, reported through MessageCallback when ret is true.
     */
    public final void onSettingClick(View view, int position) {
        actionType = 3;
        if (listener != null) {
            SDBDeviceInfo device = (SDBDeviceInfo) devices.get(position);
            if (device != null) {
                FlowTipManager.getInstance().checkCellularFlow(device.getSN(), activity,
                        new MessageCallback(this, position));
            } else {
                listener.onValues(actionType, position);
            }
        }
    }

    /**
     * Action 4, reported through SettingCallback only when isCellular is false.
     */
    public final void onCloudClick(View view, int position) {
        actionType = 4;
        if (listener != null) {
            SDBDeviceInfo device = (SDBDeviceInfo) devices.get(position);
            if (device != null) {
                FlowTipManager.getInstance().checkCellularFlow(device.getSN(), activity,
                        new SettingCallback(this, position));
            } else {
                listener.onValues(actionType, position);
            }
        }
    }

    public final void onPanoramicClick(ViewHolder holder, int position, View view) {
        // ActionGuard counts taps on the icon. A count above 1 returns before actionType changes
        // or any check starts.
        int nClick = ActionGuard.getInstance().getClickCount(activity, holder.panoramicIcon);
        if (nClick > 1)
            return;

        actionType = 5;
        if (listener != null) {
            SDBDeviceInfo device = (SDBDeviceInfo) devices.get(position);
            if (device != null) {
                FlowTipManager.getInstance().checkCellularFlow(device.getSN(), activity,
                        new PanoramicCallback(this, position));
            } else {
                listener.onValues(actionType, position);
            }
        }
    }

    /**
     * Action 1, the same code the alarm dialog in loadCloudService reports. AlarmSetCallback
     * reports it when ret is true.
     */
    public final void onAlarmSetClick(View view, int position) {
        actionType = 1;
        if (listener != null) {
            SDBDeviceInfo device = (SDBDeviceInfo) devices.get(position);
            if (device != null) {
                FlowTipManager.getInstance().checkCellularFlow(device.getSN(), activity,
                        new AlarmSetCallback(this, position));
            } else {
                listener.onValues(actionType, position);
            }
        }
    }

    /**
     * Action 7 uses checkCellularFlowAndPrompt with true. FlowClickCallback reports only when
     * isCellular is false.
     */
    public final void onFlowClick(View view, int position) {
        actionType = 7;
        if (listener != null) {
            SDBDeviceInfo device = (SDBDeviceInfo) devices.get(position);
            if (device != null) {
                FlowTipManager.getInstance().checkCellularFlowAndPrompt(device.getSN(), activity,
                        true, new FlowClickCallback(this, position));
            } else {
                listener.onValues(actionType, position);
            }
        }
    }

    /**
     * Action 8 comes from the share banner, not the more button, which reports 11. MoreCallback
     * reports only when isCellular is false.
     */
    public final void onMoreClick(View view, int position) {
        actionType = 8;
        if (listener != null) {
            SDBDeviceInfo device = (SDBDeviceInfo) devices.get(position);
            if (device != null) {
                FlowTipManager.getInstance().checkCellularFlow(device.getSN(), activity,
                        new MoreCallback(this, position));
            } else {
                listener.onValues(actionType, position);
            }
        }
    }
}
