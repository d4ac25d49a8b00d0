/*
 * Binds a list of SDBDeviceInfo records to rows of a MyListView, one row per device, showing its
 * thumbnail, name, online or 4G signal state, and its alarm, cloud, cellular flow and sharing
 * controls. getView inflates or reuses a row and caches its child views in a ViewHolder stored
 * under the keyed tag Integer.MAX_VALUE. It then tags each control with a prefix plus the device
 * serial and runs the dealWith steps that paint each part. Later results from the signal, alarm,
 * firmware and ability-cache callbacks find their views again through those serial tags. Clicks
 * reach mDevFunClickListener as a function code plus the row position, mostly after a TipManager
 * flow check; IDR-type devices get a wake-state view driven by IDRListener codes, and destroy
 * releases the managers.
 */
package com.sydevia.adapter;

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

import com.basic.G;
import com.lib.FunSDK;
import com.lib.sdk.bean.DevFirmwareInfoBean;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_FishEyeFrame;
import com.lib.sdk.struct.SDK_FishEyeFrameSW;
import com.mobile.base.BaseActivity;
import com.mobile.main.DataCenter;
import com.mobile.main.MyApplication;
import common.ActionGuard;
import common.PreferenceHelper;
import common.CommonUtils;
import com.ui.controls.BatteryView;
import com.ui.controls.ButtonCheck;
import com.ui.controls.ButtonTouch;
import com.ui.controls.XImages.XImagesListAdapter;
import com.xm.csee.R;
import com.xm.device.idr.define.IdrDefine;
import ability.DeviceAbilityUtils;
import com.xm.device.idr.view.IDRWeakWaitNoTxtView;
import com.sydevia.activity.share.data.OtherShareDevUserBean;
import com.sydevia.dialog.XMPromptDlg;
import com.sydevia.fragment.device.Dev4GSignalManager;
import com.sydevia.fragment.device.DevAlarmManager;
import com.sydevia.manager.TipManager;
import app.account.PushLinkManager;
import com.sydevia.manager.devfirmware.DevFirmwareCheckManager;
import com.sydevia.manager.sysability.OnSysAbilityResultLisener;
import app.device.cache.DeviceAbilityCache;
import com.sydevia.widget.MyListView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Serves as both the Dev4GSignalManager listener and the DevFirmwareCheckManager result listener,
 * so answers from either manager repaint rows that it finds by serial tag.
 */
public class DeviceListAdapter extends DeviceListAdapterBase
        implements Dev4GSignalManager.OnDevSignalListener, DevFirmwareCheckManager.OnDevFirmwareCheckResultListener {

    /**
     * Backing data; it may be null until updateData runs, and then getCount reports 0. After
     * updateData it is the caller's own list object, so changes the caller makes show up on the
     * next redraw.
     */
    private List<SDBDeviceInfo> mDevInfoList;

    /**
     * Signal icons indexed by the level from Dev4GSignalManager, indexes 0 to 4; a level at or
     * above the array length falls back to index 0, and a negative level hides the icon.
     */
    private int[] DEV_SIGNAL_SRC = {
            R.drawable.ic_main_dev_list_signal_0,
            R.drawable.ic_main_dev_list_signal_1,
            R.drawable.ic_main_dev_list_signal_2,
            R.drawable.ic_main_dev_list_signal_3,
            R.drawable.ic_main_dev_list_signal_4
    };
    /**
     * Function code of the last clicked control. Each click handler writes it, and the
     * asynchronous TipManager callback reads the field when it fires, passing whatever value it
     * holds then to onFunClick.
     */
    int functionType = -1;
    /**
     * Filled once in the constructor; only its widthPixels is kept, copied into mScreenWidth.
     */
    private DisplayMetrics dm; // 用于listView 包括 Item上的组件参数定义
    /**
     * Shared instance obtained with this adapter as its result listener; each bound row asks
     * checkDevFirmware, and onCheckDevFirmwareResult repaints a row when an answer comes.
     */
    private DevFirmwareCheckManager mDevFirmwareManager;
    /**
     * Supplies wake state codes for IDR devices. idrViewHandle and refreshIDRItem call getState on
     * it directly, so setIDRListener must run before any online IDR row is bound.
     */
    public IDRListener mIDRListener;

    /**
     * Screen width in pixels, read once; it sizes the preview area and the window-enable button to
     * a 16:9 box.
     */
    private int mScreenWidth;

    /**
     * The screen width is read only here, so a later rotation or resize is not reflected.
     * Registering with the shared signal manager is undone in destroy.
     */
    public DeviceListAdapter(Activity activity, MyListView listView, List<SDBDeviceInfo> devInfoList) {
        mActivity = activity;
        mDevInfoList = devInfoList;
        mListView = listView;

        dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;

        mDevSignalManager = Dev4GSignalManager.getInstance();
        mDevSignalManager.setOnDevSignalListener(this);

        // getInstance(this) hands this adapter over as the firmware result listener; destroy
        // releases the manager.
        mDevFirmwareManager = DevFirmwareCheckManager.getInstance(this);
    }

    @Override
    public int getCount() {
        // A null list reads as empty instead of throwing.
        if (mDevInfoList == null) return 0;

        return mDevInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when no list is set; a position out of range still throws from
        // List.get.
        if (mDevInfoList == null) return null;
        return mDevInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids change when updateData reorders the list.
        return position;
    }

    /**
     * Cached child views of one row, built once per inflated row and stored on it under the keyed
     * tag Integer.MAX_VALUE.
     */
    class ViewHolder {
        RelativeLayout mItemView;
        ButtonTouch mBtnShare; // 分享
        ButtonTouch mBtnFlow; // 流量
        ButtonTouch mBtSetting; // 设置
        ButtonTouch mBtnAlarmSwitch; // 报警开关
        ButtonTouch mBtnMsg; // 报警消息
        ButtonTouch mBtnAlarmSet; // 报警设置
        ButtonTouch mBtnCloud; //云服务
        ButtonTouch mBtnWndEnable; //窗口启用
        ButtonTouch mBtnFunMore;//更多功能
        ImageView mIvBackground; // 设备背景
        TextView mTvName; // 设备名称
        TextView mTvShareState; //分享状态提示
        ButtonCheck mBtnState; // 在线状态
        ImageView mIvSignal; // 4G在线状态
        ImageView mIvPlay; // 播放按钮
        LinearLayout mDevShareLl;//分享发起
        LinearLayout mFlowLl;
        LinearLayout mCloudLl; //云服务
        IDRWeakWaitNoTxtView mIDRWeakWaitNoTxtView; // 动画状态
        ImageView mCoverImageView;// 背景鱼眼标志图
        ImageView mIvPanormicFunc;// 全景功能图片
        ButtonCheck mBtnLogo; // 在线状态图标
        LinearLayout mBottomFunLl;
        LinearLayout mLlAlarmSet;
        BatteryView mBatteryView; // IDR 电池
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means a fresh row; otherwise the row is recycled and its holder is
        // read back. Every view state below must be set on each bind, or values from the device
        // shown before stay visible.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_device_list, parent, false);
            holder = new ViewHolder();
            // Texts are translated once per inflated row, before the views are looked up; recycled
            // rows skip this step.
            BaseActivity.translateViewTexts((ViewGroup) convertView);
            holder.mItemView = (RelativeLayout) convertView.findViewById(R.id.rl_item_view);
            holder.mBtnWndEnable = (ButtonTouch) convertView.findViewById(R.id.btn_wnd_enable);
            holder.mIvBackground = (ImageView) convertView.findViewById(R.id.imageview);
            holder.mTvName = (TextView) convertView.findViewById(R.id.name_tv);
            holder.mBtnState = (ButtonCheck) convertView.findViewById(R.id.btn_state);
            holder.mIvPlay = (ImageView) convertView.findViewById(R.id.play);
            holder.mBtnShare = (ButtonTouch) convertView.findViewById(R.id.dev_share); // 分享
            holder.mFlowLl = convertView.findViewById(R.id.flow_state_ll);
            holder.mDevShareLl = convertView.findViewById(R.id.dev_share_ll);
            holder.mBtnFlow = convertView.findViewById(R.id.btn_main_dev_list_flow); // 流量
            holder.mBtSetting = (ButtonTouch) convertView.findViewById(R.id.dev_set); // 设置
            holder.mBatteryView = convertView.findViewById(R.id.batteryView); // 电池
            holder.mIDRWeakWaitNoTxtView = (IDRWeakWaitNoTxtView) convertView.findViewById(R.id.idrAnimView);
            holder.mCoverImageView = convertView.findViewById(R.id.fish_eye_cover);
            holder.mCloudLl = convertView.findViewById(R.id.cloud_state_ll);
            holder.mBtnCloud = convertView.findViewById(R.id.btn_main_dev_list_cloud); // 云服务
            holder.mBtnMsg = (ButtonTouch) convertView.findViewById(R.id.btn_main_dev_list_msg); // 报警消息
            holder.mBtnAlarmSwitch = (ButtonTouch) convertView.findViewById(R.id.btn_main_dev_list_alarm); // 报警开关
            holder.mIvPanormicFunc = convertView.findViewById(R.id.panoramic_func_iv); // 全景特征高亮提示图片
            holder.mIvSignal = (ImageView) convertView.findViewById(R.id.iv_signal); // 4G在线状态信号点
            holder.mBtnAlarmSet = (ButtonTouch) convertView.findViewById(R.id.btn_main_dev_list_guard); // 报警设置
            holder.mLlAlarmSet = convertView.findViewById(R.id.ll_main_dev_list_guard); // 报警设置
            holder.mBtnLogo = (ButtonCheck) convertView.findViewById(R.id.btn_logo);
            holder.mTvShareState = convertView.findViewById(R.id.tv_main_dev_list_share_state);
            holder.mBtnFunMore = convertView.findViewById(R.id.btn_fun_more);
            holder.mBottomFunLl = convertView.findViewById(R.id.dev_ll);
            // Keyed tags must look like an application resource id, with a high byte of at least
            // 2. Integer.MAX_VALUE has high byte 0x7F, so setTag accepts it, and the plain tag
            // stays free for the position.
            convertView.setTag(Integer.MAX_VALUE, holder);
        } else {
            // Rows built above always carry the holder. The plain tag set next is overwritten on
            // every bind with the current position, which idrWeakAnim and refreshIDRItem search
            // for with findViewWithTag.
            holder = (ViewHolder) convertView.getTag(Integer.MAX_VALUE);
        }
        // 用于点击事件获取当前位置
        convertView.setTag(Integer.valueOf(position));

        // sn is the key for every serial tag, preference and manager lookup below; refreshIDRItem
        // and isAlarmOpen derive it the same way, so their lookups match.
        String sn = G.ToString(this.mDevInfoList.get(position).st_0_Devmac);
        boolean isHaveNewPushMsg = PushLinkManager.hasNewPushMsg(mActivity, sn);
        boolean isShareDevice = mDevInfoList.get(position).isSharedDev();

        boolean isDevOnline = this.mDevInfoList.get(position).isOnline;
        String devName = "";
        // A missing name falls back to the serial passed through CommonUtils.maskString; a present
        // name goes through G.ToString with UTF-8 and then G.UnescapeHtml3.
        if (this.mDevInfoList.get(position).st_1_Devname != null) {
            devName = G.UnescapeHtml3(G.ToString(this.mDevInfoList.get(position).st_1_Devname, "UTF-8"));
        } else {
            devName = CommonUtils.maskString(sn);
        }
        // Tags and positions go on first, because later steps such as onDevSignal, reached from
        // idrViewHandle, find views by these serial tags.
        initViewPosition(holder, position, sn);
        initListener(holder, position);
        holder.mBtnMsg.setShowRightTopRedTip(isHaveNewPushMsg);
        holder.mTvName.setText(devName);

        // Order matters. dealWithDevState runs before dealWithDevSignalLevel, so for an online
        // device the signal step decides last whether mBtnState or mIvSignal is visible.
        dealWithThumb(holder, sn, position);
        dealWithAlarmMsgShow(holder, isShareDevice);
        dealWithAlarmSwitchShow(holder, sn, position, isShareDevice, isDevOnline);
        dealWithAlarmSetShow(holder, position, isShareDevice);
        dealWithCloudState(holder, sn, position, isShareDevice);
        dealWithPanormicShow(holder, sn, position, isDevOnline);
        dealWithSharedDevShowFunction(convertView, holder, isShareDevice);
        dealWithDevState(holder, sn, position, isDevOnline);
        dealWithDevSignalLevel(sn, holder, isDevOnline);
        dealWithDevFirmwareState(sn, holder, isDevOnline);
        // updateShareState may return early and schedule a list redraw when the row has no width
        // yet; adaptItemView still runs after it.
        updateShareState(holder, convertView, position);
        adaptItemView(convertView, holder);
        return convertView;
    }

    private void dealWithAlarmSetShow(ViewHolder holder, int position, boolean isShareDevice) {
        // Alarm settings appear only for account logins with their own (not shared) non-IDR
        // devices; GONE removes their space.
        boolean isShowAlarmSet = DataCenter.getInstance().isLoginByAccount(mActivity) && !isShareDevice && !IdrDefine.isIDR(mDevInfoList.get(position).st_7_nType);
        holder.mLlAlarmSet.setVisibility(isShowAlarmSet ? View.VISIBLE : View.GONE);
    }

    private void dealWithAlarmSwitchShow(ViewHolder holder, String sn, int position, boolean isShareDevice, boolean isDevOnline) {
        // Same three conditions as alarm settings. This step never changes the switch's
        // visibility; it only refreshes the switch's value and label when the conditions hold.
        boolean isShowAlarmSwitch = DataCenter.getInstance().isLoginByAccount(mActivity) && !isShareDevice && !IdrDefine.isIDR(mDevInfoList.get(position).st_7_nType);
        if (isShowAlarmSwitch) updateDevAlarmSwitch(sn, holder.mBtnAlarmSwitch, isDevOnline);
    }

    private void dealWithAlarmMsgShow(ViewHolder holder, boolean isShareDevice) {
        // INVISIBLE keeps the button's space, unlike the GONE used for the alarm-settings row, so
        // the row layout stays the same when the button is hidden.
        boolean isShowAlarmMsg = DataCenter.getInstance().isLoginByAccount(mActivity) && !isShareDevice;
        holder.mBtnMsg.setVisibility(isShowAlarmMsg ? View.VISIBLE : View.INVISIBLE);
    }

    private void dealWithPanormicShow(ViewHolder holder, String sn, int position, boolean isDevOnline) {
        // The flag comes from preferences under "is_support_panoramicPTZ" plus the serial,
        // defaulting to false, so a device never stored there gets no panoramic icon.
        boolean isSupportPanoramicPTZ = PreferenceHelper.getInstance(mActivity).getBoolean("is_support_panoramicPTZ" + sn, false);
        boolean isShowPanormic = isSupportPanoramicPTZ && isDevOnline && !IdrDefine.isIDR(mDevInfoList.get(position).st_7_nType);
        holder.mIvPanormicFunc.setVisibility(isShowPanormic ? View.VISIBLE : View.GONE);
    }

    private void dealWithPlayIconShow(ViewHolder holder, String sn, int position, boolean isDevOnline) {
        // IDR rows get their play icon from idrViewHandle; for other rows it simply follows the
        // online flag.
        if (!dealWithIdrStateShow(holder, sn, position, isDevOnline)) {
            holder.mIvPlay.setVisibility(isDevOnline ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * IDR 唤醒状态图标显示
     */
    private boolean dealWithIdrStateShow(ViewHolder holder, String sn, int position, boolean isDevOnline) {
        // Returns true when the row is IDR-type and was handled. For other types it hides the
        // battery and stops the wake animation, which a recycled row may still carry from an IDR
        // device.
        boolean isShowIdr = IdrDefine.isIDR(mDevInfoList.get(position).st_7_nType);
        if (isShowIdr) {
            idrViewHandle(holder, position, sn);
            return true;
        }
        holder.mBatteryView.setVisibility(View.GONE);
        if (holder.mIDRWeakWaitNoTxtView != null) {
            holder.mIDRWeakWaitNoTxtView.stopAll();
        }
        return false;
    }

    private void adaptItemView(View convertView, ViewHolder holder) {
        // Assumes the item layout has at least two children and resizes the second. For example,
        // mScreenWidth 1080 gives height 1080 * 9 / 16 = 607 after integer division.
        View childAt = holder.mItemView.getChildAt(1);
        ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
        if (layoutParams != null && mScreenWidth > 0) {
            layoutParams.width = mScreenWidth;
            layoutParams.height = mScreenWidth * 9 / 16;
        }
        // Both views request layout so the new size applies on this pass; when mScreenWidth is 0
        // or the params are null, the inflated size stays.
        holder.mItemView.requestLayout();
        convertView.requestLayout();
    }

    private void dealWithThumb(ViewHolder holder, String sn, int position) {
        // An empty serial hides the thumbnail entirely, and no decode starts.
        if (!CommonUtils.isEqual(sn, "")) {
            int nType = mDevInfoList.get(position).st_7_nType;
            // Types 10, 9 and 17 switch to CENTER_CROP; other types keep whatever scale type the
            // view already has.
            if (nType == 10 || nType == 9 || nType == 17) {
                holder.mIvBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // The snapshot path joins the serial and DataCenter's current channel id; for example,
            // serial ABC on channel 0 gives ABC_0.jpg under PATH_PHOTO_TEMP.
            String path = MyApplication.PATH_PHOTO_TEMP + File.separator + sn + "_" + DataCenter.getInstance().getCurChnId() + ".jpg";
            // The JPEG's EXIF head decides the fisheye cover: it shows only for an
            // SDK_FishEyeFrameSW frame, and hides for other frames or when nothing is read.
            SDK_FishEyeFrame fishEyeFrame = FunSDK.JPGHead_Read_Exif(path);
            if (fishEyeFrame != null) {
                if (fishEyeFrame instanceof SDK_FishEyeFrameSW) {
                    holder.mCoverImageView.setVisibility(View.VISIBLE);
                } else {
                    holder.mCoverImageView.setVisibility(View.GONE);
                }
            } else {
                holder.mCoverImageView.setVisibility(View.GONE);
            }
            // The decode runs off the UI thread. The task's constructor tags mIvBackground with
            // the path, replacing the position tag from initViewPosition, so a row rebound before
            // decoding ends drops the stale bitmap.
            new UpdateImageTask(mActivity, holder.mIvBackground, holder.mTvName, path).executeOnExecutor(Executors.newCachedThreadPool());
            holder.mIvBackground.setVisibility(View.VISIBLE);
        } else {
            holder.mIvBackground.setVisibility(View.GONE);
        }
    }


    private void initViewPosition(ViewHolder holder, int position, String sn) {
        // Each ButtonTouch gets the row position it reports back in its click callback, so
        // handlers act on the currently bound position rather than one captured when the listener
        // was made.
        holder.mBtnShare.setPosition(position);
        holder.mBtSetting.setPosition(position);
        holder.mBtnAlarmSwitch.setPosition(position);
        holder.mBtnMsg.setPosition(position);
        holder.mBtnAlarmSet.setPosition(position);
        holder.mBtnFlow.setPosition(position);
        holder.mBtnCloud.setPosition(position);
        holder.mBtnWndEnable.setPosition(position);
        holder.mBtnFunMore.setPosition(position);

        // Serial-prefixed tags let onDevSignal, updateDevAlarmState, onCheckDevFirmwareResult,
        // updateDevState and changeCloudState find this row's controls with findViewWithTag; each
        // prefix must match those lookups exactly.
        holder.mBtnShare.setTag("share:" + sn); // 分享
        holder.mBtnAlarmSwitch.setTag("alarm_switch:" + sn); // 报警开关
        holder.mBtnFlow.setTag("flow:" + sn); // 流量
        holder.mBtSetting.setTag("setting:" + sn); // 设置
        holder.mIvBackground.setTag(position);
        holder.mBtnState.setTag("dev_state:" + sn);
        holder.mBtnCloud.setTag("btn_cloud:" + sn);
        holder.mCloudLl.setTag("ll_cloud:" + sn);
        holder.mIvPanormicFunc.setTag("panormic:" + sn);
        holder.mBtnMsg.setTag("msg:" + sn); // 报警消息
        holder.mIvSignal.setTag("signal:" + sn); // 4G在线状态
        holder.mBtnAlarmSet.setTag("alarm_set:" + sn);
        holder.mFlowLl.setTag("ll_flow:" + sn);
        holder.mBtnFunMore.setTag("fun_more:" + sn);
    }

    private void initListener(ViewHolder holder, int position) {
        // Share (code 0) goes ahead unless the flow tip reports isNoMoreTips; a null device entry
        // skips the check and forwards at once.
        holder.mBtnShare.setOnClick((v, position1) -> {
            functionType = 0;
            if (mDevFunClickListener != null) {
                SDBDeviceInfo sdbDeviceInfo = mDevInfoList.get(position1);
                if (sdbDeviceInfo != null) {
                    TipManager.getInstance().checkAndShowFlowTip(sdbDeviceInfo.getSN(), mActivity, new TipManager.OnCheckResultListener() {
                        @Override
                        public void onCheckResult(boolean isShowMsg, boolean isNoMoreTips) {
                            if (!isNoMoreTips) {
                                mDevFunClickListener.onFunClick(functionType, position1);
                            }
                        }
                    });
                } else {
                    mDevFunClickListener.onFunClick(functionType, position1);
                }
            }
        });
        // Alarm switch (code 6) forwards only when the tip check returns isShowMsg true, a
        // stricter condition than the share button uses.
        holder.mBtnAlarmSwitch.setOnClick((v, position1) -> {
            functionType = 6;
            if (mDevFunClickListener != null) {
                SDBDeviceInfo sdbDeviceInfo = mDevInfoList.get(position1);
                if (sdbDeviceInfo != null) {
                    TipManager.getInstance().checkAndShowFlowTip(sdbDeviceInfo.getSN(), mActivity, new TipManager.OnCheckResultListener() {
                        @Override
                        public void onCheckResult(boolean isShowMsg, boolean isNoMoreTips) {
                            if (isShowMsg) {
                                mDevFunClickListener.onFunClick(functionType, position1);
                            }
                        }
                    });
                } else {
                    mDevFunClickListener.onFunClick(functionType, position1);
                }
            }
        });
        // Messages (code 2) first reject serials that CommonUtils.isValidSn refuses; in that case
        // a localized toast shows and nothing is forwarded.
        holder.mBtnMsg.setOnClick((v, position1) -> {
            functionType = 2;
            if (mDevFunClickListener != null) {
                SDBDeviceInfo sdbDeviceInfo = mDevInfoList.get(position1);
                if (sdbDeviceInfo != null) {
                    if (!CommonUtils.isValidSn(sdbDeviceInfo.getSN())) {
                        Toast.makeText(mActivity, FunSDK.TS("Is_Not_Sn_Not_Support_Function"), Toast.LENGTH_LONG).show();
                        return;
                    }

                    TipManager.getInstance().checkAndShowFlowTip(sdbDeviceInfo.getSN(), mActivity, new TipManager.OnCheckResultListener() {
                        @Override
                        public void onCheckResult(boolean isShowMsg, boolean isNoMoreTips) {
                            if (isShowMsg) {
                                mDevFunClickListener.onFunClick(functionType, position1);
                            }
                        }
                    });
                } else {
                    mDevFunClickListener.onFunClick(functionType, position1);
                }
            }
        });
        // Settings (code 3) forwards only when the tip check returns isShowMsg true.
        holder.mBtSetting.setOnClick((v, position1) -> {
            functionType = 3;
            if (mDevFunClickListener != null) {
                SDBDeviceInfo sdbDeviceInfo = mDevInfoList.get(position1);
                if (sdbDeviceInfo != null) {

                    TipManager.getInstance().checkAndShowFlowTip(sdbDeviceInfo.getSN(), mActivity, new TipManager.OnCheckResultListener() {

                        @Override
                        public void onCheckResult(boolean isShowMsg, boolean isNoMoreTips) {
                            if (isShowMsg) {
                                mDevFunClickListener.onFunClick(functionType, position1);
                            }
                        }
                    });
                } else {
                    mDevFunClickListener.onFunClick(functionType, position1);
                }
            }
        });
        // Cloud (code 4) forwards unless the tip check reports isNoMoreTips.
        holder.mBtnCloud.setOnClick((v, position1) -> {
            functionType = 4;
            if (mDevFunClickListener != null) {
                SDBDeviceInfo sdbDeviceInfo = mDevInfoList.get(position1);
                if (sdbDeviceInfo != null) {
                    TipManager.getInstance().checkAndShowFlowTip(sdbDeviceInfo.getSN(), mActivity, new TipManager.OnCheckResultListener() {
                        @Override
                        public void onCheckResult(boolean isShowMsg, boolean isNoMoreTips) {
                            if (!isNoMoreTips) {
                                mDevFunClickListener.onFunClick(functionType, position1);
                            }
                        }
                    });
                } else {
                    mDevFunClickListener.onFunClick(functionType, position1);
                }
            }
        });
        // Panoramic uses a plain click listener, so it captures the position given to getView. An
        // ActionGuard click count above 1 drops repeated taps before anything runs.
        holder.mIvPanormicFunc.setOnClickListener(v -> {
            if (ActionGuard.getInstance().getClickCount(mActivity, holder.mIvPanormicFunc) > 1) {
                return;
            }
            functionType = 5;
            if (mDevFunClickListener != null) {
                SDBDeviceInfo sdbDeviceInfo = mDevInfoList.get(position);
                if (sdbDeviceInfo != null) {
                    TipManager.getInstance().checkAndShowFlowTip(sdbDeviceInfo.getSN(), mActivity, new TipManager.OnCheckResultListener() {
                        @Override
                        public void onCheckResult(boolean isShowMsg, boolean isNoMoreTips) {
                            if (!isNoMoreTips) {
                                mDevFunClickListener.onFunClick(functionType, position);
                            }
                        }
                    });
                } else {
                    mDevFunClickListener.onFunClick(functionType, position);
                }
            }
        });
        // Alarm settings (code 1) forwards only on isShowMsg; the alarm prompt in
        // dealWithCloudState sends the same code.
        holder.mBtnAlarmSet.setOnClick((v, position1) -> {
            functionType = 1;
            if (mDevFunClickListener != null) {
                SDBDeviceInfo sdbDeviceInfo = mDevInfoList.get(position1);
                if (sdbDeviceInfo != null) {
                    TipManager.getInstance().checkAndShowFlowTip(sdbDeviceInfo.getSN(), mActivity, new TipManager.OnCheckResultListener() {
                        @Override
                        public void onCheckResult(boolean isShowMsg, boolean isNoMoreTips) {
                            if (isShowMsg) {
                                mDevFunClickListener.onFunClick(functionType, position1);
                            }
                        }
                    });
                } else {
                    mDevFunClickListener.onFunClick(functionType, position1);
                }
            }
        });
        // Flow (code 7) calls the TipManager overload that takes an extra true argument, and
        // forwards unless isNoMoreTips.
        holder.mBtnFlow.setOnClick((v, position1) -> {
            functionType = 7;
            if (mDevFunClickListener != null) {
                SDBDeviceInfo sdbDeviceInfo = mDevInfoList.get(position1);
                if (sdbDeviceInfo != null) {
                    TipManager.getInstance().checkAndShowFlowTip(sdbDeviceInfo.getSN(), mActivity, true, new TipManager.OnCheckResultListener() {
                        @Override
                        public void onCheckResult(boolean isShowMsg, boolean isNoMoreTips) {
                            if (!isNoMoreTips) {
                                mDevFunClickListener.onFunClick(functionType, position1);
                            }
                        }
                    });
                } else {
                    mDevFunClickListener.onFunClick(functionType, position1);
                }
            }
        });

        // Window enable (code 8) forwards unless the tip check reports isNoMoreTips.
        holder.mBtnWndEnable.setOnClick((v, position1) -> {
            functionType = 8;
            if (mDevFunClickListener != null) {
                SDBDeviceInfo sdbDeviceInfo = mDevInfoList.get(position1);
                if (sdbDeviceInfo != null) {
                    TipManager.getInstance().checkAndShowFlowTip(sdbDeviceInfo.getSN(), mActivity, new TipManager.OnCheckResultListener() {
                        @Override
                        public void onCheckResult(boolean isShowMsg, boolean isNoMoreTips) {
                            if (!isNoMoreTips) {
                                mDevFunClickListener.onFunClick(functionType, position1);
                            }
                        }
                    });
                } else {
                    mDevFunClickListener.onFunClick(functionType, position1);
                }
            }
        });

        // More functions (code 11) skips the tip check and calls mDevFunClickListener directly, so
        // the listener must be set before this button is tapped.
        holder.mBtnFunMore.setOnClick(new ButtonTouch.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                functionType = 11;
                mDevFunClickListener.onFunClick(functionType, position);
            }
        });

    }

    /**
     * 根据是否是分享设备显示功能
     */
    private void dealWithSharedDevShowFunction(View convertView, ViewHolder holder, boolean isShareDevice) {
        // Shared devices lose the whole bottom function bar. Own devices show it and, when
        // location is zero or more, start the position animation on this row.
        if (holder == null) return;
        if (isShareDevice) {
            holder.mBottomFunLl.setVisibility(View.GONE);
        } else {
            holder.mBottomFunLl.setVisibility(View.VISIBLE);
            if (location >= 0) {
                startPositionAnimation(convertView);
            }
        }
    }

    private void dealWithDevState(ViewHolder holder, String sn, int position, boolean isDevOnline) {
        // Non-IDR rows set their online state here; IDR rows leave it to idrViewHandle, reached
        // through dealWithPlayIconShow.
        boolean isShowIdr = IdrDefine.isIDR(mDevInfoList.get(position).st_7_nType);
        if (!isShowIdr) {
            if (isDevOnline) {
                // mBtnState and mBtnLogo both take 1 for online and 0 for offline; only the online
                // case also sets the selected background.
                holder.mBtnState.setSelectedBg(R.drawable.icon_online);
                holder.mBtnState.setBtnValue(1);
                holder.mBtnLogo.setBtnValue(1);
            } else {
                holder.mBtnState.setBtnValue(0);
                holder.mBtnLogo.setBtnValue(0);
            }
        }
        dealWithPlayIconShow(holder, sn, position, isDevOnline);
    }

    private void dealWithDevSignalLevel(String sn, ViewHolder holder, boolean isDevOnline) {
        // Offline rows show the state button, put the offline icon on the signal view and hide it;
        // no signal request is made.
        if (!isDevOnline) {
            holder.mIvSignal.setImageResource(R.drawable.icon_offline);
            holder.mBtnState.setVisibility(View.VISIBLE);
            holder.mIvSignal.setVisibility(View.GONE);
            return;
        }
        // Asks the manager to refresh this serial, then reads its current value right away; a
        // newer value arrives later through onDevSignal.
        mDevSignalManager.updateDevSignal(sn, true);
        int devSignal = mDevSignalManager.getDevSignal(sn);
        // For example, a level of 5 or more is drawn as index 0, while -1 hides the signal icon
        // and keeps the state button.
        if (devSignal >= DEV_SIGNAL_SRC.length) {
            devSignal = 0;
        } else if (devSignal < 0) {
            holder.mIvSignal.setVisibility(View.GONE);
            holder.mBtnState.setVisibility(View.VISIBLE);
            return;
        }
        // A level from 0 to 4 replaces the state button with the matching signal icon.
        holder.mBtnState.setVisibility(View.GONE);
        holder.mIvSignal.setVisibility(View.VISIBLE);
        holder.mIvSignal.setImageResource(DEV_SIGNAL_SRC[devSignal]);
    }

    private void dealWithDevFirmwareState(String sn, ViewHolder holder, boolean isDevOnline) {
        // Offline devices never show the firmware dot. For online ones checkDevFirmware decides it
        // now, and onCheckDevFirmwareResult can change it later by tag.
        boolean isHasNewFirmware = isDevOnline && mDevFirmwareManager.checkDevFirmware(sn);
        holder.mBtSetting.setShowRightRecondRedTip(isHasNewFirmware);
    }


    private void updateDevAlarmSwitch(String sn, ButtonTouch buttonTouch, boolean isOnlie) {
        // Online: the button shows the alarm state mDevAlarmManager reports now, then
        // updateAlarmState asks it to refresh. Offline: the off value and the arming label are
        // shown without any request.
        if (isOnlie) {
            boolean isAlarmOpened = mDevAlarmManager.isAlarmOpen(sn);
            buttonTouch.setValue(isAlarmOpened ? 1 : 0);
            buttonTouch.setText(FunSDK.TS(isAlarmOpened ? "Alarm_Disarming" : "Alarm_Arming"));
            mDevAlarmManager.updateAlarmState(sn);
        } else {
            buttonTouch.setValue(0);
            buttonTouch.setText(FunSDK.TS("Alarm_Arming"));
        }
    }

    /**
     * 更新分享状态
     */
    private void updateShareState(ViewHolder holder, View convertView, int position) {
        // A row not yet laid out has width 0. In that case a redraw of the whole list is posted
        // 500 ms later on the main looper and this bind skips the share state, so each unmeasured
        // bind posts one more redraw.
        if (convertView.getWidth() == 0) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> notifyDataSetChanged(), 500);
            return;
        }
        // Guards a missing or empty list and a position past its end.
        if (holder == null || convertView == null || mDevInfoList == null || mDevInfoList.isEmpty() || mDevInfoList.size() <= position) {
            return;
        }
        SDBDeviceInfo sdbDeviceInfo = mDevInfoList.get(position);
        // No OtherShareDevUserBean means no incoming share: the window-enable button hides and the
        // text clears, which also resets a recycled row.
        if (sdbDeviceInfo == null || sdbDeviceInfo.getOtherShareDevUserBean() == null) {
            holder.mBtnWndEnable.setVisibility(View.GONE);
            holder.mTvShareState.setText("");
            return;
        }
        OtherShareDevUserBean otherShareDevUserBean = sdbDeviceInfo.getOtherShareDevUserBean();
        StringBuffer str = new StringBuffer();
        // States 0 and 2 show the window-enable button with their prompt text, and state 1 hides
        // it. Any other value leaves the text empty and the button as it was.
        switch (otherShareDevUserBean.getShareState()) {
            case 0: {
                str.append(FunSDK.TS("TR_Shared_Click_Accpet_Share"));
                holder.mBtnWndEnable.setVisibility(View.VISIBLE);
            }
            break;
            case 1: {
                str.append(FunSDK.TS("TR_Other_Share"));
                holder.mBtnWndEnable.setVisibility(View.GONE);
            }
            break;
            case 2: {
                str.append(FunSDK.TS("TR_Shared_Reject"));
                holder.mBtnWndEnable.setVisibility(View.VISIBLE);
            }
            break;
        }
        // A visible button is stretched to the same 16:9 box as the preview; for example, a width
        // of 1080 gives 1080 by 607.
        if (holder.mBtnWndEnable.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams layoutParams = holder.mBtnWndEnable.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = mScreenWidth;
                layoutParams.height = (mScreenWidth * 9 / 16);
            }
        }
        holder.mTvShareState.setText(str.toString());
    }

    /**
     * 云服务是否存在navie列表
     */
    private void dealWithCloudState(ViewHolder viewHolder, String sn, int position, boolean isShareDevice) {
        // Cloud and flow parts are hidden first, so a recycled row shows neither until the
        // asynchronous answer arrives; shared devices stay hidden and send no query.
        viewHolder.mCloudLl.setVisibility(View.GONE);
        viewHolder.mFlowLl.setVisibility(View.GONE);
        if (isShareDevice) { //分享设备不请求接口
            return;
        }

        // The ability query is asynchronous, keyed by serial, with "xmc.service" as its last
        // argument. The callback can run after the row is rebound, which is why changeCloudState
        // looks its views up by tag first.
        DeviceAbilityCache.getInstance().getConfigSupports(mActivity, sn, false, new OnSysAbilityResultLisener<Map<String, Object>>() {
            @Override
            public void onSupportResult(Map<String, Object> map) {
                if (map != null) {
                    String devId = null;
                    boolean isSupportCloud = false;
                    boolean isVidEnable = false;
                    boolean isCloudExpired = false;
                    // Missing keys read as false. A key present with a non-Boolean value throws
                    // ClassCastException here, outside any catch.
                    devId = map.containsKey("devId") ? (String) map.get("devId") : null;
                    isSupportCloud = map.containsKey("xmc.service.support") ? (Boolean) map.get("xmc.service.support") : false;
                    isVidEnable = map.containsKey("xmc.css.vid.enable") ? (Boolean) map.get("xmc.css.vid.enable") : false;
                    isCloudExpired = map.containsKey("xmc.css.vid.normal") ? (Boolean) map.get("xmc.css.vid.normal") : false;
                    // Priority: xmc.css.vid.normal true gives state 1, else xmc.css.vid.enable
                    // gives 2, else xmc.service.support gives 3, else 0 hides the cloud part. For
                    // example, support true and vid.enable true with normal false gives 2.
                    if (isCloudExpired) {
                        changeCloudState(viewHolder, devId, 1);
                    }else {
                        if (isVidEnable){
                            changeCloudState(viewHolder, devId, 2);
                        }else if (isSupportCloud){
                            changeCloudState(viewHolder, devId, 3);
                        }else {
                            changeCloudState(viewHolder, devId, 0);
                        }
                    }
                    // setNeverShowAlarmNotOpenTips is called as soon as the dialog is shown,
                    // before any answer. Its confirm button sends code 1 with the position
                    // captured by this callback.
                    if (isVidEnable && mDevAlarmManager.isNeedShowAlarmNotOpenTips(mActivity, sn)) {
                        String message = String.format(FunSDK.TS("TR_Please_Open_Alarm"), sn);
                        XMPromptDlg.onShowMoreDlg(mActivity, message, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                functionType = 1;
                                if (mDevFunClickListener != null) {
                                    mDevFunClickListener.onFunClick(functionType, position);
                                }
                            }
                        }, null);
                        mDevAlarmManager.setNeverShowAlarmNotOpenTips(mActivity, sn);
                    }
                    // The flow part is touched only when the cellular support key exists;
                    // otherwise it stays hidden from the reset above.
                    if (map.containsKey("net.cellular.support")) {
                        dealWithFlowState(viewHolder, devId, map);
                    }
                }
            }
        }, "xmc.service");
    }

    private void dealWithFlowState(ViewHolder holder, String devId, Map<String, Object> map) {
        // Any bad value is caught and logged, leaving the flow part as it was. Examples are a
        // non-boolean flag, a null flag being unboxed, or an unparsable number.
        try {
            boolean isNetCellularSupport = false;
            boolean isNetCellularEnable = false;
            float used = 0;
            float storagespace = 0;
            // Defaults to expired, and only a future expiration time clears it, so a missing key
            // counts as expired.
            boolean isNetCellularExpirationtime = true;
            long expirationtime;
            if (map.containsKey("net.cellular.support")) {
                isNetCellularSupport = (boolean) map.get("net.cellular.support");
                // Unsupported hides the flow part; supported but disabled shows it in the run-out
                // look.
                if (!isNetCellularSupport) {
                    changeFlowState(holder, false, false, 0, 0, true);
                    return;
                }
            }
            if (map.containsKey("net.cellular.enable")) {
                isNetCellularEnable = (boolean) map.get("net.cellular.enable");
                if (!isNetCellularEnable) {
                    changeFlowState(holder, true, false, 0, 0, true);
                    return;
                }
            }
            if (map.containsKey("net.cellular.used")) {
                Object net_cellular_used = map.get("net.cellular.used");
                // used is parsed only when the value is a String that StringUtils.isStringNULL
                // rejects; any other type leaves it at 0, and storagespace below follows the same
                // rule.
                if (net_cellular_used instanceof String && !StringUtils.isStringNULL((String) net_cellular_used)) {
                    used = Float.parseFloat((String) net_cellular_used);
                }
            }
            if (map.containsKey("net.cellular.expirationtime")) {
                // The time is compared in seconds with the current epoch seconds. For example, a
                // value 3600 above now gives a positive difference and marks the plan active,
                // while 0 or a past time keeps it expired.
                expirationtime = Long.parseLong(map.get("net.cellular.expirationtime").toString());
                if (expirationtime > 0 && (expirationtime - System.currentTimeMillis() / 1000) > 0) {
                    isNetCellularExpirationtime = false;
                }
            }
            if (map.containsKey("net.cellular.storagespace")) {
                Object net_cellular_storagespace = map.get("net.cellular.storagespace");
                if (net_cellular_storagespace instanceof String && !StringUtils.isStringNULL((String) net_cellular_storagespace)) {
                    storagespace = Float.parseFloat((String) net_cellular_storagespace);
                }
            }
            changeFlowState(holder, isNetCellularSupport, isNetCellularEnable, used, storagespace, isNetCellularExpirationtime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every ability held by DeviceAbilityCache; rows on screen keep their current look
     * until they are bound again.
     */
    public void resetAllDevSysAbilityData() {
        DeviceAbilityCache.getInstance().clearAbilities();
    }

    /**
     * 切换云服务状态
     *
     * @param state -1/0 隐藏，1使用中，2过期，3不支持
     */
    private void changeCloudState(ViewHolder holder, String sn, int state) {
        // Looks the views up by the devId from the ability map first, so the row that now shows
        // this device is updated even if the callback's holder was rebound; the holder is used
        // only when no tagged view is found.
        LinearLayout cloudLl = mListView.findViewWithTag("ll_cloud:" + sn);
        ButtonTouch cloudBtn = mListView.findViewWithTag("btn_cloud:" + sn);
        if (cloudLl == null) {
            cloudLl = holder.mCloudLl;
        }


        if (cloudBtn == null) {
            cloudBtn = holder.mBtnCloud;
        }

        // States -1 and 0 both hide the cloud part; 1 to 3 show it with their own text colour and
        // icon; other values leave it unchanged.
        switch (state) {
            case -1: {
                cloudLl.setVisibility(View.GONE);
            }
            break;
            case 0: { //过期/未购买
                cloudLl.setVisibility(View.GONE);
            }
            break;
            case 1: { //成功购买，使用中
                cloudLl.setVisibility(View.VISIBLE);
                cloudBtn.setTextColor(mActivity.getResources().getColor(R.color.menu_text_color));
                cloudBtn.setImageResource(R.drawable.cloud_using_sel);
            }
            break;
            case 2: { //过期
                cloudLl.setVisibility(View.VISIBLE);
                cloudBtn.setTextColor(mActivity.getResources().getColor(R.color.invalid_red));
                cloudBtn.setImageResource(R.drawable.cloud_invalid);
            }
            break;
            case 3: { //不支持
                cloudLl.setVisibility(View.VISIBLE);
                cloudBtn.setTextColor(mActivity.getResources().getColor(R.color.menu_text_color));
                cloudBtn.setImageResource(R.drawable.cloud_unsupport);
            }
            break;
            default:
                break;

        }
        // For shown states the red dot follows the "is_first_show_cloud" preference, which
        // defaults to true, so the dot stays on until something stores false; hidden states clear
        // it.
        if (state > 0) {
            boolean isInitValue = PreferenceHelper.getInstance(mActivity).getBoolean("is_first_show_cloud", true);
            if (isInitValue) {
                cloudBtn.setShowRightRecondRedTip(true);
            } else {
                cloudBtn.setShowRightRecondRedTip(false);
            }
        } else {
            cloudBtn.setShowRightRecondRedTip(false);
        }
    }

    private void changeFlowState(ViewHolder holder, boolean isNetCellularSupport,
                                 boolean isNetCellularEnable, float used, float storagespace,
                                 boolean isNetCellularExpirationtime) {
        // Visibility follows support alone; the icon and colours below change only for supported
        // devices.
        holder.mFlowLl.setVisibility(isNetCellularSupport ? View.VISIBLE : View.GONE);
        if (isNetCellularSupport) {
            // The run-out look applies when the plan is disabled, expired, used at or over its
            // quota, or the quota is zero or less; the last test also keeps the ratio below from
            // dividing by zero. Example: used 1000 of 1000 is run out.
            if (!isNetCellularEnable || isNetCellularExpirationtime || (used >= storagespace || storagespace <= 0)) {
                holder.mBtnFlow.setNormalResource(R.drawable.ic_main_dev_list_flow_run_out_nor);
                holder.mBtnFlow.setSelectResource(R.drawable.ic_main_dev_list_flow_run_out_sel);
                holder.mBtnFlow.setNormalTextColor(mActivity.getResources().getColor(R.color.record_alarm_color));
                holder.mBtnFlow.setSelectTextColor(mActivity.getResources().getColor(R.color.menu_text_color));
            } else {
                // Over 80 percent used gives the warning look: 850 of 1000 is 0.85, while 500 of
                // 1000 is 0.5 and gets the normal look.
                if ((used / storagespace) > 0.8) {// 判断是否要区分流量紧张状态
                    holder.mBtnFlow.setNormalResource(R.drawable.ic_main_dev_list_flow_low_20_percent_nor);
                    holder.mBtnFlow.setSelectResource(R.drawable.ic_main_dev_list_flow_low_20_percent_sel);
                    holder.mBtnFlow.setNormalTextColor(mActivity.getResources().getColor(R.color.warning_orange));
                    holder.mBtnFlow.setSelectTextColor(mActivity.getResources().getColor(R.color.menu_text_color));
                } else {
                    holder.mBtnFlow.setNormalResource(R.drawable.ic_main_dev_list_flow_nor);
                    holder.mBtnFlow.setSelectResource(R.drawable.ic_main_dev_list_flow_sel);
                    holder.mBtnFlow.setNormalTextColor(mActivity.getResources().getColor(R.color.menu_text_color));
                    holder.mBtnFlow.setSelectTextColor(mActivity.getResources().getColor(R.color.menu_text_color));
                }
            }
            holder.mBtnFlow.setValue(0);
        }
    }

    /**
     * Switches a visible row to the awaken animation. It does nothing without an IDRListener, for
     * a null device entry, or when no row carries that position tag.
     */
    public void idrWeakAnim(int position) {
        if (mIDRListener == null) {
            return;
        }
        SDBDeviceInfo deviceInfo = mDevInfoList.get(position);
        if (deviceInfo == null) {
            return;
        }
        // ViewGroup lookup checks a view's own tag before its children, so the row root holding
        // this position tag is found first, and its keyed tag holds the holder.
        View view = mListView.findViewWithTag(position);
        if (view == null) {
            return;
        }
        ViewHolder tag = (ViewHolder) view.getTag(Integer.MAX_VALUE);
        if (tag == null) {
            return;
        }
        tag.mIDRWeakWaitNoTxtView.setState(IDRWeakWaitNoTxtView.State.IDR_AWAKEN);
    }

    private void idrViewHandle(ViewHolder holder, int position, String devId) {
        // A negative power hides the battery. Otherwise the battery shows only while online, with
        // the level taken from the low eight bits; for example, 300 & 255 = 44.
        int power = IdrDefine.getPower(holder.mBatteryView.getContext(), devId);
        if (power >= 0) {
            if (this.mDevInfoList.get(position).isOnline) {
                holder.mBatteryView.setLevel(power & 255);
                holder.mBatteryView.setCharging(false);
                holder.mBatteryView.setVisibility(View.VISIBLE);
            } else {
                holder.mBatteryView.setVisibility(View.GONE);
            }
        } else {
            holder.mBatteryView.setVisibility(View.GONE);
        }
        holder.mIDRWeakWaitNoTxtView.setTag(position);

        // Offline IDR rows stop here with the offline background, no play icon, the offline
        // animation state and logo value 0.
        if (!this.mDevInfoList.get(position).isOnline) {
            holder.mBtnState.setSelectedBg(R.drawable.icon_offline);
            holder.mIvPlay.setVisibility(View.GONE);
            holder.mIDRWeakWaitNoTxtView.setState(IDRWeakWaitNoTxtView.State.IDR_OFF_LINE);
            holder.mBtnLogo.setBtnValue(0);
            return;
        }

        // When the signal manager supports this device, the signal icon replaces the wake states,
        // and the method returns before the switch. onDevSignal finds views by tag, so it can miss
        // a row that is not yet in the list.
        if (mDevSignalManager.isSupport(devId)) {
            onDevSignal(devId, true, mDevSignalManager.getDevSignal(devId));
            return;
        } else {
            holder.mBtnState.setBtnValue(1);
            holder.mBtnLogo.setBtnValue(1);
        }

        // Each code from mIDRListener sets the state background, play icon and animation state
        // together; a code not listed leaves the row as it was.
        int state = mIDRListener.getState(devId);
        switch (state) {
            case 10001: //唤醒成功
                holder.mBtnState.setSelectedBg(R.drawable.icon_online);
                holder.mIvPlay.setVisibility(View.VISIBLE);
                holder.mIDRWeakWaitNoTxtView.setState(IDRWeakWaitNoTxtView.State.IDR_WEAK_SUCCESS);
                break;
            case 10002: //唤醒失败
                holder.mBtnState.setSelectedBg(R.drawable.ic_sleep);
                holder.mIvPlay.setVisibility(View.GONE);
                holder.mIDRWeakWaitNoTxtView.setState(IDRWeakWaitNoTxtView.State.IDR_WEAK_FAILURE);
                break;
            case 10000: //唤醒
                holder.mBtnState.setSelectedBg(R.drawable.ic_sleep);
                holder.mIvPlay.setVisibility(View.GONE);
                holder.mIDRWeakWaitNoTxtView.setState(IDRWeakWaitNoTxtView.State.IDR_AWAKEN);
                break;
            case 10004: //准备休眠
                holder.mBtnState.setSelectedBg(R.drawable.prepare_sleep);
                holder.mIvPlay.setVisibility(View.GONE);
                holder.mIDRWeakWaitNoTxtView.setState(IDRWeakWaitNoTxtView.State.IDR_SLEEP);
                break;
            case 10003: //未唤醒/未知 按sn规则查询是否没唤醒过
                if (DeviceAbilityUtils.isAwake(devId)) { //已唤醒过
                    holder.mBtnState.setSelectedBg(R.drawable.icon_online);
                    holder.mIvPlay.setVisibility(View.VISIBLE);
                    holder.mIDRWeakWaitNoTxtView.setState(IDRWeakWaitNoTxtView.State.IDR_WEAK_SUCCESS);
                } else {
                    // Not yet awake: isWakeUpDisabled picks the un-wake-up look, otherwise the
                    // sleep look, both without a play icon.
                    if (DeviceAbilityUtils.isWakeUpDisabled(devId)) {
                        holder.mBtnState.setSelectedBg(R.drawable.ico_un_wake_up);
                        holder.mIvPlay.setVisibility(View.GONE);
                        holder.mIDRWeakWaitNoTxtView.setState(IDRWeakWaitNoTxtView.State.IDR_UN_WEAK_UP);
                    } else {
                        holder.mBtnState.setSelectedBg(R.drawable.ic_sleep);
                        holder.mIDRWeakWaitNoTxtView.setState(IDRWeakWaitNoTxtView.State.IDR_SLEEP);
                        holder.mIvPlay.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public void onDevSignal(String sn, boolean isOnline, int result) {
        // Ignores null serials, offline reports, rows not on screen and negative levels; a level
        // of 5 or more is drawn as index 0.
        if (sn == null) return;
        if (!isOnline) return;

        ImageView mIvSignal = mListView.findViewWithTag("signal:" + sn);
        ButtonCheck mBtnState = mListView.findViewWithTag("dev_state:" + sn);
        if (mIvSignal == null || mBtnState == null) return;
        if (result < 0) return;
        if (result >= DEV_SIGNAL_SRC.length) result = 0;
        mIvSignal.setImageResource(DEV_SIGNAL_SRC[result]);

        mIvSignal.setVisibility(View.VISIBLE);
        mBtnState.setVisibility(View.GONE);
    }

    @Override
    public void updateDevAlarmState(String sn, boolean isAlarmOpen) {
        // Finds the switch by its serial tag, so only a row on screen changes. Open gives value 1
        // with the disarming label and closed gives 0 with the arming label, matching
        // updateDevAlarmSwitch.
        if (sn == null) return;
        ButtonTouch mBtnAlarmSwitch = mListView.findViewWithTag("alarm_switch:" + sn);
        if (mBtnAlarmSwitch == null) return;
        mBtnAlarmSwitch.setValue(isAlarmOpen ? 1 : 0);
        String showTxt = isAlarmOpen ? "Alarm_Disarming" : "Alarm_Arming";
        mBtnAlarmSwitch.setText(FunSDK.TS(showTxt));
    }

    @Override
    public void onCheckDevFirmwareResult(String sn, DevFirmwareInfoBean devFirmwareInfoBean) {
        // A non-null firmware bean shows the red dot on the settings button, and null clears it.
        ButtonTouch mBtSetting = mListView.findViewWithTag("setting:" + sn);
        if (mBtSetting == null) return;
        mBtSetting.setShowRightRecondRedTip(devFirmwareInfoBean != null);
    }

    public void updateDevState(String sn, boolean isOnline) {
        // Finds the state button by serial tag and swaps its background; rows not on screen pick
        // up the state on their next bind.
        ImageView mBtnState = mListView.findViewWithTag("dev_state:" + sn);
        if (mBtnState != null) {
            mBtnState.setBackgroundDrawable(isOnline ? mActivity.getResources().getDrawable(R.drawable.icon_online) : mActivity.getResources().getDrawable(R.drawable.icon_offline));
        }
    }

    @Override
    public void setDevAlarmManager(DevAlarmManager devAlarmManager) {
        // Must be set before any online own non-IDR row is bound for an account login, because
        // updateDevAlarmSwitch and dealWithCloudState use the manager directly.
        mDevAlarmManager = devAlarmManager;
    }

    @Override
    public void updateData(List<SDBDeviceInfo> list) {
        // Invalidates first, then swaps the list and notifies; a null list keeps the old data but
        // still sends both notifications.
        notifyDataSetInvalidated();

        if (list != null) {
            // The soft reference is read while list is still strongly held, so get returns list
            // itself and mDevInfoList shares the caller's list; the copy below runs only if get
            // returns null.
            SoftReference tmpRef = new SoftReference(list);
            mDevInfoList = (List) tmpRef.get();
            if (mDevInfoList == null) {
                mDevInfoList = new ArrayList<SDBDeviceInfo>();
                mDevInfoList.addAll(list);
            }
        }

        notifyDataSetChanged();
    }

    public void refreshIDRItem(String sn) {
        // Finds the index by comparing each device's serial with sn, stopping at the first match;
        // no match or no visible row means there is nothing to update.
        if (TextUtils.isEmpty(sn) || mListView == null) {
            return;
        }
        int index = -1;
        for (int i = 0; i < this.mDevInfoList.size(); i++) {
            String devId = G.ToString(this.mDevInfoList.get(i).st_0_Devmac);
            if (devId.equals(sn)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        View view = mListView.findViewWithTag(index);
        if (view == null) {
            return;
        }

        ViewHolder holder = (ViewHolder) view.getTag(Integer.MAX_VALUE);
        if (holder == null) {
            return;
        }

        // Offline stops the wake animation and hides the play icon, without touching the battery
        // view or mBtnLogo.
        if (!this.mDevInfoList.get(index).isOnline) {
            holder.mBtnState.setBtnValue(0);
            holder.mIDRWeakWaitNoTxtView.stopAll();
            holder.mIvPlay.setVisibility(View.GONE);
            return;
        }

        // Signal-capable devices are redrawn through onDevSignal instead of the wake states.
        if (mDevSignalManager.isSupport(sn)) {
            onDevSignal(sn, true, mDevSignalManager.getDevSignal(sn));
            return;
        }

        // Follows idrViewHandle's switch, except mBtnState is set to 1 first for every online
        // state and mBtnLogo is not updated.
        int state = mIDRListener.getState(sn);
        holder.mBtnState.setBtnValue(1);
        switch (state) {
            case 10001: //唤醒成功
                holder.mBtnState.setSelectedBg(R.drawable.icon_online);
                holder.mIDRWeakWaitNoTxtView.setState(IDRWeakWaitNoTxtView.State.IDR_WEAK_SUCCESS);
                holder.mIvPlay.setVisibility(View.VISIBLE);
                break;
            case 10002: //唤醒失败
                holder.mBtnState.setSelectedBg(R.drawable.ic_sleep);
                holder.mIDRWeakWaitNoTxtView.setState(IDRWeakWaitNoTxtView.State.IDR_WEAK_FAILURE);
                holder.mIvPlay.setVisibility(View.GONE);
                break;
            case 10000: //唤醒
                holder.mBtnState.setSelectedBg(R.drawable.ic_sleep);
                holder.mIDRWeakWaitNoTxtView.setState(IDRWeakWaitNoTxtView.State.IDR_AWAKEN);
                holder.mIvPlay.setVisibility(View.GONE);
                break;
            case 10004: //准备休眠
                holder.mBtnState.setSelectedBg(R.drawable.prepare_sleep);
                holder.mIDRWeakWaitNoTxtView.setState(IDRWeakWaitNoTxtView.State.IDR_SLEEP);
                holder.mIvPlay.setVisibility(View.GONE);
                break;
            case 10003: //未唤醒/未知 按sn规则查询是否没唤醒过
                if (DeviceAbilityUtils.isAwake(sn)) { //已唤醒过
                    holder.mBtnState.setSelectedBg(R.drawable.icon_online);
                    holder.mIvPlay.setVisibility(View.VISIBLE);
                    holder.mIDRWeakWaitNoTxtView.setState(IDRWeakWaitNoTxtView.State.IDR_WEAK_SUCCESS);
                } else {
                    if (DeviceAbilityUtils.isWakeUpDisabled(sn)) {
                        holder.mBtnState.setSelectedBg(R.drawable.ico_un_wake_up);
                        holder.mIvPlay.setVisibility(View.GONE);
                        holder.mIDRWeakWaitNoTxtView.setState(IDRWeakWaitNoTxtView.State.IDR_UN_WEAK_UP);
                    } else {
                        holder.mBtnState.setSelectedBg(R.drawable.ic_sleep);
                        holder.mIDRWeakWaitNoTxtView.setState(IDRWeakWaitNoTxtView.State.IDR_SLEEP);
                        holder.mIvPlay.setVisibility(View.GONE);
                    }

                }
                break;
        }
    }

    /**
     * 告警是否打开
     */
    @Override
    public boolean isAlarmOpen(int position) {
        // An out-of-range position, a null entry, a null serial or no alarm manager all read as
        // closed.
        if (position < 0 || position >= mDevInfoList.size()) {
            return false;
        }
        SDBDeviceInfo mDevInfo = mDevInfoList.get(position);
        if (mDevInfo == null) {
            return false;
        }
        String sn = G.ToString(mDevInfo.st_0_Devmac);
        if (sn == null || mDevAlarmManager == null) return false;
        return mDevAlarmManager.isAlarmOpen(sn);
    }

    /**
     * 告警开关
     */
    public void changeAlarmSwitch(int position) {
        // Same guards as isAlarmOpen. The new state is the inverse of the current one, so open
        // becomes closed, and the manager applies it.
        if (position < 0 || position >= mDevInfoList.size()) {
            return;
        }
        SDBDeviceInfo mDevInfo = this.mDevInfoList.get(position);
        if (mDevInfo == null) {
            return;
        }
        String sn = G.ToString(this.mDevInfoList.get(position).st_0_Devmac);
        if (sn == null || mDevAlarmManager == null) return;
        boolean openedAlarm = !mDevAlarmManager.isAlarmOpen(sn);
        mDevAlarmManager.changeAlarmSwitch(sn, openedAlarm);
    }


    /**
     * Releases both managers and unregisters from the signal manager; call it when the list is
     * torn down so signal callbacks stop reaching this adapter.
     */
    public void destroy() {
        if (mDevAlarmManager != null) mDevAlarmManager.release();
        if (mDevFirmwareManager != null) mDevFirmwareManager.release();
        if (mDevSignalManager != null) mDevSignalManager.removeOnDevSignalListener(this);
    }

    public void setIDRListener(IDRListener idrListener) {
        mIDRListener = idrListener;
    }

    /**
     * Maps a serial to a wake state code; the switches in idrViewHandle and refreshIDRItem handle
     * codes 10000 to 10004.
     */
    public interface IDRListener {
        int getState(String sn);
    }

    /**
     * Decodes a thumbnail off the UI thread and applies it only if the ImageView still holds the
     * same path tag.
     */
    class UpdateImageTask extends AsyncTask<Void, Integer, Integer> {
        ImageView mImage;
        TextView mTvDevName;

        String mPath;
        String thumbnailPath;
        Bitmap mBitmap = null;

        UpdateImageTask(Context ctx, ImageView image, TextView tvDevName, String path) {
            mImage = image;
            mTvDevName = tvDevName;
            mPath = path;
            // Runs on the thread building the task, getView's, so the path tag is in place before
            // the background work starts; onPostExecute compares against it.
            mImage.setTag(mPath);
            thumbnailPath = MyApplication.PATH_DEVICE_TEMP;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Asks for a 352 by 288 thumbnail of mPath, with thumbnailPath as the first argument;
            // a null result falls back to the default background.
            mBitmap = XImagesListAdapter.getImageThumbnail(thumbnailPath, mPath, 352, 288);
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // A different or missing path tag means the view was bound again; the new bitmap is
            // recycled at once and nothing is shown.
            String v = (String) mImage.getTag();
            if (v == null || !mPath.equals(v)) {
                // 不一致, 可能已经发生变化.
                if (mBitmap != null) {
                    mBitmap.recycle();
                    mBitmap = null;
                }
                return;
            }

            // The previous thumbnail is kept under the R.id.state_tv key and recycled only after
            // the new one is set, so the view never draws a recycled bitmap.
            Bitmap old = (Bitmap) mImage.getTag(R.id.state_tv);
            if (mBitmap != null) {
                mImage.setImageBitmap(mBitmap);
                // The file's modification time is stored under the R.id.imageview key beside the
                // bitmap.
                Long modifyTime = new File(mPath).lastModified();
                // 保存图片时间缀
                mImage.setTag(R.id.imageview, modifyTime);
                // 保存缩略图, 可用于回收
                mImage.setTag(R.id.state_tv, mBitmap);
                mTvDevName.setTextColor(Color.WHITE);
            } else {
                // On failure the key is cleared, the default background shows and the name returns
                // to its list colour; the old bitmap is still recycled below.
                mImage.setTag(R.id.state_tv, null);
                mImage.setImageResource(R.drawable.monitor_bg);
                mTvDevName.setTextColor(mActivity.getResources().getColor(R.color.main_dev_list_dev_name_color));
            }
            if (old != null) {
                old.recycle();
            }
        }
    }
}
