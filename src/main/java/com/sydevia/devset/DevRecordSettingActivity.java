/*
 * Shows and edits a device's recording settings: a record-mode switch, the packet length in
 * minutes, an audio switch and the video quality. On start it requests the "Simplify.Encode"
 * config, and the reply handler then requests "Record". The stored results are put into the rows
 * only after the Record reply arrives. configHolder is the shared state: replies store parsed
 * lists in it, applyConfigToViews picks the first entry of each list, and saveConfig edits those
 * entries in place. Saving sends Record first and sends Simplify.Encode once the device
 * acknowledges it, closing the screen after the final success.
 */
package com.sydevia.devset;

import error.ErrorReporter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.RecordParamBean;
import com.lib.sdk.bean.SimplifyEncodeBean;
import com.lib.sdk.bean.StringUtils;
import com.mobile.base.BaseActivity;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.ui.controls.listselectitem.extra.view.ExtraSpinner;

import java.util.List;

import record.EncodeCapabilityHelper;

public class DevRecordSettingActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
	public XTitleBar titleBar;
	public ListSelectItem recordModeItem;
	public ListSelectItem packetLengthItem;
	public SeekBar packetLengthSeekBar;
	public ViewGroup packetLengthLayout;
	public ListSelectItem audioItem;
	public ListSelectItem qualityItem;
	public ExtraSpinner qualitySpinner;
	/**
	 * Holds the parsed reply lists and the first-entry objects that saveConfig edits; each
	 * requestConfig call replaces it with a new instance.
	 */
	public EncodeCapabilityHelper configHolder;

	/**
	 * Must run after setContentView because it looks rows up in that layout, and the two init
	 * helpers run last because they take the extra seekbar and spinner from rows found here.
	 */
	private void initViews() {
		recordModeItem = findViewById(R.id.recordmodListSelectItem);
		audioItem = findViewById(R.id.item_alarmb);
		titleBar = findViewById(R.id.record_titleBar);
		packetLengthItem = findViewById(R.id.packetlengthListSelectItem);
		packetLengthLayout = findViewById(R.id.packetlength_layout);
		qualityItem = findViewById(R.id.item_alarm);

		initPacketLengthSeekBar();
		initQualitySpinner();
	}

	/**
	 * 请求配置
	 */
	private void requestConfig() {
		// The dialog stays up and cannot be cancelled until a 5128 reply dismisses it, and the
		// rows stay disabled so nothing is edited before values arrive.
		getLoadingDialog().show();
		getLoadingDialog().setCancelable(false);
		recordModeItem.setEnable(false);
		audioItem.setEnable(false);
		// A fresh holder drops any earlier lists, and handleConfig has to exist before the replies
		// come in, because they are parsed through it.
		configHolder = new EncodeCapabilityHelper();
		configHolder.handleConfig = new HandleConfigData<>();
		// Only the encode config is requested here; the Record request is sent from the reply
		// handler, so the two requests go out one after the other.
		FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(),
				"Simplify.Encode",
				1024, -1, 8000, 0);
	}

	/**
	 * Runs after the Record reply and reads only the first channel and the first record entry. A
	 * row is enabled only when its data is present, so a failed read leaves that row disabled.
	 */
	private void applyConfigToViews() {
			if (configHolder == null) {
				return;
			}
			if (configHolder.channels != null) {
				configHolder.encodeConfig = configHolder.channels.get(0);
				if (configHolder.encodeConfig != null && configHolder.encodeConfig.MainFormat != null) {
					if (configHolder.encodeConfig.MainFormat.Video != null) {
						qualitySpinner.setValue(configHolder.encodeConfig.MainFormat.Video.Quality);
					}
					qualityItem.setRightText(qualitySpinner.getSelectedKey());
					audioItem.setRightImage(configHolder.encodeConfig.MainFormat.AudioEnable ? 1 : 0);
					qualityItem.setEnable(true);
					audioItem.setEnable(true);
				}
			}
			if (configHolder.encodeList != null) {
				configHolder.recordParam = configHolder.encodeList.get(0);
				if (configHolder.recordParam != null) {
					if ("ConfigRecord".equals(configHolder.recordParam.RecordMode)) {
						if (configHolder.recordParam.Mask != null) {
							// The first mask entry is read as an int and compared with 7, which
							// has bits 0, 1 and 2 set. saveConfig writes 7 for on and 6 for off,
							// so a stored 6 shows the switch off and hides the packet-length row.
							boolean isEnable = (BasicUtils.toInt(configHolder.recordParam.Mask[0][0]) == (0x1 | 0x1 << 1 | 0x1 << 2));
							recordModeItem.setRightImage(isEnable ? 1 : 0);
							packetLengthLayout.setVisibility(isEnable ? View.VISIBLE : View.GONE);
						}
					} else if ("ManualRecord".equals(configHolder.recordParam.RecordMode)) {
						recordModeItem.setRightImage(1);
						packetLengthLayout.setVisibility(View.VISIBLE);
					} else {
						recordModeItem.setRightImage(0);
						packetLengthLayout.setVisibility(View.GONE);
					}
					recordModeItem.setEnable(true);
					packetLengthItem.setEnable(true);
					// The seekbar is offset by 5, so progress 0 means 5 minutes; a PacketLength of
					// 30 becomes progress 25.
					packetLengthSeekBar.setProgress(configHolder.recordParam.PacketLength - 5);
					packetLengthItem.setRightText(configHolder.recordParam.PacketLength + FunSDK.TS("minute"));
				}
			}
	}

	private void initListeners() {
		// Save collapses any open picker first, then saveConfig reads the current seekbar and
		// spinner values.
		titleBar.setRightTvClick(new XTitleBar.OnRightClickListener() {
			@Override
			public void onRightClick() {
				if (packetLengthItem.isExtraViewShown()) {
					packetLengthItem.closeExtraView(true);
				}
				if (qualityItem.isExtraViewShown()) {
					qualityItem.closeExtraView(true);
				}
				saveConfig();
			}
		});
		// Back closes an open picker and returns; only when both pickers are closed does it leave
		// the screen, so each press undoes one level.
		titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				if (packetLengthItem.isExtraViewShown()) {
					packetLengthItem.closeExtraView(true);
					return;
				}
				if (qualityItem.isExtraViewShown()) {
					qualityItem.closeExtraView(true);
					return;
				}
				finish();
			}
		});
		packetLengthItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				packetLengthItem.toggleExtraView();
			}
		});
		// Flips the right value between 0 and 1, then reads the new value to show the
		// packet-length row only when recording is on, the same rule applyConfigToViews uses.
		recordModeItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recordModeItem.setRightImage(recordModeItem.getRightValue() == 0 ? 1 : 0);
				packetLengthLayout.setVisibility(recordModeItem.getRightValue() == 1 ? View.VISIBLE : View.GONE);
			}
		});
		audioItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				audioItem.setRightImage(audioItem.getRightValue() == 0 ? 1 : 0);
			}
		});
	}

	/**
	 * Key i pairs with value i+1, so quality 1 shows "Poor" and quality 6 shows "Best".
	 * applyConfigToViews selects an entry by the device's Quality, and saveConfig writes back the
	 * value that is selected.
	 */
	private void initQualitySpinner() {
		qualitySpinner = qualityItem.getExtraSpinner();
		String[] keys = {FunSDK.TS("Poor"), FunSDK.TS("Bad"), FunSDK.TS("General"), FunSDK.TS("Good"), FunSDK.TS("Better"), FunSDK.TS("Best")};
		Integer[] values = {1, 2, 3, 4, 5, 6};
		qualitySpinner.initData(keys, values);
		qualityItem.setEnable(false);
		qualityItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				qualityItem.toggleExtraView();
			}
		});
	}

	/**
	 * 初始化数据包访问条
	 */
	public final void initPacketLengthSeekBar() {
		// Stays disabled until a Record reply supplies a length. A max of 115 plus the 5-minute
		// offset gives a range of 5 to 120 minutes.
		packetLengthItem.setEnable(false);
		packetLengthSeekBar = packetLengthItem.getExtraSeekbar();
		packetLengthSeekBar.setMax(120 - 5);
		packetLengthSeekBar.setOnSeekBarChangeListener(this);
	}

	/**
	 * Copies the row states into the objects in configHolder and sends them. With a record entry
	 * it sends Record and leaves Simplify.Encode to the 5129 handler; with only an encode entry it
	 * sends that directly; with neither it reports the failure and closes.
	 */
	private void saveConfig() {
		if (configHolder.encodeConfig != null) {
			if (configHolder.encodeConfig.MainFormat != null) {
				configHolder.encodeConfig.MainFormat.AudioEnable = audioItem.getRightValue() == 1;
				if (configHolder.encodeConfig.MainFormat.Video != null) {
					configHolder.encodeConfig.MainFormat.Video.Quality = (Integer) qualitySpinner.getSelectedValue();
				}
			}
			// The rows are filled from the main format only, so the extra format follows it.
			if (configHolder.encodeConfig.ExtraFormat != null && configHolder.encodeConfig.MainFormat != null) {
				configHolder.encodeConfig.ExtraFormat.AudioEnable = audioItem.getRightValue() == 1;
				if (configHolder.encodeConfig.MainFormat.Video != null) {
					configHolder.encodeConfig.ExtraFormat.Video.Quality = configHolder.encodeConfig.MainFormat.Video.Quality;
				}
			}
		}

		if (configHolder.recordParam != null) {
			boolean isRecord = (recordModeItem.getRightValue() == 1);
			// A non-null mode becomes "ConfigRecord", the mode whose mask applyConfigToViews reads
			// back, so the on/off choice travels in the mask value, 7 or 6.
			if (configHolder.recordParam.RecordMode != null) {
				configHolder.recordParam.RecordMode = "ConfigRecord";
			}
			// Rewrites the first entry of each of the first seven mask and time-section rows, and
			// each time section spans the whole day, so the chosen mode applies around the clock
			// on those rows.
			for (int i = 0; i < 7; i++) {
				if (configHolder.recordParam.Mask != null) {
					configHolder.recordParam.Mask[i][0] = BasicUtils.intToString(isRecord ? (0x1 | 0x1 << 1 | 0x1 << 2) : (0x1 << 1 | 0x1 << 2));
				}
				if (configHolder.recordParam.TimeSection != null) {
					configHolder.recordParam.TimeSection[i][0] = "1 00:00:00-24:00:00";
				}
			}

			// Reverses the offset used in applyConfigToViews: progress 25 is saved as 30 minutes.
			configHolder.recordParam.PacketLength = 5 + packetLengthSeekBar.getProgress();
			// The 5129 handler dismisses this dialog, either on an error or once the save sequence
			// finishes.
			getLoadingDialog().show();
			String sendData = configHolder.handleConfig.getSendData(appendCurrentIndexSuffix("Record"), configHolder.recordParam);
			FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "Record", sendData, 0, 8000, 0);
		} else if (configHolder.encodeConfig != null) {
			String sendData = configHolder.handleConfig.getSendData(appendCurrentIndexSuffix("Simplify.Encode"), configHolder.encodeConfig);
			FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "Simplify.Encode", sendData, 0, 8000, 0);
		} else {
			Toast.makeText(this, FunSDK.TS("TR_Get_Config_F_Can_Not_Save"), Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/**
	 * The order matters: the layout is set before initViews, the views exist before requestConfig
	 * disables rows, and the listeners attach to those same views.
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_record_setting);
		initViews();
		requestConfig();
		initListeners();
	}


	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only the packet-length seekbar changes the label, which uses the same 5-minute offset.
		if (packetLengthSeekBar == seekBar) {
			packetLengthItem.setRightText((5 + progress) + FunSDK.TS("minute"));
		}
	}

	/**
	 * 5128 replies come from config reads and 5129 replies from config writes; both are told apart
	 * by the config name in msgContent.str.
	 */
	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		switch (msg.what) {
			case 5128: // 获取配置结果
				getLoadingDialog().dismiss();
				if ("Simplify.Encode".equals(msgContent.str)) { //获取录像质量配置
					if (msg.arg1 < 0) {
						ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true);
					} else {
						if (msgContent.pData != null) { // 获取成功
							// The payload bytes are parsed as a SimplifyEncodeBean list; if
							// parsing fails a toast is shown, but the Record request is still sent
							// below.
							boolean ok = configHolder.handleConfig.getDataObj(BasicUtils.bytesToString(msgContent.pData), SimplifyEncodeBean.class);
							if (ok) {
								configHolder.channels = (List<SimplifyEncodeBean>) configHolder.handleConfig.getObj();
								if (configHolder.channels != null) {
									audioItem.setVisibility(View.VISIBLE);
									qualityItem.setVisibility(View.VISIBLE);
								}
							} else {
								getLoadingDialog().dismiss();
								Toast.makeText(this, FunSDK.TS("request_data_error"), Toast.LENGTH_SHORT).show();
							}
						}
					}
					// Sent whatever the encode read returned, so a failed encode read still lets
					// the record settings load.
					FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(),
							"Record",
							1024, -1, 8000, 0);
				} else if ("Record".equals(msgContent.str)) { //获取录像模式
					if (msg.arg1 < 0) {
						ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true);
					} else {
						if (msgContent.pData != null) { // 获取成功
							boolean ok = configHolder.handleConfig.getDataObj(BasicUtils.bytesToString(msgContent.pData), RecordParamBean.class);
							if (ok) {
								configHolder.encodeList = (List<RecordParamBean>) configHolder.handleConfig.getObj();
								if (configHolder.encodeList != null) {
									recordModeItem.setVisibility(View.VISIBLE);
								}
							} else {
								getLoadingDialog().dismiss();
								Toast.makeText(this, FunSDK.TS("request_data_error"), Toast.LENGTH_SHORT).show();
							}
						}
					}
					// This runs after the Record reply whatever its outcome, and it also applies the
					// channel data stored from the earlier Simplify.Encode reply.
					applyConfigToViews();
				}
				break;
			case 5129: // 设置配置结果
				// -11401 is handled as a save that needs a reboot: the screen shows that message
				// and closes without sending the second config.
				if (msg.arg1 == -11401) {
					getLoadingDialog().dismiss();
					Toast.makeText(this, FunSDK.TS("Configure_success_reboot"), Toast.LENGTH_SHORT)
							.show();
					finish();
				} else if (msg.arg1 < 0) {
					getLoadingDialog().dismiss();
					ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true);
				} else {
					// 设置成功 录像模式设置成功后则保存录像质量
					if (StringUtils.contrast("Record", msgContent.str) && configHolder.encodeConfig != null) {
						// Once Record has succeeded, the encode settings are sent as the second
						// step, and the dialog stays up until that reply arrives.
						String sendData = configHolder.handleConfig.getSendData(appendCurrentIndexSuffix("Simplify.Encode"), configHolder.encodeConfig);
						FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "Simplify.Encode", sendData, 0, 8000, 0);
					} else if (StringUtils.contrast("Record", msgContent.str) || StringUtils.contrast("Simplify.Encode", msgContent.str)) {
						// Reached when Simplify.Encode succeeds, or when Record succeeds with no
						// encode config to follow, which ends the save.
						getLoadingDialog().dismiss();
						Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
						finish();
					}
				}
				break;
		}
		return 0;
	}

	public void onSettingsChanged(int enable) {

	}

	/**
	 * Selection events are ignored, because the quality is read from the spinner when saving.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
