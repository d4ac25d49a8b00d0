/*
 * Lists nearby Wi-Fi networks, switches the phone onto the device hotspot the user picks, then
 * asks the device at the fixed hotspot address for its SystemInfo through FunSDK. Control passes
 * from the Wi-Fi callbacks (connectAPDevice, onNetWorkState, isScanWifi) to mHandler, whose
 * message 1 means "on the target hotspot" and whose message 3 means "switch failed". With no
 * fromActivity, directionLogin builds directDevice and OnFunSDKResult resolves its type, then
 * turnToMonitor stores it and opens MonitorActivity. When started from APConfigNetWorkTip, a
 * successful SystemInfo reply leads to RouteSettingActivity instead. DataCenter's try-link SSID
 * and Wi-Fi list are shared between these steps.
 */
package com.sydevia.activity.adddevice;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_CONFIG_NET_COMMON_V2;
import com.mobile.base.APBaseActivity;
import com.mobile.base.ErrorManager;
import com.mobile.main.DataCenter;
import com.ui.base.APP;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingDialog;
import com.xm.csee.R;
import com.sydevia.activity.APConfigNetWorkTip;
import com.sydevia.activity.monitor.view.MonitorActivity;
import app.adapter.WifiListAdapter;
import com.lib.sdk.bean.SystemInfoBean;
import com.sydevia.dialog.XMPromptDlg;
import com.sydevia.manager.PwdErrorManager;
import com.sydevia.thread.BaseThreadPool;
import app.util.DeviceListSync;
import app.util.FileCache;
import app.util.WifiHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择设备热点，并将手机的WiFi切换到设备热点
 */
public class SwitchNetWorkActivity extends APBaseActivity implements AdapterView.OnItemClickListener {

	// 打印TAG
	private static final String TAG = "zyy-----";
	// 设备的IP地址
	private static final String AP_IP = "192.168.10.1";
	// 设备的端口号
	private static final int AP_PORT = 34567;
	// 要扫描的WIFI列表
	protected ListView mWifiListView;
	// WIFI列表的适配器
	private WifiListAdapter mAdapter;
	// WIFI扫描的刷新按钮
	protected ImageView mRefreshWifi;
	// 设备的序列号
	private String connectSn;
	// 解析设备返回的配置数据
	private HandleConfigData mConfigData;
	// 标题
	protected XTitleBar mTitleBar;
	/**
	 * Runs on the main thread and receives what 1 (target hotspot reached) and what 3 (switch
	 * failed, show manual prompt); other values are ignored.
	 */
	private Handler mHandler;
	// 是否是第一次接收广播
	private boolean isFirstReceiverBroadcast = false;
	// WiFi管理
	private WifiHelper mWifiManager;
	// WIFI扫描时刷新按钮的动画
	private RotateAnimation mRotateAnimation;
	// 得到临时设备列表进行缓存
	private List<SDBDeviceInfo> tempDeviceCache;
	// 用于从哪里跳转过来的
	private String fromActivity = null;
	// 设备数据
	private SDBDeviceInfo directDevice;
	// 扫描WiFi的订阅
	private Disposable mDisposable;

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		setContentView(R.layout.activity_switch_network);
		// Null means direct login; the APConfigNetWorkTip simple name selects the route-setting
		// path; any other value makes message 1 and the SystemInfo reply do nothing.
		fromActivity = getIntent().getStringExtra("fromActivity");
		playSound(R.raw.please_select_device_ap,
				FunSDK.TS("Choose_wifi"), "Select device hotspot");
		mWifiListView = (ListView) findViewById(R.id.wifi_list);
		mRefreshWifi = (ImageView) findViewById(R.id.wifi_refresh);
		mTitleBar = (XTitleBar) findViewById(R.id.switch_wifi_title);
		mRefreshWifi.setOnClickListener(this);
		mWifiListView.setOnItemClickListener(this);
		mTitleBar.setLeftClick(() -> {
            finish();
        });
		mWifiManager = WifiHelper.getInstance(this);
		// Clears the shared list before the adapter is built, so the list stays empty until a scan
		// stores results.
		DataCenter.Instance().mWifiList = null;
		mAdapter = new WifiListAdapter(DataCenter.Instance().mWifiList ,this);
		mWifiListView.setAdapter(mAdapter);

		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {

				// 连接设备热点成功
				case 1:
					// directionLogin and connectDevice both request SystemInfo; the reply is
					// handled in OnFunSDKResult by the same fromActivity test.
					if (fromActivity == null) {
						directionLogin();
					} else if (StringUtils.contrast(
							APConfigNetWorkTip.class.getSimpleName(),
							fromActivity)) {
						connectDevice();
					}
					break;
				// 本App不能连接WIFI列表中的此热点
				case 3:
					LoadingDialog.getInstance(SwitchNetWorkActivity.this).dismiss();
					// The second button opens the system Wi-Fi settings so the user can join the
					// hotspot by hand.
					XMPromptDlg.onShow(SwitchNetWorkActivity.this, FunSDK.TS("Switch_wifi_failed"), FunSDK.TS("retry"), FunSDK.TS("System_wifi_setting"),
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {

								}
							},
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
								}
							}, false);
				}
			}
		};
		initWifiStateListener();
		mConfigData = new HandleConfigData();
	}

	@Override
	public void onViewClicked(int id) {
		if (id == R.id.wifi_refresh) {
			LoadingDialog.getInstance(this).show();
			scanWiFi();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// On API 23 and above, scanning waits for the GPS provider; if it is off, a prompt offers
		// the location settings and no scan starts.
		if(checkGPS()){
			if(isScanWifi()){
				scanWiFi();
			}
		}else{
			XMPromptDlg.onShow(this, FunSDK.TS("System_SDK_INT_Tip"), FunSDK.TS("cancel"), FunSDK.TS("confirm"),
					null,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							//打开定位设置
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivity(intent);
						}
					});
		}
	}

	/**
	 * 判断是否需要扫描WiFi，已连接到要连接的设备热点时直接进入下一步
	 * @return
	 */
	private boolean isScanWifi(){
		// When the phone is already on a device hotspot that matches the SSID chosen earlier, the
		// flow moves on through message 1 and no scan starts.
		if (WifiHelper.isDeviceAp(mWifiManager.getSsid()) && DataCenter.Instance().getTryLinkWifiSSID().equals(mWifiManager.getSsid())){
			mHandler.sendEmptyMessage(1);

			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The chosen SSID is saved in DataCenter before connecting, so that onNetWorkState and
		// isScanWifi can compare the network the phone later joins against it.
		LoadingDialog.getInstance(this).show(FunSDK.TS("Connecting_wifi"));
		// 选中的WIFI热点
		ScanResult item = (ScanResult) mAdapter.getItem(position);
		// 保存当前的wifi
	    DataCenter.Instance().setTryLinkWifiSSID(item.SSID);
		connectAPDevice(item.SSID);

	}

	@Override
	public void onNetWorkState(NetworkInfo.DetailedState state, int netType, String SSID) {

		switch (state) {
		case CONNECTED:
			// 第一次接收到广播时不做操作
			if (!isFirstReceiverBroadcast) {

				// The first CONNECTED callback after start is skipped; later ones are treated as
				// results of a switch.
				isFirstReceiverBroadcast = true;
				return;
			}
			// 网络类型
			switch (netType) {
			case ConnectivityManager.TYPE_WIFI:
				// The callback's SSID arrives in double quotes, so the first and last characters
				// are removed, e.g. "\"DevAP\"" becomes "DevAP" before it is compared.
				LoadingDialog.getInstance(this).show(FunSDK.TS("Wifi_connected"));
				// 连接的WiFi
				String connected = SSID.substring(1, SSID.length() - 1);
				// 判断连接的WiFi是否为要连接的热点
				if (DataCenter.Instance().getTryLinkWifiSSID().equals(connected)) {
					LoadingDialog.getInstance(this).dismiss();
					// Connect to device hotspot
					mHandler.sendEmptyMessage(1);
				} else {
                    // With no target SSID saved, joining some other network shows no failure
                    // prompt.
                    if (!DataCenter.Instance().getTryLinkWifiSSID().equals("")) {
                        // 没有，提示手动连接
                        mHandler.sendEmptyMessage(3);
                    }
				}
				break;
			default:
				break;
			}
			break;
		case DISCONNECTED:
			switch (netType) {
			case ConnectivityManager.TYPE_WIFI:
				LoadingDialog.getInstance(this).show(FunSDK.TS("Wifi_disconnected"));
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 连接到设备的热点里面
	 */
	public void connectAPDevice(final String wifiSSID) {
		BaseThreadPool.getInstance().doTaskBySinglePool(new Thread() {
			@Override
			public void run() {
				super.run();
				// Runs on the single-thread pool; if the phone is already on the requested device
				// hotspot, message 1 is sent at once. A positive RouterToDevAP result sends
				// nothing here, and success is then reported through onNetWorkState.
				if (WifiHelper.isDeviceAp(getSettingsManager().getSsid()) && StringUtils.contrast(getSettingsManager().getSsid(), wifiSSID)){

					// 连接到设备的热点成功
					mHandler.sendEmptyMessage(1);
				} else if (getAPSwitch().RouterToDevAP(wifiSSID, false) <= 0) {
					// 提示手动连接
					mHandler.sendEmptyMessage(3);
				}
			}
		}, 4);

	}

	/**
	 * 创建WIFI列表扫描按钮的动画
	 * 
	 * @return
	 */
	private synchronized Animation getAnimation() {

		if (mRotateAnimation == null) {

			// Built once and reused: one full turn about the icon's centre every 1000 ms,
			// repeating until cancel is called after a scan.
			mRotateAnimation = new RotateAnimation(0f, 360f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			mRotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
			mRotateAnimation.setFillAfter(false);
			mRotateAnimation.setDuration(1000);
		}
		return mRotateAnimation;
	}

	/**
	 * 尝试去连接设备
	 */
	private void connectDevice() {
		// The reply arrives in OnFunSDKResult as what 5128 on success or with a negative arg1 on
		// failure.
		LoadingDialog.getInstance(SwitchNetWorkActivity.this).show(FunSDK.TS("Try_connecting_device"));
		// 获取设备的系统信息
		FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), AP_IP, "SystemInfo", 1024, -1, 5000, 0);
	}

	/**
	 * 直连登录
	 */
	private void directionLogin() {
		directDevice = new SDBDeviceInfo();
		// The device address is the hotspot IP and port joined by a colon, and the same string is
		// passed to DevGetConfigByJson below.
		String devMac = AP_IP + ":" + AP_PORT;
		G.SetValue(directDevice.st_0_Devmac, devMac);
		G.SetValue(directDevice.st_1_Devname, mWifiManager.getSsid());
		G.SetValue(directDevice.st_4_loginName, "admin");
		G.SetValue(directDevice.st_5_loginPsw, "");
		// The type is first guessed from the hotspot name; OnFunSDKResult may replace it with the
		// type the device reports.
		int nType = WifiHelper.getDeviceTypeBySsid(wifiHelper.getSsid());
		directDevice.st_7_nType = nType;
		directDevice.st_6_nDMZTcpPort = AP_PORT;
		directDevice.isOnline = true;
		FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), G.ToString(directDevice.st_0_Devmac), "SystemInfo", 1024, -1, 5000, 0);
	}

	@Override
	public int OnFunSDKResult(final Message msg, final MsgContent msgContent) {

		// A negative arg1 is a failure: the loading dialog closes, -11301 opens the password error
		// dialog whose retry resends the request, and other codes go to ErrorManager.
		if (msg.arg1 < 0) {
			LoadingDialog.getInstance(this).dismiss();
            // After a failed device search, the monitor still opens with type 0; then, unless arg1
            // is -11301, ErrorManager also shows the error.
            if(msg.what == 5126) {//如果搜索列表时间超时，则定义为设备型号为IPC的AP配网
                turnToMonitor(connectSn, 0);
            }
			if (msg.arg1 == -11301) {
				if (fromActivity == null) {
					XMPromptDlg.onShowPasswordErrorDialog(APP.CurActive(), directDevice, msg.what,
							new PwdErrorManager.OnRepeatSendMsgListener() {

								@Override
								public void onSendMsg(int seq) {
									LoadingDialog.getInstance(SwitchNetWorkActivity.this).show();
									FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), G.ToString(directDevice.st_0_Devmac), "SystemInfo", 1024, -1, 5000, 0);
								}
							});
				} else if (StringUtils.contrast(APConfigNetWorkTip.class.getSimpleName(), fromActivity)) {
					XMPromptDlg.onShowPasswordErrorDialog(APP.CurActive(), null, msg.what, new PwdErrorManager.OnRepeatSendMsgListener() {
						@Override
						public void onSendMsg(int seq) {
							connectDevice();
						}
					});
				}
				return 0;
			}
			ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, false);
			return 0;
		}

		switch (msg.what) {

		case 5128: // 请求AP设备获取系统信息成功
			if (fromActivity == null) {

				// Only the direct-login path stores the local password for the hotspot address
				// before parsing the reply.
				FunSDK.DevSetLocalPwd(AP_IP, "admin", "");
				if (msgContent.pData != null) {
					if (msgContent.str.equals("SystemInfo")) {
						if (mConfigData.getDataObj(
								G.ToString(msgContent.pData),
								SystemInfoBean.class)) {
							SystemInfoBean info = (SystemInfoBean) mConfigData
									.getObj();
							// The type is resolved in up to three steps: the reported type, then
							// the SSID guess when that is 0, then a device search when both are 0.
							// For example, a reported 0 with an unrecognised SSID starts
							// DevSearchDevice, and the search result arrives as what 5126.
							int deviceTypes = info.getDeviceType();
							// 获取到的设备类型为0时，根据热点名称判断设备类型
							if (deviceTypes == 0){
								deviceTypes = WifiHelper.getDeviceTypeBySsid(wifiHelper.getSsid());
							}
							// The serial is kept in connectSn so that the 5126 branch can open the
							// monitor once the search returns a type.
							if (deviceTypes == 0) {
								connectSn = info.getSerialNo();
								FunSDK.DevSearchDevice(allocateFunSdkUserId(), 0, 0);
							} else {
								turnToMonitor(info.getSerialNo(), deviceTypes);
							}
						}
					}
				}
			} else if (StringUtils.contrast(APConfigNetWorkTip.class.getSimpleName(), fromActivity)) {
				// The AP mode flag tells the route-setting screen that the phone is on the device
				// hotspot.
				Intent intent = new Intent(this, RouteSettingActivity.class);
				intent.putExtra("AP_CONFIG_NETWORK_MODE", true);
				startActivity(intent);
				finish();
			}
			// 设备搜索结果在5126中解析
			break;
		case 5126: {
			// arg2 gives the number of entries, and each struct is allocated first so that
			// BytesToObj can fill the array from pData.
			SDK_CONFIG_NET_COMMON_V2[] stAPList = new SDK_CONFIG_NET_COMMON_V2[msg.arg2];
			for (int i = 0; i < stAPList.length; i++)
				stAPList[i] = new SDK_CONFIG_NET_COMMON_V2();
			G.BytesToObj(stAPList, msgContent.pData);
			for (SDK_CONFIG_NET_COMMON_V2 apConfig : stAPList) {
				// Only the entry whose host IP equals the hotspot address sets the type; with no
				// match, nothing further happens.
				if (StringUtils.contrast(apConfig.st_01_HostIP.getIp(), AP_IP)) {
					directDevice.st_7_nType = apConfig.st_15_DeviceType;
					turnToMonitor(connectSn, directDevice.st_7_nType);
					break;
				}
			}

			break;
		}
		default:
			break;
		}

		return 0;
	}

	/**
	 * 跳转预览界面
	 * 
	 * @param strOptDevID 设备序列号
	 * @param deviceTypes 设备类型
	 */
	private void turnToMonitor(String strOptDevID, int deviceTypes) {
		// 检查设备列表中是否已存在此设备
		boolean isSignCaches = false;
		// Existing devices are matched by comparing their st_0_Devmac with the serial; on a match
		// only the stored type is updated.
		List<SDBDeviceInfo> existDeviceLists = DataCenter.Instance().getDevList();
		for (SDBDeviceInfo sdbDeviceInfo : existDeviceLists) {
			if (G.ToString(sdbDeviceInfo.st_0_Devmac).equals(strOptDevID)) {
				isSignCaches = true;
				sdbDeviceInfo.st_7_nType = deviceTypes;
				break;
			}
		}
		// 如果设备不在设备列表中
		if (!isSignCaches) {
			// 保存设备信息
			directDevice.st_7_nType = deviceTypes;
			// A new device's st_0_Devmac is overwritten with the serial (it held IP:port until
			// now) before it is added to the in-memory list.
			G.SetValue(directDevice.st_0_Devmac, strOptDevID);
			DataCenter.Instance().getDevList().add(directDevice);
			// 序列化设备缓存
			if (FileCache.hasCache(SwitchNetWorkActivity.this, DeviceListSync.getTempDeviceListKey(SwitchNetWorkActivity.this))) {
				// The existing cache file is read first so that the new device is appended rather
				// than replacing earlier entries.
				tempDeviceCache = (List<SDBDeviceInfo>) FileCache.readSerializable(SwitchNetWorkActivity.this, DeviceListSync.getTempDeviceListKey(SwitchNetWorkActivity.this));
			} else if (tempDeviceCache == null) {
				tempDeviceCache = new ArrayList<>();
			}
			tempDeviceCache.add(directDevice);
			FileCache.writeSerializable(SwitchNetWorkActivity.this, (Serializable) tempDeviceCache,
					DeviceListSync.getTempDeviceListKey(SwitchNetWorkActivity.this));
			// Cleared after writing, so the next call reads the file again instead of reusing a
			// stale list.
			tempDeviceCache = null;
		}
		// 直接进入预览界面
		DataCenter.Instance().strOptDevID = strOptDevID;
		Intent intent = new Intent(SwitchNetWorkActivity.this,
				MonitorActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// MonitorActivity receives one-element arrays holding the serial and the resolved type,
		// and the flags replace the current task with it.
		intent.putExtra("devIds", new String[] { strOptDevID });
		intent.putExtra("devTypes", new int[] { deviceTypes });
		intent.putExtra("fromActivity",
				SwitchNetWorkActivity.class.getSimpleName());
		DataCenter.Instance().setLoginSType(3);
		Log.d(TAG, this.getClass().getSimpleName());
		finish();
		startActivity(intent);
	}

	@Override
	public void onIsWiFiAvailable(boolean isWiFiAvailable) {
	};
	@Override
	public boolean isDevAPToRouter() {
		return false;
	};

	@Override
	public void onDestroy() {
		// Drops queued messages 1 and 3 so that no navigation or dialog is triggered after the
		// screen is gone.
		mHandler.removeCallbacksAndMessages(null);
		if (mDisposable != null) {
			mDisposable.dispose();
			mDisposable = null;
		}
		super.onDestroy();
	}

	/**
	 * 开始扫描wifi
	 */
	private void scanWiFi() {
		// The blocking scan runs on a new thread (the subscribeOn nearest the source). The later
		// subscribeOn(mainThread) makes doOnSubscribe enable Wi-Fi, start the spin and show the
		// dialog on the UI thread, and results are observed on the main thread.
		mDisposable = Observable.create(new ObservableOnSubscribe<Integer>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
				getSettingsManager().startScan(1, 3 * 1000);
				ArrayList<ScanResult> mWifiList = (ArrayList<ScanResult>) getSettingsManager().getScanResults();
				// A result of 2 is sent only when the list is empty and the scan request was also
				// refused. An empty list after an accepted scan sends 0, and the shared list
				// keeps its previous value.
				if (mWifiList.size() == 0 && getSettingsManager().getLastScanStatus() == 0) {
					emitter.onNext(2);
					return;

				}
				if (mWifiList.size() > 0) {
					DataCenter.Instance().mWifiList = (ArrayList<ScanResult>) mWifiList.clone();
				}
				emitter.onNext(0);
			}
		}).subscribeOn(Schedulers.newThread())
				.doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable disposable) throws Exception {
						/* 判断扫描前是否打开wifi功能 */
						if (!getSettingsManager().isWifiEnabled()) {
							getSettingsManager().openWifi();
						}
						mRefreshWifi.startAnimation(getAnimation());
						LoadingDialog.getInstance(SwitchNetWorkActivity.this).show(FunSDK.TS("Scanning_WiFi"));
					}
				}).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
			@Override
			public void accept(Integer integer) throws Exception {
				// The source emits one value and never completes, so the subscription is disposed
				// as soon as that value is handled.
				if (mDisposable != null) {
					mDisposable.dispose();
					mDisposable = null;
				}
				switch (integer) {
					case 0:
						mAdapter.setList(DataCenter.Instance().mWifiList);
						LoadingDialog.getInstance(SwitchNetWorkActivity.this).dismiss();
						getAnimation().cancel();
						break;
					case 2:
						LoadingDialog.getInstance(SwitchNetWorkActivity.this).dismiss();
						getAnimation().cancel();

						// An empty list combined with a refused scan often means location is off,
						// so the location prompt is shown again when GPS is disabled.
						if(!checkGPS()){
							XMPromptDlg.onShow(SwitchNetWorkActivity.this, FunSDK.TS("System_SDK_INT_Tip"), FunSDK.TS("cancel"), FunSDK.TS("confirm"),
									null,
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											//打开定位设置
											Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
											startActivity(intent);
										}
									});
						}
				}

			}
		});
	}

	/**
	 * 判断GPS定位是否开启
	 *
	 * @return
	 */
	private boolean checkGPS(){
		// Returns true below API 23 without checking; from API 23 up, the result is whether the
		// GPS provider is enabled.
		if (Build.VERSION.SDK_INT > 22){
			LocationManager locationManager
					= (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
				return true;
			}
			return false;
		}else {
			return true;
		}
	}
}
