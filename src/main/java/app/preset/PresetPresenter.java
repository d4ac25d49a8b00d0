/*
 * Lists, adds and moves to PTZ presets for the device shown in a playback window. loadPresets
 * requests the preset config, and buildPresets turns the reply into PresetBeans, skipping hidden
 * ids, before the list goes to the view. setPreset and gotoPreset send PTZ commands only while
 * video is playing. A SetPreset reply takes a snapshot, waits for the file, asks the view to add
 * the preset and stores its image path. presetId holds the id from a command to its reply.
 */
package app.preset;

import app.account.ConfigManager;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lib.FunSDK;
import com.lib.sdk.bean.ConfigGetPreset;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.OPPTZControlBean;
import com.lib.sdk.bean.PresetBean;
import com.mobile.main.MyApplication;
import com.sydevia.devset.tour.view.TourFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.callback2.ResultListener;

import app.contract.PresetContract;
import app.contract.PresetStore;
import app.contract.PresetView;
import app.storage.PresetImageStore;
import common.AppContext;
import video.playback.PlaybackWindow;

public class PresetPresenter implements PresetContract, ResultListener {

    public Context context;
    public PresetView view;
    public ConfigManager sdkHelper;
    public PresetStore presetStore;
    public int presetId;
    /**
     * Reflects only the last preset that buildPresets handled, and keeps its old value when the
     * list is empty.
     */
    public boolean hasName = true;
    /**
     * Reused across loads: buildPresets clears and refills it, so the view gets the same list
     * object each time.
     */
    public List presets = new ArrayList();
    public PlaybackWindow deviceInfo;

    public PresetPresenter(Context context, PresetView view, PlaybackWindow deviceInfo) {
        this.context = context;
        this.view = view;
        this.deviceInfo = deviceInfo;
        sdkHelper = ConfigManager.getInstanceWithListener(context, this.getClass().getSimpleName(), deviceInfo.getDeviceId(), this);
        presetStore = new PresetImageStore(context, deviceInfo.getDeviceId(), 0);
    }

    @Override
    public void onAttach(Context context) {
        sdkHelper.setContext(context);
    }

    @Override
    public void onSuccess(String cmd, int nSeq) {
        handleResult(cmd, nSeq);
    }

    @Override
    public void gotoPreset(int gotoid) {
        // When the view reports no playback, a toast is shown instead of the command and presetId
        // is left unchanged.
        if (!view.isPlaying()) {
            AppContext.showToast(FunSDK.TS("video_not_play"));
            return;
        }
        OPPTZControlBean opptzControlBean = new OPPTZControlBean();
        opptzControlBean.Command = "GotoPreset";
        opptzControlBean.Parameter.Channel = 0;
        presetId = gotoid;
        opptzControlBean.Parameter.Preset = presetId;
        sdkHelper.sendCommandDefault("GotoPreset", 1400, HandleConfigData.getSendData("OPPTZControl", "0x08", opptzControlBean), null, true);
    }

    @Override
    public void loadPresets() {
        // The reply is read back from the cache in handleResult; on failure onError sends an empty
        // list instead.
        sdkHelper.requestConfigDefault("Uart.PTZPreset", 0, ConfigGetPreset.class, true);
    }

    @Override
    public void setPreset(int setid) {
        if (!view.isPlaying()) {
            AppContext.showToast(FunSDK.TS("video_not_play"));
            return;
        }
        OPPTZControlBean opptzControlBean = new OPPTZControlBean();
        opptzControlBean.Command = "SetPreset";
        opptzControlBean.Parameter.Channel = 0;
        presetId = setid;
        opptzControlBean.Parameter.Preset = presetId;
        // The default name is the translated word followed by the id, so id 3 gives that word plus
        // "3". The SetPreset reply builds the same name.
        opptzControlBean.Parameter.PresetName = FunSDK.TS("preset") + presetId;
        sdkHelper.sendCommandDefault("SetPreset", 1400, HandleConfigData.getSendData("OPPTZControl", "0x08", opptzControlBean), null, true);
    }

    @Override
    public void onSelected(int position) {
        view.onEditPreset(position);
    }

    @Override
    public boolean isNamed() {
        return hasName;
    }

    public final boolean isExcluded(int presetId) {
        // Id 99 and any id listed in TourFragment.pointIds are hidden from the list.
        if (presetId == 99) {
            return true;
        }

        int[] pointIds = TourFragment.pointIds;
        if (pointIds != null && pointIds.length > 0) {
            for (int number : pointIds) {
                if (number == presetId) {
                    return true;
                }
            }
        }

        return false;
    }

    // msgid 0 answers a config request, msgid 2 answers a sent command
    private void handleResult(String cmd, int msgid) {
        if (!view.isViewActive()) {
            return;
        }
        switch (msgid) {
            case 0:
                switch (cmd) {
                    case "Uart.PTZPreset":
                        buildPresets((ArrayList) sdkHelper.getCachedObject(cmd));
                        view.onPresetsLoaded(presets);
                        break;
                }

                break;

            case 2:
                switch (cmd) {
                    case "SetPreset":
                        PresetBean presetBean = new PresetBean();
                        presetBean.presetId = presetId;
                        presetBean.name = FunSDK.TS("preset") + presetId;

                        // Snapshot of channel 0 into the temp photo folder. path may be null, and
                        // then the preset has no image and null is passed to the store.
                        String path = deviceInfo.snapshot(0, MyApplication.PATH_PHOTO_TEMP);
                        if (path != null) {
                            presetBean.imgPath = path;
                            // Blocks the thread that delivers this reply until the file appears,
                            // for at most 2000 ms.
                            waitForFile(new File(path));
                        }

                        // The view decides whether the preset is accepted; only then is the image
                        // path saved.
                        if (view.onPresetAdded(presetBean)) {
                            presetStore.savePreset(presetId, path);
                        } else {
                            view.onFailed(null);
                        }
                        break;
                    // Moving to a preset needs no follow-up.
                    case "GotoPreset":
                        break;
                }

                break;
            default:
                break;
        }
    }

    public final void buildPresets(ArrayList configGetPresets) {
        presets.clear();
        if (configGetPresets != null) {
            for (int i = 0; i < configGetPresets.size(); i++) {
                if (isExcluded(((ConfigGetPreset) configGetPresets.get(i)).Id)) {
                    continue;
                }

                PresetBean presetBean = new PresetBean();
                presetBean.presetId = ((ConfigGetPreset) configGetPresets.get(i)).Id;

                presetBean.imgPath = presetStore.getImagePath(((ConfigGetPreset) configGetPresets.get(i)).Id);
                // A preset without a stored name gets the translated word plus its id and clears
                // hasName.
                if (!TextUtils.isEmpty(((ConfigGetPreset) configGetPresets.get(i)).PresetName)) {
                    hasName = true;
                    presetBean.name = ((ConfigGetPreset) configGetPresets.get(i)).PresetName;
                } else {
                    hasName = false;
                    presetBean.name = FunSDK.TS("preset") + ((ConfigGetPreset) configGetPresets.get(i)).Id;
                }
                presets.add(presetBean);
            }
        }
    }

    // Waits up to two seconds for the snapshot file to be written
    public final void waitForFile(File file) {
        // Polls every 200 ms. After ten sleeps retry reaches 2000 and the method returns without
        // error, so the file may still be missing.
        long retry = 0L;
        while (!file.exists() && retry < 2000) {
            retry += 200;
            SystemClock.sleep(200);
        }
    }

    @Override
    public void onError(String cmd, int msgid) {
        if (!view.isViewActive()) {
            return;
        }
        switch (cmd) {
            case "Uart.PTZPreset":
                // A failed load still ends with a result, an empty list, so the view always gets a
                // load callback.
                view.onPresetsLoaded(new ArrayList<PresetBean>());
                break;
            default:
                view.onFailed(null);
                break;
        }

    }

    @Override
    public void onDestroy() {
        // Uses the same key the constructor registered under.
        sdkHelper.removeListener(this.getClass().getSimpleName());
    }
}
