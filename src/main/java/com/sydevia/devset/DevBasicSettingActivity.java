/*
 * Shows and edits a device's basic settings by loading each config from the device through a chain
 * of FunSDK requests. Each reply handled in OnFunSDKResult sends the next request, in this order:
 * fVideo.Volume, fVideo.InVolume, FbExtraStateCtrl, AVEnc.VideoWidget, ChannelTitle, Camera.Param,
 * MultiLanguage, General.Location.Language and SystemInfo. The SystemInfo reply closes the loading
 * dialog. Saving writes every loaded bean back to the device, and the AVEnc.VideoWidget write
 * reply starts a second chain: channel titles, a title bitmap drawn from devNameText, the device
 * info name change and then the language, after which the screen closes. Parsed beans are kept in
 * fields between replies, so a config that failed to load stays null and is skipped on save.
 */
package com.sydevia.devset;

import alarm.dialog.RenameDialog;

import com.sydevia.manager.DeviceManager;

import common.ActionGuard;

import common.CommonUtils;

import common.PreferenceHelper;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.CameraParamBean;
import com.lib.sdk.bean.DevVolumeBean;
import com.lib.sdk.bean.FbExtraStateCtrlBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SystemInfoBean;
import com.lib.sdk.bean.VideoWidgetBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_TitleDot;
import com.mobile.base.BaseActivity;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.ui.controls.listselectitem.extra.adapter.ExtraSpinnerAdapter;
import com.ui.controls.listselectitem.extra.view.ExtraSpinner;
import com.sydevia.data.MessageEvent;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.dialog.EditTextDialog;

import java.util.List;

import app.util.DeviceAbility;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is the click listener for the toggle rows and the RenameDialog name callback. Both
 * the read sequence and the save sequence advance one request at a time, each sent from the
 * handler of the previous reply.
 */
public class DevBasicSettingActivity extends BaseActivity implements RenameDialog.NameCallback, AdapterView.OnItemSelectedListener {
	public XTitleBar titleBar;

	public ListSelectItem devNameItem;
	public ListSelectItem languageItem;
	public ListSelectItem mirrorItem;
	public ListSelectItem flipItem;
	public ListSelectItem volumeItem;
	public ListSelectItem inVolumeItem;
	public ListSelectItem ptzLeftItem;
	public ListSelectItem ptzUpItem;
	public ExtraSpinner languageSpinner;
	public ListSelectItem turnAroundItem;
	public ExtraSpinner turnAroundSpinner;
	public ListSelectItem statusLedItem;
	public TextView devNameText;
	public ListSelectItem dncItem;
	public SeekBar dncSeekBar;
	public ListSelectItem voiceTipItem;

	/**
	 * Language codes from the MultiLanguage reply. Spinner values are indexes into this array, and
	 * FunSDK.TS turns each code into its display text.
	 */
	public String[] languages;
	/**
	 * Filled by the first ChannelTitle reply. On save, element 0 is replaced with the edited
	 * device name and the list is sent back.
	 */
	public List channelTitles;
	public VideoWidgetBean videoWidget;
	public List cameraParams;
	public CameraParamBean cameraParam;
	public SystemInfoBean systemInfo;
	public DevVolumeBean volume;
	public DevVolumeBean inVolume;
	public FbExtraStateCtrlBean extraStateCtrl;
	public HandleConfigData configData;
	/**
	 * True until the channel titles have been parsed. It selects between the read branch and the
	 * bitmap upload branch of the ChannelTitle reply.
	 */
	public boolean readingTitles = true;
	/**
	 * Parsed current-language config, edited in place by the language spinner. The 5005 case also
	 * treats a non-null value as meaning that a language write must follow the name change.
	 */
	public JSONObject languageJson;

	/**
	 * Loaded from preferences in requestConfigs and shown by initPtzItems. saveSettings writes the
	 * row values directly, not these fields.
	 */
	public boolean ptzLeftControl = false;
	public boolean ptzUpControl = false;

	@Override
	public void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_dev_basic_setting);

		initViews();
		// The loading dialog opens here and stays open until the SystemInfo reply, or until a
		// failure closes it.
		requestConfigs();
		bindListeners();
	}

	private void initViews() {
		titleBar = (XTitleBar) findViewById(R.id.top_xtitlebar);

		statusLedItem = (ListSelectItem) findViewById(R.id.dev_set_status_led);
		devNameItem = (ListSelectItem) findViewById(R.id.dev_set_dev_name);
		mirrorItem = (ListSelectItem) findViewById(R.id.dev_basic_set_mirror);
		flipItem = (ListSelectItem) findViewById(R.id.dev_basic_set_flip);
		volumeItem = (ListSelectItem) findViewById(R.id.dev_basic_set_volume);
		inVolumeItem = (ListSelectItem) findViewById(R.id.dev_basic_set_in_volume);
		ptzLeftItem = (ListSelectItem) findViewById(R.id.dev_set_ptz_left);
		ptzUpItem = (ListSelectItem) findViewById(R.id.dev_set_ptz_up);
		languageItem = (ListSelectItem) findViewById(R.id.dev_basic_set_language);
		devNameText = (TextView) findViewById(R.id.dev_set_dev_name_text);
		turnAroundItem = (ListSelectItem) findViewById(R.id.dev_basic_set_turn_around_range);
		voiceTipItem = (ListSelectItem) findViewById(R.id.dev_set_voice_tip);
		dncItem = (ListSelectItem) findViewById(R.id.dev_basic_set_dnc);

		if(DeviceManager.getInstance().getDeviceType(getCurrentDeviceSn()) == 17 || PreferenceHelper.getInstance(this).getBoolean("is_fish_sw_360" + getCurrentDeviceSn(), false) || DeviceManager.getInstance().getDeviceType(getCurrentDeviceSn()) == 10) {
			// Mirror and flip are not offered for these devices
			mirrorItem.setVisibility(View.GONE);
			flipItem.setVisibility(View.GONE);
		}else {
			mirrorItem.setVisibility(View.VISIBLE);
			flipItem.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		Log.d("abc", "ex.str = "+msgContent.str + "///arg = "+msg.arg1);

		// This code is checked before msg.what, so it applies to any request. The dialog closes,
		// the reboot message is shown and the screen finishes.
		if (msg.arg1 == -11401) {
			getLoadingDialog().dismiss();
			Toast.makeText(this, FunSDK.TS("Configure_success_reboot"), Toast.LENGTH_SHORT).show();
			finish();
			return 0;
		}

		switch (msg.what) {
			case 5005: {
				// Reply to the device info change; the language is written next if it was read
				EventBus.getDefault().post(new MessageEvent(2, getCurrentDeviceSn()));
				// languageJson is set only after a language reply has parsed, so devices without a
				// language list finish right here.
				if (languageJson != null) {
					FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "General.Location.Language", languageJson.toJSONString(), 0, 8000, 0);
				} else {
					getLoadingDialog().dismiss();
					Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
					finish();
				}
				break;
			}
			case 5131: {
				if ("ChannelTitle".equals(msgContent.str)) {
					// The first reply reads the channel titles, later ones upload the title bitmap
					if (readingTitles) {
						// On a parse failure no further reads are sent, and the screen closes
						// instead of showing partial data.
						if (configData.getDataObj(BasicUtils.bytesToString(msgContent.pData), String.class)) {
							channelTitles = (List) configData.getObj();
							readingTitles = false;
							// readingTitles is now false, so the next ChannelTitle reply, which
							// comes from saving, takes the upload branch.
							FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "Camera.Param", 1024, -1, 8000, 0);
						} else {
							getLoadingDialog().dismiss();
							Toast.makeText(this, FunSDK.TS("Analyze_Config_Failed"), Toast.LENGTH_LONG).show();
							finish();
						}
					} else {
						// The bitmap is taken from devNameText, whose width updateDevNameView has
						// rounded up to a multiple of 8. The same width and height go into the
						// TitleDot header. If viewToDotBytes returns null, nothing is sent and the
						// save chain stops here.
						byte[] extInfoBuf = CommonUtils.viewToDotBytes(devNameText);
						if (extInfoBuf != null) {
							// The header is built once from the view's size at that moment and
							// reused on later saves. Width and height are rewritten on every send.
							if (titleDot == null) {
								titleDot = new SDK_TitleDot(devNameText.getWidth(), devNameText.getHeight());
							}
							BasicUtils.copyBytes(titleDot.st_3_pDotBuf, extInfoBuf);
							titleDot.st_0_width = (short) devNameText.getWidth();
							titleDot.st_1_height = (short) devNameText.getHeight();
							FunSDK.DevCmdGeneral(allocateFunSdkUserId(), getCurrentDeviceSn(), 1050, "TitleDot", 1024, 8000, BasicUtils.toBytes(titleDot), -1, 0);
						}
					}
				} else if (msgContent.str.equals("TitleDot")) {
					SDBDeviceInfo device = DeviceManager.getInstance().getDeviceInfo(getCurrentDeviceSn());
					if (device == null) {
						getLoadingDialog().dismiss();
					} else {
						SDBDeviceInfo clone = (SDBDeviceInfo) device.clone();
						device.st_0_Devmac = clone.st_0_Devmac;
						device.setChannel(null);
						device.st_6_nDMZTcpPort = clone.st_6_nDMZTcpPort;

						BasicUtils.copyString(device.st_1_Devname, devNameItem.getRightText());

						FunSDK.SysChangeDevInfo(allocateFunSdkUserId(), BasicUtils.toBytes(device), "", "", 0);
					}
				} else if ("MultiLanguage".equals(msgContent.str)) {
					if (msgContent.pData != null) {
						String jsonStr = BasicUtils.bytesToString(msgContent.pData);
						JSONObject jsonObj = JSON.parseObject(jsonStr);

						JSONArray langJSONArray = (JSONArray) jsonObj.get("MultiLanguage");

						// With no language list the language row is hidden and loading goes on
						// with SystemInfo, as after the language reply.
						if (langJSONArray == null || langJSONArray.size() <= 0) {
							languageItem.setVisibility(View.GONE);
							FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "SystemInfo", 1024, -1, 8000, 0);
							refreshViews();
						} else {
							// The spinner is built before the current language is requested, so
							// that reply can select the matching index.
							languages = langJSONArray.toArray(new String[langJSONArray.size()]);
							initLanguageSpinner();
							languageItem.setVisibility(View.VISIBLE);
							FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "General.Location.Language", 1024, -1, 8000, 0);
						}
					} else {
						languageItem.setVisibility(View.GONE);
						FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "SystemInfo", 1024, -1, 8000, 0);
						refreshViews();
					}
				}

				break;
			}
			case 5128: {
				if ("Camera.Param".equals(msgContent.str)) {
					// Camera.Param holds a list; refreshViews and saveSettings use only its first
					// entry.
					if (configData.getDataObj(BasicUtils.bytesToString(msgContent.pData), CameraParamBean.class)) {
						cameraParams = (List) configData.getObj();
						FunSDK.DevCmdGeneral(allocateFunSdkUserId(), getCurrentDeviceSn(), 1360, "MultiLanguage", -1, 8000, null, 0, 0);
					} else {
						// On a parse failure the chain stops here. No language list or SystemInfo
						// request is sent, and the rows are filled from whatever has already
						// loaded.
						getLoadingDialog().dismiss();
						mirrorItem.setVisibility(View.GONE);
						flipItem.setVisibility(View.GONE);
						refreshViews();
					}
				} else if ("AVEnc.VideoWidget".equals(msgContent.str)) {
					if (configData.getDataObj(BasicUtils.bytesToString(msgContent.pData), VideoWidgetBean.class)) {
						videoWidget = (VideoWidgetBean) configData.getObj();
						// This first ChannelTitle request carries no payload; readingTitles is
						// still true, so its reply is parsed as a read.
						FunSDK.DevCmdGeneral(allocateFunSdkUserId(), getCurrentDeviceSn(), 1048, "ChannelTitle", -1, 8000, null, -1, 0);
					} else {
						getLoadingDialog().dismiss();
						Toast.makeText(this, FunSDK.TS("Analyze_Config_Failed"), Toast.LENGTH_LONG).show();
						finish();
					}
				} else if ("General.Location.Language".equals(msgContent.str)) {
					if (msgContent.pData != null && msgContent.pData.length > 0) {
						String jsonStr = BasicUtils.bytesToString(msgContent.pData);
						languageJson = JSON.parseObject(jsonStr);
						String language = languageJson.getString("General.Location.Language");
						// The current code is matched by exact string. If it is not in the list,
						// the spinner and the row text stay unset, but languageJson is still kept
						// and written back on save.
						if (languages != null) {
							for (int i = 0; i < languages.length; i++) {
								if (languages[i].equals(language)) {
									languageSpinner.setValue(i);
									languageItem.setRightText(FunSDK.TS(language));
									break;
								}
							}
						}

						FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "SystemInfo", 1024, -1, 8000,
								0);
						refreshViews();
					} else {
						getLoadingDialog().dismiss();
						Toast.makeText(this, FunSDK.TS("Analyze_Config_Failed"), Toast.LENGTH_LONG).show();
						finish();
					}
				} else if ("SystemInfo".equals(msgContent.str)) {
					// SystemInfo ends the read chain, so the dialog closes before the parse result
					// is checked.
					getLoadingDialog().dismiss();
					if (configData.getDataObj(BasicUtils.bytesToString(msgContent.pData), SystemInfoBean.class)) {
						systemInfo = (SystemInfoBean) configData.getObj();
						if (systemInfo != null) {
							DeviceManager.getInstance().setSystemInfo(getCurrentDeviceSn(), systemInfo, msg.arg2);
							// The PTZ rows and the turn speed spinner appear only for devices with
							// PTZ support; otherwise they keep their layout visibility.
							if (DeviceAbility.hasPtzSupport(getCurrentDeviceSn())) {
								initTurnAroundSpinner();
								initPtzItems();
							}
						}
					} else {
						getLoadingDialog().dismiss();
						Toast.makeText(this, FunSDK.TS("TR_Data_Parsing_Failed"), Toast.LENGTH_SHORT).show();
						finish();
					}
				} else if ("fVideo.Volume".equals(msgContent.str)) {
					// The next read is sent whether or not this reply parsed. A failed parse
					// leaves volume null, so initVolumeSeekBar is not called and saveSettings
					// skips this config.
					if (configData.getDataObj(BasicUtils.bytesToString(msgContent.pData), DevVolumeBean.class)) {
						if (configData.getObj() instanceof DevVolumeBean) {
							volume = (DevVolumeBean) configData.getObj();
							initVolumeSeekBar();
						}
					}
					FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "fVideo.InVolume", 1024, 0, 8000, 0);
				} else if ("fVideo.InVolume".equals(msgContent.str)) {
					if (configData.getDataObj(BasicUtils.bytesToString(msgContent.pData), DevVolumeBean.class)) {
						if (configData.getObj() instanceof DevVolumeBean) {
							inVolume = (DevVolumeBean) configData.getObj();
							initInVolumeSeekBar();
						}
					}
					FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "FbExtraStateCtrl", 1024, -1, 8000, 0);
				} else if ("FbExtraStateCtrl".equals(msgContent.str)) {
					// As with the volume replies, a failed parse leaves extraStateCtrl null. This
					// hides nothing itself, but refreshViews and saveSettings then skip the LED
					// and voice tip rows.
					if (configData.getDataObj(BasicUtils.bytesToString(msgContent.pData), FbExtraStateCtrlBean.class)) {
						if (configData.getObj() instanceof FbExtraStateCtrlBean) {
							extraStateCtrl = (FbExtraStateCtrlBean) configData.getObj();
						}
					}
					FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "AVEnc.VideoWidget", 1024, 0, 8000, 0);
				}

				break;
			}
			// Replies to writes. Only the widget write and the language write move the save chain
			// forward; the other configs sent by saveSettings have no branch here.
			case 5129: {
				if ("AVEnc.VideoWidget".equals(msgContent.str)) {
					if (channelTitles != null) {
						// Only element 0 takes the new name. The list is sent with the same 1048
						// command used for the read, and its reply reaches the upload branch
						// because readingTitles is false.
						channelTitles.set(0, devNameItem.getRightText());
						FunSDK.DevCmdGeneral(allocateFunSdkUserId(), getCurrentDeviceSn(), 1048, "ChannelTitle", -1, 8000, configData.getSendData("ChannelTitle", channelTitles).getBytes(), -1, 0);
					} else {
						Toast.makeText(this, FunSDK.TS("Save_Failed"), Toast.LENGTH_LONG).show();
					}
				} else if ("General.Location.Language".equals(msgContent.str)) {
					// The language write is the last step of the save chain, so the screen closes
					// on its reply.
					getLoadingDialog().dismiss();
					Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
					finish();
				}
				break;
			}
		}

		return 0;
	}

	private void requestConfigs() {
		getLoadingDialog().show();
		configData = new HandleConfigData();
		// Without the volume ability the chain starts at FbExtraStateCtrl, so volume and inVolume
		// stay null and both rows are never set visible.
		if (FunSDK.GetDevAbility(getCurrentDeviceSn(), "OtherFunction/SupportSetVolume") > 0) {
			FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "fVideo.Volume", 1024, 0, 8000, 0);
		} else
			FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "FbExtraStateCtrl", 1024, -1, 8000, 0);
		ptzLeftControl = PreferenceHelper.getInstance(getBaseContext()).getBoolean("ptz_is_control_left" + getCurrentDeviceSn(), false);
		ptzUpControl = PreferenceHelper.getInstance(getBaseContext()).getBoolean("ptz_is_control_up" + getCurrentDeviceSn(), false);
	}

	/**
	 * Spinner values are the indexes 0 to n-1 into languages, and the labels are their translated
	 * codes. For example, three codes give the values 0, 1 and 2.
	 */
	public final void initLanguageSpinner() {
		String[] langDisplayName = new String[languages.length];
		Integer[] langIndex = new Integer[languages.length];

		for (int i = 0; i < languages.length; i++) {
			langIndex[i] = i;
			langDisplayName[i] = FunSDK.TS(languages[i]);
		}

		languageSpinner = languageItem.getExtraSpinner();
		languageSpinner.initData(langDisplayName, langIndex);
		languageItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				languageItem.toggleExtra();
			}
		});

		languageItem.setOnExtraSpinnerItemListener(new ExtraSpinnerAdapter.OnItemSelectedListener<Integer>() {
			@Override
			public void onItemSelected(int position, String name, Integer value) {
				// A selection made before the language reply arrives is dropped, because there is
				// no JSON to write into.
				if (languageJson == null || languages == null) {
					return;
				}
				languageJson.put("General.Location.Language", languages[value]);
			}
		});
	}

	/**
	 * Fills the rows from the beans loaded so far. It runs after the language step, after a
	 * missing language list, or after a Camera.Param parse failure.
	 */
	private void refreshViews() {
		if (cameraParams != null) {
			// Only the first channel's parameters are shown. saveSettings later sends this same
			// object back.
			cameraParam = (CameraParamBean) cameraParams.get(0);
			if (cameraParam != null) {
				int mirrorValue = BasicUtils.toImageState(cameraParam.PictureMirror);
				int flipValue = BasicUtils.toImageState(cameraParam.PictureFlip);
				mirrorItem.setRightImage(mirrorValue);
				flipItem.setRightImage(flipValue);

				initDncItem();
			}
		}

		// The name row comes from the locally cached device record, not from a device reply.
		SDBDeviceInfo device = DeviceManager.getInstance().getDeviceInfo(getCurrentDeviceSn());
		if (device != null) {
			devNameItem.setRightText(device.getDevName());
			updateDevNameView(device.getDevName());
		}

		// Both rows need extraStateCtrl to have loaded as well as their device ability. If
		// extraStateCtrl is null, their visibility is left unchanged.
		if (extraStateCtrl != null) {
			if (FunSDK.GetDevAbility(getCurrentDeviceSn(), "OtherFunction/SupportStatusLed") > 0) {
				statusLedItem.setVisibility(View.VISIBLE);
				statusLedItem.setRightImage(extraStateCtrl.getIson());
			} else {
				statusLedItem.setVisibility(View.GONE);
			}

			if (FunSDK.GetDevAbility(getCurrentDeviceSn(), "OtherFunction/SupportCloseVoiceTip") > 0) {
				voiceTipItem.setVisibility(View.VISIBLE);
				voiceTipItem.setRightImage(extraStateCtrl.getPlayVoiceTip());
			} else {
				voiceTipItem.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Maps the 0 to 10 seek bar to the threshold by progress = (50 - DncThr) / 4, with the inverse
	 * applied in onStopTrackingTouch.
	 */
	public final void initDncItem() {
		if (FunSDK.GetDevAbility(getCurrentDeviceSn(), "OtherFunction/SupportDNChangeByImage") > 0) {
			dncItem.setVisibility(View.VISIBLE);

			dncSeekBar = dncItem.getExtraSeekbar();
			dncSeekBar.setOnSeekBarChangeListener(this);
			dncSeekBar.setMax(10);
			// For example, DncThr 30 gives progress 5 and DncThr 50 gives progress 0. Integer
			// division turns 31 into 4, which is written back as 34 if the bar is moved.
			dncSeekBar.setProgress((50 - cameraParam.DncThr) / 4);
			dncItem.setRightText(dncSeekBar.getProgress() + "");
			dncItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dncItem.toggleExtra();
				}
			});
		} else {
			dncItem.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {
		titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				// Each back press collapses one open extra, checked in this order. The screen
				// closes only when none is open.
				if (languageItem.isExtraShown()) {
					languageItem.collapseExtra(true);
				} else if (turnAroundItem.isExtraShown()) {
					turnAroundItem.collapseExtra(true);
				} else if (volumeItem.isExtraShown()) {
					volumeItem.collapseExtra(true);
				} else if (inVolumeItem.isExtraShown()) {
					inVolumeItem.collapseExtra(true);
				} else if (dncItem.isExtraShown()) {
					dncItem.collapseExtra(true);
				} else {
					finish();
				}
			}
		});
		titleBar.setRightIvClick(new XTitleBar.OnRightClickListener() {
			@Override
			public void onRightClick() {
				// Every open extra is collapsed before saveSettings reads the row values.
				if (languageItem.isExtraShown()) {
					languageItem.collapseExtra(true);
				}
				if (turnAroundItem.isExtraShown()) {
					turnAroundItem.collapseExtra(true);
				}
				if (volumeItem.isExtraShown()) {
					volumeItem.collapseExtra(true);
				}
				if (inVolumeItem.isExtraShown()) {
					inVolumeItem.collapseExtra(true);
				}
				if (dncItem.isExtraShown()) {
					dncItem.collapseExtra(true);
				}
				saveSettings();
			}
		});
		devNameItem.setOnClickListener(this);
		volumeItem.setOnClickListener(this);
		inVolumeItem.setOnClickListener(this);
		mirrorItem.setOnClickListener(this);
		flipItem.setOnClickListener(this);
		statusLedItem.setOnClickListener(this);
		voiceTipItem.setOnClickListener(this);
		ptzLeftItem.setOnClickListener(this);
		ptzUpItem.setOnClickListener(this);
	}

	private void saveSettings() {
		boolean saved = false;
		// The turn speed and PTZ direction are kept only in local preferences, keyed by the device
		// serial number, and are never sent to the device.
		if (turnAroundItem.getVisibility() == View.VISIBLE) {
			int speed = (int) turnAroundSpinner.getSelectedValue();
			PreferenceHelper.getInstance(getApplicationContext()).putInt("turn_around_speed" + getCurrentDeviceSn(), speed);
		}
		if (ptzUpItem.getVisibility() == View.VISIBLE) {
			// Both keys are guarded by ptzUpItem alone, because initPtzItems always shows or hides
			// the two rows together.
			PreferenceHelper.getInstance(getBaseContext()).putBoolean("ptz_is_control_up" + getCurrentDeviceSn(), ptzUpItem.getRightValue()==1);
			PreferenceHelper.getInstance(getBaseContext()).putBoolean("ptz_is_control_left" + getCurrentDeviceSn(), ptzLeftItem.getRightValue()==1);

		}
		// Each loaded bean is sent back independently; saved records that at least one device
		// write went out.
		if (extraStateCtrl != null) {
			saved = true;
			if (statusLedItem.getVisibility() == View.VISIBLE) {
				extraStateCtrl.setIson(statusLedItem.getRightValue());
			}
			if (voiceTipItem.getVisibility() == View.VISIBLE) {
				extraStateCtrl.setPlayVoiceTip(voiceTipItem.getRightValue());
			}
			FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "FbExtraStateCtrl", configData.getSendData("FbExtraStateCtrl", extraStateCtrl), -1, 8000, 0);
		}

		if (cameraParam != null) {
			saved = true;
			cameraParam.PictureMirror = BasicUtils.fromImageState(mirrorItem.getRightValue());
			cameraParam.PictureFlip = BasicUtils.fromImageState(flipItem.getRightValue());
			// The payload key carries the current index suffix, while FbExtraStateCtrl above uses
			// the plain name.
			FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "Camera.Param", configData.getSendData(BaseActivity.appendCurrentIndexSuffix("Camera.Param"), cameraParam), 0, 8000, 0);
		}

		if (volume != null) {
			saved = true;
			// The mode is forced to Single on every save. The levels were already set to equal
			// left and right values by the seek bar.
			volume.setAudioMode("Single");
			FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "fVideo.Volume", configData.getSendData(BaseActivity.appendCurrentIndexSuffix("fVideo.Volume"), volume), 0, 8000, 0);
		}

		if (inVolume != null) {
			saved = true;
			inVolume.setAudioMode("Single");
			FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "fVideo.InVolume", configData.getSendData(BaseActivity.appendCurrentIndexSuffix("fVideo.InVolume"), inVolume), 0, 8000, 0);
		}

		// Only this write's reply starts the title, bitmap, name and language chain, so those
		// steps run only when the widget loaded.
		if (videoWidget != null) {
			saved = true;
			FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "AVEnc.VideoWidget", configData.getSendData(BaseActivity.appendCurrentIndexSuffix("AVEnc.VideoWidget"), videoWidget), 0, 8000, 0);
		}

		if (saved) {
			getLoadingDialog().showWithText(FunSDK.TS("Saving"));
		} else {
			// Nothing loaded, so no write is sent and the loading dialog is not shown.
			Toast.makeText(this, FunSDK.TS("TR_Get_Config_F_Can_Not_Save"), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onNameEntered(String name) {
		devNameItem.setRightText(name);
		if (videoWidget != null) {
			videoWidget.getChannelTitle().setName(name);
		}
		updateDevNameView(name);
	}

	/**
	 * Sets the text and resizes devNameText so that the bitmap taken from it in the ChannelTitle
	 * reply has the rounded width.
	 */
	private void updateDevNameView(String devName) {
		devNameText.setText(devName);
		int lengthOfText = (int) devNameText.getPaint().measureText(devName);
		// Round the width up to a multiple of 8
		if (lengthOfText % 8 != 0) {
			// For example, a measured width of 53 becomes 53 + 8 - 5 = 56, while 64 stays 64.
			lengthOfText = lengthOfText + 8 - lengthOfText % 8;
		}
		devNameText.setWidth(lengthOfText);
		// A new layout is requested so that the changed width takes effect on the view.
		findViewById(R.id.dev_set_dev_name_text).requestLayout();
	}

	@Override
	public void onViewClicked(int id) {
		switch (id) {
			case R.id.dev_set_status_led: {
				statusLedItem.setRightImage(statusLedItem.getRightValue() == 0 ? 1 : 0);
				break;
			}
			case R.id.dev_set_dev_name: {
				// While ActionGuard reports a fast click for this id, no dialog is opened.
				if (!ActionGuard.getInstance().isFastClick(id)) {
					DialogHelper.showEditDialog(this, FunSDK.TS("modify_dev_name"),
							FunSDK.TS("devname_null"), devNameItem.getRightText(), 32, new EditTextDialog.OnConfirmListener() {
								@Override
								public void onConfirm(String input) {
									// Empty or whitespace-only input is ignored, and the old name
									// stays.
									if (!StringUtils.isStringNULL(input) && !StringUtils.isStringNULL(input.trim())) {
										devNameItem.setRightText(input);
										if (videoWidget != null) {
											videoWidget.getChannelTitle().setName(input);
										}
										updateDevNameView(input);
									}
								}
							});
				}
				break;
			}
			case R.id.dev_basic_set_mirror: {
				mirrorItem.setRightImage(mirrorItem.getRightValue() == 0 ? 1 : 0);
				break;
			}
			case R.id.dev_basic_set_flip: {
				flipItem.setRightImage(flipItem.getRightValue() == 0 ? 1 : 0);
				break;
			}
			case R.id.dev_basic_set_volume: {
				volumeItem.toggleExtra();
				break;
			}
			case R.id.dev_basic_set_in_volume: {
				inVolumeItem.toggleExtra();
				break;
			}
			case R.id.dev_set_voice_tip: {
				voiceTipItem.setRightImage(voiceTipItem.getRightValue() == 0? 1: 0);
				break;
			}
			case R.id.dev_set_ptz_left:{
				ptzLeftItem.setRightImage(ptzLeftItem.getRightValue() == 0? 1: 0);
			}
			break;
			case R.id.dev_set_ptz_up:{
				ptzUpItem.setRightImage(ptzUpItem.getRightValue() == 0? 1: 0);
			}
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar == dncSeekBar) {
			dncItem.setRightText(progress + "");
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (seekBar == dncSeekBar) {
			if (cameraParam != null) {
				cameraParam.DncThr = 50 - seekBar.getProgress() * 4;
			}
		}
	}

	/**
	 * Reused header and buffer for the title bitmap, created on the first upload in
	 * OnFunSDKResult.
	 */
	public SDK_TitleDot titleDot;

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}

	/**
	 * Shows the row and links its seek bar to volume. Left and right are always set to the same
	 * value, in the range 1 to 100.
	 */
	public final void initVolumeSeekBar() {
		if (volume == null) {
			return;
		}
		volumeItem.setVisibility(View.VISIBLE);
		SeekBar seekBar = volumeItem.getExtraSeekbar();
		seekBar.setMax(100);
		// The listener is attached before the initial setProgress, so that call can write the
		// right volume into the left as well.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				// A value of 0 is pushed back to 1, which triggers this callback again with 1. The
				// minimum stored volume is therefore 1.
				if (i <= 0) {
					seekBar.setProgress(1);
					return;
				}
				volume.setLeftVolume(i);
				volume.setRightVolume(i);
				volumeItem.setRightText(i + "");
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		seekBar.setProgress(volume.getRightVolume());
		volumeItem.setRightText(volume.getRightVolume() + "");
	}

	/**
	 * Same as initVolumeSeekBar, but it drives inVolume and its row.
	 */
	public final void initInVolumeSeekBar() {
		if (inVolume == null) {
			return;
		}
		inVolumeItem.setVisibility(View.VISIBLE);
		SeekBar seekBar = inVolumeItem.getExtraSeekbar();
		seekBar.setMax(100);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				if (i <= 0) {
					seekBar.setProgress(1);
					return;
				}
				inVolume.setLeftVolume(i);
				inVolume.setRightVolume(i);
				inVolumeItem.setRightText(i + "");
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		seekBar.setProgress(inVolume.getRightVolume());
		inVolumeItem.setRightText(inVolume.getRightVolume() + "");
	}

	/**
	 * Shows the two PTZ direction toggles with the values loaded from preferences in
	 * requestConfigs.
	 */
	public final void initPtzItems(){
		if(DeviceAbility.hasPtzSupport(getCurrentDeviceSn())){
			ptzUpItem.setVisibility(View.VISIBLE);
			ptzLeftItem.setVisibility(View.VISIBLE);

			ptzUpItem.setRightImage(ptzUpControl? 1:0);
			ptzLeftItem.setRightImage(ptzLeftControl? 1:0);
		}else{
			ptzUpItem.setVisibility(View.GONE);
			ptzLeftItem.setVisibility(View.GONE);
		}
	}

	/**
	 * Values 0, 1 and 2 map to Slow, Normal and Fast, and the choice is stored per device by
	 * saveSettings.
	 */
	public final void initTurnAroundSpinner() {
		turnAroundItem.setVisibility(View.VISIBLE);
		String[] turnAroundStr = {FunSDK.TS("Slow"), FunSDK.TS("Normal"), FunSDK.TS("Fast")};
		Integer[] turnAroundIntegers = {0, 1, 2};
		turnAroundSpinner = turnAroundItem.getExtraSpinner();
		turnAroundSpinner.initData(turnAroundStr, turnAroundIntegers);
		// The default is 1, Normal. A stored value of 3 or more falls back to 0, Slow, so
		// turnAroundStr[speed] stays in range for those values.
		int speed = PreferenceHelper.getInstance(getApplicationContext()).getInt("turn_around_speed" + getCurrentDeviceSn(), 1);
		if (speed >= 3) {
			speed = 0;
		}
		turnAroundSpinner.setValue(speed);
		turnAroundItem.setRightText(turnAroundStr[speed]);
		turnAroundItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				turnAroundItem.toggleExtra();
			}
		});
	}
}
