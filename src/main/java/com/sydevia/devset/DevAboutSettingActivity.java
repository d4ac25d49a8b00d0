/*
 * Shows a device's identity, clock, time zone, connection mode and chip OEM id, and drives factory
 * reset, reboot, time sync and firmware upgrade for it. loadConfig fires several FunSDK requests
 * at once, and every reply arrives in OnFunSDKResult, which branches on msg.what and then on the
 * config name in msgContent.str to fill the list rows. The firmware check result kept in
 * upgradeCheckResult decides, when the firmware row is tapped, whether the device downloads its
 * own update or a local .bin file chosen through FileManagerFragment is pushed. Two HTTP lookups
 * run beside the SDK calls and post their results back to the main thread before touching views.
 */
package com.sydevia.devset;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.CharacterSetECI;

import alarm.dialog.AppUpdateDialog;

import com.sydevia.manager.devfirmware.DevFirmwareCheckManager;

import error.ErrorReporter;

import device.ConnectConfig;

import com.sydevia.manager.DeviceManager;

import common.CommonUtils;

import common.RequestSigner;

import devicetype.DeviceTypeUtils;

import permission.PermissionResult;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.DefaultConfigBean;
import com.lib.sdk.bean.DevFirmwareInfoBean;
import com.lib.sdk.bean.EncyptChipInfoBean;
import com.lib.sdk.bean.FishLensParam;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.LocationBean;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SystemFunctionBean;
import com.lib.sdk.bean.SystemInfoBean;
import com.lib.sdk.bean.SystemInfoExBean;
import com.lib.sdk.bean.TimeZoneBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.base.BaseActivity;
import com.mobile.base.IDRBasePermissionActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.ButtonCheck;
import com.ui.controls.CircularProgressView;
import com.ui.controls.ListSelectItem;
import com.ui.controls.TimeTextView;
import com.ui.controls.XTitleBar;
import com.sydevia.MainActivity;
import com.sydevia.R;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.dialog.UpgradeDialog;
import com.sydevia.fragment.FileManagerFragment;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.util.UniqueIdGenerator;
import app.util.FileUtils2;
import app.util.FeatureSwitch;

import app.callback2.BeanCallback;

import app.device.cache.DeviceAbilityCache;
import app.device.cache.ResultCallback;

/**
 * The view fields are bound in initViews and only read after initLayout has run, so SDK replies
 * that reach them assume the layout is already set.
 */
public class DevAboutSettingActivity extends IDRBasePermissionActivity implements FileManagerFragment.PathSelectListener, DevFirmwareCheckManager.OnDevFirmwareCheckResultListener {
    /**
     * Held only while an upgrade runs; acquireWakeLock replaces it and releaseWakeLock clears it
     * to null so a second release cannot happen.
     */
    public PowerManager.WakeLock wakeLock = null;
	public XTitleBar titleBar;
	public Button resetButton;

	public ImageView qrCodeImage;
	public ButtonCheck copySnButton;

	public ListSelectItem serialNoItem, deviceTypeItem, versionItem, mcuVersionItem, buildTimeItem, versionModelItem,
			runTimeItem, connectModeItem, fishLensItem, timeZoneItem, oemItem, iccidItem, userNameItem;

	public TimeTextView devTimeText;

	public ConnectConfig connectConfig;

	public HandleConfigData configData;
	public SystemInfoBean systemInfo;

	public FishLensParam fishLensParam;

	public DefaultConfigBean defaultConfig;

	public Bitmap logoBitmap;

	public RelativeLayout firmwareLayout;
	public TextView firmwareStatusText;
	public CircularProgressView firmwareProgress;
	/**
	 * Starts at -1, meaning no check has answered; a 5125 reply sets it to the device's check
	 * result, and a finished upgrade resets it to 0. Values above 0 pick FunSDK.DevStartUpgrade, 0
	 * picks upgrade from firmwarePath, and -1 makes onUpdate do nothing.
	 */
	public int upgradeCheckResult = -1;
	/**
	 * Set by onPathSelected or onActivityResult, and read only when upgradeCheckResult is not
	 * above 0.
	 */
	public String firmwarePath;
	public UpgradeDialog upgradeDialog;

	/**
	 * Filled by the General.Location reply; its dSTRule decides the summer-time suffix on the time
	 * zone row, and it is sent back to the device before a time sync.
	 */
	public LocationBean location;

	// 固件升级管理
	public DevFirmwareCheckManager firmwareManager;

	/**
	 * Must run after initViews, because the ability callback writes into iccidItem.
	 */
	private void initData() {
		firmwareManager = DevFirmwareCheckManager.getInstance(DevAboutSettingActivity.this);

		configData = new HandleConfigData<>();
		defaultConfig = new DefaultConfigBean();

		connectConfig = DeviceManager.getInstance().getConnectConfig();

		// The ability map may be served from cache or fetched; the row stays hidden unless the map
		// holds a String under the cellular ICCID key, so a missing key or a non-String value
		// leaves it unchanged.
		DeviceAbilityCache.getInstance().getConfigSupports(DevAboutSettingActivity.this, getCurrentDeviceSn(), false, new ResultCallback() {
							@Override
							public void onResult(Object result) {
								handleIccid((Map) result);
							}

							private void handleIccid(Map map) {
								if (map != null && map.containsKey("net.cellular.iccid")) {
									Object iccid = map.get("net.cellular.iccid");
									if (iccid instanceof String) {
										iccidItem.setVisibility(View.VISIBLE);
										iccidItem.setRightText((String)iccid);
									}
								}
							}
		});
	}

	private void initViews() {
		titleBar = (XTitleBar) findViewById(R.id.dev_about_set_title);

		resetButton = (Button) findViewById(R.id.dev_reset);
		// Reset stays disabled until a SystemInfo reply arrives and updateDeviceInfoViews turns it
		// on, so a reset cannot be sent before the device has answered.
		setViewEnabled(R.id.dev_reset, false);

		qrCodeImage = (ImageView) findViewById(R.id.dev_qr_code);

		serialNoItem = (ListSelectItem) findViewById(R.id.dev_info_set_name);

		deviceTypeItem = (ListSelectItem) findViewById(R.id.dev_info_set_type);
		versionItem = (ListSelectItem) findViewById(R.id.dev_version);
		mcuVersionItem = (ListSelectItem) findViewById(R.id.dev_version_mcu);
		buildTimeItem = (ListSelectItem) findViewById(R.id.dev_version_compile);
		versionModelItem = (ListSelectItem) findViewById(R.id.dev_version_model);
		runTimeItem = (ListSelectItem) findViewById(R.id.dev_info_running_time);
		connectModeItem = (ListSelectItem) findViewById(R.id.dev_connect_mode_set);
		timeZoneItem = (ListSelectItem) findViewById(R.id.dev_time_zone);
		oemItem = (ListSelectItem) findViewById(R.id.dev_version_oem);
		iccidItem = (ListSelectItem) findViewById(R.id.id_dev_info_set_sim_iccid);

		userNameItem = (ListSelectItem) findViewById(R.id.dev_info_username);
		// The copy button only exists when the serial row has an extra right view, so copySnButton
		// can stay null.
		if (serialNoItem.getRightExtraView() != null) {
			copySnButton = (ButtonCheck) serialNoItem.getRightExtraView().findViewById(R.id.id_button_check);
			copySnButton.setOnButtonClick(new ButtonCheck.ButtonClickListener() {
				@Override
				public boolean onButtonClick(ButtonCheck view, boolean isChecked) {
					// 复制文本到剪切版
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					// Copying waits for systemInfo, so a tap before the SystemInfo reply only does
					// nothing.
					if (cmb != null && systemInfo != null) {
						cmb.setText(systemInfo.getSerialNo());
						Toast.makeText(DevAboutSettingActivity.this, FunSDK.TS("TR_Copy_Success"), Toast.LENGTH_LONG).show();
						return false;
					}
					return false;
				}
			});
		}

		resetButton.setOnClickListener(this);

		findViewById(R.id.dev_restart).setOnClickListener(this);

		fishLensItem = (ListSelectItem) findViewById(R.id.dev_fov_set);

		// Decoded once here and reused as the centre logo each time the QR code is rebuilt.
		logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo_n);

		titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				DevAboutSettingActivity.this.finish();
			}
		});
		// Tapping the device time opens the sync dialog handled under dev_time_setting in
		// onViewClicked.
		devTimeText = (TimeTextView) findViewById(R.id.dev_time_setting);
		devTimeText.setOnClickListener(this);
		devTimeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		devTimeText.getPaint().setAntiAlias(true);

		// Firmware upgrade
		firmwareLayout = (RelativeLayout) findViewById(R.id.fl_firmware_get_ctl);
		firmwareStatusText = (TextView) findViewById(R.id.tv_firmware_latest);
		firmwareProgress = (CircularProgressView) findViewById(R.id.circularProgress_firmware);

		upgradeDialog = new UpgradeDialog(this);
		// The confirm button means two things: after success it closes the screen, otherwise it
		// acts as retry and restarts the upgrade the same way showUpgradeDialog does, chosen by
		// upgradeCheckResult.
		upgradeDialog.setOnButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.qmui_cancel_btn:	//关闭对话框监听
					upgradeDialog.hideDialog();
					break;
				case R.id.qmui_confirm_btn:   //提示升级监听
					if(upgradeDialog.isSuccess()){
						upgradeDialog.hideDialog();
						firmwareStatusText.setText(FunSDK.TS("already_latest"));
						upgradeCheckResult = 0;
						finish();
					}else{
						// Retry switches the dialog back to its progress view before restarting,
						// so 5120 progress replies have a visible target again.
						upgradeDialog.hideRetryButton();
						upgradeDialog.showUpgradeView();
						upgradeDialog.showCloseButton();
						if(upgradeCheckResult > 0){
							FunSDK.DevStartUpgrade( allocateFunSdkUserId(),  getCurrentDeviceSn(), upgradeCheckResult, 0);
						}else{
							FunSDK.DevStartUpgradeByFile( allocateFunSdkUserId(),  getCurrentDeviceSn(),firmwarePath,0);	// 开始升级
						}
					}
					break;
				}
			}
		});
		// The dialog is fully prepared but hidden; showUpgradeDialog reveals its upgrade view when
		// the user confirms.
		upgradeDialog.hideButton();
		upgradeDialog.setLayoutSize((int) (screenWidth * 0.8), (int) (screenHeight * 0.6));
		upgradeDialog.setDialogCancelable(false);
		upgradeDialog.setTouchOutsideCancelable(false);
		upgradeDialog.resetView();
		upgradeDialog.hideDialog();
	}

	/**
	 * Safe to call repeatedly, since the field is cleared after release.
	 */
	private void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The wake lock is released here too, so leaving the screen mid-upgrade does not keep the
		// display on, and the firmware manager listener is removed so it stops calling into this
		// destroyed activity.
		releaseWakeLock();

		// 取消监听
		firmwareManager.removeListener(this);
	}

	/**
	 * Releasing first means starting an upgrade twice never leaves an older lock held.
	 */
	private void acquireWakeLock() {
		releaseWakeLock();
		PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
		// Taken when an upgrade starts, replacing any earlier lock, and released in onDestroy, so
		// the screen stays bright for the whole upgrade.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "DevAboutSettingActivity");
		wakeLock.acquire();
	}

	/**
	 * All requests below are asynchronous; their replies can arrive in any order and are sorted
	 * out by msgContent.str in OnFunSDKResult.
	 */
	@Override
	public void loadConfig(boolean isDialog) {
		// The time query is sent even when connectConfig is null; its reply also triggers the fish
		// lens request.
		FunSDK.DevCmdGeneral(allocateFunSdkUserId(), getCurrentDeviceSn(),
				1452, "OPTimeQuery", -1, 8000, null, 0, 0);

		// Without a ConnectConfig the connection mode and firmware rows cannot be drawn, so the
		// screen closes instead.
		if (connectConfig != null) {
			getLoadingDialog().showWait();
			// TimeZone is requested before General.Location, but the summer-time suffix needs
			// location. If the replies come back in that order, the General.Location branch
			// re-reads the time zone so the suffix appears.
			FunSDK.DevGetConfigByJson(allocateFunSdkUserId(),  getCurrentDeviceSn(), "System.TimeZone", 1024, -1, 8000, 0);
			FunSDK.DevGetConfigByJson(allocateFunSdkUserId(),  getCurrentDeviceSn(), "SystemInfo", 1024, -1, 8000, 0);
			FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "SystemFunction", 1024, -1, 8000, 0);
			FunSDK.DevGetConfigByJson(allocateFunSdkUserId(),  getCurrentDeviceSn(), "General.Location", 1024, -1, 8000, 0);

			// The reply comes back as 5151 with the connection type in arg1.
			FunSDK.DevGetConnectType(allocateFunSdkUserId(), getCurrentDeviceSn(), 0);

			// May answer at once from the DeviceManager cache, or start both a cloud lookup and a
			// device command.
			queryChipOemId();

			// 向设备查询固件版本
			FunSDK.DevCheckUpgradeAllNet(allocateFunSdkUserId(), getCurrentDeviceSn(), 0);
		} else {
			finish();
		}
	}

	/**
	 * Views are bound before initData so its asynchronous callback can find iccidItem.
	 */
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_dev_about_set);
		initViews();
		initData();
	}

	/**
	 * Returns 0 on every path; the work is the side effects on the views and the follow-up
	 * requests.
	 */
	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		// Any reply hides the waiting dialog, so the first reply to loadConfig's batch clears it
		// even while others are pending.
		getLoadingDialog().dismissWait();

		switch (msg.what) {
			// Replies to the general commands OPTimeQuery, SystemInfoEx and EncyptChipInfo arrive
			// here, told apart by msgContent.str.
			case 5131: {
				if ("OPTimeQuery".equals(msgContent.str)) {
					// A failed query or an empty payload falls through to the phone's own clock
					// below, so the time row is never left blank.
					if (msg.arg1 >= 0) {
						byte[] data = msgContent.pData;
						if (data != null) {
							try {
								// The device time must match the pattern yyyy-MM-dd HH:mm:ss; a
								// ParseException leaves the clock not started, while a JSON error
								// skips the clock and still requests the fish lens config below.
								String contentJson = JSON.parseObject(BasicUtils.bytesToString(data)).getString("OPTimeQuery");
								if (contentJson != null) {
									Date date;
									DateFormat df = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss");
									try {
										date = df.parse(contentJson);
										devTimeText.setDevSysTime(date.getTime());
										devTimeText.startTiming();
									} catch (ParseException e) {
										e.printStackTrace();
									}
								}
								FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "Camera.FishLensParam", 1024, 0, 5000, 0);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							FunSDK.DevGetConfigByJson(allocateFunSdkUserId(),  getCurrentDeviceSn(), "Camera.FishLensParam", 1024, 0, 8000, 0);
							return 0;
						}
					}
					// Fallback: count from the phone's current time instead of the device's.
					Date date = new Date(System.currentTimeMillis());
					devTimeText.setDevSysTime(date.getTime());
					devTimeText.startTiming();
					return 0;
				}
				// Reached only after the MCU version was requested because SystemFunction reported
				// SupportGetMcuVersion.
				if (StringUtils.contrast(msgContent.str, "SystemInfoEx")) {
					byte[] data = msgContent.pData;
					if (data != null && configData.getDataObj(BasicUtils.bytesToString(data), SystemInfoExBean.class)) {
						SystemInfoExBean infoEx = (SystemInfoExBean) configData.getObj();
						if (infoEx != null) {
							mcuVersionItem.setRightText(infoEx.getMcuVersion());
						}
					}
				} else if (StringUtils.contrast(msgContent.str, "EncyptChipInfo") && msg.arg1 >= 0) {
					// The chip OEM id is stored in DeviceManager so later opens of this screen
					// take the cached path in queryChipOemId.
					byte[] data = msgContent.pData;
					if (data != null && configData.getDataObj(BasicUtils.bytesToString(data), EncyptChipInfoBean.class)) {
						EncyptChipInfoBean chipInfo = (EncyptChipInfoBean) configData.getObj();
						if (chipInfo != null) {
							DeviceManager.getInstance().setChipOemId(getCurrentDeviceSn(), chipInfo.getoEMID());
							// Ids up to 8 read as original, higher ones as licensee; for example 3
							// gives original(3) and 12 gives licensee(12).
							if (chipInfo.getoEMID() <= 8) {
								oemItem.setRightText("original(" + chipInfo.getoEMID() + ")");
							} else {
								oemItem.setRightText("licensee(" + chipInfo.getoEMID() + ")");
							}
							oemItem.setVisibility(View.VISIBLE);
						}
					}
				}
			}
				// 此处不 break，继续显示重试
			case 5103:
			// Both ids, and anything falling out of 5131, switch the upgrade dialog to its retry
			// state and re-enable leaving the screen.
			case 5114:
				showUpgradeRetry();
				break;
			// The upgrade start reply: a negative arg1 offers retry, otherwise an alert sound and
			// spoken hint warn the user not to cut power.
			case 5119:
				if (msg.arg1 < 0) {
					showUpgradeRetry();
					return 0;
				}
				playAlertSound(R.raw.update_en, FunSDK.TS("update_en"),
						"The firmware is upgrading, please keep the device network normal, do not power off");
				break;
			// Upgrade progress: arg1 is the phase and arg2 the percent; any percent outside 0 to
			// 100 is treated as failure and shows retry.
			case 5120:
				switch (msg.arg1) {
				case 1:// 正在下载固件
					// Progress is drawn only while the dialog is showing, so replies after it is
					// closed are ignored.
					if (upgradeDialog.isDialogShowing()) {
						if (msg.arg2 >= 0 && msg.arg2 <= 100) {
							upgradeDialog.setProgress(FunSDK.TS("downloading"), msg.arg2);
						} else {
							showUpgradeRetry();
						}
					}

					break;
				case 2:// 正在上传固件
					if (upgradeDialog.isDialogShowing()) {
						if (msg.arg2 >= 0 && msg.arg2 <= 100) {
							upgradeDialog.setProgress(FunSDK.TS("uploading"), msg.arg2);
						} else {
							showUpgradeRetry();
						}
					}

					break;
				case 3:// 正在升级中
					if (upgradeDialog.isDialogShowing()) {
						if (!upgradeDialog.isSuccess()) {
							if (msg.arg2 >= 0 && msg.arg2 <= 100) {
								upgradeDialog.setProgress(FunSDK.TS("upgrading"), msg.arg2);
							} else {
								showUpgradeRetry();
							}
						}
					}
					break;
				// Completion with arg2 of 0 or more is success; a negative arg2 means the upgrade
				// failed.
				case 10:// 升级完成
					if (msg.arg2 >= 0) {
						if (upgradeDialog.isDialogShowing()) {
							firmwareStatusText.setText(FunSDK.TS("already_latest"));
							upgradeCheckResult = 0;
							upgradeDialog.hideButton();
							upgradeDialog.setButtonText(FunSDK.TS("ok"));
							upgradeDialog.showSuccessView();
							upgradeDialog.showRestartDeviceTipsText();
							DeviceManager.getInstance().onUpgradeComplete(
									 allocateFunSdkUserId(), 0);
						}
						// The downloaded upgrade file is deleted on success even when the dialog
						// is no longer showing.
						File file = new File(MyApplication.PATH_UPGRADE_FILE);
						FileUtils2.deleteFile(file);
						
					} else {// 升级失败
						showUpgradeRetry();
					}
					break;

				}
				// 此处不 break，继续按配置结果处理
			case 5128:
				// Also reached from the 5120 block above; for a 5120 reply whose arg1 is a phase
				// number of 0 or more, the code continues to the pData and name checks. A missing
				// fish lens config only hides its row, while any other failure shows the standard
				// error.
				if (msg.arg1 < 0) {
					if("Camera.FishLensParam".equals(msgContent.str)){
						fishLensItem.setVisibility(View.GONE);
					}else{
						ErrorReporter.getInstance().showError(msg.what,msg.arg1,msgContent.str,true);
					}
					return 0;
				}

				// An empty payload ends handling without touching any row.
				if (msgContent.pData == null) {
					return 0;
				}

				// SystemInfo is cached in DeviceManager keyed by its serial number, with arg2
				// passed along, before the views are refreshed from it.
				if (msgContent.str.equals("SystemInfo")) {
					if (configData.getDataObj(BasicUtils.bytesToString(msgContent.pData), SystemInfoBean.class)) {
						systemInfo = (SystemInfoBean) configData.getObj();
						DeviceManager.getInstance().setSystemInfo(systemInfo.getSerialNo(), systemInfo, msg.arg2);
						updateDeviceInfoViews();
					}
				}
				else if (msgContent.str.equals("Camera.FishLensParam")) {
					if (configData.getDataObj(BasicUtils.bytesToString(msgContent.pData), FishLensParam.class)) {
						fishLensParam = (FishLensParam) configData.getObj();

						// The fish lens row is shown only when the reply carries a non-empty PCMac
						// value.
						if(fishLensParam==null||fishLensParam.getPCMac()==null||fishLensParam.getPCMac().equals("")){
							fishLensItem.setVisibility(View.GONE);
						}else{
							fishLensItem.setRightText(fishLensParam.getPCMac());
							fishLensItem.setVisibility(View.VISIBLE);
						}
					}
				}
				else if (StringUtils.contrast(msgContent.str, "General.Location")){
					if (configData.getDataObj(BasicUtils.bytesToString(msgContent.pData), LocationBean.class)) {
						location = (LocationBean) configData.getObj();
						// A non-empty time zone text means System.TimeZone already answered
						// without the location, so it is asked again to add the summer-time
						// suffix; if it is still empty, the pending reply will read location
						// itself.
						if (timeZoneItem.getRightText().length() > 0) {
							FunSDK.DevGetConfigByJson(allocateFunSdkUserId(),  getCurrentDeviceSn(), "System.TimeZone", 1024, -1, 8000, 0);
						}
					}
				}
				else if (StringUtils.contrast(msgContent.str, "System.TimeZone")){
					if (configData.getDataObj(BasicUtils.bytesToString(msgContent.pData), TimeZoneBean.class)) {
						TimeZoneBean bean = (TimeZoneBean) configData.getObj();
						if (bean != null) {
							timeZoneItem.setVisibility(View.VISIBLE);
							// The suffix is added only when location has arrived and its dSTRule
							// is exactly On.
							if(location!=null&&StringUtils.contrast(location.getdSTRule(), "On")){
								timeZoneItem.setRightText(formatLongitude(bean.timeMin)+"("+FunSDK.TS("Summer_Time")+")");
							}else{
								timeZoneItem.setRightText(formatLongitude(bean.timeMin));
							}
						}
					}
				}else if (StringUtils.contrast(msgContent.str, "SystemFunction")){
					if (configData.getDataObj(BasicUtils.bytesToString(msgContent.pData), SystemFunctionBean.class)) {
						// 获取设备当前能力级
						SystemFunctionBean abilitySet = (SystemFunctionBean) configData.getObj();
						if (abilitySet != null) {
							// Only devices that report SupportGetMcuVersion show the MCU row and
							// get the SystemInfoEx request.
							if (abilitySet.OtherFunction.SupportGetMcuVersion) {
								mcuVersionItem.setVisibility(View.VISIBLE);
								FunSDK.DevCmdGeneral(allocateFunSdkUserId(), getCurrentDeviceSn(),
										1020, "SystemInfoEx", -1, 8000, null, 0, 0);
							}
						}
					}
				}
				break;
			// Replies to set operations such as factory reset and time setting; a negative arg1
			// shows the standard error and stops.
			case 5129:
				if (msg.arg1 < 0) {
					ErrorReporter.getInstance().showError(msg.what,msg.arg1,msgContent.str,true);
					return 0;
				}

				if (msgContent.str.equals("OPDefaultConfig")){
					// Low-power devices are not sent a reboot after reset; all others get an
					// OPMachine Reboot command, and both kinds then leave for the main screen.
					if (!DeviceTypeUtils.isLowPower(DeviceManager.getInstance().getDeviceType(getCurrentDeviceSn()))){
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("Action", "Reboot");
						FunSDK.DevCmdGeneral(allocateFunSdkUserId(), getCurrentDeviceSn(),
								1450, "OPMachine", 1024, 8000,
								HandleConfigData.getSendData("OPMachine", "0x01", jsonObject).getBytes(), -1, 0);
						Toast.makeText(DevAboutSettingActivity.this, FunSDK.TS("factory_settings_success_restart"),
								Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(DevAboutSettingActivity.this, FunSDK.TS("factory_settings_success"),
								Toast.LENGTH_SHORT).show();
					}

					((MyApplication) getApplication())
							.returnToActivity(MainActivity.class.getSimpleName());
					// Returning to MainActivity first and then starting it brings the user back to
					// the main screen after the reset.
					startActivity(new Intent(DevAboutSettingActivity.this, MainActivity.class));
				} else if (msgContent.str.equals("OPTimeSetting")) {
					// After a successful sync the clock restarts from phone time, and the time
					// zone is fetched again so its row shows the device's new setting.
					Date date = new Date(System.currentTimeMillis());
					devTimeText.setDevSysTime(date.getTime());
					devTimeText.startTiming();
					FunSDK.DevGetConfigByJson(allocateFunSdkUserId(),  getCurrentDeviceSn(), "System.TimeZone", 1024, -1, 8000, 0);
					Toast.makeText(DevAboutSettingActivity.this, FunSDK.TS("Time_Syn_Success"),
							Toast.LENGTH_SHORT).show();
				}
				break;
			// The connection type from DevGetConnectType is written into connectConfig and the
			// mode label redrawn; a negative arg1 leaves both as they were.
			case 5151:
				if (msg.arg1 >= 0) {
					connectConfig.connectType = msg.arg1;
					updateConnectModeText();
				}
				break;
			// Result of DevCheckUpgradeAllNet. A negative arg1 returns before upgradeCheckResult
			// is assigned, so it stays at its earlier value and tapping the row does not start an
			// upgrade.
			case 5125: {
				firmwareProgress.setVisibility(View.GONE);
				// On failure the status text is disabled and the local-update hint is shown.
				if (msg.arg1 < 0) {
					firmwareStatusText.setText(FunSDK.TS("get_update_failure"));
					firmwareStatusText.setEnabled(false);
					showLocalUpdateStatus();
					return 0;
				}
				// For example a result of 1 shows the update prompt, 0 means already latest, and
				// any other positive value is handled in the last branch below.
				upgradeCheckResult = msg.arg1;
				if (upgradeCheckResult == 0) {
					// 已是最新版本
					firmwareManager.removeFirmwareInfo(getCurrentDeviceSn());
					// Connection types 0 and 1 get a disabled firmware row with no icon; other
					// types see the local-update hint instead.
					if (connectConfig.connectType == 0 || connectConfig.connectType == 1) {
						firmwareLayout.setEnabled(false);
						firmwareStatusText.setText(FunSDK.TS("already_latest"));
						// 去掉图标
						firmwareStatusText.setCompoundDrawables(null, null, null, null);
					} else {
						showLocalUpdateStatus();
					}
				} else if (upgradeCheckResult == 1) {
					// 有固件更新
					firmwareStatusText.setEnabled(true);
					firmwareStatusText.setText(FunSDK.TS("click_update"));
					firmwareStatusText.setCompoundDrawables(getScaledDrawable(R.drawable.smart_warn), null,
							null, null);
				} else {
					// Any other result: connection types 0 and 1 cannot upgrade, so the row is
					// disabled; other types are offered the update prompt.
					if (connectConfig.connectType == 0 || connectConfig.connectType == 1) {
						firmwareLayout.setEnabled(false);
						firmwareStatusText.setText(FunSDK.TS("Can_not_update_tips"));
						// 去掉图标
						firmwareStatusText.setCompoundDrawables(null, null, null, null);
					} else {
						firmwareStatusText.setEnabled(true);
						firmwareStatusText.setText(FunSDK.TS("click_update"));
						firmwareStatusText.setCompoundDrawables(getScaledDrawable(R.drawable.smart_warn), null,
								null, null);
					}
				}
			}
				break;
		default:
			break;
		}
		return 0;
	}



	@Override
	public void onCheckDevFirmwareResult(String s, DevFirmwareInfoBean devFirmwareInfoBean) {

	}

	/**
	 * Each action asks for confirmation first; the reset and time-sync results come back through
	 * OnFunSDKResult under 5129.
	 */
	@Override
	public void onViewClicked(int id) {
		switch (id) {
		case R.id.dev_reset:
			DialogHelper.showTwoButtonDialog(DevAboutSettingActivity.this, FunSDK.TS("reset_device"),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							getLoadingDialog().showWait();
							getLoadingDialog().setWaitCancelable(false);
							// Marks every config group for restoring before the OPDefaultConfig
							// request is serialised; the 20000 ms timeout is longer than the 8000
							// used elsewhere.
							defaultConfig.setAllConfig(1);
							FunSDK.DevSetConfigByJson(allocateFunSdkUserId(),  getCurrentDeviceSn(), "OPDefaultConfig", HandleConfigData.getSendData("OPDefaultConfig", "0x1", defaultConfig), -1, 20000, 0);

						}
					}, null);

			break;
		case R.id.dev_time_setting:
			DialogHelper.showTwoButtonDialog(DevAboutSettingActivity.this,
					FunSDK.TS("confirm_syn_time"), new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Location goes to the device before the time settings.
							setLocationConfig( allocateFunSdkUserId(),  getCurrentDeviceSn(),location);
							setTimeSettings( allocateFunSdkUserId(), getCurrentDeviceSn());
						}
					}, null);
			break;
			// The reboot command is sent without waiting for a reply, and the user is sent home
			// right away.
			case R.id.dev_restart:
				DialogHelper.showTwoButtonDialog(DevAboutSettingActivity.this,
						FunSDK.TS("Sure_to_restart_device"), new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								JSONObject jsonObject = new JSONObject();
								jsonObject.put("Action", "Reboot");
								FunSDK.DevCmdGeneral(allocateFunSdkUserId(), getCurrentDeviceSn(),
										1450, "OPMachine", 1024, 8000,
										HandleConfigData.getSendData("OPMachine", "0x01", jsonObject)
												.getBytes(),
										-1, 0);
								Toast.makeText(DevAboutSettingActivity.this, FunSDK.TS("dev_restart"),
										Toast.LENGTH_SHORT).show();
								((MyApplication) getApplication()).returnToActivity(MainActivity
										.class.getSimpleName());
								startActivity(new Intent(DevAboutSettingActivity.this,
										MainActivity.class));
							}
						}
						, null);
				break;
		default:
			break;
		}
	}

	/**
	 * The cached id is only trusted when it is 0 or more; otherwise the cloud lookup and the
	 * device EncyptChipInfo command both run, and whichever answers stores the id and shows the
	 * row.
	 */
	public final void queryChipOemId() {
		int oemId = DeviceManager.getInstance().getChipOemId(getCurrentDeviceSn());
		if (oemId >= 0) {
			if (oemId <= 8) {
				oemItem.setRightText("original(" + oemId + ")");
			} else {
				oemItem.setRightText("licensee(" + oemId + ")");
			}
			oemItem.setVisibility(View.VISIBLE);
		} else {
			// query cloud api for oem id
			String nonce = UniqueIdGenerator.generateUniqueId();
			// The app id, key and secret come from FeatureSwitch and are combined with a fresh
			// nonce into the request signature.
			String appId = FeatureSwitch.getValue(this, "APP_UUID");
			String appKey = FeatureSwitch.getValue(this, "APP_KEY");
			String appSecret = FeatureSwitch.getValue(this, "APP_SECRET");
			String moveCardStr = FeatureSwitch.getValue(this, "APP_MOVECARD");
			// A missing or non-numeric value leaves moveCard at 0 rather than failing the parse.
			int moveCard = 0;
			if (CommonUtils.isNumeric(moveCardStr)) {
				moveCard = Integer.parseInt(moveCardStr);
			}
			// If signing throws, the request still goes out with an empty signature.
			String sign = "";
			try {
				sign = RequestSigner.sign(appId, appKey, appSecret,
						nonce, moveCard);
			} catch (Exception e) {
				e.printStackTrace();
			}
			OkHttpClient client = new OkHttpClient();
			Request request = new Request.Builder()
					.url(FeatureSwitch.serverUrl("https://query.vendorcloud.example/api/queryDevice/v2/") + nonce + "/" + sign + ".caps?sn=" + getCurrentDeviceSn())
					.addHeader("uuid", "YOUR_APP_UUID")
					.addHeader("appKey", appKey)
					.build();
			// A network failure is ignored, leaving the row to the device reply from
			// EncyptChipInfo.
			client.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					if (response != null) {
						String string = response.body().string();
						try {
							JSONObject result = JSON.parseObject(string);
							if (result != null && result.containsKey("device")) {
								JSONObject device = result.getJSONObject("device");
								if (device != null && device.containsKey("chipOemId")) {
									String chipOemId = device.getString("chipOemId");
									if (!StringUtils.isStringNULL(chipOemId)) {
										// OkHttp calls back on a background thread, so the id is
										// parsed and the view updated on the main looper.
										new Handler(Looper.getMainLooper()).post(new Runnable() {
											@Override
											public void run() {
												int realOemId = Integer.parseInt(chipOemId);
												DeviceManager.getInstance().setChipOemId(getCurrentDeviceSn(), realOemId);
												if (realOemId <= 8) {
													oemItem.setRightText("original(" + realOemId + ")");
												} else {
													oemItem.setRightText("licensee(" + realOemId + ")");
												}
												oemItem.setVisibility(View.VISIBLE);
											}
										});
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			// Sent after the HTTP call is queued; its reply is handled in the 5131 branch.
			FunSDK.DevCmdGeneral(allocateFunSdkUserId(),
					getCurrentDeviceSn(), 1020, "EncyptChipInfo", -1, 8000, null, 0, 0);
		}
	}

	/**
	 * 隐藏序列号中间部分
	 */
	public static String maskDeviceId(String code) {
		// If the sixth character is below 5, characters 8 to 18 become eleven X; otherwise
		// characters 8 to 16 become XXXXX0000. For a 20-character code the result is again 20
		// characters long. Any failure, such as a code shorter than the substring ends, returns
		// the input unchanged.
		try {
			if (code.charAt(5) < '5') {
				return code.substring(0, 8) + "XXXXXXXXXXX" + code.substring(19);
			} else {
				return code.substring(0, 8) + "XXXXX" + "0000" + code.substring(17);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return code;
		}
	}

	/**
	 * Posts the masked id and release date as JSON; if the answer holds data.release, the version
	 * model row shows Release or Debug, and any other answer leaves it hidden.
	 */
	public final void queryReleaseState(String deviceId, String releaseDate) {
		JSONObject requestBody = new JSONObject();
		requestBody.put("devId", maskDeviceId(deviceId));
		requestBody.put("releaseDate", releaseDate);

		OkHttpClient client = new OkHttpClient();
		MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
		RequestBody body = RequestBody.create(mediaType, requestBody.toJSONString());
		Request request = new Request.Builder()
				.url(FeatureSwitch.serverUrl("https://release.vendorcloud.example/soft/api/infoVersionView/findRelease"))
				.post(body)
				.build();

		// Both failure and unparseable answers only log; the row remains hidden.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response != null) {
					String string = response.body().string();
					try {
						JSONObject result = JSON.parseObject(string);
						if (result != null && result.containsKey("data")) {
							JSONObject data = result.getJSONObject("data");
							if (data != null && data.containsKey("release")) {
								boolean release = data.getBoolean("release");
								// Marshalled to the main thread, since view updates from the
								// OkHttp thread are not allowed.
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									@Override
									public void run() {
										versionModelItem.setVisibility(View.VISIBLE);
										versionModelItem.setRightText(release ? "Release" : "Debug");
									}
								});
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

    /**
     * Used when the online check fails or when the device is current but its connection type
     * allows a local file upgrade.
     */
    public final void showLocalUpdateStatus(){
		firmwareStatusText.setText(FunSDK.TS("already_latest_local_update"));
		firmwareStatusText.setCompoundDrawables(getScaledDrawable(R.drawable.smart_info), null, null, null);
	}

	/**
	 * Confirm starts the upgrade using upgradeCheckResult the same way as the retry button; any
	 * button, confirm included, closes this prompt afterwards.
	 */
	public final void showUpgradeDialog() {
		final AppUpdateDialog dialog = new AppUpdateDialog(DevAboutSettingActivity.this);
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.qmui_confirm_btn:
						// The upgrade dialog is created in initViews, so this guard only matters
						// if that never ran.
						if (upgradeDialog == null) return;

						upgradeDialog.showUpgradeView();
						upgradeDialog.resetView();
						upgradeDialog.showCloseButton();
						// Leaving is blocked during the upgrade; showUpgradeRetry turns it back on
						// after a failure.
						setExitEnabled(false);
						if (upgradeCheckResult > 0) {
							FunSDK.DevStartUpgrade( allocateFunSdkUserId(), getCurrentDeviceSn(), upgradeCheckResult, 0);
						} else {
							FunSDK.DevStartUpgradeByFile( allocateFunSdkUserId(), getCurrentDeviceSn(), firmwarePath, 0);    // 开始升级
						}
						// The screen is kept on from the upgrade start until the activity is
						// destroyed.
						acquireWakeLock();

						firmwareManager.removeFirmwareInfo(getCurrentDeviceSn());
						break;
				}
				dialog.hideDialog();
			}
		};

		dialog.setOnButtonClickListener(clickListener);
		dialog.setCancelText(FunSDK.TS("click_later"));
		dialog.setConfirmText(FunSDK.TS("click_now"));
		dialog.hideExtraView();
		dialog.setStatusText(FunSDK.TS("firmware_update_prompt"));

		dialog.setTitleText(FunSDK.TS("Important_Hints"));
		dialog.setLayoutSize((int) (screenWidth * 0.8), (int) (screenHeight * 0.5));
		dialog.showDialog(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the click still reaches onViewClicked after the highlight.
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			v.setBackgroundColor(getResources()
					.getColor(R.color.alerm_big_bt_color));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			v.setBackgroundColor(getResources().getColor(
					android.R.color.white));
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Any earlier upgrade file is deleted first. A positive check result shows the upgrade prompt,
	 * 0 opens the local .bin picker, and -1 does nothing.
	 */
	public void onUpdate(View view) {
		File f = new File(MyApplication.PATH_UPGRADE_FILE);
		FileUtils2.deleteFile(f);
		if(upgradeCheckResult>0) {
			showUpgradeDialog();
		}else if(upgradeCheckResult==0) {
			// 本地选择固件升级
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				// On Android 13 and later the picker opens without asking for storage write
				// permission; below that it asks first.
				openFileManagerDialog();
			} else {
				checkAndRequestPermissions(FunSDK.TS("No_Permission_WRITE_EXTERNAL_STORAGE"), new BeanCallback() {
					@Override
					public void onBean(PermissionResult result) {
						openFileManagerDialog();
					}
				}, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}

		}
	}

	/**
	 * The picker lists .bin files and goes on the back stack, so Back closes it.
	 */
	public final void openFileManagerDialog() {
		FileManagerFragment fragment = FileManagerFragment.newInstance(null, ".bin");
		getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
				.add(R.id.fl_file_manager_fm_ctl, fragment).addToBackStack(FileManagerFragment.class.getSimpleName()).commit();
	}

	/**
	 * Returns early only for a directory whose name lacks .bin; a .bin path or any plain file goes
	 * on to the upgrade prompt. For example a folder named fw returns, while fw.bin continues.
	 */
	@Override
	public void onPathSelected(String path) {
		firmwarePath = path;
		File file = new File(firmwarePath);
		if(!firmwarePath.endsWith(".bin")){
			if(file.isDirectory()){
				return;
			}
		}
		// The 100 ms delay lets the picker fragment close before the dialog opens.
		new Handler().postDelayed(new Runnable(){
			public void run() {
				showUpgradeDialog();
			}
		}, 100);
	}

	/**
	 * Re-enables leaving the screen and swaps the dialog's buttons for the retry button, whose
	 * press is handled in initViews.
	 */
	public final void showUpgradeRetry(){
		setExitEnabled(true);
		upgradeDialog.setButtonText(FunSDK.TS("retry"));
		upgradeDialog.hideButton();
		upgradeDialog.showRetryButton();
	}

	/**
	 * Requires systemInfo; with null only the connection mode is refreshed.
	 */
	public final void updateDeviceInfoViews() {
		if (systemInfo != null) {
			// Reset becomes available only once the device has returned its system info.
			setViewEnabled(R.id.dev_reset, true);

			String serialNo = systemInfo.getSerialNo();
			// copySnButton is used without a null check here, so this path relies on the serial
			// row having its extra view.
			copySnButton.setLeftText(CommonUtils.maskString(serialNo));

			if (systemInfo.getDeviceModel() != null && !systemInfo.getDeviceModel().equals("")) {
				deviceTypeItem.setRightText(systemInfo.getDeviceModel());
			} else {
				deviceTypeItem.setRightText(systemInfo.getHardWare());
			}
			versionItem.setRightText(systemInfo.getSoftWareVersion());

			buildTimeItem.setRightText(systemInfo.getBuildTime());
			// The run time is reported as a number and split by CommonUtils.splitRunTime into
			// days, hours and minutes read from indices 0, 1 and 2.
			int[] times = CommonUtils.splitRunTime(BasicUtils.parseNumber(systemInfo.getDeviceRunTime()));
			runTimeItem.setRightText(times[0] + FunSDK.TS("day") + times[1]
					+ FunSDK.TS("hour") + times[2] + FunSDK.TS("minute"));
			String pwd = FunSDK.DevGetLocalPwd(serialNo);
			String name = FunSDK.DevGetLocalUserName(serialNo);
			SDBDeviceInfo info = DeviceManager.getInstance().getDeviceInfo(serialNo);
			// The user name defaults to admin when none is stored, and the device type comes from
			// the cached device info when present.
			String encDevInfo = FunSDK.EncDevInfo(
					serialNo,//设备SN
					TextUtils.isEmpty(name) ? "admin" : name,//设备登录时的用户名
					pwd,//设备登录的密码
					info != null ? info.st_7_nType : DeviceManager.getInstance().getDeviceType()//设备类型
			);
			try {
				Hashtable hst = new Hashtable();
				hst.put(EncodeHintType.CHARACTER_SET, CharacterSetECI.UTF8);
				// Encoded as a 600 pixel QR code with UTF-8 hinted; an encoding failure only logs
				// and leaves the previous image.
				qrCodeImage.setImageBitmap(BaseActivity.createQrCodeWithLogo(encDevInfo, logoBitmap, BarcodeFormat.QR_CODE, 600, hst));
			} catch (WriterException e) {
				e.printStackTrace();
			}

			// The version parts from index 3 on are joined without dots, for example 1.2.3.AB.CD
			// gives ABCD, and that text is sent as the id to queryReleaseState; versions with
			// fewer than four parts skip the lookup.
			String softWareVersion = systemInfo.getSoftWareVersion();
			if (softWareVersion != null) {
				String[] versionArr = softWareVersion.split("\\.");
				if (versionArr.length >= 4) {
					StringBuffer softVersion = new StringBuffer();
					for (int i = 3; i < versionArr.length; i++) {
						softVersion.append(versionArr[i]);
					}
					queryReleaseState(softVersion.toString(), systemInfo.getBuildTime());
				}
			}

			// Shown masked, with admin as the default when no name is stored.
			String getUserName = FunSDK.DevGetLocalUserName(serialNo);
			if (TextUtils.isEmpty(getUserName)) {
				getUserName = "admin";
			}
			getUserName = CommonUtils.maskString(getUserName);
			userNameItem.setRightText(getUserName);

		}
		// Runs even without systemInfo, so the mode label reflects connectConfig as soon as views
		// refresh.
		updateConnectModeText();
	}

	/**
	 * Types 0, 1, 5, 6 and 7 have their own labels; any other value, including negatives, shows
	 * IP.
	 */
	public final void updateConnectModeText() {
		if (connectConfig.connectType == 0) {
			connectModeItem.setRightText(FunSDK.TS("P2P_Mode"));
		} else if (connectConfig.connectType == 1) {
			connectModeItem.setRightText(FunSDK.TS("Transmit_Mode"));
		} else if (connectConfig.connectType == 5) {
			connectModeItem.setRightText(FunSDK.TS("RPS"));
		} else if (connectConfig.connectType == 6) {
			connectModeItem.setRightText(FunSDK.TS("RTS P2P"));
		} else if (connectConfig.connectType == 7) {
			connectModeItem.setRightText(FunSDK.TS("RTS Proxy"));
		} else {
			connectModeItem.setRightText("IP");
		}
	}

	/**
	 * Handles request code 4 with a save_path extra the same way as onPathSelected.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is read only when the result is RESULT_OK.
		if(requestCode==4&&resultCode==RESULT_OK){
			firmwarePath = data.getStringExtra("save_path");
			File file = new File(firmwarePath);
			if(!firmwarePath.endsWith(".bin")){
				if(file.isDirectory()){
					return;
				}
			}
			// Delayed by 100 ms like onPathSelected before showing the upgrade prompt.
			new Handler().postDelayed(new Runnable(){
				public void run() {
					showUpgradeDialog();
				}
			}, 100);
		}
	}

}
