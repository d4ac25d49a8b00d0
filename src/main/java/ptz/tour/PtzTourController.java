/*
 * Sends PTZ preset, tour and configuration requests for the current device through FunSDK and
 * routes the replies to caller callbacks. Each request method first stores its callback in
 * respCmds under a key, then issues the SDK call with sdkHandle; OnFunSDKResult later receives the
 * reply and picks the callback by the string in ex.str, so the stored key must equal that string.
 * Only one callback is kept per key, so a second request of the same kind replaces the first
 * callback. clearCallbacks empties the map and unregisters the handle.
 */
package ptz.tour;

import control.IPtzTourController;

import android.os.Message;

import com.basic.b;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.ConfigGetPreset;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.OPHorizontalTourBean;
import com.lib.sdk.bean.OPPTZControlBean;
import com.lib.sdk.bean.PTZTourBean;
import com.lib.sdk.bean.SystemFunctionBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sydevia.manager.DeviceManager;

public class PtzTourController implements IPtzTourController, IFunSDKResult {
    /**
     * Keyed by command or config name, plus the TOUR_END_RESPONSE_STR key for the tour-end
     * notification.
     */
    public Map<String, PtzResultCallback> respCmds = new HashMap<>();
    /**
     * Registers this object as the SDK result receiver during construction; every request below
     * passes this handle.
     */
    public int sdkHandle = FunSDK.RegUser(this);
    @SuppressWarnings("all")
    public HandleConfigData parser = new HandleConfigData();

    public PtzTourController() {

    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        // Dispatches on msg.what; codes other than 5105, 5131 and 5128 are ignored.
        switch (msg.what) {
            // tour finished notification
            case 5105:
                // Only arg1 equal to 2141 reaches the tour-end callback; other values of arg1 for
                // this code are dropped.
                if (msg.arg1 == 2141) {
                    if (respCmds.get("TOUR_END_RESPONSE_STR") != null) {
                        respCmds.get("TOUR_END_RESPONSE_STR").onSuccess(null);
                    }
                }
                break;
            // result of a PTZ control command
            case 5131:
                // A negative arg1 goes to the callback stored under ex.str as a failure.
                if (msg.arg1 < 0) {
                    notifyError(msg, ex);
                    break;
                }
                // Only the listed commands report success, always with null data; results for
                // other command names get no callback.
                switch (ex.str) {
                    case "SetPreset":
                    case "GotoPreset":
                    case "DeleteTour":
                    case "StartTour":
                    case "ClearPreset":
                    case "OPHorizontalTour":
                    case "AddTour":
                    case "ClearTour":
                    case "StopTour":
                        notifySuccess(msg, ex);
                        break;
                    default:
                        break;
                }
                break;
            // result of a config read
            case 5128:
                // For the tour config, this one error code is reported as success with null
                // instead of as a failure.
                int errId = -11406;
                switch (ex.str) {
                    case "Uart.PTZTour":
                        if (msg.arg1 < 0) {
                            if (msg.arg1 == errId) {
                                if (respCmds.get("Uart.PTZTour") != null) {
                                    respCmds.get("Uart.PTZTour").onSuccess(null);
                                }
                            } else {
                                notifyError(msg, ex);
                            }
                            break;
                        }
                        try {
                            // Parsing that fails or yields a null list still reports success with
                            // null; only a thrown exception reports failure.
                            if (parser.getDataObj(b.y(ex.pData), PTZTourBean.class)) {
                                List<PTZTourBean> tours = (List<PTZTourBean>) parser.getObj();
                                if (tours != null) {
                                    if (respCmds.get("Uart.PTZTour") != null) {
                                        respCmds.get("Uart.PTZTour").onSuccess(tours);
                                    }
                                } else {
                                    if (respCmds.get("Uart.PTZTour") != null) {
                                        respCmds.get("Uart.PTZTour").onSuccess(null);
                                    }
                                }
                            } else {
                                if (respCmds.get("Uart.PTZTour") != null) {
                                    respCmds.get("Uart.PTZTour").onSuccess(null);
                                }
                            }
                        } catch (Exception e) {
                            if (respCmds.get("Uart.PTZTour") != null) {
                                respCmds.get("Uart.PTZTour").onFailed(null, null, FunSDK.TS("request_data_error"));
                            }
                        }
                        break;
                    case "Uart.PTZPreset":
                        // Unlike the tour case, every negative arg1 here is a failure.
                        if (msg.arg1 < 0) {
                            notifyError(msg, ex);
                            break;
                        }
                        try {
                            // When parsing returns false, no callback is called at all.
                            if (parser.getDataObj(b.y(ex.pData),
                                    ConfigGetPreset.class)) {
                                List<ConfigGetPreset> presets = (List<ConfigGetPreset>) parser
                                        .getObj();
                                if (respCmds.get("Uart.PTZPreset") != null) {
                                    respCmds.get("Uart.PTZPreset")
                                            .onSuccess(presets);
                                }
                            }
                        } catch (Exception e) {
                            if (respCmds.get("Uart.PTZPreset") != null) {
                                respCmds.get("Uart.PTZPreset").onFailed(null, null, FunSDK.TS("request_data_error"));
                            }
                        }
                        break;
                    case "SystemFunction":
                        // No arg1 check here: the payload is parsed whatever the result code, and
                        // a failed parse or null bean calls no callback.
                        if (parser
                                .getDataObj(b.y(ex.pData),
                                        SystemFunctionBean.class)) {
                            SystemFunctionBean systemFunctionBean = (SystemFunctionBean) parser
                                    .getObj();
                            if (systemFunctionBean == null)
                                break;

                            if (respCmds.get("SystemFunction") != null) {
                                respCmds.get("SystemFunction").onSuccess(
                                        systemFunctionBean);
                            }
                        }
                        break;
                }
                break;
            default:
                break;
        }
        // Always returns 0, whichever branch ran.
        return 0;
    }

    @Override
    public void clearCallbacks() {
        respCmds.clear();
        // Unregistered after the map is cleared; later replies, if any arrive, find no callbacks.
        FunSDK.UnRegUser(sdkHandle);
    }

    @Override
    public void controlPreset(String cmdRespKind, int channel, int preset, PtzResultCallback callback) {
        // cmdRespKind is both the map key and the command name sent, so the reply's ex.str can
        // match it in the 5131 branch.
        respCmds.put(cmdRespKind, callback);
        OPPTZControlBean bean = new OPPTZControlBean();
        bean.Command = cmdRespKind;
        bean.Parameter.Channel = channel;
        if ("SetPreset".equals(cmdRespKind))
            bean.Parameter.PresetName = FunSDK.TS("preset") + preset;
        bean.Parameter.Preset = preset;
        // The bean is serialized by HandleConfigData.getSendData and sent as bytes to the device
        // from DeviceManager.
        FunSDK.DevCmdGeneral(sdkHandle, DeviceManager.getInstance().getCurrentDevId(), 1400, cmdRespKind, -1, 8000, HandleConfigData.getSendData("OPPTZControl", "0x08", bean).getBytes(), -1, 0);
    }

    @Override
    public void getTours(PtzResultCallback callback) {
        // The reply is handled in the Uart.PTZTour case of the 5128 branch.
        respCmds.put("Uart.PTZTour", callback);
        FunSDK.DevGetConfigByJson(sdkHandle, DeviceManager.getInstance().getCurrentDevId(), "Uart.PTZTour", 2048, 0, 8000, 0);
    }

    @Override
    public void controlTour(String cmdRespKind, int channel, int tour,
                            PtzResultCallback callback) {
        // Same key rule as controlPreset; the command must be one of the names in the 5131 list to
        // ever get a success callback.
        respCmds.put(cmdRespKind, callback);
        com.lib.sdk.bean.tour.OPPTZControlBean opPtzControlBean = new com.lib.sdk.bean.tour.OPPTZControlBean();
        opPtzControlBean.Command = cmdRespKind;
        opPtzControlBean.Parameter.Preset = channel;
        opPtzControlBean.Parameter.Tour = tour;
        opPtzControlBean.Parameter.Step = 3;
        opPtzControlBean.Parameter.TourTimes = 1;
        FunSDK.DevCmdGeneral(sdkHandle, DeviceManager.getInstance().getCurrentDevId(), 1400, cmdRespKind, -1, 8000, HandleConfigData.getSendData("OPPTZControl", "0x08", opPtzControlBean).getBytes(), -1, 0);
    }

    @Override
    public void getSystemFunction(PtzResultCallback callback) {
        // The reply is parsed into a SystemFunctionBean in the 5128 branch.
        respCmds.put("SystemFunction", callback);
        FunSDK.DevGetConfigByJson(sdkHandle, DeviceManager.getInstance().getCurrentDevId(), "SystemFunction", 1024, -1, 5000, 0);
    }

    @Override
    public void setTourEndCallback(PtzResultCallback callback) {
        // Sends no request; the callback waits for a 5105 message with arg1 2141.
        respCmds.put("TOUR_END_RESPONSE_STR", callback);
    }

    @Override
    public void sendHorizontalTour(int channel, PtzResultCallback callback) {
        // OPHorizontalTour is in the 5131 success list, so this callback gets null on success.
        respCmds.put("OPHorizontalTour", callback);
        OPHorizontalTourBean bean = new OPHorizontalTourBean();
        bean.setChannel(channel);
        FunSDK.DevCmdGeneral(sdkHandle, DeviceManager.getInstance().getCurrentDevId(), 1450, "OPHorizontalTour", 1024, 5000, HandleConfigData.getSendData("OPHorizontalTour", "0x08", bean).getBytes(), -1, 0);
    }

    @Override
    public void controlTourPreset(String cmdRespKind, int channel, int tour,
                                  int presetIndex, PtzResultCallback callback) {
        // Builds the same request as controlTour and additionally sets PresetIndex.
        respCmds.put(cmdRespKind, callback);
        com.lib.sdk.bean.tour.OPPTZControlBean opPtzControlBean = new com.lib.sdk.bean.tour.OPPTZControlBean();
        opPtzControlBean.Command = cmdRespKind;
        opPtzControlBean.Parameter.Preset = channel;
        opPtzControlBean.Parameter.Tour = tour;
        opPtzControlBean.Parameter.PresetIndex = presetIndex;
        opPtzControlBean.Parameter.Step = 3;
        opPtzControlBean.Parameter.TourTimes = 1;
        FunSDK.DevCmdGeneral(sdkHandle, DeviceManager.getInstance().getCurrentDevId(), 1400, cmdRespKind, -1, 8000, HandleConfigData.getSendData("OPPTZControl", "0x08", opPtzControlBean).getBytes(), -1, 0);
    }

    /**
     * Failures from result codes carry an empty message, while parse exceptions carry the
     * request_data_error string.
     */
    public final void notifyError(Message msg, MsgContent ex) {
        if (respCmds.get(ex.str) != null) {
            respCmds.get(ex.str).onFailed(msg, ex, "");
        }
    }

    /**
     * Success carries no data, so callers of command methods only learn that the command
     * succeeded.
     */
    public final void notifySuccess(Message msg, MsgContent ex) {
        if (respCmds.get(ex.str) != null) {
            respCmds.get(ex.str).onSuccess(null);
        }
    }
}
