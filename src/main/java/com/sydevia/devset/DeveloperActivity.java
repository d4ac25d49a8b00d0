/*
 * Edits device settings for push interval (NetWork.PMS), shutdown mode (System.ManageShutDown),
 * PIR check time and enable flag (Alarm.PIR) and a breathing lamp (System.OpenBreathLamp), plus a
 * push switch kept on the phone. Loading is a chain: loadConfig reads NetWork.PMS, and each
 * successful read reply in OnFunSDKResult stores the parsed JSON and requests the next config.
 * User changes are written into those held JSON objects in place and reach the device only when
 * the title bar's right button runs savePmsConfig. That starts a matching write chain, which
 * closes the screen at its end. The breathing lamp step is skipped in both chains when its read
 * reply does not carry Ret 100.
 */
package com.sydevia.devset;

import app.account.PushLinkManager;

import error.ErrorReporter;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.main.MyApplication;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingDialog;

public class DeveloperActivity extends IDRBaseActivity implements AdapterView.OnItemSelectedListener {
    public String[] eventLatchOptions = {FunSDK.TS("Immediately_execute"), "10s"};
    /**
     * Labels double as values: stripping "s" gives the seconds sent to or matched against the
     * device, so "30s" becomes 30. Each entry must stay a number followed by s.
     */
    public String[] pushIntervalOptions = {"10s", "30s", "120s"};
    public String[] shutDownModeOptions = {"15s", "30s"};

    public TextView checkTimeText;
    public SeekBar checkTimeSeekBar;
    public CheckBox breathLampCheck;
    /**
     * Set by a touch on a spinner and cleared after one selection. This keeps selections made by
     * setSelection while loading from editing the config.
     */
    public boolean spinnerTouched = false;
    /**
     * Full parsed replies with their settings under a key, written back whole on save. pirConfig's
     * settings sit under the key named by its own Name field.
     */
    public JSONObject pmsConfig;
    public JSONObject pirConfig;
    public JSONObject shutDownConfig;
    public JSONObject breathLampConfig;

    @Override
    public void loadConfig(boolean ready) {
        LoadingDialog.getInstance(this).showLoading();
        FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "NetWork.PMS", 1024, -1, 8000, 0);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.xm_developer_mode);

        ((XTitleBar) findViewById(R.id.xt_dev_title_bar)).setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        ((XTitleBar) findViewById(R.id.xt_dev_title_bar)).setRightTvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                savePmsConfig();
            }
        });

        setSpinnerItemsById(R.id.shutdown_mode_spinner, shutDownModeOptions, new int[]{0, 1});
        setSpinnerItemsById(R.id.push_interval_spinner, pushIntervalOptions, new int[]{0, 1, 2});

        ((Spinner) findViewById(R.id.shutdown_mode_spinner)).setOnItemSelectedListener(this);
        ((Spinner) findViewById(R.id.push_interval_spinner)).setOnItemSelectedListener(this);

        // Touch listeners feed onTouch, which sets spinnerTouched before the spinner reports its
        // selection.
        findViewById(R.id.shutdown_mode_spinner).setOnTouchListener(this);
        findViewById(R.id.push_interval_spinner).setOnTouchListener(this);
        findViewById(R.id.view_msg_cb).setOnClickListener(this);

        findViewById(R.id.pir_enable_cb).setOnClickListener(this);
        breathLampCheck = (CheckBox) findViewById(R.id.breathing_lamp_cb);
        breathLampCheck.setOnClickListener(this);

        // This checkbox reflects a setting kept on the phone by PushLinkManager, not a device
        // config; checked means push is on.
        View messageCheckBox = findViewById(R.id.view_msg_cb);
        ((CheckBox) messageCheckBox).setChecked(!PushLinkManager.isPushClosed(this, getCurrentDeviceSn()));

        checkTimeText = (TextView) findViewById(R.id.detect_time_text);
        checkTimeSeekBar = (SeekBar) findViewById(R.id.detect_time_seek);

        checkTimeText.setText("1s");
        // Progress is zero-based while check times start at 1s, so progress 4 shows "5s" and is
        // stored as PIRCheckTime 5. The config changes only when the user releases the thumb, not
        // on each step.
        checkTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                checkTimeText.setText((progress + 1) + "s");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (pirConfig == null) {
                    return;
                }

                pirConfig.getJSONObject(pirConfig.getString("Name")).put("PIRCheckTime", seekBar.getProgress() + 1);
            }
        });
    }

    /**
     * Needs the three chained configs. breathLampConfig may be null, and the lamp write is then
     * left out. Only NetWork.PMS is sent here; each write reply sends the next config.
     */
    private void savePmsConfig() {
        if (pmsConfig == null || shutDownConfig == null || pirConfig == null) {
            Toast.makeText(this, FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.getInstance(this).showLoading();

            FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "NetWork.PMS", pmsConfig.toJSONString(), -1, 8000, 0);
        }
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            // Saved on the phone at once, without waiting for the title bar save.
            case R.id.view_msg_cb:
                CheckBox checkBox = (CheckBox) findViewById(R.id.view_msg_cb);
                boolean interval = !checkBox.isChecked();
                PushLinkManager.setPushClosed(this, getCurrentDeviceSn(), interval);
                Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_SHORT).show();
                break;
            case R.id.pir_enable_cb:
                // The PIR enable and breathing lamp checkboxes only update the held JSON, which is
                // sent on save.
                if (pirConfig != null) {
                    pirConfig.getJSONObject(pirConfig.getString("Name")).put("Enable", ((CheckBox) findViewById(R.id.pir_enable_cb)).isChecked());
                } else {
                    Toast.makeText(this, FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.breathing_lamp_cb:
                if (breathLampConfig != null) {
                    breathLampConfig.getJSONObject("System.OpenBreathLamp").put("OpenLamp", breathLampCheck.isChecked());
                } else {
                    Toast.makeText(this, FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any negative arg1 is handled first, whatever the message kind: the loading dialog closes and
     * the error is shown. One specific code pair instead turns off Google push. A failed step
     * halts its chain, since the next request is sent only from a success.
     */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        if (msg.arg1 < 0) {
            LoadingDialog.getInstance(this).dismissLoading();
            if (msg.what == 6000 && msg.arg1 == -221202) {
                PushLinkManager.disableGooglePush(this);
            } else {
                ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true);
            }
            return 0;
        }

        switch (msg.what) {
            case 5128:
                // Read replies: empty data ends the screen before any config-specific branch runs.
                if (msgContent.pData == null || msgContent.pData.length <= 0) {
                    Toast.makeText(MyApplication.getInstance(), FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
                    finish();
                } else if ("NetWork.PMS".equals(msgContent.str)) {
                    if (msgContent.pData == null) {
                        Toast.makeText(MyApplication.getInstance(), "数据异常", Toast.LENGTH_SHORT).show();
                        finish();
                        return 0;
                    }

                    JSONObject jsonObject;

                    try {
                        jsonObject = JSON.parseObject(BasicUtils.bytesToString(msgContent.pData));
                        pmsConfig = jsonObject;
                    } catch (Exception e) {
                        Toast.makeText(MyApplication.getInstance(), "数据异常", Toast.LENGTH_SHORT).show();
                        finish();
                        return 0;
                    }

                    JSONObject networkPmsConfig = (JSONObject) jsonObject.get("NetWork.PMS");
                    if (networkPmsConfig == null || networkPmsConfig.getInteger("PushInterval") == null) {
                        LoadingDialog.getInstance(this).dismissLoading();
                        Toast.makeText(MyApplication.getInstance(), FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
                        finish();
                        return 0;
                    }
                    int pushInterval = networkPmsConfig.getInteger("PushInterval");

                    // If the device's interval matches no entry, the spinner keeps its current
                    // selection.
                    for (int i = 0; i < pushIntervalOptions.length; i++) {
                        int interval = Integer.parseInt(pushIntervalOptions[i].replace("s", ""));
                        if (interval == pushInterval) {
                            Spinner spinner = (Spinner) findViewById(R.id.push_interval_spinner);
                            spinner.setSelection(i);
                            break;
                        }
                    }

                    // Next read in the load chain; the loading dialog stays open until the
                    // Alarm.PIR reply.
                    FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "System.ManageShutDown", 1024, -1, 8000, 0);
                } else if ("System.ManageShutDown".equals(msgContent.str)) {
                    shutDownConfig = JSON.parseObject(BasicUtils.bytesToString(msgContent.pData));

                    JSONObject jsonObject = (JSONObject) shutDownConfig.get("System.ManageShutDown");
                    if (jsonObject != null && jsonObject.getInteger("ShutDownMode") != null) {
                        int shutDownMode = jsonObject.getInteger("ShutDownMode");

                        for (int i = 0; i < shutDownModeOptions.length; i++) {
                            int mode = Integer.parseInt(shutDownModeOptions[i].replace("s", ""));
                            if (mode == shutDownMode) {
                                Spinner spinner = (Spinner) findViewById(R.id.shutdown_mode_spinner);
                                spinner.setSelection(i);
                                break;
                            }
                        }
                        FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "Alarm.PIR", 1024, 0, 8000, 0);
                    } else {
                        // A shutdown reply without ShutDownMode stops the load chain here without
                        // closing the screen. pirConfig then stays null, and save reports a data
                        // error.
                        LoadingDialog.getInstance(this).dismissLoading();
                        Toast.makeText(this, FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
                    }
                } else if ("Alarm.PIR".equals(msgContent.str)) {
                    LoadingDialog.getInstance(this).dismissLoading();

                    try {
                        pirConfig = JSON.parseObject(BasicUtils.bytesToString(msgContent.pData));

                        // A missing or non-positive check time becomes 10 in both the config and
                        // the UI. setProgress(9) then shows "10s" through onProgressChanged when
                        // the progress changes.
                        int checkTime = pirConfig.getJSONObject(pirConfig.getString("Name")).getIntValue("PIRCheckTime");
                        if (checkTime <= 0) {
                            pirConfig.getJSONObject(pirConfig.getString("Name")).put("PIRCheckTime", 10);
                            checkTime = 10;
                        }

                        checkTimeSeekBar.setProgress(checkTime - 1);

                        // The breathing lamp read is sent after the loading dialog has already
                        // closed.
                        FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "System.OpenBreathLamp", 1024, -1, 8000, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else if ("System.OpenBreathLamp".equals(msgContent.str)) {
                    LoadingDialog.getInstance(this).dismissLoading();

                    try {
                        breathLampConfig = JSON.parseObject(BasicUtils.bytesToString(msgContent.pData));

                        // Any Ret other than 100 drops the lamp config. Its views are made visible
                        // only below, and the save chain skips the lamp.
                        if (breathLampConfig.getInteger("Ret") != 100) {
                            breathLampConfig = null;
                            return 0;
                        }

                        findViewById(R.id.breathing_lamp_cb_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.breathing_lamp_cb_ad).setVisibility(View.VISIBLE);

                        boolean openLamp = ((JSONObject) breathLampConfig.get("System.OpenBreathLamp")).getBooleanValue("OpenLamp");
                        breathLampCheck.setChecked(openLamp);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
                break;
            // Write replies drive the save chain in the same order as the load chain. Each success
            // sends the next held config, and the last one closes the screen.
            case 5129:
                if ("NetWork.PMS".equals(msgContent.str)) {
                    FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "System.ManageShutDown", shutDownConfig.toJSONString(), -1, 8000, 0);
                } else if ("System.ManageShutDown".equals(msgContent.str)) {
                    FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "Alarm.PIR", pirConfig.toJSONString(), -1, 8000, 0);
                } else if ("Alarm.PIR".equals(msgContent.str)) {
                    // Without a breathing lamp config, the chain ends after Alarm.PIR.
                    if (breathLampConfig == null) {
                        LoadingDialog.getInstance(this).dismissLoading();
                        Toast.makeText(DeveloperActivity.this, FunSDK.TS("Save_Success"), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "System.OpenBreathLamp", breathLampConfig.toJSONString(), -1, 8000, 0);
                    }
                } else if ("System.OpenBreathLamp".equals(msgContent.str)) {
                    LoadingDialog.getInstance(this).dismissLoading();
                    Toast.makeText(DeveloperActivity.this, FunSDK.TS("Save_Success"), Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            default:
                break;
        }

        return 0;
    }

    /**
     * Returning false leaves the touch to the spinner's normal handling; only the flag is set.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.pir_enable_spinner:
            case R.id.push_interval_spinner:
            case R.id.shutdown_mode_spinner:
                spinnerTouched = true;
                return false;
            default:
                return false;
        }
    }

    /**
     * Writes the chosen value into the held config only for selections that follow a touch.
     * Example: picking "120s" in the push interval spinner stores PushInterval 120 in pmsConfig.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!spinnerTouched) {
            return;
        }

        switch (parent.getId()) {
            case R.id.push_interval_spinner:
                if (pmsConfig != null) {
                    int value = Integer.parseInt(pushIntervalOptions[position].replace("s", ""));
                    pmsConfig.getJSONObject("NetWork.PMS").put("PushInterval", value);
                }
                break;
            case R.id.shutdown_mode_spinner:
                if (shutDownConfig != null) {
                    int value = Integer.parseInt(shutDownModeOptions[position].replace("s", ""));
                    shutDownConfig.getJSONObject("System.ManageShutDown").put("ShutDownMode", value);
                }
                break;
            case R.id.pir_enable_spinner:
                if (pirConfig != null) {
                    int value;
                    // Position 1 stores an EventLatch of 10, and any other position stores 0.
                    if (position == 0) {
                        value = 0;
                    } else if (position == 1) {
                        value = 10;
                    } else {
                        value = 0;
                    }
                    pirConfig.getJSONObject(pirConfig.getString("Name")).getJSONObject("EventHandler").put("EventLatch", value);
                }
                break;
            default:
                break;
        }

        // Cleared after every selection, handled or not, so each touch allows one edit.
        spinnerTouched = false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
