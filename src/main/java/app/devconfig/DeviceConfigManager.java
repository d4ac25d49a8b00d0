/*
 * Reads and writes named JSON configs on a device through FunSDK and routes each asynchronous
 * reply back to the caller's ResultCallback. Every getter and setter first stores its callback
 * under the bare config name in the inherited getCallbacks or setCallbacks map, then sends the SDK
 * request on the inherited handle. The reply later arrives in OnFunSDKResult. There the callback
 * is looked up by the name carried in ex.str and passed to handleGetResult with the bean class to
 * parse into, or to handleSetResult. The maps are keyed by name alone, so requests for the same
 * config are told apart neither by device nor by channel.
 */
package app.devconfig;

import android.os.Message;
import android.util.Log;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.AVEncSmartH264;
import com.lib.sdk.bean.AlarmInfoBean;
import com.lib.sdk.bean.CameraFishEyeBean;
import com.lib.sdk.bean.CapturePriorityBean;
import com.lib.sdk.bean.EncodeCapabilityBean;
import com.lib.sdk.bean.FishEyePlatformBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.NetWorkPushMsg;
import com.lib.sdk.bean.NetWorkSetEnableVideo;
import com.lib.sdk.bean.NetworkPmsBean;
import com.lib.sdk.bean.RecordParamBean;
import com.lib.sdk.bean.SimplifyEncodeBean;
import com.lib.sdk.bean.StorageInfoBean;
import com.lib.sdk.bean.StorageSnapshot;
import com.lib.sdk.bean.WifiWakeupBean;

import base.FunSdkHandler;
import base.ResultCallback;

import java.util.List;

/**
 * Adding a config takes matching edits in three places: a request method, an entry in the get or
 * set branch of OnFunSDKResult, and the same name string in both. A reply whose name is in no
 * branch reaches no callback here.
 */
public class DeviceConfigManager extends FunSdkHandler {

    /**
     * Setter pattern shared by every set method: the callback is registered before sending so the
     * reply can find it, then the payload is built from the bean. Channel -1 goes both to the
     * full-name lookup and to the SDK call.
     */
    public void setCapturePriority(String devSn, CapturePriorityBean bean, ResultCallback resultCallback) {
        int nChannel = -1;
        String configName = "WorkMode.CapturePriority";
        setCallbacks.put(configName, resultCallback);
        // configName is reassigned to the full name only for getSendData. The callback key and the
        // SDK config name keep the bare name, which is what ex.str is compared with in
        // OnFunSDKResult.
        configName = HandleConfigData.getFullName(configName, nChannel);
        FunSDK.DevSetConfigByJson(handle, devSn, "WorkMode.CapturePriority", handleConfigData.getSendData(configName, bean), nChannel, 8000, 0);

    }

    public void getCapturePriority(String devSn, ResultCallback resultCallback) {
        String configName = "WorkMode.CapturePriority";
        getCallbacks.put(configName, resultCallback);
        // Getter pattern: one literal serves as map key and SDK config name, and the remaining
        // arguments are fixed at 1024, channel -1, 8000 and 0 in every getter except getAlarmPir.
        FunSDK.DevGetConfigByJson(handle, devSn, "WorkMode.CapturePriority", 1024, -1, 8000, 0);

    }

    public void getEncodeCapability(String devSn, ResultCallback resultCallback) {
        String configName = "EncodeCapability";
        getCallbacks.put(configName, resultCallback);
        FunSDK.DevGetConfigByJson(handle, devSn, "EncodeCapability", 1024, -1, 8000, 0);
    }


    public void getPms(String devSn, ResultCallback resultCallback) {
        String configName = "NetWork.PMS";
        getCallbacks.put(configName, resultCallback);
        FunSDK.DevGetConfigByJson(handle, devSn, "NetWork.PMS", 1024, -1, 8000, 0);

    }

    public void setPms(String devSn, NetworkPmsBean bean, ResultCallback resultCallback) {
        int nChannel = -1;
        String configName = "NetWork.PMS";
        setCallbacks.put(configName, resultCallback);
        configName = HandleConfigData.getFullName(configName, nChannel);
        FunSDK.DevSetConfigByJson(handle, devSn, "NetWork.PMS", handleConfigData.getSendData(configName, bean), nChannel, 8000, 0);

    }

    public void getStorageInfo(String devSn, ResultCallback resultCallback) {
        String configName = "StorageInfo";
        getCallbacks.put(configName, resultCallback);
        FunSDK.DevGetConfigByJson(handle, devSn, "StorageInfo", 1024, -1, 8000, 0);

    }

    public void getRecord(String devSn, ResultCallback resultCallback) {
        String configName = "Record";
        getCallbacks.put(configName, resultCallback);
        FunSDK.DevGetConfigByJson(handle, devSn, "Record", 1024, -1, 8000, 0);

    }

    public void getStorageSnapshot(String devSn, ResultCallback resultCallback) {
        String configName = "Storage.Snapshot";
        getCallbacks.put(configName, resultCallback);
        FunSDK.DevGetConfigByJson(handle, devSn, "Storage.Snapshot", 1024, -1, 8000, 0);

    }

    /**
     * The whole list is serialized as one payload, while the get branch of OnFunSDKResult names
     * StorageSnapshot, the element class, for parsing replies.
     */
    public void setStorageSnapshot(String devSn, List<StorageSnapshot> bean, ResultCallback resultCallback) {
        int nChannel = -1;
        String configName = "Storage.Snapshot";
        setCallbacks.put(configName, resultCallback);
        configName = HandleConfigData.getFullName(configName, nChannel);
        FunSDK.DevSetConfigByJson(handle, devSn, "Storage.Snapshot", handleConfigData.getSendData(configName, bean), nChannel, 8000, 0);

    }

    /**
     * Only this getter takes the caller's channel. The callback key still ignores it, so replies
     * for PIR reads on different channels look up the same key.
     */
    public void getAlarmPir(String devSn, int nChannel, ResultCallback resultCallback) {
        String configName = "Alarm.PIR";
        getCallbacks.put(configName, resultCallback);
        FunSDK.DevGetConfigByJson(handle, devSn, "Alarm.PIR", 1024, nChannel, 8000, 0);

    }

    /**
     * The caller's channel goes into both the full config name and the SDK call, where the other
     * setters fix it at -1.
     */
    public void setAlarmPir(String devSn, int nChannel, AlarmInfoBean bean, ResultCallback resultCallback) {
        String configName = "Alarm.PIR";
        setCallbacks.put(configName, resultCallback);
        configName = HandleConfigData.getFullName(configName, nChannel);
        FunSDK.DevSetConfigByJson(handle, devSn, "Alarm.PIR", handleConfigData.getSendData(configName, bean), nChannel, 8000, 0);

    }

    public void getSetEnableVideo(String devSn, ResultCallback resultCallback) {
        String configName = "NetWork.SetEnableVideo";
        getCallbacks.put(configName, resultCallback);
        FunSDK.DevGetConfigByJson(handle, devSn, "NetWork.SetEnableVideo", 1024, -1, 8000, 0);
    }

    public void setEnableVideo(String devSn, NetWorkSetEnableVideo netWorkSetEnableVideo, ResultCallback resultCallback) {
        int nChannel = -1;
        String configName = "NetWork.SetEnableVideo";
        setCallbacks.put(configName, resultCallback);
        configName = HandleConfigData.getFullName(configName, nChannel);
        FunSDK.DevSetConfigByJson(handle, devSn, "NetWork.SetEnableVideo", handleConfigData.getSendData(configName, netWorkSetEnableVideo), nChannel, 8000, 0);
    }

    public void getPushMsg(String devSn, ResultCallback resultCallback) {
        String configName = "NetWork.PushMsg";
        getCallbacks.put(configName, resultCallback);
        FunSDK.DevGetConfigByJson(handle, devSn, "NetWork.PushMsg", 1024, -1, 8000, 0);
    }

    public void setPushMsg(String devSn, NetWorkPushMsg netWorkPushMsg, ResultCallback resultCallback) {
        int nChannel = -1;
        String configName = "NetWork.PushMsg";
        setCallbacks.put(configName, resultCallback);
        configName = HandleConfigData.getFullName(configName, nChannel);
        FunSDK.DevSetConfigByJson(handle, devSn, "NetWork.PushMsg", handleConfigData.getSendData(configName, netWorkPushMsg), nChannel, 8000, 0);
    }



    public void getWifiWakeup(String devSn, ResultCallback resultCallback) {
        String configName = "NetWork.WifiWakeupType";
        getCallbacks.put(configName, resultCallback);
        FunSDK.DevGetConfigByJson(handle, devSn, "NetWork.WifiWakeupType", 1024, -1, 8000, 0);

    }
    public void getSimplifyEncode(String devSn, ResultCallback resultCallback) {
        String configName = "Simplify.Encode";
        getCallbacks.put(configName, resultCallback);
        FunSDK.DevGetConfigByJson(handle, devSn, "Simplify.Encode", 1024, -1, 8000, 0);

    }

    /**
     * As with Storage.Snapshot, a list is sent while the get branch names the element class
     * SimplifyEncodeBean for replies.
     */
    public void setSimplifyEncode(String devSn, List<SimplifyEncodeBean> bean, ResultCallback resultCallback) {
        int nChannel = -1;
        String configName = "Simplify.Encode";
        setCallbacks.put(configName, resultCallback);
        configName = HandleConfigData.getFullName(configName, nChannel);
        FunSDK.DevSetConfigByJson(handle, devSn, "Simplify.Encode", handleConfigData.getSendData(configName, bean), nChannel, 8000, 0);

    }

    public void setWifiWakeup(String devSn, WifiWakeupBean bean, ResultCallback resultCallback) {
        int nChannel = -1;
        String configName = "NetWork.WifiWakeupType";
        setCallbacks.put(configName, resultCallback);
        configName = HandleConfigData.getFullName(configName, nChannel);
        FunSDK.DevSetConfigByJson(handle, devSn, "NetWork.WifiWakeupType", handleConfigData.getSendData(configName, bean), nChannel, 8000, 0);

    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        // Every reply is logged before dispatch, with "null" in place of the payload when ex.pData
        // is absent.
        Log.d("ccy", "高级管理，msg.what = " + msg.what + ";ex.str = " + ex.str + ";msg.arg1 = " + msg.arg1 + ";ex.pdata = " + (ex.pData == null ? "null" : com.basic.b.y(ex.pData)));
        // Dispatch goes first on msg.what, then on the config name in ex.str. msg.arg1 is not
        // checked here, so failed replies reach the same callbacks, and telling success from error
        // is left to handleGetResult and handleSetResult.
        switch (msg.what) {
            // These are independent ifs, but the names differ, so at most one matches. Each one
            // picks the bean class that the reply JSON is parsed into.
            case 5128: // 获取配置返回
                if ("EncodeCapability".equals(ex.str)) {
                    handleGetResult(getCallbacks.get(ex.str), msg, ex, EncodeCapabilityBean.class);
                }
                if ("Record".equals(ex.str)) {
                    handleGetResult(getCallbacks.get(ex.str), msg, ex, RecordParamBean.class);
                }
                if ("AVEnc.SmartH264".equals(ex.str)) {
                    handleGetResult(getCallbacks.get(ex.str), msg, ex, AVEncSmartH264.class);
                }
                if ("Camera.FishEye".equals(ex.str)) {
                    handleGetResult(getCallbacks.get(ex.str), msg, ex, CameraFishEyeBean.class);
                }
                if ("StorageInfo".equals(ex.str)) {
                    handleGetResult(getCallbacks.get(ex.str), msg, ex, StorageInfoBean.class);
                }
                if ("NetWork.PMS".equals(ex.str)) {
                    handleGetResult(getCallbacks.get(ex.str), msg, ex, NetworkPmsBean.class);
                }
                if ("WorkMode.CapturePriority".equals(ex.str)) {
                    handleGetResult(getCallbacks.get(ex.str), msg, ex, CapturePriorityBean.class);
                }
                if ("NetWork.WifiWakeupType".equals(ex.str)) {
                    handleGetResult(getCallbacks.get(ex.str), msg, ex, WifiWakeupBean.class);
                }
                if ("Simplify.Encode".equals(ex.str)) {
                    handleGetResult(getCallbacks.get(ex.str), msg, ex, SimplifyEncodeBean.class);
                }
                if ("NetWork.PushMsg".equals(ex.str)) {
                    handleGetResult(getCallbacks.get(ex.str), msg, ex, NetWorkPushMsg.class);
                }
                if ("NetWork.SetEnableVideo".equals(ex.str)) {
                    handleGetResult(getCallbacks.get(ex.str), msg, ex, NetWorkSetEnableVideo.class);
                }
                if ("Storage.Snapshot".equals(ex.str)) {
                    handleGetResult(getCallbacks.get(ex.str), msg, ex, StorageSnapshot.class);
                }
                if ("Alarm.PIR".equals(ex.str)) {
                    handleGetResult(getCallbacks.get(ex.str), msg, ex, AlarmInfoBean.class);
                }

                break;
            // Set replies carry no bean, so only the name is checked. Names outside this list,
            // such as StorageInfo or EncodeCapability, fall through with no callback invoked.
            case 5129: // 设置配置返回
                switch (ex.str) {
                    case "AVEnc.SmartH264":
                    case "Camera.FishEye":
                    case "NetWork.PMS":
                    case "Alarm.PIR":
                    case "WorkMode.CapturePriority":
                    case "NetWork.WifiWakeupType":
                    case "Simplify.Encode":
                    case "NetWork.PushMsg":
                    case "Record":
                    case "NetWork.SetEnableVideo":
                    case "Storage.Snapshot":
                        handleSetResult(this.setCallbacks.get(ex.str), msg, ex);
                        break;
                }
                break;
            // Only FishEyePlatform is matched here; its reply is parsed as FishEyePlatformBean,
            // and the callback is looked up in getCallbacks.
            case 5131: // FishEyePlatform 配置返回
                if ("FishEyePlatform".equals(ex.str)) {
                    handleGetResult(getCallbacks.get(ex.str), msg, ex, FishEyePlatformBean.class);
                }
                break;
        }

        // The superclass result is returned for every message, matched or not, after this method's
        // own dispatch.
        return super.OnFunSDKResult(msg, ex);
    }

}
