/*
 * Holds pan-tilt state for one device shown in a player host. loadDevice reads the stored speed
 * choice and VR-follow preference for a device id, and loadDevice must run first because every
 * query and command uses the devId it sets. The support checks combine FunSDK ability queries with
 * whether the device is shared. controlPtz sends press and release commands through the FunSDK id
 * taken at construction, and release hands that id back. Enabled and flagged options are kept in
 * memory, one entry per device id.
 */
package app.device3;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.SDBDeviceInfo;

import java.util.HashMap;

import common.PreferenceHelper;
import app.player.PlayerHost;
import app.util.DeviceAbility;
import com.sydevia.manager.DeviceManager;

public class DevicePtzModel implements IFunSDKResult {
	private PlayerHost view;
	private String devId;
	private int funSdkId;
	/**
	 * Last pressed state that was sent; a single value shared by every action.
	 */
	private boolean ptzActive = false;

	HashMap<String, Boolean> enabledFlags = new HashMap<String, Boolean>();
	HashMap<String, Boolean> flaggedFlags = new HashMap<String, Boolean>();
	/**
	 * Multiplied by 4 in controlPtz; set from the stored speed choice in loadDevice.
	 */
	double ptzSpeed;
	boolean vrFollowEnabled;

	public DevicePtzModel(PlayerHost view) {
		this.view = view;
		registerFunSdk();
	}

	private void registerFunSdk() {
		funSdkId = FunSDK.GetId(funSdkId, this);
	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		return 0;
	}

	/**
	 * An empty id or an unknown device counts as shared, which makes the tour and track-watch
	 * checks return false.
	 */
	private boolean isSharedDevice(String devId) {
		if (StringUtils.isStringNULL(devId)) {
			return true;
		}
		SDBDeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(devId);
		return deviceInfo != null ? deviceInfo.isSharedDev() : true;
	}

	public String getDevId() {
		return devId;
	}

	public int getChannel() {
		return DeviceManager.getInstance().getCurrentChannel();
	}

	public boolean isTrackWatchSupported() {
		boolean isTrackPointSupport = FunSDK.GetDevAbility(devId, "OtherFunction/SupportSetDetectTrackWatchPoint") > 0;
		boolean isTrackDetectSupport = FunSDK.GetDevAbility(devId, "OtherFunction/SupportDetectTrack") > 0;

		if (!isSharedDevice(devId) && isTrackDetectSupport && isTrackPointSupport) {
			return true;
		}

		return false;
	}

	/**
	 * With no entry for the current devId the option defaults to enabled, while isOptionFlagged
	 * defaults to false.
	 */
	public boolean isOptionEnabled() {
		if (enabledFlags != null && enabledFlags.containsKey(devId)) {
			return enabledFlags.get(devId);
		}
		return true;
	}

	public boolean isOptionFlagged() {
		if (flaggedFlags != null && flaggedFlags.containsKey(devId)) {
			return flaggedFlags.get(devId);
		}
		return false;
	}

	public boolean isVrFollowSupported() {
		return DeviceAbility.hasPtzSupport(devId) || isVrFollowActive();
	}

	public boolean isPtzTourSupported() {
		return !isSharedDevice(devId) && FunSDK.GetDevAbility(devId, "OtherFunction/SupportPTZTour") > 0;
	}

	public boolean isVrFollowActive() {
		return vrFollowEnabled && view.isAttached();
	}

	public void controlPtz(int action, boolean pressed) {
		// Only state changes are sent: a repeated press while held is dropped, and a release
		// before any press is dropped because ptzActive starts false. Example: press, press,
		// release sends two commands.
		if (ptzActive == pressed) {
			return;
		}
		ptzActive = pressed;

		// Speed is ptzSpeed * 4 truncated to int: stored choice 0 gives 2, choice 1 gives 4,
		// choice 2 gives 8.
		FunSDK.DevPTZControl(funSdkId, devId, 0, action, (pressed ? 1 : 0), (int) (ptzSpeed * 4), 0);
	}

	public void loadDevice(String devId) {
		this.devId = devId;
		// The stored choice defaults to 1 when nothing is saved for this device; any value other
		// than 0, 1 or 2 leaves ptzSpeed at 0, so commands go out with speed 0.
		int value = PreferenceHelper.getInstance(view.getContext()).getInt("turn_around_speed" + devId, 1);
		ptzSpeed = 0;
		if (value == 0) {
			ptzSpeed = 0.5;
		} else if (value == 1) {
			ptzSpeed = 1;
		} else if (value == 2) {
			ptzSpeed = 2;
		}

		vrFollowEnabled = PreferenceHelper.getInstance(view.getContext()).getBoolean("is_support_vr_follow" + devId, false);
	}

	/**
	 * Keyed by the current devId, so loadDevice must have run first.
	 */
	public void setEnabledFlag(boolean enabled) {
		enabledFlags.put(devId, enabled);
	}

	public void setFlaggedFlag(boolean flagged) {
		flaggedFlags.put(devId, flagged);
	}

	public void release() {
		FunSDK.UnRegUser(funSdkId);
	}
}
