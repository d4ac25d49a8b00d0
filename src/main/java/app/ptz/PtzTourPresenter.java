/*
 * Drives PTZ tour, preset and detect-track settings for one device and reports the results to a
 * PtzView2. Tour and preset commands go through the IPtzTourController, and their callbacks are
 * TourCallback subclasses, so every failure reaches handleResult. Detect-track and human-detection
 * configs go through ConfigManager, which answers through onSuccess, onError and onSdkMessage. The
 * setters edit the cached trackBean, which onSuccess fills, so requestDetectTrack must complete
 * before they have any effect. release must be called to drop the ConfigManager listener and the
 * controller callbacks.
 */
package app.ptz;

import control.IPtzTourController;
import ptz.tour.PtzResultCallback;
import ptzcontract.PtzPresenter;
import ptzcontract.PtzView2;

import app.account.ConfigManager;

import com.sydevia.manager.DeviceManager;

import ptz.tour.PtzTourController;

import app.callback2.ProtocolCallback;

import android.content.Context;
import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.DetectTrackBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.HumanDetectionBean;
import com.lib.sdk.bean.OPPTZControlBean;
import com.lib.sdk.bean.PTZTourBean;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SystemFunctionBean;
import com.lib.sdk.bean.TourBean;
import com.lib.sdk.bean.TourState;

import java.util.List;

public class PtzTourPresenter implements PtzPresenter, ProtocolCallback {

    /**
     * Created in the constructor; release clears its callbacks, including the tour-end callback
     * registered by startTour.
     */
    public IPtzTourController tourModel;
    public PtzView2 view;
    public TourState tourState = TourState.IDLE;
    /**
     * Last DetectTrack config taken from the ConfigManager cache in onSuccess; it is null until
     * then, and the three setters do nothing while it is null.
     */
    public DetectTrackBean trackBean;
    /**
     * Starts as DeviceManager's current device and changes only through setDeviceId.
     */
    public String deviceId;

    /**
     * Keyed by this class name and deviceId, with this presenter as its callback; setDeviceId
     * replaces it when the device changes.
     */
    public ConfigManager configManager;
    public Context context;

    public PtzTourPresenter(Context context, PtzView2 view) {
        this.context = context;
        this.view = view;
        tourModel = new PtzTourController();
        deviceId = DeviceManager.getInstance().getCurrentDevId();
        configManager = ConfigManager.getInstance(context, this.getClass().getName(), deviceId, this);
    }

    @Override
    public void release() {
        // Removes the listener under the same class-name key that the constructor and setDeviceId
        // register.
        if (configManager != null) {
            configManager.removeListener(this.getClass().getName());
        }
        tourModel.clearCallbacks();
    }

    @Override
    public void onSuccess(String config, int seq) {
        // Only seq 0 and seq 2 are acted on; any other seq is ignored.
        if (seq == 0) {
            //请求到数据,并且请求成功
            if (StringUtils.contrast("Detect.DetectTrack", config)) {
                // The result is read from the ConfigManager cache rather than passed in; a missing
                // or differently typed object leaves trackBean unchanged.
                Object obj = configManager.getCachedObject(config);
                if (obj instanceof DetectTrackBean) {
                    trackBean = (DetectTrackBean) obj;
                    // trackBean is cached even when the view is not ready, so the setters still
                    // work later.
                    if (view.isViewReady()) {
                        view.onDetectTrackLoaded(trackBean);
                    }
                }
            }
        } else if (seq == 2) {
            //设置
            if (StringUtils.contrast(config, "SetPreset")) {
                if (view.isViewReady()) {
                    // Answers a SetPreset command such as the one sent by syncDetectTrack.
                    view.onSetWatchResult(true);
                }
            }
        }
    }

    @Override
    public void onError(String config, int errorId) {
    }

    @Override
    public void gotoPreset(int preset) {
        // Each controller command first shows the wait dialog; the success handler dismisses it,
        // or handleResult does on failure.
        view.showWaitDialog(true, FunSDK.TS("Waiting2"));
        tourModel.controlPreset("GotoPreset", 0, preset, new TourCallback() {
            @Override
            public void onSuccess(Object object) {
                if (view.isViewReady()) {
                    view.dismissWaitDialog();
                }
            }
        });
    }


    @Override
    public void checkSpinSupport() {
        // On failure nothing is changed, so the 360-tour control keeps its current visibility.
        tourModel.getSystemFunction(new PtzResultCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object != null && object instanceof SystemFunctionBean) {
                    view.setView360TourVisible(((SystemFunctionBean)object).OtherFunction.SupportPtz360Spin);
                }
            }

            @Override
            public void onFailed(Message msg, MsgContent ex, String errName) {

            }
        });
    }

    @Override
    public void requestHumanDetection() {
        // The answer lands in the ConfigManager cache, which isHumanDetectionEnabled reads later.
        configManager.requestConfigDefault("Detect.HumanDetection", 0, HumanDetectionBean.class, true);
    }


    @Override
    public boolean isHumanDetectionEnabled() {
        // Reports false until the Detect.HumanDetection config has been cached by
        // requestHumanDetection.
        HumanDetectionBean humanDetectionBean = (HumanDetectionBean) configManager.getCachedObject("Detect.HumanDetection");

        if (humanDetectionBean != null) {
            return humanDetectionBean.isEnable();
        } else {
            return false;
        }
    }

    @Override
    public void syncDetectTrack() {
        // Stores the camera's current position as preset 100, named with the translated word for
        // preset followed by 100.
        OPPTZControlBean tourBean = new OPPTZControlBean();
        tourBean.Command = "SetPreset";
        tourBean.Parameter.Channel = 0;
        tourBean.Parameter.Preset = 100;
        tourBean.Parameter.PresetName = FunSDK.TS("preset") + 100;
        // A negative SetPreset result is reported to the view through onSdkMessage.
        configManager.sendCommandDefault("SetPreset", 1400,
                HandleConfigData.getSendData("OPPTZControl", "0x08", tourBean), null, true);
    }

    /**
     * 添加自动巡航预置点
     */
    @Override
    public void addTourPreset(int tourId, int presetId, int pos) {
        view.showWaitDialog(false, FunSDK.TS("Waiting2"));
        // Saves the current position as preset tourId first. The AddTour step runs only after that
        // succeeds, so a failure in either step ends the chain in handleResult.
        tourModel.controlPreset("SetPreset", 0, tourId, new TourCallback() {
            @Override
            public void onSuccess(Object object) {
                tourModel.controlTourPreset("AddTour", tourId, presetId, pos, new TourCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        if (view.isViewReady()) {
                            view.dismissWaitDialog();
                            //添加成功，更新巡航列表ui，显示新添加的点位
                            view.onTourAdded(tourId);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void loadTours() {
        view.showWaitDialog(true, FunSDK.TS("Waiting2"));
        // Only the wait dialog is handled here; the view receives no tour data from this call.
        tourModel.sendHorizontalTour(0, new TourCallback() {
            @Override
            public void onSuccess(Object object) {
                if (view.isViewReady()) {
                    view.dismissWaitDialog();
                }
            }
        });
    }

    @Override
    public void applyPreset(int route, int presetPos) {
        view.showWaitDialog(true, FunSDK.TS("Waiting2"));
        // Saves the current position as preset number route, then tells the view to reset that
        // route.
        tourModel.controlPreset("SetPreset", 0, route, new TourCallback() {
            @Override
            public void onSuccess(Object object) {
                if (view.isViewReady()) {
                    view.dismissWaitDialog();
                    //更新ui
                    view.onTourReset(route);
                }
            }
        });
    }

    @Override
    public void startTour(int pos) {
        view.showWaitDialog(true, FunSDK.TS("Waiting2"));
        tourModel.controlTour("StartTour", 0, pos, new TourCallback() {
            @Override
            public void onSuccess(Object object) {
                if (view.isViewReady()) {
                    view.dismissWaitDialog();
                    view.onTourStarted();
                }
            }
        });
        // Registered on every start and kept by the controller until release clears the callbacks;
        // when the controller reports that the tour has ended, the view gets onTourStopped.
        tourModel.setTourEndCallback(new TourCallback() {
            @Override
            public void onSuccess(Object object) {
                if (view.isViewReady()) {
                    view.onTourStopped();
                }
            }
        });
    }

    /**
     * 停止巡航
     */
    @Override
    public void stopTour() {
        view.showWaitDialog(true, FunSDK.TS("Waiting2"));
        // The view hears onTourStopped here as well as through the tour-end callback set in
        // startTour.
        tourModel.controlTour("StopTour", 0, 0, new TourCallback() {
            @Override
            public void onSuccess(Object object) {
                if (view.isViewReady()) {
                    view.dismissWaitDialog();
                    view.onTourStopped();
                }
            }
        });
    }

    /**
     * 巡航点设置
     * 删除该预置点，然后调用DeleteTour清除该tour值
     */
    @Override
    public void clearPreset(int pos, int tourId) {
        // DeleteTour is chained inside the ClearPreset success handler, so the tour entry is
        // removed only after the preset itself is cleared.
        view.showWaitDialog(true, FunSDK.TS("Waiting2"));
        //设备的预置位清除当前预置点
        tourModel.controlPreset("ClearPreset", 0, pos, new TourCallback() {
            @Override
            public void onSuccess(Object object) {
                //清除巡航点
                tourModel.controlTour("DeleteTour", pos, tourId, new TourCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        if (view.isViewReady()) {
                            view.dismissWaitDialog();
                            //删除成功，更新巡航列表ui改变，对应巡航点位
                            view.onTourDeleted(pos);
                        }
                    }
                });
            }
        });
    }


    @Override
    public void setDetectEnable(int enable) {
        // Does nothing until onSuccess has cached trackBean from requestDetectTrack. The cached
        // bean is edited in place and then pushed.
        if (this.trackBean != null) {
            trackBean.setEnable(enable);
            configManager.setConfig("Detect.DetectTrack", -1, true);
        }
    }

    @Override
    public void requestDetectTrack() {
        // Fills the ConfigManager cache that onSuccess copies into trackBean.
        configManager.requestConfigDefault("Detect.DetectTrack", -1, DetectTrackBean.class, true);
    }

    @Override
    public void setSensitivity(int value) {
        // Same precondition as setDetectEnable: without a cached trackBean, the value is dropped.
        if (this.trackBean != null) {
            trackBean.setSensitivity(value);
            configManager.setConfig("Detect.DetectTrack", -1, true);
        }
    }

    @Override
    public void setReturnTime(int seconds) {
        // The range of seconds is not checked; the value is stored and pushed as given.
        if (this.trackBean != null) {
            trackBean.setReturnTime(seconds);
            configManager.setConfig("Detect.DetectTrack", -1, true);
        }
    }

    @Override
    public boolean isDetectTrackSupported() {
        // Both device abilities must be positive; a device with only one of them, or neither,
        // counts as unsupported.
        boolean watchPointSupported = FunSDK.GetDevAbility(deviceId, "OtherFunction/SupportSetDetectTrackWatchPoint") > 0;
        boolean trackSupported = FunSDK.GetDevAbility(deviceId, "OtherFunction/SupportDetectTrack") > 0;
        return watchPointSupported && trackSupported;
    }

    @Override
    public void requestTourData() {
        view.showWaitDialog(true, FunSDK.TS("request_data"));
        // Results pass through handleTours, which may clear the first tour instead of showing it.
        tourModel.getTours(new TourCallback() {
            @Override
            public void onSuccess(Object object) {
                handleTours((List<PTZTourBean>) object);
            }

            // 巡航点超过3个或未按Id升序时先清除该巡航
            public void handleTours(List<PTZTourBean> baseBeanList) {
                // Only the first tour is checked. For example, Ids [1, 3, 2] fail isTourSorted,
                // and four points exceed the limit; either case calls clearTour instead of
                // onTourLoaded, and clearTour shows its own wait dialog. A null list skips both
                // checks, and the view gets onTourLoaded(null).
                if (view.isViewReady()) {
                    if (baseBeanList != null && baseBeanList.get(0).Tour.size() > 3) {
                        clearTour(baseBeanList.get(0).Id);
                        return;
                    }
                    if (baseBeanList != null && !isTourSorted(baseBeanList.get(0).Tour)) {
                        clearTour(baseBeanList.get(0).Id);
                        return;
                    }
                    view.dismissWaitDialog();
                    view.onTourLoaded(baseBeanList == null ? null : baseBeanList.get(0));
                }
            }
        });
    }

    @Override
    public void onSdkMessage(Message msg, MsgContent ex) {
        // Only a negative arg1 for a Detect.DetectTrack or SetPreset message is reported;
        // everything else, including null arguments, is ignored.
        if (msg != null && ex != null) {
            if (StringUtils.contrast(ex.str, "Detect.DetectTrack")
                    || StringUtils.contrast(ex.str, "SetPreset")) {
                if (msg.arg1 < 0) {
                    if (view.isViewReady()) {
                        view.dismissWaitDialog();
                        view.onError(msg, ex, "");
                    }
                }
            }
        }
    }

    /**
     * Called from requestTourData when the first tour has more than three points or unsorted Ids;
     * on success the view gets onTourCleared.
     */
    public void clearTour(int tourId) {
        view.showWaitDialog(true, FunSDK.TS("Waiting2"));
        tourModel.controlTour("ClearTour", 0, tourId, new TourCallback() {
            @Override
            public void onSuccess(Object object) {
                if (view.isViewReady()) {
                    view.dismissWaitDialog();
                    view.onTourCleared();
                }
            }
        });
    }

    @Override
    public void setDeviceId(String deviceId) {
        // A blank deviceId keeps the old id, yet a new ConfigManager is still fetched under it;
        // nothing happens when the id is unchanged or context is null.
        if (!StringUtils.contrast(this.deviceId, deviceId)) {
            if (context != null) {
                if (!StringUtils.isStringNULL(deviceId)) {
                    this.deviceId = deviceId;
                }
                configManager = ConfigManager.getInstance(context, this.getClass().getName(), this.deviceId,this);
            }
        }
    }

    public final boolean isTourSorted(List<TourBean> tourBeanList) {
        // Returns true for an empty or one-item list. Equal neighbours pass because only a
        // strictly smaller Id fails: [1, 2, 2] is sorted, [2, 1] is not.
        int index = 0;
        for (int i = 0; i < tourBeanList.size(); i++) {
            if (i == 0) {
                index = tourBeanList.get(i).Id;
                continue;
            }
            if (index > tourBeanList.get(i).Id) {
                return false;
            }
            index = tourBeanList.get(i).Id;
        }
        return true;
    }

    public final void handleResult(Message msg, MsgContent ex, String name) {
        // Dismisses the wait dialog and reports the error only while the view is ready; otherwise
        // the failure is dropped.
        if (view.isViewReady()) {
            view.dismissWaitDialog();
            view.onError(msg, ex, name);
        }
    }

    /**
     * Base for every controller callback in this class: subclasses implement only onSuccess, and
     * all failures go to handleResult.
     */
    public abstract class TourCallback implements PtzResultCallback {
        @Override
        public void onFailed(Message msg, MsgContent ex, String errorName) {
            handleResult(msg, ex, errorName);
        }
    }

}
