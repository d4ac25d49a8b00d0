/*
 * Drives a device channel settings screen. loadSettings fires parallel config requests whose
 * callbacks store results in this presenter's public fields and push them to the view, and
 * saveSettings sends back mostly what changed. Loading and saving each keep an atomic count of
 * outstanding requests; the LoadCallback and SaveCallback bases decrement it and hide the progress
 * view, or finish the screen, when it reaches zero. A failure sets loadFailed or saveFailed, shows
 * the error and keeps a later zero from counting as success. Saving needs videoWidget,
 * channelTitles and shutDown to have been loaded.
 */
package app.devconfig3;

import android.os.Message;
import android.text.TextUtils;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.FbExtraStateCtrlBean;
import com.lib.sdk.bean.SystemManageShutDown;
import com.lib.sdk.bean.VideoWidgetBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_TitleDot;

import devicetype.DeviceTypeUtils;
import com.sydevia.manager.DeviceManager;
import base.ResultCallback;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ChannelSettingsPresenter implements ChannelSettingsController {
    public DevConfigHandler configApi;
    public ChannelSettingsView view;
    public VideoWidgetBean videoWidget;
    /**
     * Titles for all channels; the save step overwrites the entry at the channel index in place
     * and then sends the whole list.
     */
    public List channelTitles;
    /**
     * Raw names from the multi-language list, in the same positions as the option ids given to the
     * view.
     */
    public String[] channelNames;
    public SystemManageShutDown shutDown;
    /**
     * Stays null unless ExtraStateCallback loads it, and while null the save step skips the
     * extra-state write.
     */
    public FbExtraStateCtrlBean extraState;
    /**
     * Once a load or save fails these stay set for the round, so reaching zero no longer hides
     * loading or, for saves, calls onFinished.
     */
    public boolean loadFailed;
    public boolean saveFailed;
    // Requests still outstanding while loading and while saving
    public AtomicInteger pendingLoads;
    public AtomicInteger pendingSaves;

    /**
     * Each presenter creates its own DevConfigHandler, which onDestroy releases.
     */
    public ChannelSettingsPresenter(ChannelSettingsView view) {
        this.loadFailed = false;
        this.saveFailed = false;
        this.view = view;
        this.configApi = new DevConfigHandler();
        this.pendingLoads = new AtomicInteger();
        this.pendingSaves = new AtomicInteger();
    }

    @Override
    public void loadSettings(String devId, int channelIndex) {
        this.view.showLoading(true, null);
        // Clears an earlier failure so this round can hide loading when its count reaches zero.
        this.loadFailed = false;
        this.configApi.getVideoWidget(devId, channelIndex, new VideoWidgetCallback(this));
        this.configApi.requestChannelTitle(devId, new ChannelTitleCallback(this, channelIndex, devId));
        this.configApi.getShutDown(devId, -1, new ShutDownCallback(this));
        this.configApi.getMultiLanguage(devId, -1, new ChannelListCallback(this, devId));
        // The extra-state request goes out only when the device reports the SupportStatusLed
        // ability, and the expected count is one higher for it.
        if (FunSDK.GetDevAbility(devId, "OtherFunction/SupportStatusLed") > 0) {
            this.pendingLoads.set(4);
            this.configApi.getExtraStateCtrl(devId, -1, new ExtraStateCallback(this));
        } else {
            this.pendingLoads.set(3);
        }
    }

    @Override
    public void saveSettings(String devId, int channelIndex, String name, int shutdownMode,
                             SDK_TitleDot titleDot, int onState, int titleIndex) {
        // Saving compares against values from the last load, so it is refused until those three
        // have arrived.
        if (this.videoWidget == null || this.channelTitles == null || this.shutDown == null) {
            this.view.showError(null, null, FunSDK.TS("Save_Failed"));
            return;
        }
        this.view.showLoading(true, FunSDK.TS("Saving"));
        // Low-power devices are woken first; the settings go out only in the wake success
        // callback, and a failed wake sends nothing.
        if (DeviceTypeUtils.isLowPower(DeviceManager.getInstance().getDeviceType(devId))) {
            this.configApi.wakeUpDevice(devId, new ResultCallback() {
                @Override
                public void onFailed(Message msg, MsgContent ex, String errMsg) {
                    ChannelSettingsPresenter.this.view.hideLoading();
                    ChannelSettingsPresenter.this.view.showError(null, null, FunSDK.TS("Wake_DoorBell_Failed"));
                }

                @Override
                public void onSuccess(Object value) {
                    ChannelSettingsPresenter.this.applyChannelSettings(devId, channelIndex, name, shutdownMode, titleDot, onState, titleIndex);
                }
            });
        } else {
            this.applyChannelSettings(devId, channelIndex, name, shutdownMode, titleDot, onState, titleIndex);
        }
    }

    private void applyChannelSettings(String devId, int channelIndex, String name, int shutdownMode,
                                      SDK_TitleDot titleDot, int onState, int titleIndex) {
        // Both are reset at the start of every save round because this round's callbacks count
        // down the same counter.
        this.saveFailed = false;
        this.pendingSaves.set(0);
        // The title list is sent only when the stored title at this index differs from the new
        // name.
        if (!((String) this.channelTitles.get(channelIndex)).equals(name)) {
            this.pendingSaves.incrementAndGet();
            this.channelTitles.set(channelIndex, name);
            this.configApi.setChannelTitle(devId, this.channelTitles, new SaveCallback());
        }
        // The widget's channel title follows the same name, again only when it differs.
        if (!this.videoWidget.getChannelTitle().getName().equals(name)) {
            this.pendingSaves.incrementAndGet();
            this.videoWidget.getChannelTitle().setName(name);
            this.configApi.setVideoWidget(devId, channelIndex, this.videoWidget, new SaveCallback());
        }
        this.pendingSaves.incrementAndGet();
        // The title dot is sent on every save, changed or not.
        this.configApi.setTitleDot(devId, titleDot, new SaveCallback());
        if (this.shutDown.ShutDownMode != shutdownMode) {
            this.pendingSaves.incrementAndGet();
            // The old mode is kept so a failed write puts the cached value back, letting a retry
            // see the difference again.
            final int oldMode = this.shutDown.ShutDownMode;
            this.shutDown.ShutDownMode = shutdownMode;
            this.configApi.setShutDown(devId, -1, this.shutDown, new SaveCallback() {
                @Override
                public void onFailed(Message msg, MsgContent ex, String errMsg) {
                    ChannelSettingsPresenter.this.shutDown.ShutDownMode = oldMode;
                    super.onFailed(msg, ex, errMsg);
                }
            });
        }
        // This count is held until the remaining requests are sent and is released after them.
        this.pendingSaves.incrementAndGet();
        SDBDeviceInfo info = DeviceManager.getInstance().getDeviceInfo(devId);
        // An empty name skips the device-info write; otherwise the name is copied into
        // st_1_Devname before sending.
        if (info != null && !TextUtils.isEmpty(name)) {
            this.pendingSaves.incrementAndGet();
            BasicUtils.copyStringToBytes(info.st_1_Devname, name);
            this.configApi.setDevInfo(info, new SaveCallback());
        }
        if (this.extraState != null) {
            // Only the on state is changed on the loaded bean, so its other loaded fields go back
            // as they were.
            this.extraState.setIson(onState);
            this.pendingSaves.incrementAndGet();
            this.configApi.setExtraStateCtrl(devId, -1, this.extraState, new SaveCallback());
        }
        // titleIndex picks from channelNames, in the positions the view received as option ids.
        if (this.channelNames != null && titleIndex < this.channelNames.length) {
            this.pendingSaves.incrementAndGet();
            this.configApi.setLanguage(devId, -1, this.channelNames[titleIndex], new SaveCallback());
        }
        // Releases the held count, so if every reply already came back, this call finishes the
        // screen. Example: only the title dot sent gives 1 plus the hold, 2; its reply makes 1 and
        // this makes 0.
        if (this.pendingSaves.decrementAndGet() == 0 && !this.saveFailed) {
            this.view.hideLoading();
            this.view.onFinished();
        }
    }

    /**
     * Releases the handler created in the constructor.
     */
    @Override
    public void onDestroy() {
        this.configApi.release();
    }

    /**
     * Base for every load reply: each subclass calls super.onSuccess first to count the reply,
     * then stores its own result.
     */
    public abstract class LoadCallback implements ResultCallback {
        @Override
        public void onSuccess(Object value) {
            ChannelSettingsPresenter.this.pendingLoads.decrementAndGet();
            if (ChannelSettingsPresenter.this.pendingLoads.get() == 0 && !ChannelSettingsPresenter.this.loadFailed) {
                ChannelSettingsPresenter.this.view.hideLoading();
            }
        }

        @Override
        public void onFailed(Message msg, MsgContent ex, String errMsg) {
            // Hides loading and shows the error at once; the flag stops a later zero count from
            // hiding loading again.
            ChannelSettingsPresenter.this.loadFailed = true;
            ChannelSettingsPresenter.this.view.hideLoading();
            ChannelSettingsPresenter.this.view.showError(msg, ex, errMsg);
        }
    }

    /**
     * Counts down one save reply; the reply that brings the count to zero with no failure hides
     * loading and calls onFinished.
     */
    public class SaveCallback implements ResultCallback {
        @Override
        public void onSuccess(Object value) {
            if (ChannelSettingsPresenter.this.pendingSaves.decrementAndGet() == 0 && !ChannelSettingsPresenter.this.saveFailed) {
                ChannelSettingsPresenter.this.view.hideLoading();
                ChannelSettingsPresenter.this.view.onFinished();
            }
        }

        @Override
        public void onFailed(Message msg, MsgContent ex, String errMsg) {
            // Later successes still decrement, but the flag keeps onFinished from running for this
            // round.
            ChannelSettingsPresenter.this.saveFailed = true;
            ChannelSettingsPresenter.this.view.hideLoading();
            ChannelSettingsPresenter.this.view.showError(msg, ex, errMsg);
        }
    }
}
