/*
 * Advanced device settings screen. On load, the presenter is asked for the current device's
 * settings, and the DeviceSettingsListener callbacks below enable, reveal and select each row.
 * Rows start disabled, so only rows reached by a callback become usable. Saving reads every
 * control into an AdvancedSettings, submits it, and on success clearSettings toasts and closes the
 * screen. A touch-gated changed flag makes back navigation ask before discarding edits.
 */
package com.sydevia.devset.idr.advanced;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import devicetype.DeviceTypeUtils;

import app.devconfig2.ConfigResultCallback;
import app.devconfig2.DeviceSettingsListener;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.devset.idr.MVPBaseActivity;
import com.sydevia.widget.SpinnerSelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 高级设置
 */

public class AdvancedActivity extends MVPBaseActivity<ConfigResultCallback>
        implements DeviceSettingsListener {


    public LinearLayout container;
    /**
     * Holds the ten spinner rows so they can all be disabled in one loop.
     */
    public List<SpinnerSelectItem> itemList;
    /**
     * Holds the ten spinners so the selection and touch listeners can be attached in one loop.
     */
    public List<Spinner> spinnerList;
    public SpinnerSelectItem mainQualityItem, lengthItem, sdcardItem,
            subQualityItem, autoModeItem, wakeLengthItem,
            standbyModeItem, standbyTimeItem, preWakeItem, sleepTimeItem;
    public ListSelectItem eventRecordItem, pirItem, audioItem, smartWakeItem, notifyItem;
    public Spinner mainQualitySpinner, lengthSpinner, recordModeSpinner, preWakeSpinner, subQualitySpinner,
            autoModeSpinner, wakeModeSpinner, standbyModeSpinner, standbyTimeSpinner, sleepTimeSpinner;

    /**
     * Quality spinners are saved by position, so index 0 to 5 here is the quality value sent.
     */
    public String[] qualityNames = {FunSDK.TS("Poor"), FunSDK.TS("Bad"), FunSDK.TS("General"),
            FunSDK.TS("Good"), FunSDK.TS("Better"), FunSDK.TS("Best")};
    /**
     * Shared by both the length spinner and the pre-wake spinner.
     */
    public String[] lengthNames = {"5" + FunSDK.TS("s"), "10" + FunSDK.TS("s"), "15" + FunSDK.TS("s")};
    public String[] recordModeNames = {FunSDK.TS("Always_record"), FunSDK.TS("Smart_record")};
    public String[] autoModeNames = {FunSDK.TS("close"), FunSDK.TS("Auto_model")};
    public String[] wakeModeNames = {FunSDK.TS("Wake_with_dev"), FunSDK.TS("Smart_wake")};
    public String[] standbyModeNames = {FunSDK.TS("Always_wake"), FunSDK.TS("Smart_wake")};
    public String[] standbyTimeNames = {"10" + FunSDK.TS("s"), "30" + FunSDK.TS("s"),
            "120" + FunSDK.TS("s")};
    public String[] sleepTimeNames = {"10" + FunSDK.TS("minute"), FunSDK.TS("Never")};


    /**
     * Set by a user-driven spinner selection or any toggle's right click; read by onBackPressed
     * and cleared in clearSettings.
     */
    public boolean changed = false;

    /**
     * Set on the first touch of any spinner and never reset, so setSelection calls from the
     * loading callbacks don't mark the screen changed. Once any spinner has been touched, later
     * selections of any kind count as changes.
     */
    public boolean touched;

    public AdapterView.OnItemSelectedListener spinnerSelectListener
            = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            if (touched) {
                changed = true;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    public View.OnTouchListener spinnerTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                touched = true;
            }
            // Returning false lets the spinner still handle the touch and open its dropdown.
            return false;
        }
    };

    /**
     * Toggles need no touch gate; any right-click marks the screen changed.
     */
    public ListSelectItem.OnItemRightClickListener itemRightListener
            = (item, rightView) -> changed = true;

    private void goBack() {
        onBackPressed();
    }

    private void onSaveClick() {
        saveSettings();
    }

    private void initViews() {
        ((XTitleBar) findViewById(R.id.id_ad_titlebar))
                .setLeftClick(() -> goBack());

        ((XTitleBar) findViewById(R.id.id_ad_titlebar))
                .setRightIvClick(() -> onSaveClick());

        itemList = new ArrayList<>();
        // Each row is assigned to its field and added to the list in the same expression.
        itemList.add(mainQualityItem = (SpinnerSelectItem) findViewById(R.id.item_main_quality));
        itemList.add(lengthItem = (SpinnerSelectItem) findViewById(R.id.item_length));
        itemList.add(sdcardItem = (SpinnerSelectItem) findViewById(R.id.item_sd_card));
        itemList.add(subQualityItem = (SpinnerSelectItem) findViewById(R.id.item_sub_quality));
        itemList.add(autoModeItem = (SpinnerSelectItem) findViewById(R.id.item_auto_mode));
        itemList.add(wakeLengthItem = (SpinnerSelectItem) findViewById(R.id.item_short_wake_length));
        itemList.add(standbyModeItem = (SpinnerSelectItem) findViewById(R.id.item_standby_mode));
        itemList.add(standbyTimeItem = (SpinnerSelectItem) findViewById(R.id.item_standby_time));
        itemList.add(preWakeItem = (SpinnerSelectItem) findViewById(R.id.item_preshooting_length));
        itemList.add(sleepTimeItem = (SpinnerSelectItem) findViewById(R.id.item_auto_sleep_time));

        eventRecordItem = (ListSelectItem) findViewById(R.id.item_event_record);
        pirItem = (ListSelectItem) findViewById(R.id.item_pir);
        audioItem = (ListSelectItem) findViewById(R.id.item_audio);
        container = (LinearLayout) findViewById(R.id.id_be_hidden_container);
        smartWakeItem = (ListSelectItem) findViewById(R.id.item_smart_wake_sound);
        notifyItem = (ListSelectItem) findViewById(R.id.item_notify);

        spinnerList = new ArrayList<>();
        spinnerList.add(mainQualitySpinner = mainQualityItem.getSpinner());
        spinnerList.add(lengthSpinner = lengthItem.getSpinner());
        // The record-mode spinner belongs to the SD card row, and the wake-mode spinner below
        // belongs to the short-wake-length row.
        spinnerList.add(recordModeSpinner = sdcardItem.getSpinner());
        spinnerList.add(subQualitySpinner = subQualityItem.getSpinner());
        spinnerList.add(autoModeSpinner = autoModeItem.getSpinner());
        spinnerList.add(wakeModeSpinner = wakeLengthItem.getSpinner());
        spinnerList.add(standbyModeSpinner = standbyModeItem.getSpinner());
        spinnerList.add(standbyTimeSpinner = standbyTimeItem.getSpinner());
        spinnerList.add(preWakeSpinner = preWakeItem.getSpinner());
        spinnerList.add(sleepTimeSpinner = sleepTimeItem.getSpinner());

        // Spinners given an int array are read back with getIntValue in saveSettings; those given
        // null are saved by selected position.
        setSpinnerItems(mainQualitySpinner, qualityNames, null);
        setSpinnerItems(lengthSpinner, lengthNames, new int[]{5, 10, 15});
        setSpinnerItems(recordModeSpinner, recordModeNames, null);
        setSpinnerItems(preWakeSpinner, lengthNames, new int[]{5, 10, 15});
        setSpinnerItems(subQualitySpinner, qualityNames, null);
        setSpinnerItems(autoModeSpinner, autoModeNames, null);
        setSpinnerItems(wakeModeSpinner, wakeModeNames, null);
        setSpinnerItems(standbyModeSpinner, standbyModeNames, null);
        setSpinnerItems(standbyTimeSpinner, standbyTimeNames, new int[]{10, 30, 120});
        // Here "Never" pairs with 0, matching setShutDownMode, which maps 0 to position 1 and 10
        // to position 0.
        setSpinnerItems(sleepTimeSpinner, sleepTimeNames, new int[]{10, 0});

        // Toggles stay disabled until a callback reports the device supports them.
        eventRecordItem.setEnabled(false);
        pirItem.setEnabled(false);
        audioItem.setEnabled(false);

        // Spinner rows start disabled; each setter below enables its own row.
        for (int i = 0; i < itemList.size(); i++) {
            itemList.get(i).setEnabled(false);
        }
        for (int i = 0; i < spinnerList.size(); i++) {
            spinnerList.get(i).setOnItemSelectedListener(spinnerSelectListener);
            spinnerList.get(i).setOnTouchListener(spinnerTouchListener);
        }

        eventRecordItem.setOnRightClick(itemRightListener);
        audioItem.setOnRightClick(itemRightListener);
        pirItem.setOnRightClick(itemRightListener);
        smartWakeItem.setOnRightClick(itemRightListener);
        notifyItem.setOnRightClick(itemRightListener);

    }

    /**
     * Field names differ from row names, e.g. wake.snapQuality comes from the sub-quality spinner; keep
     * each field tied to the control its setter loads.
     */
    private void saveSettings() {
        AdvancedSettings settings = new AdvancedSettings();
        settings.video = new AdvancedSettings.VideoSettings();
        settings.video.quality = mainQualitySpinner.getSelectedItemPosition();
        settings.video.recordMode = recordModeSpinner.getSelectedItemPosition();
        // The video length comes from the pre-wake spinner, the one setRecordLatch loads, not from
        // the length spinner.
        settings.video.length = getIntValue(preWakeSpinner);
        // A right value of 1 means on, matching setVideoEnabled, which shows image 1 for on.
        settings.video.enabled = audioItem.getRightValue() == 1;

        settings.wake = new AdvancedSettings.WakeSettings();
        settings.wake.snapQuality = subQualitySpinner.getSelectedItemPosition();
        settings.wake.capturePriority = autoModeSpinner.getSelectedItemPosition();
        settings.wake.snapEnabled = pirItem.getRightValue() == 1;

        settings.standby = new AdvancedSettings.StandbySettings();
        settings.standby.wifiWakeupMode = wakeModeSpinner.getSelectedItemPosition();
        settings.standby.standbyMode = standbyModeSpinner.getSelectedItemPosition();
        settings.standby.pushInterval = getIntValue(standbyTimeSpinner);
        settings.standby.lowBatteryPush = eventRecordItem.getRightValue() == 1;
        settings.standby.minutes = getIntValue(sleepTimeSpinner);
        settings.standby.chargeNoShutdown = smartWakeItem.getRightValue() == 1;
        // This is inverted: 0 means on, because setNotifyLightEnabled shows image 1 when the light
        // is off.
        settings.standby.notify = notifyItem.getRightValue() == 0;

        // Uses the same serial and 0 argument as the request in loadConfig.
        presenter.submitSettings(getCurrentDeviceSn(), 0, settings);
    }

    @Override
    public void loadConfig(boolean dismiss) {
        // The dismiss flag is ignored; each load re-requests everything for the current device.
        presenter.requestSettings(getCurrentDeviceSn(), 0);
    }

    @Override
    public void initLayout() {
        // super creates the presenter before the views exist.
        super.initLayout();
        setContentView(R.layout.activity_advanced);
        initViews();
    }

    @Override
    public void onStateChanged(boolean show) {
        super.onStateChanged(show);
    }

    @Override
    public ConfigResultCallback createPresenter() {
        return new IdrAdvancedPresenter(this, this);
    }

    @Override
    public void setShutDownMode(int value) {
        sleepTimeItem.setVisibility(View.VISIBLE);
        sleepTimeItem.setEnabled(true);
        // 0 selects "Never" and 10 selects "10 minute"; any other value leaves the spinner where
        // it is.
        if (value == 0) {
            sleepTimeSpinner.setSelection(1);
        } else if (value == 10) {
            sleepTimeSpinner.setSelection(0);
        }
    }

    @Override
    public void setChargeNoShutdownEnabled(boolean on) {
        smartWakeItem.setVisibility(View.VISIBLE);
        smartWakeItem.setRightImage(on ? 1 : 0);
    }

    @Override
    public void setVideoEnabled(boolean on) {
        audioItem.setEnabled(true);
        audioItem.setRightImage(on ? 1 : 0);
    }

    @Override
    public void setWifiWakeupMode(int mode) {
        wakeLengthItem.setEnabled(true);
        wakeLengthItem.setVisibility(View.VISIBLE);
        wakeModeSpinner.setSelection(mode);
    }

    @Override
    public void setRecordLatch(int lengthSeconds) {
        preWakeItem.setVisibility(View.VISIBLE);
        preWakeItem.setEnabled(true);
        // Rounds up to the next bucket: for example, 7 seconds selects position 1 (10s). Values
        // above 15 leave the selection unchanged.
        if (lengthSeconds <= 5) {
            preWakeSpinner.setSelection(0);
        } else if (lengthSeconds <= 10) {
            preWakeSpinner.setSelection(1);
        } else if (lengthSeconds <= 15) {
            preWakeSpinner.setSelection(2);
        }
    }

    @Override
    public void setRecordMode(int mode) {
        sdcardItem.setEnabled(true);
        recordModeSpinner.setSelection(mode);
    }

    @Override
    public void setCapturePriorityType(int mode) {
        autoModeItem.setEnabled(true);
        autoModeItem.setVisibility(View.VISIBLE);
        autoModeSpinner.setSelection(mode);
    }

    @Override
    public void setPushInterval(int value) {
        standbyTimeItem.setEnabled(true);
        // Same rounding as the record latch: 20 selects position 1 (30s), and 200 leaves the
        // selection unchanged.
        if (value <= 10) {
            standbyTimeSpinner.setSelection(0);
        } else if (value <= 30) {
            standbyTimeSpinner.setSelection(1);
        } else if (value <= 120) {
            standbyTimeSpinner.setSelection(2);
        }
    }

    @Override
    public void setSnapQuality(int mode) {
        subQualityItem.setEnabled(true);
        subQualityItem.setVisibility(View.VISIBLE);
        subQualitySpinner.setSelection(mode);
    }

    @Override
    public void setMainQuality(int mode) {
        mainQualityItem.setEnabled(true);
        mainQualitySpinner.setSelection(mode);
    }

    @Override
    public void setLowBatteryPushEnabled(boolean on) {
        eventRecordItem.setVisibility(View.VISIBLE);
        eventRecordItem.setEnabled(true);
        eventRecordItem.setRightImage(on ? 1 : 0);
        // Also stores the state through DeviceTypeUtils, keyed by the device serial.
        DeviceTypeUtils.saveEventRecordState(this, getCurrentDeviceSn(), on);
    }

    @Override
    public void setStorageSpace(int totalSpace) {
        // With no card, the spinner and tip are replaced by a "No_SDcard" text and the length row
        // is hidden; a positive size changes nothing.
        if (totalSpace <= 0) {
            sdcardItem.setEnabled(true);
            sdcardItem.getSpinner().setVisibility(View.GONE);
            sdcardItem.getTip().setVisibility(View.GONE);
            sdcardItem.getTvRight().setVisibility(View.VISIBLE);
            sdcardItem.getTvRight().setText(FunSDK.TS("No_SDcard"));
            lengthItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSnapEnabled(boolean on) {
        pirItem.setEnabled(true);
        pirItem.setRightImage(on ? 1 : 0);
    }

    @Override
    public void setNotifyLightEnabled(boolean on) {
        notifyItem.setVisibility(View.VISIBLE);
        // Inverted image so that 0 means on, which saveSettings reads back as notify enabled.
        notifyItem.setRightImage(!on ? 1 : 0);
    }

    @Override
    public void clearSettings() {
        // Called after a successful save; clears the flag, confirms with a toast and closes the
        // screen.
        changed = false;
        Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onBackPressed() {
        if (changed) {
            // With unsaved edits, a two-button dialog appears; the listener given finishes without
            // saving, and the other button has no listener.
            DialogHelper.showTwoButtonDialog(this, FunSDK.TS("save_tip"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showError(Message msg, MsgContent ex, String response) {
        super.showError(msg, ex, response);
    }

    @Override
    public void onViewClicked(int id) {
        super.onViewClicked(id);
    }
}
