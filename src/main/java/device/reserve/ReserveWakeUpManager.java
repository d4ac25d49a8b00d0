/*
 * Sends call-reservation commands to a device through FunSDK and routes the replies to caller
 * callbacks. Each public method stores its callback under its action name, in setCallbacks or
 * getCallbacks, and then sends a ReserveWakeUp payload as command 3018. OnFunSDKResult matches
 * message 5131 replies to those callbacks by the action name in ex.str. Add, delete and change
 * replies go to handleSetResult, while GetAllReserveItem replies are parsed into a list of
 * Parameter.
 */
package device.reserve;

import android.os.Message;
import android.util.Log;

import app.util.Logger;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.ReserveWakeUp;
import com.lib.sdk.bean.ReserveWakeUp.Parameter;

import base.FunSdkHandler;
import base.ResultCallback;

import java.util.List;

/**
 * 来电预约
 */

public class ReserveWakeUpManager extends FunSdkHandler{
	
	/**
	 * @Description:向设备发来电预约指令
	 * @param devId
	 * @param action
	 * @param param
	 */
	private void sendReserveCommand(String devId, String action, Parameter param){

		ReserveWakeUp reserveWakeUp = new ReserveWakeUp();
		reserveWakeUp.Action = action;
		reserveWakeUp.Parameter = param;
		// The action string is sent both as the command tag and inside the payload. The reply
		// carries it back in ex.str, which is the key used to find the callback.
		FunSDK.DevCmdGeneral(handle, devId, 3018, action, 0, 8000, 
				HandleConfigData.getSendData("Consumer.ReserveWakeUp", "0x01", reserveWakeUp).getBytes(), -1, 0);
		// Builds the send string a second time, only for the log.
		Log.d("wakeup", "来电预约，send = " + HandleConfigData.getSendData("Consumer.ReserveWakeUp", "0x01", reserveWakeUp));
	}
	 
	@Override
	public int OnFunSDKResult(Message msg, MsgContent ex) {
		Logger.d("wakeup", "来电预约，msg.what = " + msg.what + ";ex.str = " + ex.str
						+ ";msg.arg1 = " + msg.arg1 + ";ex.pdata = " + (ex.pData == null ? "null" : BasicUtils.bytesToString(ex.pData)));
		// Replies other than 5131 go straight to the superclass; so do 5131 replies, except the
		// early returns in the GetAllReserveItem case.
		if (msg.what == 5131) {
			switch (ex.str) {
			case "AddReserveItem":
			case "DeleteReserveItem":
			case "ChangeReserveItem":
					handleSetResult(setCallbacks
							.get(ex.str), msg, ex);
				break;
			case "GetAllReserveItem":
				final ResultCallback callback = getCallbacks.get(ex.str);
				// A negative arg1 means the device reported failure. Returning 0 here skips the
				// superclass.
				if (msg.arg1 < 0) {
					notifyFailed(callback, msg, ex, null);
					return 0;
				} else {
					// A successful reply with no data is still reported as a failure, with the
					// localized get_config_f text.
					if (ex.pData == null) {
						notifyFailed(callback, null, null,
								FunSDK.TS("get_config_f"));
						return 0;
					}
					String info = BasicUtils.bytesToString(ex.pData);
					// If the reply cannot be parsed into Parameter objects, success is still
					// reported but with a null list, so callers must handle null.
					if (handleConfigData.getDataObj(info, ReserveWakeUp.Parameter.class)) {
						List<ReserveWakeUp.Parameter> reserveList = (List<ReserveWakeUp.Parameter>) handleConfigData.getObj();
						notifySuccess(callback, reserveList);
					} else {
						notifySuccess(callback, null);
					}
				}
				break;
			default:				
				break;
			}
		}
		return super.OnFunSDKResult(msg, ex);
	}
	
	/**
	 * 增加来电预约
	 * @param devId
	 * @param param
	 * @param callback
	 */
	public void addReserveItem(String devId, Parameter param, ResultCallback callback) {
		setCallbacks.put("AddReserveItem", callback);
		sendReserveCommand(devId, "AddReserveItem", param);
	}
	
	/**
	 * 删除来电预约
	 * @param devId
	 * @param param
	 * @param callback
	 */
	public void deleteReserveItem(String devId, Parameter param, ResultCallback callback) {
		setCallbacks.put("DeleteReserveItem", callback);
		sendReserveCommand(devId, "DeleteReserveItem", param);
	}
	
	/**
	 * 获取所有来电预约
	 * @param devId
	 * @param callback
	 */
	public void getAllReserveItems(String devId, ResultCallback callback) {
		getCallbacks.put("GetAllReserveItem", callback);
		// The parameter is null because listing needs no item data.
		sendReserveCommand(devId, "GetAllReserveItem", null);
	}
	
	/**
	 * 修改来电预约
	 * @param devId
	 * @param param
	 * @param callback
	 */
	public void changeReserveItem(String devId, Parameter param, ResultCallback callback) {
		setCallbacks.put("ChangeReserveItem", callback);
		sendReserveCommand(devId, "ChangeReserveItem", param);
	}
}
