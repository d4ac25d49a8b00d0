/*
 * Drives the no-disturb screen: loadConfig asks the device for the named config, shows each field
 * through the view and keeps the object, and saveConfig writes the screen's values into it and
 * sends it, waking low-power devices first. The get and set callbacks are stored under the config
 * name before each SDK call is made, and every SDK result passes through handleConfigResult with
 * that same name.
 */
package nodisturb;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;

import base.FunSdkHandler;
import base.ResultCallback;
import com.sydevia.manager.DeviceManager;
import devicetype.DeviceTypeUtils;

/**
 * Keeps the config object of the last successful load and sends it back with the screen's values
 * put in, so fields this screen does not show stay as the device had them. Repeat and Weekend are
 * written only when the device's config has them. Saving is refused until a load has succeeded.
 */
public class NoDisturbPresenterImpl extends FunSdkHandler implements NoDisturbPresenter {
    private static final String NAME = "Consumer.NoDisturbing";
    private final NoDisturbView view;
    /**
     * Null until a load succeeds, and null again from the start of each new load; saveConfig
     * checks it.
     */
    private JSONObject config;
    /**
     * Kept from loadConfig so sendConfig saves to the same channel that was read.
     */
    private int channel;

    public NoDisturbPresenterImpl(NoDisturbView view) {
        this.view = view;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        // Results of both the get and the set pass here under the one config name before the base
        // class sees them.
        handleConfigResult(NAME, msg, ex);
        return super.OnFunSDKResult(msg, ex);
    }

    @Override
    public void loadConfig(String devId, int channel) {
        this.channel = channel;
        // Dropping the old object means a save made while this load runs, or after it fails, is
        // refused.
        config = null;
        view.showLoading(true, null);
        getCallbacks.put(NAME, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                config = (JSONObject) result;
                view.hideLoading();
                // fastjson's getBooleanValue gives false for a missing key, so absent settings
                // show as off.
                view.showEnable(config.getBooleanValue("Enable"));
                view.showRepeatVisible(config.containsKey("Repeat"));
                view.showRepeat(config.getBooleanValue("Repeat"));
                view.showWeekendVisible(config.containsKey("Weekend"));
                view.showWeekend(config.getBooleanValue("Weekend"));
                view.showHoliday(config.getBooleanValue("Holiday"));
                view.showAlarm(config.getBooleanValue("Alarm"));
                // getString gives null for a missing time.
                view.showTimeRange(config.getString("StartTime"), config.getString("EndTime"));
            }

            @Override
            public void onFailed(Message msg, MsgContent ex, String errorMsg) {
                view.hideLoading();
                view.showError(msg, ex, errorMsg);
            }
        });
        FunSDK.DevGetConfigByJson(handle, devId, NAME, 1024, channel, 8000, 0);
    }

    @Override
    public void saveConfig(String devId, boolean enable, boolean repeat, boolean weekend, boolean holiday,
                           boolean alarm, String beginTime, String endTime) {
        if (config == null) {
            view.showError(null, null, FunSDK.TS("Save_Failed"));
            return;
        }
        view.showLoading(true, FunSDK.TS("Saving"));
        // The values go into the kept object before any sending, so after a failed wake or send it
        // already carries them; the next save puts them in again anyway.
        config.put("Enable", enable);
        if (config.containsKey("Repeat")) {
            config.put("Repeat", repeat);
        }
        if (config.containsKey("Weekend")) {
            config.put("Weekend", weekend);
        }
        config.put("Holiday", holiday);
        config.put("Alarm", alarm);
        config.put("StartTime", beginTime);
        config.put("EndTime", endTime);
        // A sleeping device is woken first; the config is sent only after it answers.
        if (DeviceTypeUtils.isLowPower(DeviceManager.getInstance().getDeviceType(devId))) {
            // Only a successful wake leads to sendConfig; on failure nothing is sent and the
            // loading indicator is closed.
            wakeUpDevice(devId, new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    sendConfig(devId);
                }

                @Override
                public void onFailed(Message msg, MsgContent ex, String errorMsg) {
                    view.hideLoading();
                    view.showError(null, null, FunSDK.TS("Wake_DoorBell_Failed"));
                }
            });
        } else {
            sendConfig(devId);
        }
    }

    private void sendConfig(String devId) {
        // The set callback is stored before the SDK call, so an answer arriving at once still
        // finds it.
        setCallbacks.put(NAME, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                view.hideLoading();
                view.onSaveSuccess();
            }

            @Override
            public void onFailed(Message msg, MsgContent ex, String errorMsg) {
                view.hideLoading();
                view.showError(msg, ex, errorMsg);
            }
        });
        // The channel saved at load time is used both in the full config name and as the target
        // channel.
        FunSDK.DevSetConfigByJson(handle, devId, NAME,
                HandleConfigData.getSendData(HandleConfigData.getFullName(NAME, channel), config), channel, 8000, 0);
    }

    @Override
    public void onDestroy() {
        release();
    }
}
