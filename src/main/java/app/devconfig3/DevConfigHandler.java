/*
 * Sends device configuration reads and writes through FunSDK and hands each asynchronous reply to
 * the caller's ResultCallback. Every request method first stores its callback under a name, in
 * getCallbacks for reads or setCallbacks for writes, and then issues the SDK call. OnFunSDKResult
 * later finds that callback from the reply's message code and the name carried in msgContent.str.
 * Replies with code 5128 go to read callbacks and 5129 to write callbacks. Code 5131 serves the
 * command-style requests, where the two ChannelTitle directions are told apart by msgContent.seq.
 */
package app.devconfig3;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.FbExtraStateCtrlBean;
import com.lib.sdk.bean.SystemManageShutDown;
import com.lib.sdk.bean.VideoWidgetBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_TitleDot;
import com.mobile.base.BaseActivity;
import com.basic.BasicUtils;
import base.FunSdkHandler;
import base.ResultCallback;

import java.util.List;

public class DevConfigHandler extends FunSdkHandler {
    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {

        // After the switch, super.OnFunSDKResult runs for every message, including codes not
        // listed here, so base handling is never skipped.
        switch (msg.what) {
            case 5005:
                // No name check is made under code 5005, so any reply with this code goes to the
                // callback stored by setDevInfo.
                handleSetResult(setCallbacks.get("SysChangeDevInfo"), msg, msgContent);
                break;
            case 5131:
                if ("ChannelTitle".equals(msgContent.str)) {
                    // seq echoes the last argument given to DevCmdGeneral: requestChannelTitle
                    // sends 2 and setChannelTitle sends 1, which is how a read reply is told apart
                    // from a write reply for the same name.
                    if (msgContent.seq == 2) {
                        handleGetResult(getCallbacks.get("ChannelTitle"), msg, msgContent, String.class);
                    } else if (msgContent.seq == 1) {
                        handleSetResult(setCallbacks.get("ChannelTitle"), msg, msgContent);
                    }
                }
                // TitleDot is only ever written and MultiLanguage only ever read, so neither needs
                // a seq check.
                if ("TitleDot".equals(msgContent.str)) {
                    handleSetResult(setCallbacks.get("TitleDot"), msg, msgContent);
                }
                if ("MultiLanguage".equals(msgContent.str)) {
                    handleGetResult(getCallbacks.get("MultiLanguage"), msg, msgContent, String.class);
                }

                break;
            case 5128:
                // The class passed to handleGetResult is the result type expected for that name:
                // VideoWidgetBean, SystemManageShutDown or FbExtraStateCtrlBean for structured
                // configs, and String for the language.
                if ("AVEnc.VideoWidget".equals(msgContent.str)) {
                    handleGetResult(getCallbacks.get("AVEnc.VideoWidget"), msg, msgContent, VideoWidgetBean.class);
                }
                if ("System.ManageShutDown".equals(msgContent.str)) {
                    handleGetResult(getCallbacks.get("System.ManageShutDown"), msg, msgContent, SystemManageShutDown.class);
                }
                if ("FbExtraStateCtrl".equals(msgContent.str)) {
                    handleGetResult(getCallbacks.get("FbExtraStateCtrl"), msg, msgContent, FbExtraStateCtrlBean.class);
                }
                if ("General.Location.Language".equals(msgContent.str)) {
                    handleGetResult(getCallbacks.get("General.Location.Language"), msg, msgContent, String.class);
                }
                break;
            case 5129:
                // These are the same four names as under code 5128, but here they reach the write
                // callbacks registered by the set methods.
                if ("AVEnc.VideoWidget".equals(msgContent.str)) {
                    handleSetResult(setCallbacks.get("AVEnc.VideoWidget"), msg, msgContent);
                }
                if ("System.ManageShutDown".equals(msgContent.str)) {
                    handleSetResult(setCallbacks.get("System.ManageShutDown"), msg, msgContent);
                }
                if ("FbExtraStateCtrl".equals(msgContent.str)) {
                    handleSetResult(setCallbacks.get("FbExtraStateCtrl"), msg, msgContent);
                }
                if ("General.Location.Language".equals(msgContent.str)) {
                    handleSetResult(setCallbacks.get("General.Location.Language"), msg, msgContent);
                }
                break;
        }
        return super.OnFunSDKResult(msg, msgContent);
    }

    public void setDevInfo(SDBDeviceInfo devInfo, ResultCallback callback) {
        setCallbacks.put("SysChangeDevInfo", callback);
        // The device info struct is turned into bytes with BasicUtils.structToBytes before it is
        // passed to the SDK.
        FunSDK.SysChangeDevInfo(handle, BasicUtils.structToBytes(devInfo), "", "", 0);
    }

    public void requestChannelTitle(String id, ResultCallback callback) {
        getCallbacks.put("ChannelTitle", callback);
        // The final argument 2 comes back as msgContent.seq and selects the read branch under code
        // 5131.
        FunSDK.DevCmdGeneral(handle, id, 1048, "ChannelTitle", -1,
                8000, null, -1, 2);
    }

    public void getLanguage(String id, int chn, ResultCallback callback) {
        getCallbacks.put("General.Location.Language", callback);
        // The reply to this read arrives under code 5128, with the config name as msgContent.str.
        FunSDK.DevGetConfigByJson(handle, id, "General.Location.Language", 1024, chn, 8000, 0);
    }

    public void getExtraStateCtrl(String id, int chn, ResultCallback callback) {
        getCallbacks.put("FbExtraStateCtrl", callback);
        FunSDK.DevGetConfigByJson(handle, id, "FbExtraStateCtrl", 1024, chn, 8000, 0);
    }

    public void getShutDown(String id, int chn, ResultCallback callback) {
        getCallbacks.put("System.ManageShutDown", callback);
        FunSDK.DevGetConfigByJson(handle, id, "System.ManageShutDown", 1024, chn, 8000, 0);
    }

    public void getMultiLanguage(String id, int chn, ResultCallback callback) {
        getCallbacks.put("MultiLanguage", callback);
        // Unlike ChannelTitle, this command passes seq 0, and its reply is matched under code 5131
        // by name alone.
        FunSDK.DevCmdGeneral(handle, id, 1360, "MultiLanguage", -1,
                8000, null, 0, 0);
    }

    public void getVideoWidget(String id, int chn, ResultCallback callback) {
        getCallbacks.put("AVEnc.VideoWidget", callback);
        FunSDK.DevGetConfigByJson(handle, id, "AVEnc.VideoWidget", 1024, chn, 8000, 0);
    }

    public void setChannelTitle(String id, List list, ResultCallback callback) {
        setCallbacks.put("ChannelTitle", callback);
        // handleConfigData.getSendData wraps the list under the ChannelTitle name and the result
        // is sent as bytes. seq 1 marks the reply as the write result.
        FunSDK.DevCmdGeneral(handle, id, 1048, "ChannelTitle", -1,
                8000, handleConfigData.getSendData("ChannelTitle", list).getBytes(), -1, 1);
    }

    public void setLanguage(String id, int chn, String language, ResultCallback callback) {
        setCallbacks.put("General.Location.Language", callback);
        // The payload is built under the name returned by BaseActivity.appendIndexSuffix for chn.
        // The callback stays under the plain name, because that is the name the 5129 branch
        // compares with msgContent.str.
        FunSDK.DevSetConfigByJson(handle, id, "General.Location.Language",
                handleConfigData.getSendData(BaseActivity.appendIndexSuffix("General.Location.Language", chn),
                        language), chn, 8000, 0);
    }

    public void setExtraStateCtrl(String id, int chn, FbExtraStateCtrlBean fbExtraStateCtrlBean, ResultCallback callback) {
        setCallbacks.put("FbExtraStateCtrl", callback);
        // This follows the same pattern as setLanguage: chn goes both into the payload name and
        // into the SDK call.
        FunSDK.DevSetConfigByJson(handle, id, "FbExtraStateCtrl",
                handleConfigData.getSendData(BaseActivity.appendIndexSuffix("FbExtraStateCtrl", chn),
                        fbExtraStateCtrlBean), chn, 8000, 0);
    }

    public void setShutDown(String id, int chn, SystemManageShutDown systemManageShutDown, ResultCallback callback) {
        setCallbacks.put("System.ManageShutDown", callback);
        FunSDK.DevSetConfigByJson(handle, id, "System.ManageShutDown",
                handleConfigData.getSendData(BaseActivity.appendIndexSuffix("System.ManageShutDown", chn),
                        systemManageShutDown), chn, 8000, 0);
    }

    public void setTitleDot(String id, SDK_TitleDot SDKTitleDot, ResultCallback callback) {
        setCallbacks.put("TitleDot", callback);
        // TitleDot is sent as a serialised struct rather than as JSON, and its reply is matched
        // under code 5131.
        FunSDK.DevCmdGeneral(handle, id, 1050, "TitleDot",
                1024, 8000, BasicUtils.structToBytes(SDKTitleDot), -1, 0);
    }

    public void setVideoWidget(String id, int chn, VideoWidgetBean videoWidgetBean, ResultCallback callback) {
        setCallbacks.put("AVEnc.VideoWidget", callback);
        FunSDK.DevSetConfigByJson(handle, id, "AVEnc.VideoWidget",
                handleConfigData.getSendData(BaseActivity.appendIndexSuffix("AVEnc.VideoWidget", chn),
                        videoWidgetBean), chn, 8000, 0);
    }
}
