/*
 * Presenter for a device's one-key mask video switch: getConfig asks ConfigManager for
 * General.OneKeyMaskVideo, and onSuccess passes the cached bean's enable flag to the view.
 * saveConfig edits that cached bean and writes it back. The view supplies the Activity for the
 * manager and toasts.
 */
package com.sydevia.devset.onekeyshading.persenter;

import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.sdk.bean.OPOneKeyMaskVideoBean;
import com.lib.sdk.bean.StringUtils;
import com.sydevia.devset.onekeyshading.view.IOneKeyShadingView;
import app.account.ConfigManager;
import app.callback2.ResultListener;

public class OneKeyShadingPersenter implements ResultListener {

    private IOneKeyShadingView mSettingView;
    private String mDevId;
    private ConfigManager mConfigManager;

    public OneKeyShadingPersenter(String devId, IOneKeyShadingView settingView) {
        mDevId = devId;
        mSettingView = settingView;
        // Registers this presenter as the listener under its class name, the same key onDestory
        // removes.
        mConfigManager = ConfigManager.getInstanceWithListener(mSettingView.getActivity(), getClass().getName(), mDevId, this);
    }

    public void getConfig() {
        mConfigManager.requestConfig("General.OneKeyMaskVideo", 0, 5000, OPOneKeyMaskVideoBean.class, true);
    }

    public void saveConfig(boolean isOpen) {
        // The cached bean is edited in place; if nothing is cached yet, setConfig still runs with
        // the flag unchanged.
        OPOneKeyMaskVideoBean bean = (OPOneKeyMaskVideoBean) mConfigManager.getCachedObject("General.OneKeyMaskVideo");
        if (null != bean) {
            bean.setEnable(isOpen);
        }
        mConfigManager.setConfig("General.OneKeyMaskVideo", 0, true);
    }

    public void onDestory() {
        mConfigManager.removeListener(getClass().getName());
    }

    @Override
    public void onError(String s, int i) {
        // Only type 0 failures show the load-failed toast; other types are ignored.
        if (i == 0) {
            Toast.makeText(mSettingView.getActivity(), FunSDK.TS("get_config_f"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(String key, int type) {
        // Type 0 results refresh the switch from the cache; type 1 results only confirm the save.
        if (type == 0) {
            if (StringUtils.contrast(key, "General.OneKeyMaskVideo")) {
                OPOneKeyMaskVideoBean bean = (OPOneKeyMaskVideoBean) mConfigManager.getCachedObject(key);
                if (null != bean) {
                    mSettingView.onUpdateView(bean.isEnable());
                }
            }
        } else if (type == 1) {
            if (StringUtils.contrast(key, "General.OneKeyMaskVideo")) {
                Toast.makeText(mSettingView.getActivity(), FunSDK.TS("Save_Success"), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
