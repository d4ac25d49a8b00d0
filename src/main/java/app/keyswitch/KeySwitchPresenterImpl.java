/*
 * Connects the key-switch screen to KeySwitchModel: loadConfig fetches the device bean and shows
 * its short-press and long-press flags, and saveConfig writes edited flags back into that same
 * bean and pushes it. The busy and loaded flags let a save proceed only after a successful load
 * and before any failure. Doorbell devices are woken before the push.
 */
package app.keyswitch;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.KeySwitchManagerBean;

import devicetype.DeviceTypeUtils;
import com.sydevia.manager.DeviceManager;
import base.ResultCallback;

public class KeySwitchPresenterImpl implements KeySwitchPresenter {

    public KeySwitchModel model;
    public KeySwitchView view;
    /**
     * Holds the bean from the last successful load; sendConfig edits it in place, so after a
     * failed push it holds the unsaved values.
     */
    public KeySwitchManagerBean bean;
    /**
     * Set true by any load or push failure and cleared by loadConfig, it blocks saveConfig until a
     * reload.
     */
    public boolean busy = false;
    public boolean noBean = false;
    public boolean loaded = false;

    public KeySwitchPresenterImpl(KeySwitchView view) {
        this.view = view;
        model = new KeySwitchModel();
    }

    @Override
    public void loadConfig(String uuid, int channel) {
        view.showLoading(true, null);
        // Both flags are reset before the request, so a save attempted while loading is refused.
        busy = false;
        loaded = false;
        model.requestConfig(uuid, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                KeySwitchManagerBean bean = (KeySwitchManagerBean) o;
                if (bean != null) {
                    KeySwitchPresenterImpl.this.bean = bean;
                    busy = false;
                    loaded = true;

                    // Flag arrays use a fixed order: hint tone, record, snap, then message push
                    // for short press or AP for long press; sendConfig reads them back by the same
                    // indices.
                    view.showConfig(bean.getShortPress().isEnable(),
                            new boolean[]{bean.getShortPress().isHintTone(), bean.getShortPress().isRecordEnable(), bean.getShortPress().isSnapEnable(), bean.getShortPress().isMessagePushEnable()},
                            bean.getLongPress().isEnable(),
                            new boolean[]{bean.getLongPress().isHintTone(), bean.getLongPress().isRecordEnable(), bean.getLongPress().isSnapEnable(), bean.getLongPress().isApEnable()});
                    view.hideLoading();
                }
            }

            @Override
            public void onFailed(Message msg, MsgContent msgContent, String errMsg) {
                busy = true;
                view.hideLoading();
                view.showError(msg, msgContent, errMsg);
            }
        });

    }

    @Override
    public void saveConfig(String uuid, int channel,
                           boolean shortValue, boolean[] shortCheckValue,
                           boolean longValue, boolean[] longCheckValue) {
        // Example: after a failed load busy is true, so the save stops here with Save_Failed and
        // no loading indicator is shown.
        if (busy || !loaded) {
            view.showError(null, null, FunSDK.TS("Save_Failed"));
            return;
        }
        view.showLoading(true, FunSDK.TS("Saving"));
        // Doorbells get a wake-up first, and the config is sent only if waking succeeds.
        if (DeviceTypeUtils.isDoorbell(DeviceManager.getInstance().getDeviceType(uuid))) {
            model.wakeUpDevice(uuid, new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    sendConfig(uuid, channel, shortValue, shortCheckValue, longValue, longCheckValue);
                }

                @Override
                public void onFailed(Message msg, MsgContent msgContent, String errMsg) {
                    view.hideLoading();
                    view.showError(null, null, FunSDK.TS("Wake_DoorBell_Failed"));
                }
            });
        } else {
            sendConfig(uuid, channel, shortValue, shortCheckValue, longValue, longCheckValue);
        }
    }

    /**
     * Copies the view's flags into the loaded bean and pushes it; each check array needs at least
     * four entries, index 3 being message push for short press and AP for long press.
     */
    public final void sendConfig(String uuid, int channel,
                            boolean shortValue, boolean[] shortCheckValue,
                            boolean longValue, boolean[] longCheckValue) {
        if (bean == null) {
            noBean = true;
            return;
        }
        noBean = false;
        bean.getShortPress().setEnable(shortValue);
        bean.getShortPress().setHintTone(shortCheckValue[0]);
        bean.getShortPress().setRecordEnable(shortCheckValue[1]);
        bean.getShortPress().setSnapEnable(shortCheckValue[2]);
        bean.getShortPress().setMessagePushEnable(shortCheckValue[3]);

        bean.getLongPress().setEnable(longValue);
        bean.getLongPress().setHintTone(longCheckValue[0]);
        bean.getLongPress().setRecordEnable(longCheckValue[1]);
        bean.getLongPress().setSnapEnable(longCheckValue[2]);
        bean.getLongPress().setApEnable(longCheckValue[3]);

        model.pushConfig(uuid, channel, bean, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // noBean is read when the answer arrives, not when the request was made.
                if (!noBean) {
                    loaded = true;
                    view.hideLoading();
                    view.onSaveDone();
                }
            }

            @Override
            public void onFailed(Message msg, MsgContent msgContent, String errMsg) {
                if (!noBean) {
                    busy = true;
                    view.hideLoading();
                    view.showError(msg, msgContent, errMsg);
                }
            }
        });

    }

    @Override
    public void onDestroy() {

    }
}
