/*
 * Shows the picture of one alarm, passed in the launching intent, and offers save, share, device
 * playback and cloud playback from it. initData builds the views and then calls loadAlarmInfo,
 * which reads the alarm, device id and device type from the intent and starts a PicLoader
 * download. The download callback records localPicPath and hides loadingBar, and save and share
 * check both before acting. Device playback parses the alarm start time into startTimeFields and
 * starts a record search; onSearchResult, or the -400010 branch of onFunSDKError, then opens
 * PlayBackActivity from those fields. Cloud playback first checks device abilities and account
 * rights, then opens CloudPlayBackActivity.
 */
package com.sydevia.activity.alarm;

import devicetype.DeviceTypeUtils;

import app.account.IntEventListener;
import app.account.PicLoader;
import app.device.cache.DeviceAbilityCache;
import app.device.cache.ResultCallback;
import app.callback2.BeanCallback;
import app.playback.PlaybackListener;
import app.playback.PlaybackPanel;
import app.util.EventDispatcher;
import app.util.FileUtils2;
import app.util.MediaScanner;
import app.util.ShareHelper;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.AlarmInfo;
import com.lib.sdk.struct.H264_DVR_FINDINFO;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.base.BasePermissionActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.ButtonCheck;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingDialog;
import com.sydevia.activity.playback.CloudPlayBackActivity;
import com.sydevia.activity.playback.PlayBackActivity;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.widget.DisplayImageView;

import error.ErrorReporter;
import com.sydevia.manager.DeviceManager;
import common.CommonUtils;
import deviceuser.DeviceUserManager;
import permission.PermissionResult;
import common.AppContext;

import java.io.File;
import java.util.Map;

/**
 * 报警图片(图片详情)
 */
public class AlarmPicViewActivity extends BasePermissionActivity implements  ButtonCheck.ButtonClickListener, PlaybackPanel.PlaybackCallback, IntEventListener {

    public XTitleBar titleBar;
    public DisplayImageView picView;
    /**
     * btnDevPlayback is made visible only for device types that are not low-power, and
     * btnCloudPlayback only for alarms whose isVideoInfo is true.
     */
    public ButtonCheck btnShare, btnDevPlayback, btnCloudPlayback, btnSave;
    public String devId;
    /**
     * Holds the date half and the time half of the alarm start time, split on the first space.
     */
    public String[] startDateTime = new String[2];
    /**
     * Six parsed values: year, month, day, hour, minute, second, with the month still 1-based. It
     * is rebuilt by both playback paths and read later by onSearchResult and onFunSDKError.
     */
    public int[] startTimeFields;
    /**
     * Replaced on every loadAlarmInfo call, and cleared before replacement and in onDestroy.
     */
    public PicLoader picLoader;
    public AlarmInfo alarmInfo;
    public int devType;
    /**
     * Created by queryDevicePlayback. onEvent reuses it and mInfo, so queryDevicePlayback must
     * have run before onEvent.
     */
    public PlaybackListener mRecordListener;
    public H264_DVR_FINDINFO mInfo;
    public String saveBmpPath;
    /**
     * While visible, a download is still pending, so save and share show a wait toast instead of
     * acting.
     */
    public ProgressBar loadingBar;
    /**
     * Null until a download reports success. Save copies from this path and share sends it.
     */
    public String localPicPath;

    private void initViews() {

        titleBar = findViewById(R.id.titlebar_alarm_pic_view);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                AlarmPicViewActivity.this.finish();
            }
        });

        picView = (DisplayImageView) findViewById(R.id.pic_view);
        // Makes the picture a square as wide as the screen; for example, a 1080 px wide screen
        // gives a 1080 x 1080 view.
        int width = CommonUtils.getScreenWidth(this);
        ViewGroup.LayoutParams p = picView.getLayoutParams();
        p.height = width;
        p.width = width;
        picView.setLayoutParams(p);

        btnShare = (ButtonCheck) findViewById(R.id.btn_share);
        btnShare.setOnButtonClick(this);
        btnDevPlayback = (ButtonCheck) findViewById(R.id.btn_dev_playback);
        btnDevPlayback.setOnButtonClick(this);
        btnCloudPlayback = (ButtonCheck) findViewById(R.id.btn_cloud_playback);
        btnCloudPlayback.setOnButtonClick(this);
        btnSave = (ButtonCheck) findViewById(R.id.btn_save);
        btnSave.setOnButtonClick(this);

        loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
        // Shown from the start. Only the download callback or showLocalPic hides it again.
        loadingBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void onViewClicked(int view_id) {

    }

    /**
     * Dispatches on the pressed button's id and always returns false.
     */
    @Override
    public boolean onButtonClick(ButtonCheck view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.btn_dev_playback:
                queryDevicePlayback();
                break;
            case R.id.btn_cloud_playback:
                // Asks the ability cache for the current device's "xmc.service" config, then casts
                // the result to a map of ability keys.
                DeviceAbilityCache.getInstance().getConfigSupports(AlarmPicViewActivity.this, getCurrentDeviceSn(), false, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        Map<String, Object> ability = (Map<String, Object>) result;
                        onGetAbility(ability);
                    }

                    private void onGetAbility(Map<String, Object> ability) {
                        // A null ability map does nothing: no dialog and no navigation.
                        if (ability != null) {
                            // A missing enable key counts as disabled, and a missing normal key
                            // counts as expired. For example, a map holding only an enable key set
                            // to true is expired and enabled, so the tip dialog appears; an empty
                            // map is not enabled, so cloud playback opens.
                            boolean isVidEnable = ability.containsKey("xmc.css.vid.enable") ? (boolean) ability.get("xmc.css.vid.enable") : false;
                            boolean isExpire = ability.containsKey("xmc.css.vid.normal") ? (!(boolean) ability.get("xmc.css.vid.normal")) : true;
                            //云录像强制到期，又是云录像设备
                            if (isExpire && isVidEnable) {
                                DialogHelper.showTipDialog(AlarmPicViewActivity.this, FunSDK.TS("TR_Cloud_Service_Exprie_Tips"), null);
                            } else {
                                openCloudPlayback();
                            }
                        }
                    }
                }, "xmc.service");
                break;
            case R.id.btn_save:
                if (loadingBar.getVisibility() == View.VISIBLE) {
                    Toast.makeText(AlarmPicViewActivity.this, FunSDK.TS("Loading_Wait"), Toast.LENGTH_LONG).show();
                } else {
                    if (picView.isShowImageSuccess()) {
                        // The file name is the device serial followed by the alarm id, with spaces
                        // and colons then replaced by underscores. An id of "a b:c" gives
                        // "a_b_c.jpg" after the serial.
                        saveBmpPath = MyApplication.PATH_PHOTO + File.separator + getCurrentDeviceSn() + alarmInfo.getId() + ".jpg";

                        saveBmpPath = saveBmpPath.replace(" ", "_");
                        saveBmpPath = saveBmpPath.replace(":", "_");

                        // An existing copy is not overwritten. The media scan, notification and
                        // success toast still run on a repeated save.
                        if (!FileUtils2.isFileExist(saveBmpPath)) {
                            FileUtils2.copyFile(localPicPath, saveBmpPath);
                        }

                        // The scan makes the copied file visible to media apps, and notifySecond
                        // passes the saved path to event listeners.
                        MediaScanner.getInstance(AlarmPicViewActivity.this).scanFile(saveBmpPath);
                        EventDispatcher.getInstance().notifySecond(0, saveBmpPath);
                        Toast.makeText(AlarmPicViewActivity.this, FunSDK.TS("menu_save_success"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AlarmPicViewActivity.this, FunSDK.TS("No_Find_Pic"), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_share:
                // On API 33 and above sharing needs READ_MEDIA_IMAGES, and below it
                // WRITE_EXTERNAL_STORAGE. Both callbacks then run the same readiness checks, and a
                // null or denied result does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    String info = FunSDK.TS("TR_No_Permission_READ_MEDIA_STORAGE");
                    String permission = Manifest.permission.READ_MEDIA_IMAGES;
                    // The loading and image checks run inside the callback, so they see the state
                    // when the permission result arrives, not when the button was pressed.
                    checkAndRequestPermissionsWithCallback(info, new BeanCallback() {
                        @Override
                        public void onBean(PermissionResult pt) {
                            if (pt != null && pt.granted) {
                                if (loadingBar.getVisibility() == View.VISIBLE) {
                                    Toast.makeText(AlarmPicViewActivity.this, FunSDK.TS("Loading_Wait"), Toast.LENGTH_LONG).show();
                                } else {
                                    if (picView.isShowImageSuccess()) {
                                        ShareHelper.getInstance(AlarmPicViewActivity.this).shareFile(localPicPath);
                                    } else {
                                        Toast.makeText(AlarmPicViewActivity.this, FunSDK.TS("No_Find_Pic"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }, permission);
                } else {
                    String info = FunSDK.TS("No_Permission_WRITE_EXTERNAL_STORAGE");
                    String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    checkAndRequestPermissionsWithCallback(info, new BeanCallback() {
                        @Override
                        public void onBean(PermissionResult pt) {
                            if (pt != null && pt.granted) {
                                if (loadingBar.getVisibility() == View.VISIBLE) {
                                    Toast.makeText(AlarmPicViewActivity.this, FunSDK.TS("Loading_Wait"), Toast.LENGTH_LONG).show();
                                } else {
                                    if (picView.isShowImageSuccess()) {
                                        ShareHelper.getInstance(AlarmPicViewActivity.this).shareFile(localPicPath);
                                    } else {
                                        Toast.makeText(AlarmPicViewActivity.this, FunSDK.TS("No_Find_Pic"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }, permission);
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * The permission hooks are left empty, because share handles its result through the callback
     * given to checkAndRequestPermissionsWithCallback.
     */
    @Override
    public void onPermissionPermanentlyDenied(PermissionResult pt) {
    }

    @Override
    public void onPermissionGranted(PermissionResult pt) {
    }

    @Override
    public void onPermissionDialogResult(boolean ok, PermissionResult pt) {
    }

    /**
     * Reruns the last record search with the same device id and search window.
     */
    @Override
    public void onEvent(int progress) {
        mRecordListener.search(devId, mInfo);
    }

    /**
     * Runs only when DeviceManager knows the device and reports it online; otherwise a no-device
     * toast is shown.
     */
    public final void queryDevicePlayback() {
        SDBDeviceInfo device = DeviceManager.getInstance().getDeviceInfo(devId);
        if (device != null && device.isOnline) {
            // The loading dialog is dismissed in onSearchResult or onFunSDKError, whichever the
            // search ends in.
            LoadingDialog.getInstance(this).show();

            // The alarm start time must be "date time" with "-" and ":" separators. For a time
            // part of 08:05:30, startTimeFields[3..5] becomes {8, 5, 30}. Any other shape throws
            // while splitting or parsing.
            startDateTime[0] = alarmInfo.getStartTime().split(" ")[0];
            startDateTime[1] = alarmInfo.getStartTime().split(" ")[1];
            startTimeFields = new int[6];
            startTimeFields[0] = Integer.parseInt(startDateTime[0].split("-")[0]);
            startTimeFields[1] = Integer.parseInt(startDateTime[0].split("-")[1]);
            startTimeFields[2] = Integer.parseInt(startDateTime[0].split("-")[2]);
            startTimeFields[3] = Integer.parseInt(startDateTime[1].split(":")[0]);
            startTimeFields[4] = Integer.parseInt(startDateTime[1].split(":")[1]);
            startTimeFields[5] = Integer.parseInt(startDateTime[1].split(":")[2]);

            // The search window runs from the alarm start to 23:59:59 of the same day; an alarm at
            // 08:05:30 searches 08:05:30 to 23:59:59.
            mInfo = new H264_DVR_FINDINFO();
            mInfo.st_2_startTime.st_0_dwYear = startTimeFields[0];
            mInfo.st_2_startTime.st_1_dwMonth = startTimeFields[1];
            mInfo.st_2_startTime.st_2_dwDay = startTimeFields[2];
            mInfo.st_2_startTime.st_3_dwHour = startTimeFields[3];
            mInfo.st_2_startTime.st_4_dwMinute = startTimeFields[4];
            mInfo.st_2_startTime.st_5_dwSecond = startTimeFields[5];
            mInfo.st_3_endTime.st_0_dwYear = startTimeFields[0];
            mInfo.st_3_endTime.st_1_dwMonth = startTimeFields[1];
            mInfo.st_3_endTime.st_2_dwDay = startTimeFields[2];
            mInfo.st_3_endTime.st_3_dwHour = 23;
            mInfo.st_3_endTime.st_4_dwMinute = 59;
            mInfo.st_3_endTime.st_5_dwSecond = 59;

            // The channel comes from DeviceManager's current channel, not from the alarm.
            mInfo.st_0_nChannelN0 = DeviceManager.getInstance().getCurrentChannel();
            mInfo.st_1_nFileType = 0;
            mInfo.st_6_StreamType = 0;

            // A new listener is made for each query and reports back to this activity through the
            // PlaybackCallback methods.
            mRecordListener = new PlaybackListener();
            mRecordListener.setCallback(this);
            mRecordListener.search(devId, mInfo);
        } else {
            Toast.makeText(this, FunSDK.TS("EE_DVR_ARSP_NO_DEVICE"), Toast.LENGTH_LONG).show();
        }
    }

    // 打开云回放界面
    public final void openCloudPlayback() {
        // Only a master account of devId may open cloud playback; any other account gets the cloud
        // storage tip.
        if (DeviceUserManager.checkMasterAccount(AlarmPicViewActivity.this, devId)) {
            // The parsing follows the same date and time shape rules as in queryDevicePlayback.
            startDateTime[0] = alarmInfo.getStartTime().split(" ")[0];
            startDateTime[1] = alarmInfo.getStartTime().split(" ")[1];
            startTimeFields = new int[6];
            startTimeFields[0] = Integer.parseInt(startDateTime[0].split("-")[0]);
            startTimeFields[1] = Integer.parseInt(startDateTime[0].split("-")[1]);
            startTimeFields[2] = Integer.parseInt(startDateTime[0].split("-")[2]);
            startTimeFields[3] = Integer.parseInt(startDateTime[1].split(":")[0]);
            startTimeFields[4] = Integer.parseInt(startDateTime[1].split(":")[1]);
            startTimeFields[5] = Integer.parseInt(startDateTime[1].split(":")[2]);

            Intent it = new Intent(this, CloudPlayBackActivity.class);
            it.putExtra("year", startTimeFields[0]);
            // The month is passed 0-based, so a parsed "03" is sent as 2.
            it.putExtra("month", startTimeFields[1] - 1);
            it.putExtra("day", startTimeFields[2]);
            it.putExtra("hour", startTimeFields[3]);
            it.putExtra("min", startTimeFields[4]);
            it.putExtra("sec", startTimeFields[5]);
            it.putExtra("devId", devId);
            it.putExtra("devType", devType);
            // Tells the playback screen whether the device type is low-power, computed from
            // devType.
            it.putExtra("is_activity_destroy_sleep_dev", DeviceTypeUtils.isLowPower(devType));
            startActivity(it);
        } else {
            Toast.makeText(this, FunSDK.TS("Cloud_Storage_Tip"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Needs initViews to have run, because it touches the buttons, loading bar, picture view and
     * title bar. It is called from initData and again from onNewIntent.
     */
    private void loadAlarmInfo() {
        alarmInfo = (AlarmInfo) getIntent().getSerializableExtra("alarm");
        devId = getIntent().getStringExtra("devId");
        devType = getIntent().getIntExtra("devType", 0);
        if (!DeviceTypeUtils.isLowPower(devType)) {
            btnDevPlayback.setVisibility(View.VISIBLE);
        }
        // localPicPath is reset and the bar shown before the new download, so save and share wait
        // for this alarm's picture instead of using the previous one.
        if (picLoader != null) {
            picLoader.clear(true);
        }
        localPicPath = null;
        loadingBar.setVisibility(View.VISIBLE);
        picLoader = new PicLoader(this);
        picLoader.setDevId(devId);
        // On success the callback stores the file path and shows it; on failure it hides the bar,
        // clears the image and shows a download failure toast.
        picLoader.downloadBitmap(alarmInfo, 2, 0, 0, 0, new PicLoader.OnBitmapLoadedCallback() {
            @Override
            public void onBitmapLoaded(boolean ret, String filePath, Bitmap bitmap, int taskId, int messageId) {
                if (ret) {
                    localPicPath = filePath;
                    // If the reported file does not exist, showLocalPic returns false and the bar
                    // stays visible, so save and share keep asking the user to wait.
                    showLocalPic(filePath);
                } else {
                    loadingBar.setVisibility(View.GONE);
                    picView.setImagePath(null);
                    Toast.makeText(AlarmPicViewActivity.this, FunSDK.TS("download_failure"), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The title is the raw start time string from the alarm.
        titleBar.setTitleText(alarmInfo.getStartTime());
        btnCloudPlayback.setVisibility(alarmInfo.isVideoInfo() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true only for a non-empty path to an existing file. In that case it hides the bar,
     * shows the image and turns on gestures.
     */
    public final boolean showLocalPic(String picPath) {
        if (CommonUtils.isNotEmpty(picPath) && new File(picPath).exists()) {
            loadingBar.setVisibility(View.GONE);
            picView.setImagePath(picPath);
            picView.setHasGestureOperate(true);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the loader left by the last loadAlarmInfo call.
        if (picLoader != null) {
            picLoader.clear(true);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent has to come before loadAlarmInfo, which reads its extras through getIntent.
        setIntent(intent);
        loadAlarmInfo();
        super.onNewIntent(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Order matters: the layout must exist before initViews finds views, and loadAlarmInfo
        // uses those views.
        setContentView(R.layout.activity_alarm_picview);
        initViews();
        loadAlarmInfo();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgExt) {
        // SDK results are not handled here; the method returns 0.
        return 0;
    }

    @Override
    public void onSearchResult(Object result) {
        LoadingDialog.getInstance(this).dismiss();

        // A null result means no recording was found, so a tip is shown and no screen opens.
        if (result == null) {
            Toast.makeText(this, FunSDK.TS("menu_video_tip"), Toast.LENGTH_SHORT).show();
            return;
        }

        // Opens device playback at the alarm time. fromActivity carries this class's simple name.
        Intent intent = new Intent(this, PlayBackActivity.class);
        intent.putExtra("year", startTimeFields[0]);
        // startTimeFields was filled by queryDevicePlayback before the search. openCloudPlayback
        // writes the same array, so the most recent of the two determines what is sent here.
        intent.putExtra("month", startTimeFields[1] - 1);
        intent.putExtra("day", startTimeFields[2]);

        intent.putExtra("hour", startTimeFields[3]);
        intent.putExtra("min", startTimeFields[4]);
        intent.putExtra("sec", startTimeFields[5]);

        intent.putExtra("devId", devId);
        intent.putExtra("fromActivity", this.getClass().getSimpleName());
        intent.putExtra("is_activity_destroy_sleep_dev", DeviceTypeUtils.isLowPower(devType));
        intent.putExtra("devType", devType);
        startActivity(intent);
    }

    @Override
    public void onFunSDKError(Message msg, MsgContent msgExt) {
        // Dismisses the dialog from queryDevicePlayback, then picks a reaction by the error code
        // in msg.arg1.
        LoadingDialog.getInstance(this).dismiss();
        switch (msg.arg1) {
            case -11302:
                // For -11302 the password dialog opens in mode 1 with the user-exit title, built
                // from the device info for devId and the failing message id.
                DialogHelper.showPasswordErrorDialog(AppContext.getContext(), DeviceManager.getInstance().getDeviceInfo(devId), msg.what,
                        FunSDK.TS("TR_Dlg_User_Exit_Title"), 1, true, this, true);
                break;
            case -11318:
            case -11301:
                // 密码错误，需要输入新密码
                DialogHelper.showPasswordErrorDialog(AppContext.getContext(), DeviceManager.getInstance().getDeviceInfo(devId), msg.what,
                        FunSDK.TS("input_device_psd"), 2, true, this, true);
                break;
            // This code opens device playback with the time already parsed into startTimeFields,
            // the same way a successful search does.
            case -400010:
                if (msg.arg1 == -400010) {

                    // The intent carries the same extras as in onSearchResult, with the month made
                    // 0-based in the same way.
                    Intent intent = new Intent(this, PlayBackActivity.class);
                    intent.putExtra("year", startTimeFields[0]);
                    intent.putExtra("month", startTimeFields[1] - 1);
                    intent.putExtra("day", startTimeFields[2]);

                    intent.putExtra("hour", startTimeFields[3]);
                    intent.putExtra("min", startTimeFields[4]);
                    intent.putExtra("sec", startTimeFields[5]);

                    intent.putExtra("devId", devId);
                    intent.putExtra("fromActivity", this.getClass().getSimpleName());
                    intent.putExtra("is_activity_destroy_sleep_dev", DeviceTypeUtils.isLowPower(devType));
                    intent.putExtra("devType", devType);
                    startActivity(intent);
                } else {
                    if (msgExt != null) {
                        ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgExt.str, true);
                    }
                }
                break;
            default:
                // Any other code goes to ErrorReporter with the message id, error code and extra
                // string, passing this activity as well.
                ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgExt.str, true, this);
                break;
        }
    }

}
