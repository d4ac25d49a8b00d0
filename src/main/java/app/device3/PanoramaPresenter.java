/*
 * Drives a panorama slider for one device. loadPanorama asks the device for its GoToPosition
 * range, and onSuccess stores it and gives the view the saved panoramic snapshot plus the
 * horizontal step count and current step. Slider events then show a per-section preview image and
 * send GoToPosition PTZ commands. Only one command is outstanding at a time, and the latest slider
 * value waits in pendingPosition until the reply arrives in onSdkMessage. Replies reach this
 * object as the ConfigManager listener registered under the class name; release removes both that
 * listener and the FunSDK id.
 */
package app.device3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.GoToPositionBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.OPPPanoramaPTZControlBean;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.main.MyApplication;
import com.ui.controls.PanoramaView;

import java.io.File;
import java.util.ArrayList;

import com.sydevia.manager.DeviceManager;
import app.account.ConfigManager;
import app.callback2.ProtocolCallback;
import app.player.PlayerControls;
import app.util.FileUtils2;

public class PanoramaPresenter implements ProtocolCallback, IFunSDKResult, PanoramaView.OnPanoramaViewListener {
	private PlayerControls view;
	private String devId;
	private int funSdkId;
	private int stepsPerSection;
	private ConfigManager configManager;
	/**
	 * Supplies the horizontal step count for the section math and the vertical start for every
	 * command.
	 */
	private GoToPositionBean position;

	/**
	 * -1 means no command is outstanding; otherwise it holds the newest slider value, either the
	 * one in flight or one waiting to be sent.
	 */
	private int pendingPosition = -1;
	private ArrayList<Integer> pendingQueue = new ArrayList<Integer>();

	public PanoramaPresenter(Context context, PlayerControls view) {
		this.view = view;
		funSdkId = FunSDK.GetId(funSdkId, this);
		configManager = ConfigManager.getInstance(context, getClass().getName(), null, this);
	}

	/**
	 * Re-adds this object as listener under its class name; unregister and release remove the same
	 * key.
	 */
	public void register() {
		if (configManager != null) {
			configManager.addListener(getClass().getName(), this);
		}
	}

	public void unregister() {
		if (configManager != null) {
			configManager.removeListener(getClass().getName());
		}
	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		return 0;
	}

	@Override
	public void onStopTrackingTouch() {
		if (view != null) {
			view.resumePlayback();
		}
	}

	@Override
	public void onSeleted(int progress) {
		if (view != null && position != null) {
			// Integer math maps progress onto nine preview sections; with 900 horizontal steps,
			// progress 450 gives 4 and progress 900 gives 9, which is clamped to 8.
			int section = 9 * progress / position.getHorSteps();//滑动到每一段
			if (section >= 9) {
				section = 8;//最后一段
			}
			String imgPath = MyApplication.PATH_PHOTO + File.separator
					+ devId + "_Panoramic_" + section + ".jpg";
			view.showMessage(imgPath);

			sendGoToPosition(progress);
		}
	}

	public final void sendGoToPosition(int value) {
		// Sends only while the SDK id is still registered and nothing is outstanding; otherwise
		// the value replaces the waiting one, so intermediate slider values are dropped. Needs
		// position to be set, as onSeleted checks.
		if (funSdkId != 0 && pendingPosition < 0) {
			pendingPosition = value;
			OPPPanoramaPTZControlBean bean = new OPPPanoramaPTZControlBean();
			bean.setCommand("GoToPosition");
			bean.getParameter().getPoint().setLeft(value);
			// Top stays at the device's vertical start; only the horizontal point follows the
			// slider.
			bean.getParameter().getPoint().setTop(position.getVerStart());

			// The slider value is passed as the sequence argument, and onSdkMessage later compares
			// the reply's seq with pendingPosition.
			configManager.sendCommandGeneral("OPPTZControl", 1400,
					HandleConfigData.getSendData("OPPTZControl", "0x08", bean), null,
					value, true, false);
			return;
		}
		pendingPosition = value;
	}

	@Override
	public void onSdkMessage(Message msg, MsgContent msgContent) {
		if (msg != null && msgContent != null) {
			if (StringUtils.contrast(msgContent.str, "OPPTZControl")) {
				//判断下是否有新的滑动位置待发送
				if (pendingPosition >= 0 && pendingPosition != msgContent.seq) {
					int value = pendingPosition;
					pendingPosition = -1;
					sendGoToPosition(value);
					return;
				}

				// Clearing lets the next sendGoToPosition call send right away.
				pendingPosition = -1;
			}
		}
	}

	@Override
	public void onSuccess(String jsonName, int sq) {
		// Only sq 2 replies are handled here; other sequence numbers are ignored.
		if (sq == 2) {
			if (StringUtils.contrast(jsonName, "GoToPosition")) {
				position = (GoToPositionBean) configManager.getCachedObject(jsonName);
				if (position != null) {
					// The horizontal steps are split into eight; 800 steps give 100 per section.
					stepsPerSection = position.getHorSteps() / 8;

					if (view != null) {
						Bitmap bitmap = null;
						// Snapshot path with no section suffix; a missing file still reports
						// success, with a null bitmap.
						String imgPath = MyApplication.PATH_PHOTO + File.separator
								+ devId + "_Panoramic" + ".jpg";
						if (FileUtils2.fileExists(imgPath)) {
							bitmap = BitmapFactory.decodeFile(imgPath);
						}
						view.onSnapshotTaken(true, bitmap, position.getHorSteps(), position.getHorNow());
					}
				}
			} else if (StringUtils.contrast(jsonName, "OPPTZControl")) {

			}
		}
	}

	@Override
	public void onError(String jsonName, int sq) {
		if (sq == 2) {
			if (StringUtils.contrast(jsonName, "GoToPosition")) {
				if (view != null) {
					// On failure the view gets zero steps and no bitmap.
					view.onSnapshotTaken(false, null, 0, 0);
				}
			}
		}
	}

	public void loadPanorama(String devId) {
		this.devId = devId;
		configManager.setDeviceId(devId);
		// The reply arrives in onSuccess and sets position. Until then, onSeleted does
		// nothing.
		configManager.sendCommandDefault("GoToPosition", 1360, null, GoToPositionBean.class, true);
	}

	/**
	 * Touch start calls onPlaybackFinished and touch stop calls resumePlayback, bracketing each
	 * drag.
	 */
	@Override
	public void onStartTrackingTouch() {
		if (view != null) {
			view.onPlaybackFinished();
		}
	}

	public boolean isSharedDevice(String devId) {
		if (StringUtils.isStringNULL(devId)) {
			return true;
		}
		SDBDeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(devId);
		return deviceInfo != null ? deviceInfo.isSharedDev() : true;
	}

	public void release() {
		FunSDK.UnRegUser(funSdkId);
		// Once zero, sendGoToPosition only stores values and sends nothing.
		funSdkId = 0;
		configManager.removeListener(getClass().getName());
	}

	@Override
	public void onCreatePanorama(Bitmap bitmap) {
		
	}
}
