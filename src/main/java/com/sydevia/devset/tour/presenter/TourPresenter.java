/*
 * Connects a patrol-tour screen to a camera's pan-tilt controls: saving and clearing presets,
 * building, starting, stopping and clearing tours, 360 spin, and the detect-track and
 * human-detection settings. Requests go out by two routes: TourDataSource calls, whose answers
 * come back through SimpleTourCallback with errors sent to handleCommonError, and ConfigManager,
 * whose answers arrive in onSuccess and onSdkMessage keyed by config name. Each action shows
 * loading before sending, and a callback touches the view only while tourView.isActive().
 * Detect-track settings can only be changed after getDetectTrack has filled detectTrackBean, and
 * removeAllCallback detaches both routes.
 */
package com.sydevia.devset.tour.presenter;

import android.content.Context;
import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.DetectTrackBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.HumanDetectionBean;
import com.lib.sdk.bean.OPPTZControlBean;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SystemFunctionBean;
import com.mobile.main.DataCenter;
import com.sydevia.devset.tour.listener.TourContract;
import com.sydevia.devset.tour.listener.TourDataSource;
import com.sydevia.devset.tour.model.TourRepository;
import com.lib.sdk.bean.PTZTourBean;
import com.lib.sdk.bean.TourBean;
import com.lib.sdk.bean.TourState;
import app.account.ConfigManager;
import com.sydevia.xinterface.OnConfigViewExListener;

import java.util.List;

public class TourPresenter implements TourContract.ITourPresenter, OnConfigViewExListener {

    private TourDataSource dataSource;
    private TourContract.ITourView tourView;
    /**
     * Held only for the view through setTourState and getTourState; nothing in this presenter
     * changes it, so it stays IDLE until the view sets it.
     */
    private TourState mCurrentTourState = TourState.IDLE;
    private Context context;
    /**
     * Filled in onSuccess when Detect.DetectTrack loads with seq 0. The three setters change this
     * object and then call setConfig, so they do nothing before the first load.
     */
    private DetectTrackBean detectTrackBean;
    /**
     * Preset number used for the watch point; it also forms the preset's name, e.g. the translated
     * "preset" followed by 100.
     */
    private static final int WATCH_PRESET = 100;
    private String devId;
    private ConfigManager configManager;

    /**
     * The device id comes from DataCenter's current device. ConfigManager is registered under this
     * class's name with this presenter as listener, so its results reach onSuccess, onError and
     * onSdkMessage below.
     */
    public TourPresenter(Context context, TourContract.ITourView tourView) {
        this.context = context;
        this.tourView = tourView;
        dataSource = new TourRepository();
        devId = DataCenter.getInstance().getCurDevId();
        configManager = ConfigManager.getInstance(context, getClass().getName(), devId, this);
    }

    @Override
    public void getSystemFunction() {
        // Only the SupportPtz360Spin flag is passed to the view. Errors are dropped, so the view
        // gets no call when the request fails.
        dataSource.getSystemFunction(new TourDataSource.TourCallback() {

            @Override
            public void onSuccess(Object o) {
                if (o != null && o instanceof SystemFunctionBean) {
                    tourView.isShow360(((SystemFunctionBean) o).OtherFunction.SupportPtz360Spin);
                }
            }

            @Override
            public void onError(Message msg, MsgContent ex, String json) {

            }
        });
    }

    @Override
    public void setDevId(String devId) {
        // Nothing happens when the id equals the current one. A null or empty id leaves this.devId
        // unchanged, but a ConfigManager is still fetched for the passed value.
        if (!StringUtils.contrast(this.devId, devId)) {
            if (context != null) {
                if (!StringUtils.isStringNULL(devId)) {
                    this.devId = devId;
                }
                ConfigManager instance = ConfigManager.getInstance(context, getClass().getName(), devId, this);
                this.configManager = instance;
            }
        }
    }
    @Override
    public void getTour() {
        tourView.showLoading(true, FunSDK.TS("request_data"));
        dataSource.getTour(new SimpleTourCallback<List<PTZTourBean>>() {
            @Override
            public void onSuccess(List<PTZTourBean> ptzTourBeans) {
                // Only the first tour in the list is looked at. When clearTour runs, it shows its
                // own loading and the view gets onTourCleared instead of onLoadTours.
                if (tourView.isActive()) {
                    // A tour with more than three points or with unsorted points is cleared
                    if (ptzTourBeans != null && ptzTourBeans.get(0).Tour.size() > 3) {
                        clearTour(ptzTourBeans.get(0).Id);
                    } else if (ptzTourBeans != null && !isSorted(ptzTourBeans.get(0).Tour)) {
                        clearTour(ptzTourBeans.get(0).Id);
                    } else {
                        tourView.dismissLoading();
                        // A null list is passed on to the view as a null tour.
                        tourView.onLoadTours(ptzTourBeans == null ? null : ptzTourBeans.get(0));
                    }
                }
            }
        });
    }


    /**
     * Returns true when the point Ids never go down. For example, Ids 1, 3, 3, 5 pass, while 1, 4,
     * 2 fail at the third point because 4 > 2. An empty list or a list with one point returns
     * true.
     */
    private boolean isSorted(List<TourBean> ptzTourBeans) {
        int Id = 0;
        for (int i = 0; i < ptzTourBeans.size(); i++) {
            if (i == 0) {
                Id = ptzTourBeans.get(0).Id;
                continue;
            }
            if (Id > ptzTourBeans.get(i).Id) {
                return false;
            }
            Id = ptzTourBeans.get(i).Id;
        }
        return true;
    }

    @Override
    public void addTour(int presetId, int tourId, int index) {
        // Two steps in order: SetPreset on channel 0 stores the current camera position as
        // presetId, then AddTour puts that preset into tourId at index. The view hears onTourAdded
        // only after both succeed. If the first step fails, the second is never sent and
        // handleCommonError reports the failure.
        tourView.showLoading(false, FunSDK.TS("Waiting2"));
        dataSource.controlPreset("SetPreset", 0,
                presetId, new SimpleTourCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        dataSource.controlTour("AddTour", presetId, tourId, index, new SimpleTourCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                if (tourView.isActive()) {
                                    tourView.dismissLoading();
                                    tourView.onTourAdded(presetId);
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void resetTour(int presetId, int tourId) {
        // Sends SetPreset alone, re-recording presetId at the current camera position. Tour
        // contents are not touched, and the view gets onTourReseted with presetId.
        tourView.showLoading(true, FunSDK.TS("Waiting2"));
        dataSource.controlPreset("SetPreset", 0,
                presetId, new SimpleTourCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        if (tourView.isActive()) {
                            tourView.dismissLoading();
                            tourView.onTourReseted(presetId);
                        }
                    }
                });
    }

    @Override
    public void deleteTour(int presetId, int tourId) {
        tourView.showLoading(true, FunSDK.TS("Waiting2"));
        // The preset is cleared first, and DeleteTour is sent only after ClearPreset succeeds,
        // which is the reverse of the order addTour uses.
        dataSource.controlPreset("ClearPreset", 0,
                presetId, new SimpleTourCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        dataSource.controlTour("DeleteTour", presetId, tourId, new SimpleTourCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                if (tourView.isActive()) {
                                    tourView.dismissLoading();
                                    tourView.onTourDeleted(presetId);
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void startTour(int tourId) {
        tourView.showLoading(true, FunSDK.TS("Waiting2"));
        dataSource.controlTour("StartTour", 0,
                tourId, new SimpleTourCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        if (tourView.isActive()) {
                            tourView.dismissLoading();
                            tourView.onTourStarted();
                        }
                    }
                });
        // Separate from the start request, this listener lets the view get onTourStoped when the
        // device reports that the tour has ended, even without stopTour. It is registered again on
        // each start.
        dataSource.registerTourEnd(new SimpleTourCallback() {
            @Override
            public void onSuccess(Object o) {
                if (tourView.isActive()) {
                    tourView.onTourStoped();
                }
            }
        });
    }

    @Override
    public void stopTour() {
        tourView.showLoading(true, FunSDK.TS("Waiting2"));
        // Both the preset and tour arguments are 0 here, so no particular tour id is named.
        dataSource.controlTour("StopTour", 0,
                0, new SimpleTourCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        if (tourView.isActive()) {
                            tourView.dismissLoading();
                            tourView.onTourStoped();
                        }
                    }
                });
    }

    @Override
    public void start360Tour() {
        tourView.showLoading(true, FunSDK.TS("Waiting2"));
        // On success only the loading indicator is dismissed; the view gets no start event.
        dataSource.controlPtz360Spin(0, new SimpleTourCallback() {
            @Override
            public void onSuccess(Object o) {
                if (tourView.isActive()) {
                    tourView.dismissLoading();
                }
            }
        });
    }

    @Override
    public void stop360Tour() {

    }

    @Override
    public void clearTour(int tourId) {
        tourView.showLoading(true, FunSDK.TS("Waiting2"));
        // Also called from getTour when the tour found there has too many points or unsorted
        // points.
        dataSource.controlTour("ClearTour", 0,
                tourId, new SimpleTourCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        if (tourView.isActive()) {
                            tourView.dismissLoading();
                            tourView.onTourCleared();
                        }
                    }
                });
    }

    @Override
    public void turnPreset(int presetId) {
        tourView.showLoading(true, FunSDK.TS("Waiting2"));
        // Moves the camera to presetId. On success the view only sees loading dismissed.
        dataSource.controlPreset("GotoPreset", 0,
                presetId, new SimpleTourCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        if (tourView.isActive()) {
                            tourView.dismissLoading();
                        }
                    }
                });
    }

    @Override
    public void removeAllCallback() {
        // Removes the listener by the same class-name key used in the constructor and setDevId,
        // then drops pending data-source callbacks.
        if (configManager != null) {
            configManager.removeListener(getClass().getName());
        }
        dataSource.removeAllCallback();
    }

    @Override
    public void setTourState(TourState state) {
        this.mCurrentTourState = state;
    }

    @Override
    public TourState getTourState() {
        return mCurrentTourState;
    }

    @Override
    public boolean isSupportDetectTrackWatchPoint() {
        // Both abilities must be positive; either one at zero or below gives false.
        int ret1 = FunSDK.GetDevAbility(devId, "OtherFunction/SupportSetDetectTrackWatchPoint");
        int ret2 = FunSDK.GetDevAbility(devId, "OtherFunction/SupportDetectTrack");
        return (ret2 > 0) && (ret1 > 0);
    }

    @Override
    public void getDetectTrack() {
        // The result is handled in onSuccess under the name Detect.DetectTrack, where
        // detectTrackBean is set.
        configManager.requestConfigDefault("Detect.DetectTrack", -1, DetectTrackBean.class, true);
    }

    @Override
    public void setDetectTrackSwitch(int newValue) {
        if (detectTrackBean != null) {
            detectTrackBean.setEnable(newValue);
            // Saves Detect.DetectTrack after detectTrackBean has been changed above.
            configManager.setConfig("Detect.DetectTrack", -1, true);
        }
    }

    @Override
    public void setSensitivity(int newValue) {
        if (detectTrackBean != null) {
            detectTrackBean.setSensitivity(newValue);
            configManager.setConfig("Detect.DetectTrack", -1, true);
        }
    }

    @Override
    public void setWatchTime(int newValue) {
        if (detectTrackBean != null) {
            detectTrackBean.setReturnTime(newValue);
            configManager.setConfig("Detect.DetectTrack", -1, true);
        }
    }

    @Override
    public void addWatchPreset() {
        // Builds an OPPTZControl SetPreset on channel 0 for WATCH_PRESET. Success arrives in
        // onSuccess under seq 2 and name SetPreset, and a negative SDK result arrives in
        // onSdkMessage.
        OPPTZControlBean bean = new OPPTZControlBean();
        bean.Command = "SetPreset";
        bean.Parameter.Channel = 0;
        bean.Parameter.Preset = WATCH_PRESET;
        bean.Parameter.PresetName = FunSDK.TS("preset") + WATCH_PRESET;
        configManager.sendCommandDefault("SetPreset", 1400,
                HandleConfigData.getSendData("OPPTZControl", "0x08", bean), null, true);
    }

    @Override
    public void getDetectHuman() {
        // Only loads the config into ConfigManager's cache; nothing in onSuccess handles this
        // name, and isDetectHumanEnable reads the cached object afterwards.
        configManager.requestConfigDefault("Detect.HumanDetection", 0, HumanDetectionBean.class, true);
    }

    @Override
    public boolean isDetectHumanEnable() {
        // Returns false until Detect.HumanDetection has been cached.
        HumanDetectionBean config = (HumanDetectionBean) configManager.getCachedObject("Detect.HumanDetection");
        if (config != null) {
            return config.isEnable();
        }
        return false;
    }

    /**
     * Lets each data-source callback above override only onSuccess; every error goes to
     * handleCommonError.
     */
    private abstract class SimpleTourCallback<T> implements TourDataSource.TourCallback<T> {

        @Override
        public void onError(Message msg, MsgContent ex, String json) {
            handleCommonError(msg, ex, json);
        }
    }

    /**
     * Dismisses loading and passes the raw SDK message, content and json to the view. When the
     * view is inactive, nothing is done.
     */
    private void handleCommonError(Message msg, MsgContent ex, String json) {
        if (tourView.isActive()) {
            tourView.dismissLoading();
            tourView.onFailed(msg, ex, json);
        }
    }

    @Override
    public void onSuccess(String configName, int seq) {
        // seq tells the two kinds of request apart: 0 for the Detect.DetectTrack load and 2 for
        // the SetPreset command. Other combinations are ignored.
        if (seq == 0) {
            if (StringUtils.contrast("Detect.DetectTrack", configName)) {
                Object detectTrack = configManager.getCachedObject(configName);
                if (detectTrack instanceof DetectTrackBean) {
                    this.detectTrackBean = (DetectTrackBean) detectTrack;
                    if (tourView.isActive()) {
                        tourView.onUpdateDetectTrack((DetectTrackBean) detectTrack);
                    }
                }
            }
        } else if (seq == 2) {
            if (StringUtils.contrast(configName, "SetPreset")) {
                if (tourView.isActive()) {
                    tourView.onAddWatchPreset(true);
                }
            }
        }
    }

    @Override
    public void onError(String configName, int seq) {

    }

    @Override
    public void onConfigViewDestroy() {

    }

    @Override
    public void onConfigViewStop() {

    }

    @Override
    public void onConfigViewReStart() {

    }

    @Override
    public void onSdkMessage(Message msg, MsgContent ex) {
        // Only failures for Detect.DetectTrack and SetPreset are shown here, with msg.arg1 below
        // zero taken as the failure. Other names and non-negative results are ignored.
        if (msg != null && ex != null) {
            if (StringUtils.contrast(ex.str, "Detect.DetectTrack")
                    || StringUtils.contrast(ex.str, "SetPreset")) {
                if (msg.arg1 < 0) {
                    if (tourView.isActive()) {
                        tourView.dismissLoading();
                        tourView.onFailed(msg, ex, "");
                    }
                }
            }
        }
    }
}
