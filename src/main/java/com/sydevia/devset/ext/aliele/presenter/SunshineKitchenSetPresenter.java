/*
 * Loads a device's "NetWork.SPVMN" configuration through FunSDK on construction, keeps it in
 * gb28181Bean and reports its enable switch to the view. Once that configuration arrives, it
 * queries the "ext.aliele" ability set, whose "ext.aliele.outsrv" JSON becomes
 * extAlieleAbilityBean. saveConfig copies those ability values over the stored configuration, sets
 * the switch and sends it back, and the outcome returns through OnFunSDKResult to
 * onSaveConfigResult. The getters show device values only after the get result has been parsed,
 * and onDestroy releases the SDK handle.
 */
package com.sydevia.devset.ext.aliele.presenter;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.GB28181Bean;
import com.lib.sdk.bean.HandleConfigData;
import com.mobile.base.ErrorManager;
import com.sydevia.devset.ext.aliele.contract.SunshineKitchenSetContract;
import com.lib.sdk.bean.ExtAlieleAbilityBean;
import com.sydevia.manager.sysability.OnExSysAbilityResultLisener;
import app.device.cache.DeviceAbilityCache;

import java.util.ArrayList;
import java.util.Map;

public class SunshineKitchenSetPresenter implements IFunSDKResult, SunshineKitchenSetContract.ISunshineKitchenPresenter {

    /**
     * Handle from FunSDK.GetId that routes SDK results to OnFunSDKResult; it is released in
     * onDestroy.
     */
    private int userId;
    private String devId;
    /**
     * Parsed from the ability query; while it is null, saveConfig sends the device's own values
     * with only the switch changed.
     */
    private ExtAlieleAbilityBean extAlieleAbilityBean;
    /**
     * Stays null until a get result parses; the getters fall back to defaults, and saveConfig
     * refuses to send while it is null.
     */
    private GB28181Bean gb28181Bean;
    private SunshineKitchenSetContract.ISunshineKitchenView iSunshineKitchenView;

    public SunshineKitchenSetPresenter(String devId, SunshineKitchenSetContract.ISunshineKitchenView iSunshineKitchenView) {
        this.iSunshineKitchenView = iSunshineKitchenView;
        this.devId = devId;
        initData();
    }

    private void initData() {
        // Registers this object as the result receiver, which must happen before the get request
        // so that the reply can be delivered.
        userId = FunSDK.GetId(userId,this);
        FunSDK.DevGetConfigByJson(userId,devId,"NetWork.SPVMN",1024,-1,8000,0);
    }

    private void updateAbilityFromServer() {
        // The query is issued only after gb28181Bean has been set in the get-result handler, so
        // the check in the callback normally finds it present.
        DeviceAbilityCache.getInstance().getConfigSupports(iSunshineKitchenView.getContext(), devId, true, new OnExSysAbilityResultLisener<Map<String, Object>>() {
            @Override
            public void onSupportResult(Map<String, Object> stringObjectMap, boolean bResult) {
                try {
                    // Every path that misses the early return (query failure, missing key, null
                    // JSON, parse failure or an exception) ends by forcing the switch off on the
                    // view.
                    if (bResult && stringObjectMap != null && stringObjectMap.containsKey("ext.aliele.outsrv")) {
                        String json = (String) stringObjectMap.get("ext.aliele.outsrv");
                        if (json != null) {
                            extAlieleAbilityBean = JSON.parseObject(json, ExtAlieleAbilityBean.class);
                            if (extAlieleAbilityBean != null && gb28181Bean != null) {
                                // With both beans present, the view is asked to synchronise only
                                // if the device already has the flag enabled; otherwise nothing
                                // further happens.
                                if (gb28181Bean.isBCsEnable()) {
                                    iSunshineKitchenView.onSynchronousData();
                                }
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                iSunshineKitchenView.onUpdateGB28181Switch(false);
            }

            @Override
            public void onSupportResult(Map<String, Object> stringObjectMap) {

            }
        }, "ext.aliele");
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            // config get result
            case 5128:
            {
                // A failed get shows the error and turns the switch off, then the code still
                // attempts to parse whatever payload came back.
                if (msg.arg1 < 0) {
                    ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, true);
                    if (iSunshineKitchenView != null) {
                        iSunshineKitchenView.onUpdateGB28181Switch(false);
                    }
                }
                try {
                    String strData = G.ToStringJson(msgContent.pData);
                    if (strData != null) {
                        HandleConfigData<GB28181Bean> handleConfigData = new HandleConfigData<>();
                        // Only a successful parse replaces gb28181Bean, updates the switch from
                        // the device's stored flag and triggers the ability query.
                        if (handleConfigData.getDataObj(strData, GB28181Bean.class)) {
                            gb28181Bean = (GB28181Bean) handleConfigData.getObj();
                            if (gb28181Bean != null && iSunshineKitchenView != null) {
                                iSunshineKitchenView.onUpdateGB28181Switch(gb28181Bean.isBCsEnable());
                                updateAbilityFromServer();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (iSunshineKitchenView != null) {
                        iSunshineKitchenView.onUpdateGB28181Switch(false);
                    }
                }
            }
            break;
            // config set result
            case 5129:
            {
                // Results tagged with seq 1 return without notifying the view; the private
                // saveConfig passes 1 as its last argument only when bSynchronousTimestamp is
                // true.
                if (msgContent.seq == 1) {
                    return 0;
                }
                if (msg.arg1 < 0) {
                    ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, true);
                    if (iSunshineKitchenView != null) {
                        iSunshineKitchenView.onSaveConfigResult(false);
                    }
                } else {
                    if (iSunshineKitchenView != null) {
                        iSunshineKitchenView.onSaveConfigResult(true);
                    }
                }
            }
            break;
            default:
                break;
        }
        return 0;
    }

    @Override
    public String getPort() {
        // Before the configuration loads, the port reads "5060" while every other getter returns
        // an empty string; after loading, numeric ports are turned into text, e.g. 5060 becomes
        // "5060".
        return gb28181Bean != null ? "" + gb28181Bean.getSUdpPort() : "5060";
    }

    @Override
    public String getDeviceNo() {
        return gb28181Bean != null ? gb28181Bean.getSzDeviceNO() : "";
    }

    @Override
    public String getConnectPwd() {
        return gb28181Bean != null ? gb28181Bean.getSzConnPass() : "";
    }

    @Override
    public String getServerIP() {
        return gb28181Bean != null ? gb28181Bean.getSzCsIP() : "";
    }

    @Override
    public String getServerNo() {
        return gb28181Bean != null ? gb28181Bean.getSzServerNo() : "";
    }

    @Override
    public String getServerDNS() {
        return gb28181Bean != null ? gb28181Bean.getSzServerDn() : "";
    }

    @Override
    public String getServerPort() {
        return gb28181Bean != null ? "" + gb28181Bean.getSCsPort() : "";
    }

    @Override
    public void saveConfig(boolean enable) {
        saveConfig(enable, false);
    }

    /**
     * The public overload always passes false here, so its set request goes out with 0 as the
     * final argument.
     */
    private void saveConfig(boolean enable, boolean bSynchronousTimestamp) {
        if (gb28181Bean != null) {
            if (extAlieleAbilityBean != null) {
                gb28181Bean.setSzServerDn(extAlieleAbilityBean.getSzServerDn());
                gb28181Bean.setSCsPort(extAlieleAbilityBean.getSCsPort());
                gb28181Bean.setSUdpPort(extAlieleAbilityBean.getSUdpPort());
                gb28181Bean.setSzConnPass(extAlieleAbilityBean.getSzConnPass());
                gb28181Bean.setSzServerNo(extAlieleAbilityBean.getSzServerNo());
                gb28181Bean.setSzDeviceNO(extAlieleAbilityBean.getSzDeviceNO());
                gb28181Bean.setSzCsIP(extAlieleAbilityBean.getSzCsIP());
                // The first camera ID is kept equal to the ability's device number: a null or
                // empty list becomes [devNo], and ["A","B"] becomes [devNo,"B"], with later
                // entries left untouched.
                ArrayList<String> camreaIds = (ArrayList<String>) gb28181Bean.getCamreaid();
                if (camreaIds == null) {
                    camreaIds = new ArrayList<>();
                }
                if (camreaIds.isEmpty()) {
                    camreaIds.add(extAlieleAbilityBean.getSzDeviceNO());
                } else {
                    camreaIds.set(0, extAlieleAbilityBean.getSzDeviceNO());
                }
                gb28181Bean.setCamreaid(camreaIds);
            }
            gb28181Bean.setBCsEnable(enable);
            // The view's switch changes before the device confirms; the real outcome arrives later
            // through the set-result case.
            iSunshineKitchenView.onUpdateGB28181Switch(enable);
            FunSDK.DevSetConfigByJson(userId, devId, "NetWork.SPVMN", HandleConfigData.getSendData("NetWork.SPVMN", "0x08", gb28181Bean), -1, 8000, bSynchronousTimestamp ? 1 : 0);
        } else {
            // No configuration has been loaded yet, so the save fails at once without contacting
            // the device.
            iSunshineKitchenView.onSaveConfigResult(false);
        }
    }

    /**
     * Releases the handle obtained in initData; call this when the view is torn down.
     */
    public void onDestroy() {
        FunSDK.UnRegUser(userId);
    }
}
