/*
 * Drives the interval wake-up screen: it checks whether the device supports interval wake-up,
 * loads the current settings into the view, and later writes the edited values back. Loading and
 * saving each keep an atomic count of outstanding requests and a failure flag. The loading
 * indicator is hidden once, either when the count reaches zero with no failure or at the first
 * error. A save is refused until a load has finished without error, and low-power devices are
 * woken before the write.
 */
package app.wakeup;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.IntervalWakeUpInfoBean;
import com.lib.sdk.bean.SystemFunctionBean;

import java.util.concurrent.atomic.AtomicInteger;

import devicetype.DeviceTypeUtils;
import com.sydevia.manager.DeviceManager;
import base.ResultCallback;

public class WakeUpPresenter implements WakeUpActions
{
    public Context context;
    public WakeUpView view;
    public WakeUpConfigManager configManager;
    /**
     * Holds the configuration from the last load; it is changed in place and sent back on save,
     * and stays null until a configuration has been loaded.
     */
    public IntervalWakeUpInfoBean intervalInfo;
    public AtomicInteger pendingQueries;
    public AtomicInteger pendingSaves;
    /**
     * failed and saveFailed make sure only the first error of a load or a save is shown; loaded
     * becomes true only when a load finishes without error.
     */
    public boolean failed = false;
    public boolean saveFailed = false;
    public boolean loaded = false;

    public WakeUpPresenter(Context context, WakeUpView view)
    {
        this.context = context;
        this.view = view;
        configManager = new WakeUpConfigManager();
        pendingQueries = new AtomicInteger();
        pendingSaves = new AtomicInteger();
    }

    /**
     * Base for load callbacks: each success counts one query down, and the last one, if nothing
     * has failed, marks loading as complete.
     */
    public abstract class QueryCallback implements ResultCallback
    {
        @Override
        public void onSuccess(Object data) {
            if(pendingQueries.decrementAndGet() == 0 && !failed) {
                loaded = true;
                view.hideLoading();
            }
        }

        @Override
        public void onFailed(Message msg, MsgContent msgContent, String message) {
            if (!failed) {
                failed = true;
                view.hideLoading();
                view.showError(msg, msgContent, message);
            }
        }
    }

    /**
     * The save counterpart of QueryCallback; it reports onWakeUpSaved when the last pending save
     * succeeds.
     */
    public class SaveCallback implements ResultCallback<Object>
    {
        @Override
        public void onFailed(Message msg, MsgContent msgContent, String message) {
            if (!saveFailed) {
                saveFailed = true;
                view.hideLoading();
                view.showError(msg, msgContent, message);
            }
        }

        @Override
        public void onSuccess(Object data) {
            if(pendingSaves.decrementAndGet() == 0 && !saveFailed) {
                view.hideLoading();
                view.onWakeUpSaved();
            }
        }
    }

    /**
     * Copies the form values from params into the loaded bean and sends it; missing Bundle keys
     * read as false, 0 or null. With no bean, for example on a device without interval wake-up,
     * nothing is sent and the save is reported as done at once.
     */
    public final void saveIntervalSettings(String devId, int channelNum, Bundle params) {
        saveFailed = false;
        pendingSaves.set(0);
        if(intervalInfo != null) {
            intervalInfo.setEnable(params.getBoolean("intervalFunctionEnable"));
            intervalInfo.setDoorBellEnable(params.getBoolean("intervalDoorBellEnable"));
            intervalInfo.setPushMsg(params.getBoolean("intervalPushMsgEnable"));
            intervalInfo.setRecordEnable(params.getBoolean("intervalRecordEnable"));
            intervalInfo.setSnapEnable(params.getBoolean("intervalSnapEnable"));
            intervalInfo.setSetTime(params.getString("intervalSetTime"));
            intervalInfo.setTimeInterval(params.getInt("timeInterval"));
            pendingSaves.incrementAndGet();

            configManager.setWakeUpConfig(devId, intervalInfo, new SaveCallback());
        }

        // True only when nothing was sent; otherwise SaveCallback finishes the save.
        if(pendingSaves.get() == 0) {
            view.hideLoading();
            view.onWakeUpSaved();
        }
    }

    /**
     * The count starts at one for the system-function query, and the wake-up config is fetched
     * only if that query reports SupportIntervalWakeUp.
     */
    @Override
    public void enableIntervalWakeUp(final String devId, int channelNum) {
        view.showLoading(true, null);
        failed = false;
        loaded = false;
        pendingQueries.set(1);

        configManager.getSystemFunction(devId, new ResultCallback<SystemFunctionBean>() {
            @Override
            public void onSuccess(SystemFunctionBean bean)
            {
                if (pendingQueries.decrementAndGet() == 0 && !failed)
                {
                    // A device without support still counts as loaded, so a later save succeeds
                    // without sending anything.
                    if (!bean.OtherFunction.SupportIntervalWakeUp)
                    {
                        loaded = true;
                        view.hideLoading();
                        return;
                    }
                    // The counter is reset before the config query is added, so that query follows
                    // the same QueryCallback counting.
                    pendingQueries.set(0);
                    failed = false;
                    view.onIntervalWakeUpSupported();

                    pendingQueries.incrementAndGet();
                    configManager.getWakeUpConfig(devId, new QueryCallback()
                    {
                        @Override
                        public void onSuccess(Object data) {
                            IntervalWakeUpInfoBean bean = (IntervalWakeUpInfoBean) data;
                            if (null != bean)
                            {
                                intervalInfo = bean;
                                view.setWakeUpEnabled(bean.isEnable());
                                view.setScheduleTime(bean.getSetTime());
                                view.setTimeInterval(bean.getTimeInterval());
                                view.setEventToggles(bean.isPushMsg(), bean.isRecordEnable(), bean.isSnapEnable(), bean.isDoorBellEnable());
                            }
                            // super.onSuccess does the count-down that sets loaded and hides the
                            // loading indicator.
                            super.onSuccess(bean);
                        }
                    });
                }
            }

            @Override
            public void onFailed(Message msg, MsgContent msgContent, String message) {
                failed = true;
                view.hideLoading();
                view.showError(msg, msgContent, message);
            }
        });
    }

    @Override
    public void saveWakeUpSettings(final String devId, final int channelNum, final Bundle params) {
        // Saving is blocked while a load is still running or after a load failed, because
        // intervalInfo would then not hold loaded values.
        if(failed || !loaded){
            view.showError(null, null, FunSDK.TS("Save_Failed"));
            return;
        }

        view.showLoading(true, FunSDK.TS("Saving"));
        // A low-power device is woken first, and the save runs only from the wake-up success
        // callback; a failed wake-up shows its own error instead.
        if(DeviceTypeUtils.isLowPower(DeviceManager.getInstance().getDeviceType(devId))){
            configManager.wakeUpDevice(devId, new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    saveIntervalSettings(devId, channelNum, params);
                }

                @Override
                public void onFailed(Message msg, MsgContent msgContent, String message) {
                    view.hideLoading();
                    view.showError(null, null, FunSDK.TS("Wake_DoorBell_Failed"));
                }
            });
        }else {
            saveIntervalSettings(devId, channelNum, params);
        }
    }

    @Override
    public void onDestroy()
    {}
}
