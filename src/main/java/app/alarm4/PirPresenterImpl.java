/*
 * Drives the PIR alarm screen between PirView and PirModel. loadConfig fetches the config, caches
 * it in alarmInfo and shows it, then queries system functions and shows the time sections only
 * when the device reports support. The section setters only edit the cached alarmInfo, and nothing
 * reaches the device until saveConfig. saveConfig wakes low-power devices first and then sends the
 * whole cached object. All of these need a successful load first: without alarmInfo a save reports
 * failure and the setters do nothing.
 */
package app.alarm4;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.AlarmInfoBean;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SystemFunctionBean;

import devicetype.DeviceTypeUtils;
import com.sydevia.manager.DeviceManager;
import base.ResultCallback;

public class PirPresenterImpl implements PirPresenter {
    public PirView view;
    public PirModel model;
    /**
     * Holds the result of the last successful load. It is null until then and is edited in place
     * by doSave and the section setters.
     */
    public AlarmInfoBean alarmInfo;

    public PirPresenterImpl(PirView view) {
        this.view = view;
        this.model = new PirModel();
    }

    @Override
    public void loadConfig(String devSn, int channel) {
        view.showLoading(true, null);
        model.requestConfig(devSn, channel, new ResultCallback<AlarmInfoBean>() {
            @Override
            public void onSuccess(AlarmInfoBean result) {
                alarmInfo = result;
                view.hideLoading();
                view.showEnable(result.Enable);
                view.showCheckTime(result.PIRCheckTime);
                // Check if device supports PIR time sections
                model.getSystemFunction(devSn, new ResultCallback<SystemFunctionBean>() {
                    @Override
                    public void onSuccess(SystemFunctionBean fn) {
                        if (fn.OtherFunction.SupportPirTimeSection) {
                            // result is the config loaded by the outer callback, so the sections
                            // shown are the ones from that same load.
                            view.showPirTimeSections(result.PirTimeSection);
                        }
                    }

                    @Override
                    public void onFailed(Message msg, MsgContent ex, String errMsg) {
                        // Failure is ignored; the time sections are just not shown
                    }
                });
            }

            @Override
            public void onFailed(Message msg, MsgContent ex, String errMsg) {
                view.hideLoading();
                view.showError(msg, ex, errMsg);
            }
        });
    }

    @Override
    public void saveConfig(String devSn, int channel, boolean enable, float pirCheckTime) {
        // With no loaded config there is nothing to send back, so the save stops here with an
        // error.
        if (alarmInfo == null) {
            view.showError(null, null, FunSDK.TS("Save_Failed"));
            return;
        }
        view.showLoading(true, FunSDK.TS("Saving"));
        // Low-power devices get a wake-up call first, and the save only runs once it succeeds; a
        // failed wake-up ends the save with an error.
        if (DeviceTypeUtils.isLowPower(DeviceManager.getInstance().getDeviceType(devSn))) {
            model.wakeUpDevice(devSn, new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                    doSave(devSn, channel, enable, pirCheckTime);
                }

                @Override
                public void onFailed(Message msg, MsgContent ex, String errMsg) {
                    view.hideLoading();
                    view.showError(null, null, FunSDK.TS("Wake_DoorBell_Failed"));
                }
            });
        } else {
            doSave(devSn, channel, enable, pirCheckTime);
        }
    }

    public final void doSave(String devSn, int channel, boolean enable, float pirCheckTime) {
        // The cached object is changed before the send, so it keeps the new values even if the
        // save then fails.
        alarmInfo.Enable = enable;
        alarmInfo.PIRCheckTime = pirCheckTime;
        model.setConfig(devSn, channel, alarmInfo, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                view.hideLoading();
                view.showMessage(FunSDK.TS("Save_Success"));
            }

            @Override
            public void onFailed(Message msg, MsgContent ex, String errMsg) {
                view.hideLoading();
                view.showError(msg, ex, errMsg);
            }
        });
    }

    @Override
    public void setSectionOne(boolean enable, String times, int weekMask) {
        // The call is ignored until a config containing this section has been loaded.
        if (alarmInfo == null || alarmInfo.PirTimeSection == null || alarmInfo.PirTimeSection.PirTimeSectionOne == null) {
            return;
        }
        if (!StringUtils.isStringNULL(times)) {
            // times is read as start-end, e.g. "08:00-18:00" gives StartTime "08:00" and EndTime
            // "18:00". When isStringNULL is true, both times are left unchanged.
            String[] t = times.split("-");
            if (t != null) {
                alarmInfo.PirTimeSection.PirTimeSectionOne.StartTime = t[0];
                alarmInfo.PirTimeSection.PirTimeSectionOne.EndTime = t[1];
            }
        }
        alarmInfo.PirTimeSection.PirTimeSectionOne.Enable = enable;
        alarmInfo.PirTimeSection.PirTimeSectionOne.WeekMask = weekMask;
    }

    @Override
    public void setSectionTwo(boolean enable, String times, int weekMask) {
        if (alarmInfo == null || alarmInfo.PirTimeSection == null || alarmInfo.PirTimeSection.PirTimeSectionTwo == null) {
            return;
        }
        if (!StringUtils.isStringNULL(times)) {
            String[] t = times.split("-");
            if (t != null) {
                alarmInfo.PirTimeSection.PirTimeSectionTwo.StartTime = t[0];
                alarmInfo.PirTimeSection.PirTimeSectionTwo.EndTime = t[1];
            }
        }
        // The enable flag and week mask are set even when the times were left unchanged.
        alarmInfo.PirTimeSection.PirTimeSectionTwo.Enable = enable;
        alarmInfo.PirTimeSection.PirTimeSectionTwo.WeekMask = weekMask;
    }

    @Override
    public void onDestroy() {
        model.release();
    }
}
