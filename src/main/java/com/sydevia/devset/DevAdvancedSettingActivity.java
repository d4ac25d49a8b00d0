/*
 * Loads a device's video encode settings into one editable screen and writes them back. Two
 * request paths run side by side. FunSDK get-config calls chain through OnFunSDKResult:
 * Simplify.Encode, then EncodeCapability, then SystemInfo, then one smart H264 config; each step
 * fills configHolder or the raw JSON fields. ConfigManager requests report through onSuccess and
 * onError and drive the fisheye, detect-track and Encode264ability parts. populateSettings copies
 * the loaded state into the controls. saveConfig writes Simplify.Encode first, and its 5129 result
 * triggers the follow-up smart H264 write before the activity closes.
 */
package com.sydevia.devset;

import app.account.ConfigManager;
import app.callback2.ResultListener;
import app.util.WifiHelper;

import common.CommonUtils;
import common.PreferenceHelper;

import error.ErrorReporter;
import com.sydevia.manager.DeviceManager;

import record.EncodeCapabilityHelper;

import media.types.ViewModes;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.CameraFishEyeBean;
import com.lib.sdk.bean.DetectTrackBean;
import com.lib.sdk.bean.Encode264AbilityBean;
import com.lib.sdk.bean.EncodeCapabilityBean;
import com.lib.sdk.bean.FishEyePlatformBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.HumanDetectionBean;
import com.lib.sdk.bean.NetCommon;
import com.lib.sdk.bean.ResolutionInfo;
import com.lib.sdk.bean.SimplifyEncodeBean;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SystemFunctionBean;
import com.lib.sdk.bean.SystemInfoBean;
import com.mobile.base.BaseActivity;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.ui.controls.listselectitem.extra.adapter.ExtraSpinnerAdapter;
import com.ui.controls.listselectitem.extra.view.ExtraSpinner;
import com.sydevia.data.ConfigView;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.devset.wificonnection.WifiConfigActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives FunSDK replies through OnFunSDKResult and ConfigManager replies through the
 * ResultListener methods onSuccess and onError, so both request paths report back to the same
 * instance.
 */
public class DevAdvancedSettingActivity extends BaseActivity implements ResultListener {
    /**
     * Created in requestConfigs under this class's name as listener key. Holds cached config
     * objects, read with getCachedObject by config name.
     */
    private ConfigManager configManager;
    /**
     * Collects the results of the FunSDK chain: channels, encodeCapability, systemInfo and
     * netCommon. encodeConfig stays null until populateSettings copies in channel 0, and
     * saveConfig refuses to save while it is null.
     */
    private EncodeCapabilityHelper configHolder;
    /**
     * Fisheye view modes parsed from the FishEyePlatform reply. They fill the ll_fish_city
     * spinner.
     */
    private ArrayList<Integer> maskList;

    private XTitleBar titleBar;
    private ListSelectItem intelligentItem;
    private ListSelectItem detectTrackItem;
    /**
     * smartH264Item is disabled in requestConfigs and qualityItem in initQualitySpinner.
     * populateSettings enables both, so neither can be edited before the device values arrive.
     */
    private ListSelectItem smartH264Item, resolutionItem, fpsItem, qualityItem,h264ModeItem;
    private ListSelectItem wifiItem;
    private LinearLayout debugLayout;
    private RelativeLayout secretLayout;
    /**
     * resolutionSpinner is assigned only in initResolutionSpinner, which runs from
     * populateSettings. h264ModeSpinner is assigned only after Encode264ability succeeds, so both
     * are null before those points.
     */
    private ExtraSpinner resolutionSpinner, qualitySpinner,h264ModeSpinner;
    private ExtraSpinner intelligentSpinner;

    private SeekBar fpsSeekBar;

    /**
     * Together with lastClickTime, counts quick taps on the title area in onViewClicked to reveal
     * the hidden debug rows.
     */
    private int clickCount = 0;
    private long lastClickTime;

    /**
     * Set only from a successful Encode264ability reply. Only when it and h264PlusJson are both
     * non-null do load and save use the V2 mode spinner.
     */
    private Encode264AbilityBean encodeAbility;

    /**
     * Raw AVEnc.SmartH264 reply. Its "Name" entry names the inner object that holds the settings.
     * It is edited in place and sent back whole.
     */
    private JSONObject h264Json;
    /**
     * Raw AVEnc.SmartH264V2 reply, with the same "Name" indirection. Settings live in the first
     * element of its Smart264PlusV2 and Smart264V2 arrays.
     */
    private JSONObject h264PlusJson;

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dev_advanced_setting);
        // findViews must come before requestConfigs, which touches wifiItem and smartH264Item.
        // requestConfigs creates configManager, which registerConfigs then uses.
        findViews();
        requestConfigs();
        setListeners();

        registerConfigs();
    }

    private void setListeners() {
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                // Back closes only the first open dropdown, checked in this fixed order. The
                // activity finishes only when none is open.
                if (qualityItem.isShowing()) qualityItem.hide(true);
                else if( h264ModeItem.isShowing()) h264ModeItem.hide(true);
                else if (fpsItem.isShowing()) fpsItem.hide(true);
                else if (resolutionItem.isShowing()) resolutionItem.hide(true);
                else if (intelligentItem.isShowing()) intelligentItem.hide(true);
                else finish(); }
        });

        titleBar.setRightTvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Unlike back, the finish button closes every open dropdown before saving, so each
                // hide is an independent check.
                if (qualityItem.isShowing()) qualityItem.hide(true);
                if ( h264ModeItem.isShowing() ) h264ModeItem.hide(true);
                if (fpsItem.isShowing()) fpsItem.hide(true);
                if (resolutionItem.isShowing()) resolutionItem.hide(true);
                if (intelligentItem.isShowing()) intelligentItem.hide(true);
                saveConfig();
            }
        });


        // The item_wifi case of onViewClicked handles this click.
        wifiItem.setOnClickListener(this);

        detectTrackItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the switch between 0 and 1 first, then reads the new value. Turning it on
                // while human detection is cached and enabled asks for confirmation: confirm shows
                // the sensitivity row, and cancel sets the switch back to 0. Turning it off hides
                // the sensitivity row.
                detectTrackItem.setRightImage(detectTrackItem.getRightValue() == 0 ? 1 : 0);
                if (detectTrackItem.getRightValue() == 1) {
                    // The cached object is null if Detect.HumanDetection has not arrived or
                    // failed. In that case no dialog is shown.
                    HumanDetectionBean humanDetectionBean = (HumanDetectionBean) configManager.getCachedObject("Detect.HumanDetection");
                    if (humanDetectionBean != null && humanDetectionBean.isEnable()) {
                        DialogHelper.showTwoButtonDialog(DevAdvancedSettingActivity.this, FunSDK.TS("TR_Detect_Human_And_Detect_Track_To_Open_Track_Tip"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                intelligentItem.setVisibility(View.VISIBLE);
                                refreshTitleBar();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                detectTrackItem.setRightImage(0);
                            }
                        });
                    } else {
                        intelligentItem.setVisibility(View.VISIBLE);
                        refreshTitleBar();
                    }
                } else {
                    intelligentItem.setVisibility(View.GONE);
                }
            }
        });
    }

    private void findViews() {
        titleBar = (XTitleBar) findViewById(R.id.xtitleBar);
        intelligentItem = findViewById(R.id.item_intelligent_level);
        detectTrackItem = findViewById(R.id.item_detect_track);
        smartH264Item = findViewById(R.id.item_smart_h264);
        resolutionItem = findViewById(R.id.item_resolution);
        fpsItem = findViewById(R.id.item_fps);
        qualityItem = findViewById(R.id.item_quality);
        h264ModeItem = findViewById(R.id.item_h264_mode);
        wifiItem = findViewById(R.id.item_wifi);
        debugLayout = findViewById(R.id.ll_debug);
        secretLayout = (RelativeLayout) findViewById(R.id.fl_title_bar);
        // Taps on the title area feed the hidden-debug tap counter in onViewClicked.
        secretLayout.setOnClickListener(this);
        smartH264Item.setOnClickListener(this);

        // The single smart H264 switch is only shown for devices without the V2 ability
        if (FunSDK.GetDevAbility(getCurrentDeviceSn(), "EncodeFunction/SmartH264") > 0 && FunSDK.GetDevAbility(getCurrentDeviceSn(), "EncodeFunction/SmartH264V2") <= 0) {
            smartH264Item.setVisibility(View.VISIBLE);
            showAdvancedHint();
        } else {
            smartH264Item.setVisibility(View.GONE);
        }

        // The intelligent and quality spinners have fixed options and can be built now. The
        // resolution spinner needs the fetched encode config and is built later.
        initIntelligentSpinner();
        initQualitySpinner();
        initFpsSeekBar();
    }


    private void requestConfigs() {
        // This device type alone gets the Wi-Fi row, and showing it also switches the title bar to
        // finish mode.
        if (DeviceManager.getInstance().getDeviceType() == 22) {
            wifiItem.setVisibility(View.VISIBLE);
            showAdvancedHint();
        }

        // Kept off until populateSettings has read the current smart H264 state.
        smartH264Item.setEnabled(false);

        // The activity is its own listener. The class-name key here is the one onDestroy passes to
        // removeListener.
        configManager = ConfigManager.getInstanceWithListener(this, getClass().getName(),DeviceManager.getInstance().getCurrentDevId(), this);
        // Non-cancelable so the user waits for the chain. Get results in OnFunSDKResult dismiss
        // it.
        getLoadingDialog().show();
        getLoadingDialog().setCancelable(false);
        configHolder = new EncodeCapabilityHelper();

        configHolder.handleConfig = new HandleConfigData<Object>();

        // First link of the chain. Its reply comes back as case 5128 with str "Simplify.Encode",
        // which then requests EncodeCapability.
        FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "Simplify.Encode", 1024, -1, 8000, 0);

        // The FishEyePlatform reply arrives in onSuccess, which fills the fisheye spinner and only
        // then requests Camera.FishEye.
        configManager.sendCommandDefault("FishEyePlatform",1360, HandleConfigData.getSendData("FishEyePlatform" , "0x01" , null), FishEyePlatformBean.class,false);

    }

    private void saveConfig() {
        try {
            // encodeConfig is set only by populateSettings, so a load that failed or never
            // finished blocks saving.
            if (configHolder.encodeConfig == null) {
                Toast.makeText(this, FunSDK.TS("TR_Get_Config_F_Can_Not_Save"), Toast.LENGTH_LONG).show();
                return;
            }
            // The spinner value is a resolution index, stored back as the string
            // ResolutionInfo.GetString gives for it.
            int resIndex = (Integer) resolutionSpinner.getSelectedValue();
            configHolder.encodeConfig.MainFormat.Video.Resolution = ResolutionInfo.GetString(resIndex);
            // The seek bar is zero-based. For example, progress 24 is saved as FPS 25, matching
            // the label in onProgressChanged.
            configHolder.encodeConfig.MainFormat.Video.FPS = fpsSeekBar.getProgress() + 1;
            configHolder.encodeConfig.MainFormat.Video.Quality = (Integer) qualitySpinner.getSelectedValue();
            // The sub stream is given the same quality as the main stream.
            configHolder.encodeConfig.ExtraFormat.Video.Quality = configHolder.encodeConfig.MainFormat.Video.Quality;

            // Bitrate is recomputed from the chosen resolution index and quality through
            // defaultBitrate, replacing whatever the device sent.
            configHolder.encodeConfig.MainFormat.Video.BitRate = configHolder.defaultBitrate(resIndex, (Integer) qualitySpinner.getSelectedValue());


            if (h264Json != null) {
                String raw = h264Json.getString("Name");
                JSONObject config = h264Json.getJSONObject(raw);
                // The stored flag is the inverse of the switch: switch value 1 saves SmartH264
                // false. populateSettings applies the same inversion, so the two round-trip.
                boolean state = smartH264Item.getRightValue() == 1;
                config.put("SmartH264", !state);
            }

            if (h264PlusJson != null && encodeAbility != null) {
                String raw = h264PlusJson.getString("Name");
                JSONObject config = h264PlusJson.getJSONObject(raw);

                // Mode 1 clears both flags, mode 2 sets only SmartH264, and mode 3 sets both. Any
                // other value leaves the JSON untouched. These values match the keys built in
                // initH264ModeSpinner.
                int viewModes = (Integer) h264ModeSpinner.getSelectedValue();
                switch (viewModes){
                    case 1:
                        config.getJSONArray("Smart264PlusV2").getJSONObject(0).put("SmartH264Plus",0);
                        config.getJSONArray("Smart264V2").getJSONObject(0).put("SmartH264",false);
                        break;
                    case 2:
                        config.getJSONArray("Smart264PlusV2").getJSONObject(0).put("SmartH264Plus",0);
                        config.getJSONArray("Smart264V2").getJSONObject(0).put("SmartH264",true);
                        break;
                    case 3:
                        config.getJSONArray("Smart264PlusV2").getJSONObject(0).put("SmartH264Plus",1);
                        config.getJSONArray("Smart264V2").getJSONObject(0).put("SmartH264",true);
                        break;
                }
            }

            // checkSubRate fills this array. Slot 4 becomes the sub-stream resolution index and
            // slot 5 its FPS, applied only when it returns true.
            int[] subFormat = new int[6];
            if (configHolder.checkSubRate(subFormat, resIndex)) {
                configHolder.encodeConfig.ExtraFormat.Video.Resolution = ResolutionInfo.GetString(subFormat[4]);
                configHolder.encodeConfig.ExtraFormat.Video.FPS = subFormat[5];
            }

            getLoadingDialog().show();

            // The detect-track layout is made visible only after a Detect.DetectTrack reply in
            // onSuccess, so a device without that config skips this write.
            if (getVisibilityById(R.id.layout_detect_track) == View.VISIBLE) {
                Object object = configManager.getCachedObject("Detect.DetectTrack");
                if (object instanceof DetectTrackBean) {
                    DetectTrackBean detectTrackBean = (DetectTrackBean) object;
                    detectTrackBean.setEnable(detectTrackItem.getRightValue());
                    // Sensitivity keys 0 to 2 come from initIntelligentSpinner.
                    detectTrackBean.setSensitivity((Integer) intelligentSpinner.getSelectedValue());
                    configManager.setConfig("Detect.DetectTrack", -1, false);
                }
            }

            configManager.setConfig("Camera.FishEye",-1,true);

            // Sent last because its 5129 reply starts the smart H264 write and the final finish.
            String json = configHolder.handleConfig.getSendData(appendCurrentIndexSuffix("Simplify.Encode"), configHolder.encodeConfig);
            FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "Simplify.Encode", json, 0, 8000, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showAdvancedHint() {
        // Every caller that reveals an advanced row also switches the title bar to finish mode
        // through refreshTitleBar.
        setVisibilityById(R.id.id_advanced_hint, View.VISIBLE);
        refreshTitleBar();
    }

    private void refreshTitleBar() {
        // Swaps which title layout is shown and labels the right button "finish". Its click runs
        // saveConfig.
        setVisibilityById(R.id.id_rl_title, View.VISIBLE);
        setVisibilityById(R.id.tl_dev_setting, View.GONE);
        titleBar.setRightTitleText(FunSDK.TS("finish"));
    }

    private void registerConfigs() {
        // Binds the ll_fish_city row to the Secene field of Camera.FishEye. applyFishEyeMask
        // supplies the row's items.
        ConfigView configView = new ConfigView(this,R.id.ll_fish_city,"Secene","Camera.FishEye",CameraFishEyeBean.class);
        configManager.addView(configView);

        // The SystemFunction reply decides in onSuccess whether Detect.DetectTrack is requested.
        // The HumanDetection object is later read from the cache by the detect-track switch.
        configManager.requestConfigDefault("SystemFunction", -1, SystemFunctionBean.class, false);
        configManager.requestConfigDefault("Detect.HumanDetection", DeviceManager.getInstance().getCurrentChannel(), HumanDetectionBean.class,true);
    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        switch (message.what) {
            case 5129: // set config result
                // Checked before the generic negative test, so this result closes the page with
                // the reboot text instead of reporting an error.
                if (message.arg1 == -11401) {
                    getLoadingDialog().dismiss();
                    Toast.makeText(this, FunSDK.TS("Configure_success_reboot"), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                }
                if (message.arg1 < 0) {
                    getLoadingDialog().dismiss();
                    ErrorReporter.getInstance().showError(message.what , message.arg1 , msgContent.str , true);
                }else{
                    // After the encode config is saved, the V2 JSON is written when both it and
                    // encodeAbility exist. Otherwise the legacy JSON is written if one was loaded.
                    // If neither applies, the save is complete.
                    if ("Simplify.Encode".equals(msgContent.str)) {
                        if (h264PlusJson != null && encodeAbility != null) {
                            FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "AVEnc.SmartH264V2", h264PlusJson.toJSONString(),
                                    0, 8000, 0);
                        } else if (h264Json == null) {
                            getLoadingDialog().dismiss();
                            Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "AVEnc.SmartH264", h264Json.toJSONString(),
                                    0, 8000, 0);
                        }
                    } else if ("NetWork.NetCommon".equals(msgContent.str)) {

                        // Unlike the other success branches, this one leaves the activity open.
                        getLoadingDialog().dismiss();
                        Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();

                    } else if ("AVEnc.SmartH264".equals(msgContent.str)) {
                        getLoadingDialog().dismiss();
                        Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
                        finish();
                    } else if ("AVEnc.SmartH264V2".equals(msgContent.str)) {
                        getLoadingDialog().dismiss();
                        Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
                break;

            case 5128: // get config result
                // Dismissed on every get reply, including mid-chain ones. Later links do not show
                // it again.
                getLoadingDialog().dismiss();
                if (message.arg1 < 0) {
                    ErrorReporter.getInstance().showError(message.what , message.arg1 , msgContent.str , true);
                } else if (msgContent.pData != null) {
                    // Each successful parse requests the next link. A parse failure stops the
                    // chain with a toast and leaves the controls unfilled.
                    if ("Simplify.Encode".equals(msgContent.str)) {
                        if (configHolder.handleConfig.getDataObj(BasicUtils.toText(msgContent.pData), SimplifyEncodeBean.class)) {
                            // Unchecked cast to the list that populateSettings reads element 0
                            // from.
                            configHolder.channels = (List<SimplifyEncodeBean>) configHolder.handleConfig.getObj();

                            FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "EncodeCapability", 1024, -1, 8000, 0);
                        } else {
                            getLoadingDialog().dismiss();
                            Toast.makeText(this, FunSDK.TS("request_data_error"), Toast.LENGTH_SHORT).show();
                        }
                    } else if ("EncodeCapability".equals(msgContent.str)) {
                        if (configHolder.handleConfig.getDataObj(BasicUtils.toText(msgContent.pData), EncodeCapabilityBean.class)) {
                            configHolder.encodeCapability = (EncodeCapabilityBean) configHolder.handleConfig.getObj();
                            FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "SystemInfo", 1024, -1, 8000, 0);
                        } else {
                            getLoadingDialog().dismiss();
                            Toast.makeText(this, FunSDK.TS("request_data_error"), Toast.LENGTH_SHORT).show();
                        }
                    } else if ("NetWork.NetCommon".equals(msgContent.str)) {
                        if (configHolder.handleConfig.getDataObj(BasicUtils.toText(msgContent.pData), NetCommon.class)) {
                            configHolder.netCommon = (NetCommon) configHolder.handleConfig.getObj();
                        } else {
                            getLoadingDialog().dismiss();
                            Toast.makeText(this, FunSDK.TS("request_data_error"), Toast.LENGTH_SHORT).show();
                        }
                    } else if ("SystemInfo".equals(msgContent.str)) {
                        if (configHolder.handleConfig.getDataObj(BasicUtils.toText(msgContent.pData), SystemInfoBean.class)) {
                            configHolder.systemInfo = (SystemInfoBean) configHolder.handleConfig.getObj();


                            // V2 is preferred, using the same two ability checks findViews uses to
                            // decide whether to show the single switch.
                            if (FunSDK.GetDevAbility(getCurrentDeviceSn(), "EncodeFunction/SmartH264V2") > 0) {
                                FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "AVEnc.SmartH264V2", 4096, 0, 8000, 0);
                            } else if (FunSDK.GetDevAbility(getCurrentDeviceSn(), "EncodeFunction/SmartH264") > 0) {
                                FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "AVEnc.SmartH264", 4096, 0, 8000, 0);
                            } else {
                                // A device with neither ability is populated straight away, so
                                // h264Json and h264PlusJson stay null.
                                populateSettings();
                                getLoadingDialog().dismiss();
                            }
                        } else {
                            getLoadingDialog().dismiss();
                            Toast.makeText(this, FunSDK.TS("request_data_error"), Toast.LENGTH_SHORT).show();
                        }
                    } else if ("AVEnc.SmartH264V2".equals(msgContent.str)) {
                        // V2 population waits for Encode264ability. Success continues in
                        // onSuccess; failure falls back in onError to loading AVEnc.SmartH264.
                        h264PlusJson = JSON.parseObject(BasicUtils.toText(msgContent.pData));
                        configManager.sendCommandDefault("Encode264ability", 1360, HandleConfigData.getSendData("Encode264ability", "0x01", null), Encode264AbilityBean.class, false);
                    } else if ("AVEnc.SmartH264".equals(msgContent.str)) {
                        h264Json = JSON.parseObject(BasicUtils.toText(msgContent.pData));
                        populateSettings();
                        getLoadingDialog().dismiss();
                    }
                } else {
                    // A non-negative reply that carries no data is treated as a load failure and
                    // closes the page.
                    Toast.makeText(this, FunSDK.TS("get_config_f"), Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
        }
        return 0;
    }


    private int selectedIndex = -1;//最小分辨率
    /**
     * Shows progress plus one, the same offset saveConfig applies, so the bar runs from 1 frame
     * upward.
     */
    private void initFpsSeekBar() {
        fpsSeekBar = fpsItem.getExtraSeekbar();
        fpsSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                fpsItem.setRightText(progress + 1 + FunSDK.TS("f"));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        fpsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fpsItem.show();
            }
        });
    }

    private void initResolutionSpinner() {
        if (configHolder.encodeConfig == null) {
            return;
        }

        // Starts with only the current resolution. The full list is built each time the item is
        // opened.
        String[] values = {getResolutionName(ResolutionInfo.GetIndex(configHolder.encodeConfig.MainFormat.Video.Resolution))};
        Integer[] keys = {ResolutionInfo.GetIndex(configHolder.encodeConfig.MainFormat.Video.Resolution)};
        resolutionSpinner = resolutionItem.getExtraSpinner();
        resolutionSpinner.initData(values, keys);
        resolutionItem.setRightText((CharSequence) resolutionSpinner.getSelectedKey());
        resolutionItem.setEnable(true);
        resolutionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list is recomputed only when opening the dropdown, not when the same tap
                // closes it.
                if (resolutionItem.isShowing() == false) {
                    if (configHolder.encodeCapability != null) {
                        // The first channel's MaxEncodePowerPerChannel, converted by toPowerValue,
                        // is passed with selectedIndex through remainingBits. The result is then
                        // narrowed by filterSupportedMask using the current frame rate and
                        // image-size mask, giving a bit mask of offered resolution indices.
                        int maxEnableBit = BasicUtils.toPowerValue(configHolder.encodeCapability.MaxEncodePowerPerChannel[0]);
                        int enableResolution = configHolder.remainingBits(maxEnableBit, selectedIndex);
                        long imgSize = configHolder.getImageSizeMask();
                        int framerate = fpsSeekBar.getProgress() + 1;

                        enableResolution = configHolder.filterSupportedMask(enableResolution, framerate, imgSize);

                        updateResolutionOptions(enableResolution);
                    }
                }
                resolutionItem.show();
            }
        });

        resolutionSpinner.setOnExtraSpinnerItemListener(new ExtraSpinnerAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String key, Object value) {
                selectItem(index, key, (Integer) value);
            }

            private void selectItem(int index, String key, Integer value) {
                // Caps the frame-rate bar for the new resolution. For example, maxRate 15 sets max
                // 14, so the bar offers 1 to 15. ProgressBar.setMax pulls a higher current
                // progress down to the new max.
                int maxRate = configHolder.getMainMaxRate(value);
                fpsSeekBar.setMax(maxRate - 1);

                resolutionItem.setRightText(key);
                resolutionItem.hide(true);
            }
        });
    }

    private void updateResolutionOptions(int enableResolution) {
        List<String> resolutions = new ArrayList<>();
        List<Integer> resolutionValues = new ArrayList<>();
        // Bit i marks resolution index i. For example, mask 10 (binary 1010) offers indices 1 and
        // 3.
        for (int i = 0; i <= 20; i++) {
            if (0 != (enableResolution & (1 << i))) {
                resolutions.add(getResolutionName(i));
                resolutionValues.add(i);
            }
        }
        // The current selection is read before initData replaces the items, then restored with
        // setValue.
        Integer currentRes = (Integer) resolutionSpinner.getSelectedValue();

        resolutionSpinner.initData(resolutions.toArray(new String[0]), resolutionValues.toArray(new Integer[0]));
        resolutionSpinner.setValue(currentRes);
        resolutionItem.setRightText((CharSequence) resolutionSpinner.getSelectedKey());
    }

    private String getResolutionName(int i) {

        // Guards the array lookup for indices outside 0 to 20, the same range
        // updateResolutionOptions scans.
        if (i >= 0 && i <= 20) {
            return EncodeCapabilityHelper.resolutionNames[i];
        }
        return "";
    }

    private void initH264ModeSpinner(){
        h264ModeItem.setVisibility(View.VISIBLE);
        h264ModeSpinner = h264ModeItem.getExtraSpinner();

        // Keys 1, 2 and 3 match the cases in saveConfig. Both flags offer all three, the plus flag
        // alone offers 1 and 3, the main flag alone offers 1 and 2, and neither offers only 1. The
        // caller in onSuccess guarantees encodeAbility is non-null.
        if( encodeAbility.getuIntel264Main() && encodeAbility.getuIntel264PlusMain() )
        {
            Integer[] values2 = {1, 2, 3};
            String[] p = {"H264", "H264+", "H265X"};
            h264ModeSpinner.initData(p, values2);
        }else if(encodeAbility.getuIntel264PlusMain()){
            Integer[] values2 = {1, 3};
            String[] p = {"H264","H265X"};
            h264ModeSpinner.initData(p, values2);
        }else if(encodeAbility.getuIntel264Main()){
            Integer[] values2 = {1, 2};
            String[] p = {"H264","H264+"};
            h264ModeSpinner.initData(p, values2);
        }else{
            Integer[] values2 = {1};
            String[] p = {"H264"};
            h264ModeSpinner.initData(p, values2);
        }
        h264ModeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                h264ModeItem.show();
            }
        });
        showAdvancedHint();
    }

    private void initIntelligentSpinner() {
        intelligentSpinner = intelligentItem.getExtraSpinner();
        if (intelligentSpinner != null) {
            // Keys 0 to 2 are the sensitivity values written to and read from DetectTrackBean.
            String[] values = {FunSDK.TS("Intelligent_level_Low"), FunSDK.TS("Intelligent_level_Middle"), FunSDK.TS("Intelligent_level_Height")};
            Integer[] keys = {0, 1, 2};
            intelligentSpinner.initData(values, keys);

            intelligentItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intelligentItem.show();
                }
            });
        }
    }

    @Override
    public void onSuccess(String jsonName, int seq) {
        if ("FishEyePlatform".equals(jsonName)) {
            // Fills the fisheye spinner items before requesting Camera.FishEye, so the bound
            // ConfigView has choices when its value arrives.
            FishEyePlatformBean fishEyePlatformBean = (FishEyePlatformBean) configManager.getCachedObject(jsonName);
            applyFishEyeMask(fishEyePlatformBean);
            configManager.refreshConfigDefault("Camera.FishEye", -1, CameraFishEyeBean.class,true);
        } else if ("Camera.FishEye".equals(jsonName)) {
            CameraFishEyeBean cameraFishEyeBean = (CameraFishEyeBean) configManager.getCachedObject("Camera.FishEye");
            if (cameraFishEyeBean != null) {
                // The play-mode row appears only when three conditions hold: the device type is
                // not 10, the scene is 10 or 12, and the per-device preference keyed by is_fish_hw
                // plus serial is true.
                if (DeviceManager.getInstance().getDeviceType() != 10) {
                    if (cameraFishEyeBean.Secene == 10 || cameraFishEyeBean.Secene == 12) {

                        //鱼眼硬解
                        boolean is_fish_hw = PreferenceHelper.getInstance(this)
                                .getBoolean("is_fish_hw" + getCurrentDeviceSn() , false);
                        if (is_fish_hw){
                            findViewById(R.id.ll_play_mode).setVisibility(View.VISIBLE);
                            showAdvancedHint();
                        }
                    }
                }
            }


        }  else if (StringUtils.contrast("SystemFunction", jsonName)) {
            SystemFunctionBean functionBean = (SystemFunctionBean) configManager.getCachedObject(jsonName);
            if (functionBean != null) {
                // Without detect-track support the section stays hidden, and saveConfig skips it.
                if (functionBean.OtherFunction.SupportDetectTrack) {
                    configManager.requestConfigDefault("Detect.DetectTrack", -1, DetectTrackBean.class, true);
                } else {
                    setVisibilityById(R.id.layout_detect_track, View.GONE);
                }
            }
        } else if (StringUtils.contrast("Detect.DetectTrack", jsonName)) {
            Object object = configManager.getCachedObject(jsonName);
            if (object != null && object instanceof DetectTrackBean) {
                DetectTrackBean detectTrackBean = (DetectTrackBean) object;
                setVisibilityById(R.id.layout_detect_track, View.VISIBLE);
                // The enable value 0 or 1 drives the switch image, and the same value decides
                // whether the sensitivity row is shown.
                detectTrackItem.setRightImage(detectTrackBean.getEnable());
                intelligentSpinner.setValue(detectTrackBean.getSensitivity());
                intelligentItem.setRightText((CharSequence) intelligentSpinner.getSelectedKey());
                intelligentItem.setVisibility(detectTrackBean.getEnable() == 1 ? View.VISIBLE : View.GONE);

                refreshTitleBar();
            }
        } else if( "Encode264ability".equals(jsonName)){

            // A missing cached object returns here without building the mode spinner or
            // populating.
            encodeAbility = (Encode264AbilityBean) configManager.getCachedObject("Encode264ability");
            if( encodeAbility == null)
                return;
            // Must come before populateSettings, which calls setValue on h264ModeSpinner.
            initH264ModeSpinner();
            populateSettings();
            getLoadingDialog().dismiss();
        }
    }

    private void applyFishEyeMask(FishEyePlatformBean fishEyePlatformBean) {
        if (fishEyePlatformBean != null) {
            // Slots whose mode has no entry in ViewModes.modeNames keep the array defaults, a null
            // label and value 0.
            maskList = fishEyePlatformBean.getParseMask();
            String[] labels = new String[maskList.size()];
            int[] values = new int[maskList.size()];
            for (int i = 0; i < maskList.size(); i++) {
                int mode = maskList.get(i);
                if (ViewModes.modeNames.length > mode) {
                    labels[i] = ViewModes.modeNames[mode];
                    values[i] = mode;
                }
            }
            setSpinnerItemsById(R.id.ll_fish_city, labels, values);
        }
    }

    private void populateSettings() {
        try {
            // Reads element 0 of the channel list. An empty list throws, and the catch below ends
            // population after printing.
            configHolder.encodeConfig = configHolder.channels.get(0);
            // encodeConfig must be set first, because initResolutionSpinner returns early while it
            // is null.
            initResolutionSpinner();

            fpsSeekBar.setEnabled(true);
            h264ModeItem.setEnable(true);
            qualityItem.setEnable(true);
            smartH264Item.setEnabled(true);
            // Progress is set before setMax below, so a stored FPS above the new limit is clamped
            // by the later setMax.
            fpsSeekBar.setProgress(configHolder.encodeConfig.MainFormat.Video.FPS - 1);
            fpsItem.setRightText(configHolder.encodeConfig.MainFormat.Video.FPS + FunSDK.TS("f"));
            qualitySpinner.setValue(configHolder.encodeConfig.MainFormat.Video.Quality);
            qualityItem.setRightText((CharSequence) qualitySpinner.getSelectedKey());


            // Runs only on the first population. selectedIndex then feeds remainingBits whenever
            // the resolution list is opened.
            if (selectedIndex == -1) {
                findMinimumChannel();
            }


            int resolution = (Integer) resolutionSpinner.getSelectedValue();
            int maxRate = configHolder.getMainMaxRate(resolution);
            fpsSeekBar.setMax(maxRate - 1);

            if (h264Json != null) {
                String raw = h264Json.getString("Name");
                JSONObject config = h264Json.getJSONObject(raw);
                boolean isSmart264 = config.getBoolean("SmartH264");

                // Inverse mapping: SmartH264 true shows the switch as 0. saveConfig reverses this.
                smartH264Item.setRightImage(isSmart264 ? 0 : 1);
            }

            if( h264PlusJson != null && encodeAbility != null) {
                String raw = h264PlusJson.getString("Name");
                JSONObject config = h264PlusJson.getJSONObject(raw);
                int isSmart264Plus = config.getJSONArray("Smart264PlusV2").getJSONObject(0).getIntValue("SmartH264Plus");
                boolean isSmart264 = config.getJSONArray("Smart264V2").getJSONObject(0).getBoolean("SmartH264");


                // Each flag counts only if the ability allows it. A plus flag set on a device
                // without the plus ability falls through to the next check.
                if( isSmart264Plus >0 && encodeAbility.getuIntel264PlusMain() ){// h264p 优先
                    h264ModeSpinner.setValue(3);
                }else if( isSmart264 && encodeAbility.getuIntel264Main() ){
                    h264ModeSpinner.setValue(2);
                }else{
                    h264ModeSpinner.setValue(1);
                }
                h264ModeItem.setRightText((CharSequence) h264ModeSpinner.getSelectedKey());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Stores in selectedIndex the supported resolution with the smallest pixel count
    private int findMinimumChannel() {
        // Walks every bit set in the image-size mask. For each set bit it scans the resolutions
        // from getSupportedPixels and keeps the one with the smallest getPixelCount in
        // selectedIndex; ties keep the first found. For example, candidates of 921600 and 307200
        // pixels leave the 307200 index.
        int max_resolution = 0;
        long currentChannels = configHolder.getImageSizeMask();
        for (int i = 0; i < EncodeCapabilityHelper.maxIndex; i++) {
            if (0 != (currentChannels & (1 << i))) {
                long mask = configHolder.getSupportedPixels(i);
                for (int j = 0; j < EncodeCapabilityHelper.maxIndex; j++) {
                    if (0 != (mask & (1 << j))) {
                        if (max_resolution == 0 || max_resolution > configHolder.getPixelCount(j)) {
                            max_resolution = configHolder.getPixelCount(j);
                            selectedIndex = j;
                        }
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.item_smart_h264:
                // Toggles between 0 and 1. The value is only sent when saveConfig runs.
                smartH264Item.setRightImage(smartH264Item.getRightValue() == 1 ? 0 : 1);
                break;
            case R.id.fl_title_bar:// repeated fast taps reveal the hidden debug settings
            {

                // A tap within 500 ms of the previous one counts. A tap after more than 2 s resets
                // the count to 0, and a gap of 500 ms to 2 s leaves it unchanged. The rows appear
                // at count 10, which is eleven quick taps after a reset.
                if (System.currentTimeMillis() - lastClickTime < 500) {
                    clickCount++;
                } else {
                    if (System.currentTimeMillis() - lastClickTime > 2000) {
                        clickCount = 0;
                    }
                    lastClickTime = System.currentTimeMillis();
                }
                lastClickTime = System.currentTimeMillis();
                if (clickCount == 10) {
                    resolutionItem.setVisibility(View.VISIBLE);
                    debugLayout.setVisibility(View.VISIBLE);
                    clickCount = 0;
                    showAdvancedHint();
                }
            }
            break;
            case R.id.item_wifi: {
                // Opens Wi-Fi setup with the phone's current SSID, formatted by formatSsid, and
                // the current device id.
                WifiConfigActivity.startActivity(this, CommonUtils.formatSsid(WifiHelper.getInstance(this).getSsid()), DeviceManager.getInstance().getCurrentDevId());
            }
            break;
        }


    }

    @Override
    public void onError(String jsonName, int seq) {
        System.out.println("println---------->>>>"+"onFailed 111"+" jsonName: "+jsonName+"  configType: "+seq);
        if ("Camera.FishEye".equals(jsonName)) {
            // The failure text is shown only when seq is 1.
            if (seq == 1){
                Toast.makeText(this, FunSDK.TS("Switch_Model_F"), Toast.LENGTH_LONG).show();
            }
        } else if ("Encode264ability".equals(jsonName)) {
            // Falls back to the legacy config. h264PlusJson stays set while encodeAbility stays
            // null, so load and save skip the V2 branches and use h264Json instead.
            FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn()
                        , "AVEnc.SmartH264", 4096, 0, 8000, 0);

        }



    }


    private void initQualitySpinner() {
        qualitySpinner = qualityItem.getExtraSpinner();
        String[] values = {FunSDK.TS("Poor"), FunSDK.TS("Bad"), FunSDK.TS("General"), FunSDK.TS("Good"), FunSDK.TS("Better"), FunSDK.TS("Best")};
        // Keys 1 to 6 are written to and read from the Quality field of the main stream.
        Integer[] keys = {1, 2, 3, 4, 5, 6};
        qualitySpinner.initData(values, keys);
        qualityItem.setEnable(false);

        qualityItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qualityItem.show();
            }
        });
    }

    @Override
    public void onDestroy() {

        // Drops the cached fisheye object and unregisters under the same class-name key used in
        // requestConfigs.
        configManager.removeCache("Camera.FishEye");
        configManager.removeListener(getClass().getName());
        super.onDestroy();
    }
}
