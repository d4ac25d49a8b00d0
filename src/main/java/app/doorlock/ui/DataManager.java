/*
 * Sends door-lock commands through FunSDK and routes each asynchronous reply back to the caller's
 * ResultCallback. Each request method first stores its callback in getCallbacks or setCallbacks
 * under a command name. It then builds an OPDoorLockProCmd, or for the added check a JSON config
 * request, and sends it on the shared handle. OnFunSDKResult later looks the callback up by ex.str
 * and passes it to handleGetResult, handleSetResult or the notify methods. One shared instance is
 * reached through getInstance, which refreshes the handle before returning it, and clearCache
 * empties both callback maps.
 */
package app.doorlock.ui;

import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.doorlock.DoorLockAdded;
import com.lib.sdk.bean.doorlock.DoorLockAuthManageBean;
import com.lib.sdk.bean.doorlock.DoorLockBean;
import com.lib.sdk.bean.doorlock.MessagePushAuthBean;
import com.lib.sdk.bean.doorlock.MessageStatisticsBean;
import com.lib.sdk.bean.doorlock.OPDoorLockProCmd;

import java.util.List;

import base.FunSdkHandler;
import base.ResultCallback;
import app.util.Logger;

public class DataManager extends FunSdkHandler {

    /**
     * Holds the single shared instance, created when the holder class is first used.
     */
    public static abstract class InstanceHolder {
        public static final DataManager INSTANCE = new DataManager();

        public static DataManager getInstance() {
            return INSTANCE;
        }
    }

    public DataManager() {
    }

    /**
     * initId runs on every call, so the handle is refreshed through FunSDK.GetId before the caller
     * sends anything on it.
     */
    public static DataManager getInstance() {
        InstanceHolder.getInstance().initId();
        return InstanceHolder.getInstance();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        Logger.d("ccy", "门锁，msg.what = " + msg.what
                + ";ex.str = " + ex.str + ";msg.arg1 = " + msg.arg1 + ";ex.pdata = " + (ex.pData == null ? "null" : com.basic.b.y(ex.pData)));
        switch (msg.what) {
            // Replies to commands sent by sendCmd arrive under this type; get-style commands are
            // parsed into their bean class, and set-style commands go to handleSetResult.
            case 5131:
                switch (ex.str) {
                    default:
                        break;
                    case "GetAllDevList":
                        handleGetResult(getCallbacks.get(ex.str), msg, ex,
                                DoorLockBean.class);
                        break;
                    case "GetUsrInfo":
                        handleGetResult(getCallbacks.get(ex.str), msg, ex,
                                DoorLockAuthManageBean.class);
                        break;
                    case "ChangeUsrName":
                        handleSetResult(setCallbacks.get(ex.str), msg, ex);
                        break;
                    case "ChangeMessagePushAuth":
                        handleSetResult(setCallbacks.get(ex.str), msg, ex);
                        break;
                    case "SetTmpPasswd":
                        handleSetResult(setCallbacks.get(ex.str), msg, ex);
                        break;
                    case "SetMessageStatistics":
                        handleSetResult(setCallbacks.get(ex.str), msg, ex);
                        break;
                    case "SetConsSensorAlarm":
                        handleSetResult(setCallbacks.get(ex.str), msg, ex);
                        break;
                    case "RemoteUnlock":
                        // A negative arg1 normally means failure, but -70120 and -10000 still go
                        // through the payload. Then the device's own Ret value is what
                        // notifySuccess receives. For example, arg1 = -10000 with a payload of
                        // {"Ret":100} delivers 100. If pData is null, no callback is called.
                        ResultCallback cb = setCallbacks.get(ex.str);
                        // -70120 和 -10000 仍按返回数据中的 Ret 处理
                        if (msg.arg1 < 0 && msg.arg1 != -70120 && msg.arg1 != -10000) {
                            notifyFailed(cb, msg, ex, null);
                        } else {
                            if (null != ex.pData) {
                                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(com.basic.b.y(ex.pData));
                                int ret = jsonObject.getIntValue("Ret");
                                notifySuccess(cb, ret);
                            }
                        }
                        break;
                }
                break;
            // The reply to isDoorLockAdded, which uses DevGetConfigByJson rather than sendCmd,
            // arrives under this separate type.
            case 5128:
                switch (ex.str) {
                    case "Consumer.IsDoorLockAdded":
                        handleGetResult(getCallbacks.get(ex.str), msg, ex, DoorLockAdded.class);
                        break;
                }
                break;
        }
        // The superclass sees every reply after the door-lock handling, whatever the type.
        return super.OnFunSDKResult(msg, ex);
    }

    @Override
    public void clearCache() {
        // Drops every pending callback, so replies that arrive afterwards find no callback for
        // their command name.
        setCallbacks.clear();
        getCallbacks.clear();
    }

    /**
     * 管理员取用户信息
     */
    public void getUsrInfo(String sn, ResultCallback<DoorLockAuthManageBean> cb) {
        // The key must match the ex.str value that OnFunSDKResult switches on, or the reply never
        // reaches this callback.
        this.getCallbacks.put("GetUsrInfo", cb);

        OPDoorLockProCmd cmd = new OPDoorLockProCmd();
        cmd.Cmd = "GetUsrInfo";
        sendCmd(sn, cmd);
    }

    /**
     * 取关联门锁设备列表
     */
    public void getAllDevList(String sn, ResultCallback<DoorLockBean> cb) {
        this.getCallbacks.put("GetAllDevList", cb);

        OPDoorLockProCmd cmd = new OPDoorLockProCmd();
        cmd.Cmd = "GetAllDevList";
        sendCmd(sn, cmd);
    }

    /**
     * 查询是否关联门锁设备
     */
    public void isDoorLockAdded(String sn, ResultCallback<DoorLockAdded> cb) {
        this.getCallbacks.put("Consumer.IsDoorLockAdded", cb);
        // Queries the "Consumer.IsDoorLockAdded" config path directly; the key stored above is the
        // same path string.
        FunSDK.DevGetConfigByJson(this.handle, sn, "Consumer.IsDoorLockAdded",
                8192, -1, 8000, 0);
    }

    /**
     * 远程开门
     */
    public void remoteUnlock(String sn, String arg1, String arg2, ResultCallback<Integer> cb) {
        this.setCallbacks.put("RemoteUnlock", cb);

        OPDoorLockProCmd cmd = new OPDoorLockProCmd();
        cmd.Cmd = "RemoteUnlock";
        cmd.Arg1 = arg1;
        cmd.Arg2 = arg2;
        sendCmd(sn, cmd);
    }

    public final void sendCmd(String sn, OPDoorLockProCmd cmd) {
        // The command is wrapped by HandleConfigData.getSendData under OPDoorLockProCmd.JSON_NAME
        // with "0x01" and sent as bytes. cmd.Cmd goes as the command name, which OnFunSDKResult
        // later reads back as ex.str.
        FunSDK.DevCmdGeneral(handle, sn, OPDoorLockProCmd.JSON_ID, cmd.Cmd, 0, 8000, HandleConfigData.getSendData(OPDoorLockProCmd.JSON_NAME, "0x01", cmd).getBytes(), -1, 0);
        // Builds the same payload a second time only for the debug log.
        Log.d("ccy", "门锁，send = " + HandleConfigData.getSendData(OPDoorLockProCmd.JSON_NAME, "0x01", cmd));
    }

    /**
     * 变更用户名称
     */
    public void changeUsrName(String sn, List usrInfoBeans, ResultCallback<Integer> cb) {
        this.setCallbacks.put("ChangeUsrName", cb);

        OPDoorLockProCmd cmd = new OPDoorLockProCmd();
        cmd.Cmd = "ChangeUsrName";
        cmd.DoorLockAuthManage = usrInfoBeans;
        sendCmd(sn, cmd);
    }

    /**
     * 消息推送设置
     */
    public void changeMessagePushAuth(String sn, String shadowID,
                                      MessagePushAuthBean auth, ResultCallback<Integer> cb) {
        this.setCallbacks.put("ChangeMessagePushAuth", cb);

        OPDoorLockProCmd cmd = new OPDoorLockProCmd();
        cmd.Cmd = "ChangeMessagePushAuth";
        cmd.Arg1 = shadowID;
        cmd.MessagePushAuth = auth;
        sendCmd(sn, cmd);
    }

    /**
     * 设置消息统计
     */
    public void setMessageStatistics(String sn, Boolean enable, ResultCallback<Integer> cb) {
        this.setCallbacks.put("SetMessageStatistics", cb);
        MessageStatisticsBean messageStatisticsBean = new MessageStatisticsBean();
        messageStatisticsBean.setEnable(enable);
        OPDoorLockProCmd cmd = new OPDoorLockProCmd();
        cmd.Cmd = "SetMessageStatistics";
        // Arg1 is sent as an empty string, so this command carries its data only in
        // MessageStatistics.
        cmd.Arg1 = "";
        cmd.MessageStatistics = messageStatisticsBean;
        sendCmd(sn, cmd);
    }

    /**
     * 设置临时密码
     */
    public void setTmpPasswd(String sn, String 操作, List pswSets, ResultCallback<Integer> cb) {
        this.setCallbacks.put("SetTmpPasswd", cb);

        OPDoorLockProCmd cmd = new OPDoorLockProCmd();
        cmd.Cmd = "SetTmpPasswd";
        // The 操作 argument goes in Arg1, and the password list goes in TempPasswd.
        cmd.Arg1 = 操作;
        cmd.TempPasswd = pswSets;
        sendCmd(sn, cmd);
    }

    public void initId() {
        // The current handle is passed in, and the value FunSDK returns replaces it; requests are
        // sent on that handle.
        handle = FunSDK.GetId(handle, this);
    }
}
