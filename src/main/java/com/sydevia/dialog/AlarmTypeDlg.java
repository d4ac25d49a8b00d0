/*
 * Shows a dialog for the current device's motion-detection alarm where the user toggles snapshot,
 * recording and voice alert, then sends the edited settings back to the device. show() loads the
 * shared AlarmInfoBean from DataCenter into the checkboxes. The save button copies them back,
 * adjusts the mask bits, sends "Detect.MotionDetect" through FunSDK and copies the snapshot and
 * record settings onto any sensor accessories. Device replies arrive in OnFunSDKResult. Voice-tip
 * data arrives through the ConfigManager callbacks, whose listener is removed on dismiss and
 * registered again on every show().
 */
package com.sydevia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.AlarmInfoBean;
import com.lib.sdk.bean.BrowserLanguageBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.SensorDevCfgList;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.VoiceTipBean;
import com.lib.sdk.bean.VoiceTipTypeBean;
import com.lib.sdk.bean.smartdevice.OPConsumerProCmdBean;
import com.mobile.base.BaseActivity;
import com.mobile.base.ErrorManager;
import com.mobile.main.DataCenter;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingDialog;
import com.xm.csee.R;
import com.sydevia.devset.alarmbell.view.DeviceAlarmBellActivity;
import app.account.ConfigManager;
import app.util.LocaleHelper;
import app.callback2.ResultListener;

import java.io.Serializable;

public class AlarmTypeDlg extends BaseDlg implements ResultListener, DialogInterface.OnDismissListener {

	private Activity mActivity;

	/**
	 * Request code that the bell row passes to startActivityForResult when it opens the bell
	 * picker.
	 */
	public final static int BELL_SELECT_REQUEST = 100;

	private Dialog mDlg;
	private RelativeLayout mRlDeviceBell;
	private LinearLayout mLlDeviceBellNext;
	private TextView mTvBellName;
    
	private int mUserId;
	private XTitleBar mTitle;
	private CheckBox mAlarmImg;
	private CheckBox mAlarmVideo;
	private CheckBox mAlarmEnable;

	private AlarmInfoBean mAlarmInfo;
	private HandleConfigData<Object> mConfigData;
	private OnSetTypeLs mOnSetTypeLs;
	/**
	 * Comma-separated summary of the enabled actions, built by saveConfig and handed to the
	 * listener once the device confirms the save.
	 */
	private String mType;

    private ConfigManager mConfigManager;
    /**
     * Stays null until onSuccess caches the voice-tip list; the bell row refuses to open the
     * picker while it is null.
     */
    private VoiceTipTypeBean mVoiceTipBeans;

	public interface OnSetTypeLs {
		public void setType(String type);
	}

	public AlarmTypeDlg(Activity activity) {
		this.mActivity = activity;
		initView();
		initData();
	}

	private void initView() {
		mDlg = new Dialog(mActivity, R.style.MyDialog);
		mDlg.setOnDismissListener(this);
		View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dlg_alarm_type, null);
		mTitle = (XTitleBar) contentView.findViewById(R.id.alarm_type_title);
		mAlarmImg = (CheckBox) contentView.findViewById(R.id.alarm_img);
		mAlarmVideo = (CheckBox) contentView.findViewById(R.id.alarm_video);
		mAlarmEnable = (CheckBox) contentView.findViewById(R.id.alarm_enable);
		mRlDeviceBell = (RelativeLayout) contentView.findViewById(R.id.alarm_enable_ll);
		mLlDeviceBellNext = (LinearLayout) contentView.findViewById(R.id.ll_next);
		mTvBellName = (TextView) contentView.findViewById(R.id.tv_dev_beep);
		
		BaseActivity.translateViewTexts(GetRootLayout(contentView));
		mDlg.setContentView(contentView);

		initListener();
	}

	/**
	 * Returns false on any exception, including a null mAlarmInfo, so back then closes without a
	 * prompt. VoiceType is not compared, so changing only the bell never triggers the save prompt.
	 */
	private boolean hasChanged() {
		try {
			return (mAlarmImg.isChecked() != mAlarmInfo.EventHandler.SnapEnable)
					|| (mAlarmVideo.isChecked() != mAlarmInfo.EventHandler.RecordEnable)
					|| (mAlarmEnable.isChecked() != mAlarmInfo.EventHandler.VoiceEnable);
		} catch (Exception e) {

		}
		return false;
	}

	private void initListener() {
		mTitle.setLeftClick(new XTitleBar.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				if (hasChanged()) {
					// The prompt's click handler closes without saving; no handler is given for
					// the other choice.
					XMPromptDlg.onShow(mActivity, FunSDK.TS("save_tip"), new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							mDlg.dismiss();
							mTitle.setLeftBtnValue(0);
						}
					}, null);
				} else {
					mDlg.dismiss();
					mTitle.setLeftBtnValue(0);
				}
			}
		});

		mTitle.setRightIvClick(new XTitleBar.OnRightClickListener() {
			@Override
			public void onRightClick() {
				// Dismisses right after sending, so the save result is handled after the dialog
				// has closed.
				saveConfig();
				mDlg.dismiss();
			}
		});
		mLlDeviceBellNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mVoiceTipBeans != null) {
					Intent intent = new Intent(mActivity, DeviceAlarmBellActivity.class);
					// The voice-tip list must be Serializable to travel as an intent extra.
					intent.putExtra("voiceTips", (Serializable) mVoiceTipBeans.getVoiceTips());
					intent.putExtra("devId", DataCenter.Instance().strOptDevID);
					mActivity.startActivityForResult(intent, BELL_SELECT_REQUEST);
				} else {
					Toast.makeText(mActivity, FunSDK.TS("Data_exception"), Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	private void initData() {
		// The returned id is passed to every FunSDK request below, which routes their replies to
		// OnFunSDKResult.
		mUserId = FunSDK.RegUser(this);
		mConfigData = new HandleConfigData<Object>();
		
		mConfigManager = ConfigManager.getInstanceWithListener(mActivity, getClass().getName(), DataCenter.Instance().strOptDevID, this);
		// The bell row appears only when the device reports this ability above zero; otherwise it
		// keeps the layout's visibility.
		if (FunSDK.GetDevAbility(DataCenter.Instance().strOptDevID, "OtherFunction/SupportAlarmVoiceTips") > 0)
			 mRlDeviceBell.setVisibility(View.VISIBLE);
		// The language command goes out only for devices that report voice-tip types.
		if (FunSDK.GetDevAbility(DataCenter.Instance().strOptDevID, "OtherFunction/SupportAlarmVoiceTipsType") > 0) {
			BrowserLanguageBean browserLanguageBean = new BrowserLanguageBean();
			browserLanguageBean.setBrowserLanguageType(LocaleHelper.getLanguageCode());
            mConfigManager.sendCommand("BrowserLanguage", 0x0408, HandleConfigData.getSendData("BrowserLanguage", "0x08", browserLanguageBean), null, 0, false);
        }
	}

	private void getConfig() {
		// If the shared bean is null the checkboxes keep their previous states, and saveConfig
		// later does nothing.
		mAlarmInfo = DataCenter.Instance().mAlarmInfoBean;
		if(mAlarmInfo != null) {
			mAlarmImg.setChecked(mAlarmInfo.EventHandler.SnapEnable);
			mAlarmVideo.setChecked(mAlarmInfo.EventHandler.RecordEnable);
			mAlarmEnable.setChecked(mAlarmInfo.EventHandler.VoiceEnable);
		}

		//展示叮咚响的类型
		if (mLlDeviceBellNext.getVisibility() == View.VISIBLE)
            mConfigManager.requestConfigDefault("Ability.VoiceTipType", -1, VoiceTipTypeBean.class, true);
	}

	/**
	 * When mAlarmInfo is null nothing is sent and no loading dialog appears.
	 */
	private void saveConfig() {
		if(mAlarmInfo != null) {
			mAlarmInfo.EventHandler.SnapEnable = mAlarmImg.isChecked();
			if (mAlarmInfo.EventHandler.SnapEnable) {
				// Only bit 0 of the mask follows the checkbox and the other bits are kept, e.g.
				// mask value 6 becomes 7 when enabled and 7 becomes 6 when disabled.
				mAlarmInfo.EventHandler.SnapShotMask = G.getHexFromInt(
						G.getIntFromHex(mAlarmInfo.EventHandler.SnapShotMask) | 1);
				System.out.println(mAlarmInfo.EventHandler.SnapShotMask);
			} else {
				mAlarmInfo.EventHandler.SnapShotMask = G.getHexFromInt(
						G.getIntFromHex(mAlarmInfo.EventHandler.SnapShotMask) & ~1);
			}

			mAlarmInfo.EventHandler.RecordEnable = mAlarmVideo.isChecked();
			if (mAlarmInfo.EventHandler.RecordEnable)
				mAlarmInfo.EventHandler.RecordMask = G.getHexFromInt(
						G.getIntFromHex(mAlarmInfo.EventHandler.RecordMask) | 1);
			else
				mAlarmInfo.EventHandler.RecordMask = G.getHexFromInt(
						G.getIntFromHex(mAlarmInfo.EventHandler.RecordMask) & ~1);

			mAlarmInfo.EventHandler.VoiceEnable = mAlarmEnable.isChecked();

			StringBuilder stringBuilder = new StringBuilder();
			if (mAlarmInfo.EventHandler.SnapEnable) {
				stringBuilder.append(FunSDK.TS("type_img")).append(",");
			}

			if (mAlarmInfo.EventHandler.RecordEnable) {
				stringBuilder.append(FunSDK.TS("type_video")).append(",");
			}

			if (mAlarmInfo.EventHandler.VoiceEnable) {
				stringBuilder.append(FunSDK.TS("Beep"));
			}

			// A trailing comma is trimmed when Beep is off, e.g. image and video give "img,video,"
			// and then "img,video". With nothing checked the string is empty.
			mType = stringBuilder.toString();
			if (mType.endsWith(","))
				mType = mType.substring(0, mType.length() - 1);

			// Stores the edited bean in DataCenter before the device answers.
			DataCenter.Instance().mAlarmInfoBean = mAlarmInfo;
			// Uses the current-index suffixed key with a 5000 ms timeout; the reply comes back as
			// message 5129.
			FunSDK.DevSetConfigByJson(mUserId, DataCenter.Instance().strOptDevID,
					"Detect.MotionDetect", mConfigData.getSendData(BaseActivity
							.appendCurrentIndexSuffix("Detect.MotionDetect"), mAlarmInfo), 0, 5000, 0);
			// Closed again at the start of OnFunSDKResult, whatever message arrives.
			LoadingDialog.getInstance(mActivity).show();

			//如果有传感器类型的配件报警，也需要对它进行设置
			if (DataCenter.Instance().supportSensorAlarm) {
				if (DataCenter.Instance().sensorAlarmInfo != null && DataCenter.Instance().sensorAlarmInfo.SensorDevCfgList != null) {
					for (int i = 0; i < DataCenter.Instance().sensorAlarmInfo.SensorDevCfgList.size(); i++) {
						SensorDevCfgList sdcl = DataCenter.Instance().sensorAlarmInfo.SensorDevCfgList.get(i);
						sdcl.ConsSensorAlarm.EventHandler.SnapEnable = mAlarmInfo.EventHandler.SnapEnable;
						sdcl.ConsSensorAlarm.EventHandler.SnapShotMask = mAlarmInfo.EventHandler.SnapShotMask;
						sdcl.ConsSensorAlarm.EventHandler.RecordEnable = mAlarmInfo.EventHandler.RecordEnable;
						sdcl.ConsSensorAlarm.EventHandler.RecordMask = mAlarmInfo.EventHandler.RecordMask;

						//设置新的数据
						OPConsumerProCmdBean mOPBean = new OPConsumerProCmdBean();
						mOPBean.Cmd = "SetConsSensorAlarm";
						mOPBean.Arg1 = sdcl.DevID;
						// Sends the sensor's own alarm object, which now carries the copied
						// fields.
						mOPBean.ConsSensorAlarm = sdcl.ConsSensorAlarm;

						FunSDK.DevCmdGeneral(mUserId, DataCenter.Instance().strOptDevID,
								2046, "SetConsSensorAlarm", -1,
								5000, HandleConfigData.getSendData("OPConsumerProCmd", "0x08", mOPBean).getBytes(),
								-1, 0);
					}
				}
			}

		}
	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		LoadingDialog.getInstance(mActivity).dismiss();
		// A negative arg1 is shown as an error and the message is not processed further.
		if (msg.arg1 < 0) {
			ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, true);
			return 0;
		}
		switch (msg.what) {
		case 5128:
			if ("Detect.MotionDetect".equals(msgContent.str)) {
				 // Parses the reply into mConfigData, publishes it to DataCenter, then refreshes
				 // the checkboxes through getConfig.
				 mConfigData.getDataObj(G.ToString(msgContent.pData), AlarmInfoBean.class);
				 DataCenter.Instance().mAlarmInfoBean = (AlarmInfoBean) mConfigData.getObj();
				 getConfig();
				 break;
			}
			break;
		case 5129: {
			if ("Detect.MotionDetect".equals(msgContent.str)) {
				Toast.makeText(mActivity, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
				// setTypeLs must have been called before a save succeeds, since the listener is
				// used without a null check.
				mOnSetTypeLs.setType(mType);
				break;
			}
		}
		}
		return 0;
	}

	public void dismiss() {
		mDlg.dismiss();
	}

	public void show() {
		// Registers again because onDismiss removed the listener under the same class-name key.
		mConfigManager = ConfigManager.getInstanceWithListener(mActivity, getClass().getName(), DataCenter.Instance().strOptDevID, this);
		getConfig();
		mDlg.show();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onSuccess(String name, int userData) {
		// userData 0 carries cached configs such as the voice-tip list; userData 2 only reveals
		// the bell arrow.
		if (userData == 0) {
			if (StringUtils.contrast(name, "Ability.VoiceTipType")) {
				mVoiceTipBeans = (VoiceTipTypeBean) mConfigManager.getCachedObject(name);
				if (mVoiceTipBeans != null)
					dealWithVoiceName();
			}
		} else if (userData == 2) {
            mLlDeviceBellNext.setVisibility(View.VISIBLE);
        }
	}

	/**
	 * Shows the text of the tip whose enum equals the stored VoiceType. When several match, the
	 * last one wins; with no match the label keeps its old text. Requires mAlarmInfo to be
	 * non-null.
	 */
	private void dealWithVoiceName() {
		if (mVoiceTipBeans != null) {
			for (VoiceTipBean value : mVoiceTipBeans.getVoiceTips()) {
				if (value.getVoiceEnum() == mAlarmInfo.EventHandler.VoiceType)
					mTvBellName.setText(value.getVoiceText());
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		// Uses the class-name key that the listener was registered under.
		if (mConfigManager != null)
            mConfigManager.removeListener(getClass().getName());
	}

	public void setVoiceType(int voiceType) {
		// Changes only the in-memory bean; the device receives the new VoiceType with the next
		// saveConfig.
		mAlarmInfo.EventHandler.VoiceType = voiceType;
		dealWithVoiceName();
	}

	@Override
	public void onError(String name, int userData) {

	}

	public void setTypeLs(OnSetTypeLs onSetTypeLs) {
		this.mOnSetTypeLs = onSetTypeLs;
	}

}
