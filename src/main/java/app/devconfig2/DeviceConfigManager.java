/*
 * Sends JSON configuration reads and writes to a device through FunSDK and routes the replies back
 * to ResultCallbacks. Each get method stores its callback in getCallbacks and each set method
 * stores it in setCallbacks, keyed only by the configuration name, then issues the SDK request on
 * this handler's handle. Replies arrive later in OnFunSDKResult, where message.what separates
 * reads (5128, plus 5131 for FishEyePlatform) from writes (5129). There, content.str selects the
 * callback and, for reads, the bean class. The name string must therefore be identical at
 * registration, in the request and in the dispatch branch.
 */
package app.devconfig2;

import android.os.Message;
import android.util.Log;

import base.FunSdkHandler;
import base.ResultCallback;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.AVEncSmartH264;
import com.lib.sdk.bean.AlarmInfoBean;
import com.lib.sdk.bean.CameraFishEyeBean;
import com.lib.sdk.bean.CapturePriorityBean;
import com.lib.sdk.bean.ChargeNoShutdownBean;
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
import com.lib.sdk.bean.idr.ForceShutDownModeBean;
import com.lib.sdk.bean.idr.NotifyLightBean;

import java.util.List;

/**
 * Every request passes the same 8000 and 0 trailing arguments; reads also pass 1024. Requests use
 * channel -1, except the two Alarm.PIR methods, which take a channel from the caller.
 */
public class DeviceConfigManager extends FunSdkHandler {

    /**
     * Writes NetWork.PushMsg: getSendData turns the bean into the JSON body under the name from
     * getFullName with channel -1, and the callback fires when a 5129 reply names NetWork.PushMsg.
     */
    public void setNetworkPushMsg(String devId , NetWorkPushMsg netWorkPushMsg, ResultCallback callback){
        // Registered before the request is sent, so the callback is in place by the time the reply
        // is dispatched; the key holds no device id, so the reply is matched back by name alone.
        setCallbacks.put("NetWork.PushMsg" , callback);
        FunSDK.DevSetConfigByJson(handle , devId , "NetWork.PushMsg" ,
                handleConfigData.getSendData(HandleConfigData.getFullName("NetWork.PushMsg" , -1) , netWorkPushMsg),
                -1 , 8000 , 0);
    }
    /**
     * Writes NetWork.PMS the same way; its read counterpart getNetworkPms has replies parsed as
     * NetworkPmsBean.
     */
    public void setNetworkPms(String devId , NetworkPmsBean networkPmsBean, ResultCallback callback){
        setCallbacks.put("NetWork.PMS" , callback);
        FunSDK.DevSetConfigByJson(handle , devId , "NetWork.PMS" ,
                handleConfigData.getSendData(HandleConfigData.getFullName("NetWork.PMS" , -1) , networkPmsBean),
                -1 , 8000 , 0);
    }
    /**
     * Writes Consumer.NotifyLight; its reply goes through the grouped write case in OnFunSDKResult
     * shared with Consumer.ChargeNoShutdown, Alarm.PIR and AVEnc.SmartH264.
     */
    public void setNotifyLight(String devId , NotifyLightBean notifyLightBean , ResultCallback callback){
        setCallbacks.put("Consumer.NotifyLight" , callback);
        FunSDK.DevSetConfigByJson(handle , devId ,"Consumer.NotifyLight" ,
                handleConfigData.getSendData(HandleConfigData.getFullName("Consumer.NotifyLight" , -1) ,  notifyLightBean),
                -1 , 8000 , 0);
    }
    /**
     * Writes NetWork.SetEnableVideo; getEnableVideo registers under this same string, so reads and
     * writes of it use one name.
     */
    public void setEnableVideo(String devId ,NetWorkSetEnableVideo netWorkSetEnableVideo  , ResultCallback callback){
        setCallbacks.put("NetWork.SetEnableVideo" , callback);
        FunSDK.DevSetConfigByJson(handle , devId , "NetWork.SetEnableVideo",
                handleConfigData.getSendData(HandleConfigData.getFullName("NetWork.SetEnableVideo" , -1) , netWorkSetEnableVideo),
                -1 , 8000 , 0);
    }
    /**
     * Writes Simplify.Encode from a raw List, so no element type is checked here; getSendData
     * serializes the whole list under the full name, while reads of this name come back as
     * SimplifyEncodeBean.
     */
    public void setSimplifyEncode(String devId ,List  simplifyEncodeList , ResultCallback callback){
        setCallbacks.put("Simplify.Encode" , callback);
        FunSDK.DevSetConfigByJson(handle ,devId , "Simplify.Encode",
                handleConfigData.getSendData(HandleConfigData.getFullName("Simplify.Encode" , -1) , simplifyEncodeList),
                -1, 8000 , 0);
    }
    /**
     * Writes Storage.Snapshot from a raw List in the same way; reads of this name are parsed as
     * StorageSnapshot.
     */
    public void setStorageSnapshot(String devId , List snapshotList , ResultCallback callback){
        setCallbacks.put("Storage.Snapshot" , callback);
        FunSDK.DevSetConfigByJson(handle ,devId, "Storage.Snapshot" ,
                handleConfigData.getSendData(HandleConfigData.getFullName("Storage.Snapshot" , -1) , snapshotList ),
                -1 , 8000 , 0);
    }
    /**
     * Writes NetWork.WifiWakeupType; reads of this name are parsed as WifiWakeupBean.
     */
    public void setWifiWakeupType(String devId , WifiWakeupBean wifiWakeupBean , ResultCallback callback){
        setCallbacks.put("NetWork.WifiWakeupType" ,callback);
        FunSDK.DevSetConfigByJson(handle , devId , "NetWork.WifiWakeupType" ,
                handleConfigData.getSendData(HandleConfigData.getFullName("NetWork.WifiWakeupType" , -1) , wifiWakeupBean),
                -1 , 8000 , 0);
    }

    /**
     * Receives every SDK reply for this handler, logs it, hands matching read and write replies to
     * the stored callbacks, and then always defers to the base class.
     */
    @Override
    public int OnFunSDKResult(Message message, MsgContent content) {
        // pData may be null, so the log prints the word null for it instead of converting the
        // bytes.
        Log.d("ccy" , "高级管理，msg.what = " + message.what + ";ex.str = " + content.str + ";msg.arg1 = " + message.arg1
        + ";ex.pdata = " + (content.pData == null ? "null" : BasicUtils.bytesToString(content.pData)));
        // Message codes other than the three below match no case and go straight to the base
        // class.
        switch (message.what){
            // fish-eye platform config read
            case 5131:{
                // Only the FishEyePlatform name is handled under this code; any other name
                // arriving with 5131 reaches no callback.
                if("FishEyePlatform".equals(content.str)){
                    handleGetResult(getCallbacks.get(content.str) ,message, content, FishEyePlatformBean.class);
                }
            }
            break;
            // config read results
            case 5128:{
                // The name tests are separate ifs, not else-ifs, but the literals all differ, so
                // at most one branch runs; calling equals on the literal also tolerates a null
                // content.str. For example, a 5128 reply with str Record calls the Record callback
                // with RecordParamBean as the class to read into.
                if("Simplify.Encode".equals(content.str)){
                    handleGetResult(getCallbacks.get(content.str),message, content, SimplifyEncodeBean.class);
                }
                if("EncodeCapability".equals(content.str)){
                    handleGetResult(getCallbacks.get(content.str) , message , content ,EncodeCapabilityBean.class);
                }
                if("Record".equals(content.str)){
                    handleGetResult(getCallbacks.get(content.str), message , content , RecordParamBean.class);
                }
                if("AVEnc.SmartH264".equals(content.str)){
                    handleGetResult(getCallbacks.get(content.str),message , content , AVEncSmartH264.class);
                }
                if("Camera.FishEye".equals(content.str)){
                    handleGetResult(getCallbacks.get(content.str),message , content , CameraFishEyeBean.class);
                }
                if("StorageInfo".equals(content.str)){
                    handleGetResult(getCallbacks.get(content.str),message , content , StorageInfoBean.class);
                }
                if("NetWork.PMS".equals(content.str)){
                    handleGetResult(getCallbacks.get(content.str),message , content , NetworkPmsBean.class);
                }
                if ("WorkMode.CapturePriority".equals(content.str)) {
                    handleGetResult(getCallbacks.get(content.str), message, content, CapturePriorityBean.class);
                }
                if("NetWork.WifiWakeupType".equals(content.str)){
                    handleGetResult(getCallbacks.get(content.str),message , content , WifiWakeupBean.class);
                }
                if("NetWork.PushMsg".equals(content.str)){
                    handleGetResult(getCallbacks.get(content.str),message , content , NetWorkPushMsg.class);
                }
                if("NetWork.SetEnableVideo".equals(content.str)){
                    handleGetResult(getCallbacks.get(content.str),message , content , NetWorkSetEnableVideo.class);
                }
                if("Storage.Snapshot".equals(content.str)){
                    handleGetResult(getCallbacks.get(content.str) ,message , content , StorageSnapshot.class);
                }
                // Alarm.PIR is requested with a channel, but the reply is looked up by name only,
                // so replies for different channels reach the same callback.
                if("Alarm.PIR".equals(content.str)){
                    handleGetResult(getCallbacks.get(content.str),message , content , AlarmInfoBean.class);
                }
                if("Consumer.ForceShutDownMode".equals(content.str)){
                    handleGetResult(getCallbacks.get(content.str),message , content , ForceShutDownModeBean.class);
                }
                if("Consumer.NotifyLight".equals(content.str)){
                    handleGetResult(getCallbacks.get(content.str) , message , content , NotifyLightBean.class);
                }
                if("Consumer.ChargeNoShutdown".equals(content.str)){
                    handleGetResult(getCallbacks.get(content.str) , message , content , ChargeNoShutdownBean.class);
                }
            }
            break;
            // config write results
            case 5129:{
                // Names with no case here, such as StorageInfo or EncodeCapability, reach no write
                // callback and pass only to the base class.
                switch(content.str){
                    // These four names share one body; each later case calls handleSetResult in
                    // exactly the same way and differs only by name.
                    case "Consumer.ChargeNoShutdown":
                    case "Consumer.NotifyLight":
                    case "Alarm.PIR":
                    case "AVEnc.SmartH264":{
                        handleSetResult(setCallbacks.get(content.str) , message , content);
                        break;
                    }
                    case "Camera.FishEye":{
                        handleSetResult(setCallbacks.get(content.str) , message , content);
                        break;
                    }
                    case "Consumer.ForceShutDownMode":{
                        handleSetResult(setCallbacks.get(content.str) , message , content);
                        break;
                    }
                    case "NetWork.PMS": {
                        handleSetResult(setCallbacks.get(content.str) , message , content);
                        break;
                    }
                    case "NetWork.PushMsg":{
                        handleSetResult(setCallbacks.get(content.str) , message , content);
                        break;
                    }
                    case "NetWork.SetEnableVideo":{
                        handleSetResult(setCallbacks.get(content.str) , message , content);
                        break;
                    }
                    case "NetWork.WifiWakeupType":{
                        handleSetResult(setCallbacks.get(content.str) , message , content);
                        break;
                    }
                    case "Record":{
                        handleSetResult(setCallbacks.get(content.str), message , content);
                        break;
                    }
                    case "Simplify.Encode":{
                        handleSetResult(setCallbacks.get(content.str) , message , content);
                        break;
                    }
                    case "Storage.Snapshot":{
                        handleSetResult(setCallbacks.get(content.str),message , content);
                        break;
                    }
                    case "WorkMode.CapturePriority":{
                        handleSetResult(setCallbacks.get(content.str) , message , content);
                        break;
                    }
                }
            }
        }
        // Handled replies are still passed on, so the base class also sees every message.
        return super.OnFunSDKResult(message, content);
    }

    /**
     * Reads Alarm.PIR for the given channel; the channel is sent to the SDK, but the callback key
     * is the bare name.
     */
    public void getAlarmPir(String devId , int channelPara , ResultCallback callback){
        getCallbacks.put("Alarm.PIR" , callback);
        FunSDK.DevGetConfigByJson(handle , devId , "Alarm.PIR" , 1024 , channelPara , 8000 , 0);
    }
    /**
     * Reads WorkMode.CapturePriority with channel -1; the 5128 reply is parsed as
     * CapturePriorityBean.
     */
    public void getCapturePriority(String devId , ResultCallback callback){
        getCallbacks.put("WorkMode.CapturePriority" , callback);
        FunSDK.DevGetConfigByJson( handle , devId , "WorkMode.CapturePriority", 1024, -1 , 8000 , 0);
    }
    /**
     * Reads Consumer.ChargeNoShutdown; the reply is handled as ChargeNoShutdownBean.
     */
    public void getChargeNoShutdown(String devId , ResultCallback callback){
        getCallbacks.put("Consumer.ChargeNoShutdown" , callback);
        FunSDK.DevGetConfigByJson(handle , devId , "Consumer.ChargeNoShutdown" , 1024 , -1 , 8000,0);
    }
    /**
     * Reads EncodeCapability into EncodeCapabilityBean; this name has no write case in
     * OnFunSDKResult.
     */
    public void getEncodeCapability(String devId , ResultCallback callback){
        getCallbacks.put("EncodeCapability", callback);
        FunSDK.DevGetConfigByJson(handle , devId , "EncodeCapability", 1024 ,
                -1 , 8000 , 0);
    }
    /**
     * Reads Consumer.ForceShutDownMode; the reply is parsed as ForceShutDownModeBean.
     */
    public void getForceShutDownMode(String devId , ResultCallback callback){
        getCallbacks.put("Consumer.ForceShutDownMode" , callback);
        FunSDK.DevGetConfigByJson(handle , devId , "Consumer.ForceShutDownMode" , 1024 , -1 ,8000 , 0);
    }
    /**
     * Reads NetWork.PushMsg into NetWorkPushMsg, under the same key name that setNetworkPushMsg
     * writes.
     */
    public void getNetworkPushMsg(String devId , ResultCallback callback){
        getCallbacks.put("NetWork.PushMsg" , callback);
        FunSDK.DevGetConfigByJson(handle , devId , "NetWork.PushMsg" , 1024 , -1 , 8000 , 0);
    }
    public void getNetworkPms(String devId , ResultCallback callback){
        getCallbacks.put("NetWork.PMS" , callback);
        FunSDK.DevGetConfigByJson(handle , devId , "NetWork.PMS" ,  1024 , -1 , 8000 , 0);
    }
    /**
     * Reads Consumer.NotifyLight into NotifyLightBean.
     */
    public void getNotifyLight(String devId , ResultCallback callback){
        getCallbacks.put("Consumer.NotifyLight" , callback);
        FunSDK.DevGetConfigByJson(handle , devId , "Consumer.NotifyLight" , 1024 , -1 , 8000 , 0);
    }
    /**
     * Reads Record into RecordParamBean; writes of Record are also dispatched in the 5129 branch.
     */
    public void getRecord(String devId, ResultCallback callback){
        getCallbacks.put("Record", callback);
        FunSDK.DevGetConfigByJson(handle , devId , "Record", 1024 , -1 , 8000 , 0);
    }
    public void getEnableVideo(String devId , ResultCallback callback){
        getCallbacks.put("NetWork.SetEnableVideo", callback);
        FunSDK.DevGetConfigByJson(handle , devId , "NetWork.SetEnableVideo" , 1024 , -1 , 8000 , 0);
    }
    /**
     * Reads Simplify.Encode; the reply is parsed as a single SimplifyEncodeBean class, while the
     * write side sends a list.
     */
    public void getSimplifyEncode(String devId, ResultCallback callback){
        getCallbacks.put("Simplify.Encode" , callback);
        FunSDK.DevGetConfigByJson(handle , devId , "Simplify.Encode" , 1024 , -1 , 8000 , 0);
    }
    /**
     * Reads StorageInfo into StorageInfoBean.
     */
    public void getStorageInfo(String devId, ResultCallback callback){
        getCallbacks.put("StorageInfo", callback);
        FunSDK.DevGetConfigByJson(handle, devId,"StorageInfo", 1024, -1 , 8000 , 0);
    }
    public void getStorageSnapshot(String devId , ResultCallback callback){
        getCallbacks.put("Storage.Snapshot", callback);
        FunSDK.DevGetConfigByJson(handle, devId , "Storage.Snapshot", 1024,  -1 , 8000 , 0);
    }
    /**
     * Reads NetWork.WifiWakeupType into WifiWakeupBean.
     */
    public void getWifiWakeupType(String devId , ResultCallback callback){
        getCallbacks.put("NetWork.WifiWakeupType", callback);
        FunSDK.DevGetConfigByJson(handle , devId , "NetWork.WifiWakeupType" , 1024 , -1 , 8000 , 0);
    }

    /**
     * Writes Alarm.PIR for one channel: channelPara goes both into getFullName and into the
     * request's channel argument, so the JSON body and the target channel agree, unlike the other
     * writes, which use -1 for both.
     */
    public void setAlarmPir(String devId , int channelPara,  AlarmInfoBean alarmInfoBean ,ResultCallback callback){
        setCallbacks.put("Alarm.PIR" , callback);
        FunSDK.DevSetConfigByJson(handle , devId , "Alarm.PIR" ,
                handleConfigData.getSendData(HandleConfigData.getFullName("Alarm.PIR" , channelPara)
                        , alarmInfoBean) , channelPara, 8000 , 0);
    }
    /**
     * Writes WorkMode.CapturePriority with channel -1.
     */
    public void setCapturePriority(String devId , CapturePriorityBean capturePriorityBean , ResultCallback callback){
        setCallbacks.put("WorkMode.CapturePriority" , callback);
        FunSDK.DevSetConfigByJson(handle , devId , "WorkMode.CapturePriority" ,
                handleConfigData.getSendData(HandleConfigData.getFullName("WorkMode.CapturePriority", -1) , capturePriorityBean) ,
                -1 , 8000,0);
    }
    /**
     * Builds the JSON body into a local first, then sends it just as the other writes do.
     */
    public void setChargeNoShutdown(String devId, ChargeNoShutdownBean chargeNoShutdownBean , ResultCallback callback){
        setCallbacks.put("Consumer.ChargeNoShutdown", callback);
        String data = handleConfigData.getSendData(HandleConfigData.getFullName("Consumer.ChargeNoShutdown", -1) ,
                chargeNoShutdownBean);
        FunSDK.DevSetConfigByJson(handle , devId , "Consumer.ChargeNoShutdown" , data , -1 , 8000 , 0);
    }
    /**
     * Writes Consumer.ForceShutDownMode; the 5129 reply with this name reaches the callback stored
     * here.
     */
    public void setForceShutDownMode(String devId , ForceShutDownModeBean forceShutDownModeBean,  ResultCallback callback){
        setCallbacks.put("Consumer.ForceShutDownMode" , callback);
        FunSDK.DevSetConfigByJson(handle, devId , "Consumer.ForceShutDownMode",
                handleConfigData.getSendData(HandleConfigData.getFullName("Consumer.ForceShutDownMode" , -1) , forceShutDownModeBean),
                -1 , 8000 , 0);
    }
}
