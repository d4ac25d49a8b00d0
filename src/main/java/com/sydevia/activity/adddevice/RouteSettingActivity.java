/*
 * Lets the user choose the router Wi-Fi network and enter its password before device network
 * configuration starts. initData reads the AP-mode flag from the intent, binds views, then fills
 * the SSID and password either from the phone's current connection or from the last saved SSID.
 * Tapping the Wi-Fi row scans on a pool thread, filters the results and posts to messageHandler,
 * which opens routerPresenter; its selection comes back through onSsidSelected. The Next button
 * runs startWifiScan, which may raise 5 GHz or same-name prompts, then checkPasswordAndProceed,
 * and finally saveAndNavigate opens QuickConfigResultActivity. routerAddress, savedPassword,
 * pendingSave and selectedScanResult are shared between these steps and must be set before
 * saveAndNavigate reads them.
 */
package com.sydevia.activity.adddevice;

import dialog.RealPlayer;

import app.account.PasswordCipher;

import common.CommonUtils;
import common.PreferenceHelper;

import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.mobile.base.BaseActivity;
import com.ui.controls.BtnColorBK;
import com.ui.controls.ButtonCheck;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingDialog;
import com.sydevia.dialog.DialogHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import app.util.ActivityDelegate;
import app.util.WifiHelper;

import app.callback2.NetworkCallback;

import com.sydevia.manager.DeviceManager;

import threadpool.ThreadPoolManager;

/**
 * Implements RealPlayer.PlayerListener so that routerPresenter can report the network the user
 * picks through onSsidSelected.
 */
public class RouteSettingActivity extends BaseActivity implements
		RealPlayer.PlayerListener {
	public XTitleBar titleBar;
	public TextView ssidText;//路由器名称
	public EditText passwordInput;//路由器密码
	public ButtonCheck passwordToggle;//切换密码是否显示
	public RealPlayer routerPresenter;//WiFi选择框
	/**
	 * SSID that is scanned for and saved. It is set from the current connection in updateWifiInfo
	 * or from a selection in onSsidSelected.
	 */
	public String routerAddress;//路由器名称
	/**
	 * Password looked up for routerAddress. saveAndNavigate overwrites it with the field's text
	 * just before it is stored.
	 */
	public String savedPassword;//路由器密码
	public ImageView hintIcon;//WiFi选择框前面的图标
	public TextView promptText;
	public BtnColorBK btnConfirm;//下一步按钮
	public WifiHelper wifiManager;
	public ActivityDelegate wifiConnector;

	/**
	 * Message codes that the scanWifiList worker thread sends to messageHandler.
	 */
	private final static int MSG_GET_WIFI_RESULT_SUCCESS = 1;
	private final static int MSG_SCAN_WIFI_RESULT_ERROR = 2;
	public ViewGroup wifiSelectLayout;
	/**
	 * Set only when the user opens the picker outside AP mode. saveAndNavigate then applies a
	 * network config for routerAddress once and clears the flag.
	 */
	public boolean pendingSave;//是否需要保存网络配置
	public TextView contentText;
	public TextView titleText;
	public TextView closeText;
	public TextView helpText ;
	/**
	 * Result of the scan in startWifiScan, which may be null. It is forwarded as the wifiResult
	 * extra.
	 */
	public ScanResult selectedScanResult;//扫描到的当前WiFi
	/**
	 * Starts at -1 and is forwarded unchanged as the configType extra by checkPasswordAndProceed.
	 */
	public int configType = -1;//配网类型
	public boolean apConfigMode = false;//ap类型的配置标记位，AP热点配置
	/**
	 * Subscription of the scan in startWifiScan. It is disposed after the first result or in
	 * onDestroy.
	 */
	public Disposable scanDisposable;

	@Override
	public void initData(Bundle bundle) {
		// The layout must be set before bindViews looks up views.
		setContentView(R.layout.activity_route_setting);
		playAlertSound(R.raw.ap_route_set,FunSDK.TS("input_psd_en"), "Please input wireless router password, click OK");

		// Read before initData, because updateWifiInfo and initData both branch on this flag.
		apConfigMode = getIntent().getBooleanExtra("AP_CONFIG_NETWORK_MODE",false);

		bindViews();

		bindListeners();

		initData();
	}

	private void bindViews() {

		titleBar = (XTitleBar) findViewById(R.id.device_nav_add);
		//路由器名称
		ssidText = (TextView) findViewById(R.id.wifiNameTx);
		//输入路由器密码
		passwordInput = (EditText) findViewById(R.id.addRoutePwdEt);
		//切换密码是否显示
		passwordToggle = (ButtonCheck) findViewById(R.id.addRouteEyeBtn);
		//确定配网
		btnConfirm = (BtnColorBK) findViewById(R.id.device_btn_add_Next);


		routerPresenter = new RealPlayer(this);
		// Selection events from the picker come back to this activity through onSsidSelected.
		routerPresenter.setListener(this);
		hintIcon = (ImageView) findViewById(R.id.img_wifi_error);
		wifiSelectLayout = (ViewGroup) findViewById(R.id.layout_wifi_select);


		helpText = (TextView) findViewById(R.id.text_help);
		helpText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// onViewClicked branches on this view's id to open the help dialog.
		helpText.setOnClickListener(this);

		// Next stays disabled until an SSID is known, from a connection, a saved value or a
		// selection.
		setViewEnabled(R.id.device_btn_add_Next,false);
	}

	private void bindListeners() {
		titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});

		wifiSelectLayout.setOnClickListener(this);

		btnConfirm.setOnClickListener(this);

		passwordToggle.setOnButtonClick(new ButtonCheck.ButtonClickListener() {
			@Override
			public boolean onButtonClick(ButtonCheck button, boolean isChecked) {
				// Returning true tells the button to accept the change of state.
				togglePasswordVisible(R.id.addRoutePwdEt);
				return true;
			}
		});
	}

	private void initData() {

		// wifiManager has to exist before updateWifiInfo, which reads the SSID and DHCP info from
		// it.
		wifiManager = WifiHelper.getInstance(this);
		wifiConnector = new ActivityDelegate(this, wifiManager);

		updateWifiInfo();

		// In AP mode this overrides what updateWifiInfo showed. It uses the SSID that
		// saveAndNavigate stored under Available_Network_SSID. An empty value keeps Next disabled,
		// and a saved one enables Next and restores that SSID's stored password.
		if (apConfigMode) {
			hintIcon.setVisibility(View.VISIBLE);
			wifiSelectLayout.setClickable(true);
			String preSsid = PreferenceHelper.getInstance(getApplicationContext()).getString("Available_Network_SSID", "");
			if (preSsid.equals("")) {
				ssidText.setText(FunSDK.TS("Choose_router_network"));
				passwordInput.setText("");
			} else {
				ssidText.setText(PreferenceHelper.getInstance(getApplicationContext()).getString("Available_Network_SSID", ""));
				setViewEnabled(R.id.device_btn_add_Next, true);
				passwordInput.setText(PasswordCipher.getInstance(this).getWifiPassword(this,ssidText.getText().toString()));
			}
		}
	}

	/**
	 * Refreshes the SSID row and password from the phone's Wi-Fi state. It is called at start-up,
	 * on onRestart and from the retry dialog.
	 */
	private void updateWifiInfo() {
	    //AP热点配置
		if(apConfigMode) {
				ssidText.setText(FunSDK.TS("connect_wifi"));
				// Simulates a tap on the Wi-Fi row, so onViewClicked opens the picker or turns
				// Wi-Fi on straight away.
				wifiSelectLayout.performClick();
				hintIcon.setVisibility(View.VISIBLE);
				wifiSelectLayout.setClickable(true);// 可点击状态
				setViewEnabled(R.id.device_btn_add_Next, false);
		} else {
			routerAddress = CommonUtils.formatSsid(wifiManager.getSsid()); //ssid
			savedPassword = PasswordCipher.getInstance(this).getWifiPassword(this, routerAddress); //password

			//判定WiFi图标是否显示
			if (!(wifiManager.getNetworkInfo() == null) && wifiManager.getDhcpInfo().ipAddress != 0 && !routerAddress.equals("0x")) {
				hintIcon.setVisibility(View.GONE);
				wifiSelectLayout.setClickable(false);
				setViewEnabled(R.id.device_btn_add_Next, true);
				ssidText.setText(routerAddress);
			} else {
				ssidText.setText(FunSDK.TS("connect_wifi"));
				wifiSelectLayout.performClick();
				hintIcon.setVisibility(View.VISIBLE);
				wifiSelectLayout.setClickable(true);
			}

			if (CommonUtils.isFiveGHzSsid(routerAddress)) { //判断用户的wifi是否为5G的频段
				DialogHelper.showOkDialog(RouteSettingActivity.this,
						FunSDK.TS("TR_The_WiFi_Maybe_Is_5GHz"), null);
			}

			//扫描wifi
			ThreadPoolManager.getInstance().execute(new Runnable() {

				@Override
				public void run() {
					wifiManager.startScan(2,
							2000);
				}
			});
		}

		// In AP mode savedPassword is not refreshed in this method, so the value the field already
		// holds is written.
		passwordInput.setText(savedPassword);
		// Value 1 is the state that onResume reads as "password visible".
		passwordToggle.setBtnValue(1);
	}

	//选中WiFi后更新名称和密码
	@Override
	public void onSsidSelected(String ssid) {
		// Called by routerPresenter and by the connection callback in connectToWifi. It switches
		// the fields to that SSID and its stored password, and enables Next.
		ssidText.setText(ssid);
		routerAddress = ssid;
		savedPassword = PasswordCipher.getInstance(this).getWifiPassword(this, routerAddress);
		passwordInput.setText(savedPassword);
		setViewEnabled(R.id.device_btn_add_Next, true);
	}

	//连接到wifi
	public final boolean connectToWifi(final String ssid, final String bssid) {
		// Returns false before any connect attempt if the delegate has not been created yet.
		if (wifiConnector == null) return false;

		// Each call registers another callback, and onDestroy removes them.
		wifiConnector.addCallback(new NetworkCallback() {
			@Override
			public void onStateChanged(NetworkInfo.DetailedState state, int type,
									   String typeName) {

			}

			@Override
			public void onNetworkState(NetworkInfo.DetailedState state, int type,
									   String currentSsid, String currentBssid) {

				switch (state) {
					case CONNECTED:
						// Only a Wi-Fi connection is handled here. For example, a current SSID of
						// "\"Home\"" is unquoted to "Home" before it is compared.
						if(type == ConnectivityManager.TYPE_WIFI)
						{
							try {
								LoadingDialog.getInstance(RouteSettingActivity.this).dismiss();
								onSsidSelected(currentSsid.replace("\"", ""));
								//判断切换成功的wifi是否为需要的wifi
								if (StringUtils.contrast(ssid, currentSsid.replace("\"", "")))
								{
									//判断是否切换到需要的wifi
									if (StringUtils.contrast(bssid, currentBssid))
										DialogHelper.showOkDialog(RouteSettingActivity.this,
												String.format(FunSDK.TS("TR_Switch_WiFi_S"), ssid), null);
									else
										showSwitchFailureDialog(ssid, true);
									wifiConnector.markConnected();
								}
								else
									showSwitchFailureDialog(ssid, false);

							} catch (Exception e) {
								// Any exception while handling the connection is shown as a switch
								// failure for the requested SSID.
								e.printStackTrace();
								showSwitchFailureDialog(ssid, false);
							}
						}
						break;
				}
			}
			@Override
			public void onConnectivity(boolean connectivity) {

			}

		});

		// The boolean result tells the caller whether the connect attempt started. The outcome
		// itself arrives later in the callback above.
		return wifiConnector.connect(ssid);
	}

	/**
	 * Runs when Next is tapped. Location services must be on, otherwise the user is offered the
	 * location settings. AP mode skips scanning and goes straight to the password check.
	 */
	public final void startWifiScan() {

		if (CommonUtils.isLocationEnabled(this)) {
			if (apConfigMode) { // AP 配置
				checkPasswordAndProceed();
			} else {

				scanDisposable = Observable.create(new ObservableOnSubscribe<Object>() {
					@Override
					public void subscribe(final ObservableEmitter emitter) {
						// Looks up the scan result for routerAddress. A null result is sent as 0
						// because RxJava 2 does not accept null items.
						wifiManager.scanNetwork(routerAddress, new WifiHelper.ScanCallback() {
							@Override
							public void onResult(ScanResult result) {
								selectedScanResult = result;
								if (selectedScanResult == null)
									emitter.onNext(0);
								else
									emitter.onNext(selectedScanResult);
							}
						});
					}
				}).subscribeOn(Schedulers.newThread()).doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable disposable) {
						LoadingDialog.getInstance(RouteSettingActivity.this).show();
					}
				}).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) {

                                // Disposing after the first item ignores any later callbacks and
                                // releases the subscription.
                                if (scanDisposable != null) {
                                    scanDisposable.dispose();
                                    scanDisposable = null;
                                }

                                LoadingDialog.getInstance(RouteSettingActivity.this).dismiss();

                                // 0 means the network was not found. Retrying refreshes the Wi-Fi
                                // state, then opens the picker if there is still no connection
                                // (the icon is visible) or scans again.
                                if (o instanceof Integer && ((Integer) o) == 0) {
                                    //未获取到wifi扫描结果，提示重试
                                    DialogHelper.showTwoButtonDialog(
                                            RouteSettingActivity.this,
                                            FunSDK.TS("TR_Get_WiFi_Result_F_Try_Again"),
                                            new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    updateWifiInfo();
                                                    if (hintIcon.getVisibility() == View.VISIBLE)
                                                        wifiSelectLayout.performClick();
                                                    else
                                                        startWifiScan();
                                                }
                                            }, null);

                                } else {

                                    ScanResult result = (ScanResult) o;
                                    String ssid = result.SSID;

									//判断用户的wifi是否为5G频段、
                                    if (result.frequency > 4900
                                            && result.frequency < 5900) {

										//判断当前wifi中是否有后缀不同的名称相同wifi(2.4G和5G)
                                        final ScanResult sameResult = wifiManager
                                                .findSameSsidResult(
                                                        ssid, result.frequency);

										//默认wifi和扫描列表中同名
                                        if (sameResult != null) {
											//提示，当前wifi名称相同，并且是否切换
                                            DialogHelper.showTwoButtonDialog(
                                                    RouteSettingActivity.this,
                                                    FunSDK.TS("TR_Same_Ssid_Tips"),
                                                    new OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
															//切换wifi，结果在回调中处理
                                                            if (connectToWifi(sameResult.SSID,sameResult.BSSID)){
															    ssidText.setText(sameResult.SSID);
                                                                LoadingDialog.getInstance(RouteSettingActivity.this).showMessage(FunSDK.TS("TR_Switch_WiFi"));
															}else {
															    showSwitchFailureDialog(sameResult.SSID, false);
															}
                                                        }
                                                    },
                                                    new OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // Declining the switch still lets the user continue
                                                            // on the 5 GHz network after a second confirmation.
                                                            Toast.makeText(RouteSettingActivity.this, FunSDK.TS("Frequency_support"), Toast.LENGTH_LONG).show();
                                                            DialogHelper.showCustomButtonDialog(RouteSettingActivity.this, FunSDK.TS("TR_5GHz_WiFi_Continue"), FunSDK.TS("cancel"), FunSDK.TS("continue_clear"), null,
                                                                    new OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            checkPasswordAndProceed();
                                                                        }
                                                                    });
                                                        }
                                                    });
                                        } else
                                            showFiveGPrompt(ssid);
                                    } else
                                        checkPasswordAndProceed();
                                }
                            }
                        });
			}
		} else {
			// Shown when location services are off. Confirming opens the system location settings.
			DialogHelper.showCustomButtonDialog(RouteSettingActivity.this,
					FunSDK.TS("System_SDK_INT_Tip"),
					FunSDK.TS("cancel"),
					FunSDK.TS("confirm"), null, new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivity(intent);
						}
					});
		}

	}

	/**
	 * A password that trims to empty, for example "   ", needs an extra confirmation first. Both
	 * paths then show the Wi-Fi/4G tip, and its OK saves the data and opens
	 * QuickConfigResultActivity.
	 */
	public final void checkPasswordAndProceed() {
		if (StringUtils.isStringNULL(passwordInput.getText().toString().trim()))
			DialogHelper.showTwoButtonDialog(
					RouteSettingActivity.this,
					FunSDK.TS("TR_WiFi_Pwd_Is_Empty_Tips"),
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogHelper.showCancelableOkDialog(
									RouteSettingActivity.this,
									FunSDK.TS("Wifi_And_4G_Tips"),
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											saveAndNavigate(QuickConfigResultActivity.class,true,configType, apConfigMode);
										}
									}, true);
						}
					}, null);
		else
			DialogHelper.showCancelableOkDialog(RouteSettingActivity.this,
					FunSDK.TS("Wifi_And_4G_Tips"), new OnClickListener() {
						@Override
						public void onClick(View v) {
							saveAndNavigate(QuickConfigResultActivity.class, true, configType, apConfigMode);
						}
					}, true);
	}

	//帮助对话框
	public final void showHelpDialog(){
		// Each call inflates a new view and reassigns the four text fields to it. The close text
		// dismisses only the dialog created in this call.
		View faqView = getLayoutInflater().inflate(R.layout.dialog_bottom_faq, (ViewGroup)findViewById(R.id.bottom_faq_item));
		titleText = (TextView) faqView.findViewById(R.id.title_text);
		contentText = (TextView) faqView.findViewById(R.id.content_text);
		promptText = (TextView) faqView.findViewById(R.id.prompt_text);
		closeText = (TextView) faqView.findViewById(R.id.close_text);
		titleText.setText(FunSDK.TS("title_que"));
		contentText.setText(FunSDK.TS("content_que"));
		promptText.setText(FunSDK.TS("prompt_que"));

		final AlertDialog dialog = new AlertDialog.Builder(
				RouteSettingActivity.this).setView(faqView)
				.show();
		closeText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}


	@Override
	public void onViewClicked(int viewId) {
		if (viewId == R.id.device_btn_add_Next)
			startWifiScan();
		else if (viewId == R.id.layout_wifi_select) {
			// Outside AP mode, choosing a network manually requires saveAndNavigate to write a
			// network config for it.
			if(!apConfigMode)
				pendingSave = true;
			// If Wi-Fi is off, this tap only turns it on and does not scan, so a later tap runs
			// the scan.
			if (!wifiManager.isWifiEnabled())
				ThreadPoolManager.getInstance().execute(new Thread(new Runnable() {
					@Override
					public void run() {
						wifiManager.openWifi();
					}
				}));
			else
				scanWifiList(); //扫描wifi列表
		}else if (viewId == R.id.text_help){
			showHelpDialog();
		}

	}

	//当前默认wifi是5G频段，引导更改5Gwifi为2.4G,或进入wifi页面自己选择wifi
	public final void showFiveGPrompt(final String ssid) {

		// The first button asks for a second confirmation and then proceeds on the 5 GHz network.
		// The second opens system Wi-Fi settings, and onRestart refreshes the row on return.
		DialogHelper.showThreeButtonDialog(RouteSettingActivity.this, String.format(FunSDK.TS("TR_Is_5G_Wifi_Need_Change_Wifi"),ssid),FunSDK.TS("continue_clear"), FunSDK.TS("System_wifi_setting"), new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHelper.showCustomButtonDialog(RouteSettingActivity.this, FunSDK.TS("TR_5GHz_WiFi_Continue"), FunSDK.TS("cancel"), FunSDK.TS("continue_clear"), null,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								checkPasswordAndProceed();
							}
						});
			}
		}, new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(
                        Settings.ACTION_WIFI_SETTINGS));
            }
        }, false);
	}

	public final void showSwitchFailureDialog(final String ssid, boolean same) {
		// same picks the message that names the SSID twice, for a same-name network. Otherwise the
		// plain switch-failure message is used.
		DialogHelper.showThreeButtonDialog(RouteSettingActivity.this,
				same ? String.format(FunSDK.TS("TR_Switch_Same_WiFi_F"), ssid, ssid) : String.format(FunSDK.TS("TR_Switch_WiFi_F"), ssid),FunSDK.TS("continue_clear"), FunSDK.TS("System_wifi_setting"), new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHelper.showCustomButtonDialog(RouteSettingActivity.this, FunSDK.TS("TR_5GHz_WiFi_Continue"), FunSDK.TS("cancel"), FunSDK.TS("continue_clear"), null,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								checkPasswordAndProceed();
							}
						});
			}
		}, new OnClickListener() {
            @Override
            public void onClick(View v) {
				// The row shows the target SSID before the user leaves for system Wi-Fi settings.
				ssidText.setText(ssid);
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        }, false);
	}

	public final void saveAndNavigate(Class clazz,boolean bClearTop,int configType, boolean isAPConfigNetworkMode) {
		// The typed password wins over any value looked up earlier.
		savedPassword = passwordInput.getText().toString();
		if (pendingSave) {
			wifiManager.applyNetworkConfig(wifiManager.createNetworkConfig(
					routerAddress, savedPassword));
			pendingSave = false;
		}

		// The SSID and password are keyed by the displayed SSID text. initData and getWifiPassword
		// read them back on later visits.
		PreferenceHelper.getInstance(getApplicationContext()).putString("Available_Network_SSID", ssidText.getText().toString());
		PasswordCipher.getInstance(this).saveWifiPassword(this,savedPassword,ssidText.getText().toString());

		// The next screen receives the SSID, scan result, DHCP info, password and AP flag, plus
		// this class's simple name as fromActivity.
		Intent intent = new Intent(this, clazz);
		intent.putExtra("configType", configType);
		intent.putExtra("WifiName",ssidText.getText().toString());
		//扫描到的WiFi
		intent.putExtra("wifiResult",selectedScanResult);
		//wifi连接的Dhcp信息，ip，网关等
		intent.putExtra("wifiDhcp",wifiManager.getDhcpInfo());
		intent.putExtra("password", passwordInput.getText().toString());//wifi密码
		intent.putExtra("AP_CONFIG_NETWORK_MODE", isAPConfigNetworkMode);//AP配置标记位
		intent.putExtra("fromActivity", RouteSettingActivity.class.getSimpleName());

		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		// Stops a scan still in flight and removes the connection callbacks, so neither updates
		// this finished activity.
		super.onDestroy();

		if (scanDisposable != null) {
			scanDisposable.dispose();
			scanDisposable = null;
		}

		if (wifiConnector != null)
			wifiConnector.removeCallback();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Refreshes the Wi-Fi state after returning, for example from system Wi-Fi or location
		// settings.
		updateWifiInfo();
	}

	/**
	 * Created while the activity is constructed on the main thread, so its messages from the
	 * scanWifiList worker are handled on that thread.
	 */
	public Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_GET_WIFI_RESULT_SUCCESS:
				try {
					// Exceptions here are printed and swallowed. A throw from release skips
					// dismissing the loading dialog and showing the picker.
					routerPresenter.release();
					getLoadingDialog().dismiss();
					routerPresenter.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// An empty scan with a last status of 0 is treated as location being unavailable, and
			// the location settings are offered.
			case MSG_SCAN_WIFI_RESULT_ERROR:
				getLoadingDialog().dismiss();
				DialogHelper.showCustomButtonDialog(
						RouteSettingActivity.this,
						FunSDK.TS("System_SDK_INT_Tip"),
						FunSDK.TS("cancel"),
						FunSDK.TS("confirm"), null, new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(intent);
							}
						});
				break;
			default:
				break;
			}
		}
	};

	@Override
	public int OnFunSDKResult(Message msg, MsgContent ex) {
		// No SDK results are handled on this screen.
		return 0;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reapplies the visibility chosen by the eye button whenever the screen resumes.
		boolean flag = passwordToggle.getBtnValue() == 1 ? true : false;
		setPasswordVisible(R.id.addRoutePwdEt, flag);
	}


	/**
	 * Shows a loading message, scans on a pool thread, stores the filtered list in DeviceManager
	 * and notifies messageHandler.
	 */
	public final void scanWifiList() {

		getLoadingDialog().showMessage(FunSDK.TS("Scanning_WiFi"));
		ThreadPoolManager.getInstance().execute(new Thread() {
			@Override
			public void run() {
				wifiManager.startScan(2, 2000);

				@SuppressWarnings("unchecked")
				ArrayList<ScanResult> scanResults = (ArrayList<ScanResult>) wifiManager.getScanResults();

				// Only an empty list with a last status of 0 counts as an error. An empty list
				// with any other status goes on and publishes an empty list.
				if (scanResults.size() == 0
						&& wifiManager.getLastScanStatus() == 0) {
					messageHandler
							.sendEmptyMessage(MSG_SCAN_WIFI_RESULT_ERROR);
					return;
				}

				//过滤空名称和5G频段的wifi
				List<ScanResult> results = new ArrayList<ScanResult>();
				// Drops networks with an empty SSID and 5 GHz ones. For example, 2437 MHz is kept
				// and 5745 MHz is skipped.
				for (ScanResult result : scanResults) {
					if ("".equals(result.SSID))
						continue;

					if (result.frequency > 4900 && result.frequency < 5900)
						continue;

					results.add(result);
				}

				DeviceManager.getInstance().setWifiList(results);

				messageHandler.sendEmptyMessage(MSG_GET_WIFI_RESULT_SUCCESS);
			}
		}, 1);

	}
}
