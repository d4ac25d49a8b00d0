/*
 * Sends call-in reservation commands to a device through FunSDK and routes the replies back to
 * per-action callbacks. Each public request method first stores its callback under the action
 * name. sendReserveCmd then wraps the action and the optional item into a Consumer.ReserveWakeUp
 * JSON payload and issues it with that same action string. When the SDK answers with message 5131,
 * OnFunSDKResult reads the action back from ex.str, finds the stored callback and reports the
 * outcome. Only the get-all action has its result list parsed here.
 */
package app.reserve;

import android.os.Message;
import android.util.Log;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.ReserveWakeUp;

import java.util.List;

import base.FunSdkHandler;
import base.ResultCallback;
import app.util.Logger;

/**
 * 来电预约管理类
 */
public class ReserveWakeUpManager extends FunSdkHandler {

    /**
     * 来电预约，添加预约项
     *
     * @param devSn    设备SN
     * @param item     预约项
     * @param callback 请求返回回调
     */
    public void addReserveItem(String devSn, ReserveWakeUp.Parameter item, ResultCallback callback) {
        // The callback must be stored before sending, because the reply is matched to it by the
        // same action string that sendReserveCmd hands to the SDK.
        setCallbacks.put("AddReserveItem", callback);
        sendReserveCmd(devSn, "AddReserveItem", item);
    }

    /**
     * 来电预约，删除预约项
     *
     * @param devSn    设备SN
     * @param item     预约项
     * @param callback 请求返回回调
     */
    public void deleteReserveItem(String devSn, ReserveWakeUp.Parameter item, ResultCallback callback) {
        setCallbacks.put("DeleteReserveItem", callback);
        sendReserveCmd(devSn, "DeleteReserveItem", item);
    }

    /**
     * 来电预约，获取所有预约项
     *
     * @param devSn    设备SN
     * @param callback 请求返回回调
     */
    public void getAllReserveItem(String devSn, ResultCallback callback) {
        // Uses the get-callback table rather than the set one, because OnFunSDKResult looks this
        // action up there.
        getCallbacks.put("GetAllReserveItem", callback);
        sendReserveCmd(devSn, "GetAllReserveItem", null);
    }

    /**
     * 来电预约，修改预约项
     *
     * @param devSn    设备SN
     * @param item     预约项
     * @param callback 请求返回回调
     */
    public void changeReserveItem(String devSn, ReserveWakeUp.Parameter item, ResultCallback callback) {
        setCallbacks.put("ChangeReserveItem", callback);
        sendReserveCmd(devSn, "ChangeReserveItem", item);
    }

    /**
     * The action string goes both into the JSON body and into DevCmdGeneral, which is what lets
     * OnFunSDKResult match the reply through ex.str.
     */
    public final void sendReserveCmd(String devSn, String action, ReserveWakeUp.Parameter parameter) {
        int jsonId = 3018;
        ReserveWakeUp reserveWakeUp = new ReserveWakeUp();
        reserveWakeUp.Action = action;
        reserveWakeUp.Parameter = parameter;
        byte[] data = HandleConfigData.getSendData("Consumer.ReserveWakeUp", "0x01", reserveWakeUp).getBytes();
        FunSDK.DevCmdGeneral(handle, devSn, jsonId, action, 0, 8000, data, -1, 0);
        // Builds the same payload string a second time, only for this log line; the bytes actually
        // sent are the ones built above.
        Log.d("ReserveLog", "来电预约，send = " + HandleConfigData.getSendData("Consumer.ReserveWakeUp", "0x01", reserveWakeUp));
    }

    /**
     * 接收SDK的回调数据
     */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        Logger.d("ReserveLog", "来电预约，msg.what = " + msg.what + ";ex.str = " + ex.str + ";msg.arg1 = " + msg.arg1 + ";ex.pdata = " + (ex.pData == null ? "null" : BasicUtils.bytesToString(ex.pData)));
        ResultCallback callback;
        switch (msg.what) {
            case 5131:
                switch (ex.str) {
                    case "AddReserveItem":
                    case "DeleteReserveItem":
                    case "ChangeReserveItem":
                        callback = setCallbacks.get(ex.str);
                        handleSetResult(callback, msg, ex);
                        break;
                    case "GetAllReserveItem":
                        // Failures are answered here and return 0, so the superclass never sees
                        // them. A successful get falls through to the superclass after notifying.
                        callback = getCallbacks.get(ex.str);
                        // arg1 小于0表示失败，直接返回不交给父类处理
                        if (msg.arg1 < 0) {
                            notifyFailed(callback, msg, ex, null);
                            return 0;
                        }
                        if (ex.pData == null) {
                            notifyFailed(callback, null, null, FunSDK.TS("get_config_f"));
                            return 0;
                        }
                        // Parses the payload text as a list of Parameter items. If parsing fails,
                        // success is still reported but with a null list, so callers must handle
                        // null.
                        boolean parsed = handleConfigData.getDataObj(BasicUtils.bytesToString(ex.pData), ReserveWakeUp.Parameter.class);
                        if (parsed) {
                            notifySuccess(callback, (List) handleConfigData.getObj());
                        } else {
                            notifySuccess(callback, null);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return super.OnFunSDKResult(msg, ex);
    }
}
