/*
 * Shows and edits a door lock's video recording, snapshot and push settings. loadConfig asks the
 * presenter for the stored settings, and each set* callback of AdvancedSettingsView fills in one
 * row and enables it. Every row starts disabled, so a row whose callback never arrives stays
 * disabled. The title bar's right button copies every widget into a new DoorLockSettings and sends
 * it through presenter.submitSettings, and resetSettings then closes the page. hasChanged, set
 * only by user touches and right-side clicks, decides whether going back asks for confirmation
 * first.
 */
package com.sydevia.devset.doorlock.advanced;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import app.devconfig.AdvancedSettingsView;
import app.devconfig.DoorLockCallback;
import devicetype.DeviceTypeUtils;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.sydevia.devset.idr.MVPBaseActivity;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.widget.SpinnerSelectItem;

import java.util.ArrayList;
import java.util.List;

public class DoorlockAdvancedActivity extends MVPBaseActivity<DoorLockCallback> implements AdvancedSettingsView {


    public SpinnerSelectItem videoQualityItem, videoIntervalItem, videoTypeItem,
                              snapQualityItem, snapTypeItem,
                              pushTypeItem, pushModeItem, pushIntervalItem,
                              recordLatchItem;
    public ListSelectItem pushEnabledItem, videoEnabledItem, snapEnabledItem;
    public Spinner videoQualitySpinner, videoIntervalSpinner, videoTypeSpinner,
                    snapQualitySpinner, snapTypeSpinner,
                    pushTypeSpinner, pushModeSpinner, pushIntervalSpinner,
                    recordLatchSpinner;
    public LinearLayout contentLayout;
    /**
     * Raw lists built by initViews; spinnerItems is used to disable every spinner row, and
     * spinners to attach the shared listeners, each in a single loop.
     */
    public List spinnerItems, spinners;
    /**
     * Shared by the video and snapshot quality spinners; neither has a value array, so quality is
     * sent as a position from 0 to 5.
     */
    public String[] videoQualityItems = {FunSDK.TS("Poor"), FunSDK.TS("Bad"), FunSDK.TS("General"),
            FunSDK.TS("Good"), FunSDK.TS("Better"), FunSDK.TS("Best")};
    /**
     * Shared by the video interval and record latch spinners, both paired with the values 5, 10
     * and 15.
     */
    public String[] intervalItems = {5 + FunSDK.TS("s"), 10 + FunSDK.TS("s"), 15 + FunSDK.TS("s")};
    public String[] videoTypeItems = {FunSDK.TS("Always_record"), FunSDK.TS("Smart_record")};
    public String[] snapTypeItems = {FunSDK.TS("close"), FunSDK.TS("Auto_model")};
    public String[] pushTypeItems = {FunSDK.TS("Wake_with_dev"), FunSDK.TS("Smart_wake")};
    public String[] pushModeItems = {FunSDK.TS("Always_wake"), FunSDK.TS("Smart_wake")};
    /**
     * Paired with values 10, 30 and 120 in initViews.
     */
    public String[] pushIntervalItems = {10 + FunSDK.TS("s"), 30 + FunSDK.TS("s"), 120 + FunSDK.TS("s")};

    /** 是否设置改变 */
    public boolean hasChanged = false;

    /** 选项选择框改变时的监听 */
    public AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Programmatic setSelection calls from the set* callbacks also arrive here; the single
            // isTouched flag keeps them from counting until the user has pressed any spinner,
            // after which every selection counts.
            if (isTouched) hasChanged = true;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) { }
    };

    /** 记录下拉框是否触摸过, 避免在获取配置数据时触发下拉框改变事件 */
    public boolean isTouched;
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isTouched = true;
            }
            // Returning false leaves the touch unconsumed, so the spinner still opens as usual.
            return false;
        }
    };

    public ListSelectItem.OnItemRightClickListener itemRightClickListener = new ListSelectItem.OnItemRightClickListener() {
        @Override
        public void onItemRightClick(ListSelectItem item, View view) {
            // Only marks the page as changed; saveSettings reads the toggle later through
            // getRightValue.
            hasChanged = true;
        }
    };

    private void initViews() {
        // 标题栏初始化
        ((XTitleBar) findViewById(R.id.xtitle)).setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });
        ((XTitleBar) findViewById(R.id.xtitle)).setRightIvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                saveSettings();
            }
        });

        // 添加所有的下拉选择框
        spinnerItems = new ArrayList();
        // Each line stores the row in its field and appends it to spinnerItems in one step.
        spinnerItems.add(videoQualityItem = (SpinnerSelectItem)findViewById(R.id.xssitem_video_quality));
        spinnerItems.add(videoIntervalItem = (SpinnerSelectItem)findViewById(R.id.xssitem_video_interval));
        spinnerItems.add(videoTypeItem = (SpinnerSelectItem)findViewById(R.id.xssitem_video_type));
        spinnerItems.add(snapQualityItem = (SpinnerSelectItem)findViewById(R.id.xssitem_snap_quality));
        spinnerItems.add(snapTypeItem = (SpinnerSelectItem)findViewById(R.id.xssitem_snap_type));
        spinnerItems.add(pushTypeItem = (SpinnerSelectItem)findViewById(R.id.xssitem_push_type));
        spinnerItems.add(pushModeItem = (SpinnerSelectItem)findViewById(R.id.xssitem_push_mode));
        spinnerItems.add(pushIntervalItem = (SpinnerSelectItem)findViewById(R.id.xssitem_push_interval));
        spinnerItems.add(recordLatchItem = (SpinnerSelectItem)findViewById(R.id.xssitem_record_latch));

        // 选择开关
        pushEnabledItem = (ListSelectItem) findViewById(R.id.xlsitem_push_enabled);
        snapEnabledItem = (ListSelectItem) findViewById(R.id.xlsitem_snap_enabled);
        videoEnabledItem = (ListSelectItem) findViewById(R.id.xlsitem_video_enabled);

        // 包含所有设置的容器
        contentLayout = (LinearLayout) findViewById(R.id.content);

        // 初始化所有的下拉框
        spinners = new ArrayList();
        spinners.add(videoQualitySpinner = videoQualityItem.getSpinner());
        spinners.add(videoIntervalSpinner = videoIntervalItem.getSpinner());
        spinners.add(videoTypeSpinner = videoTypeItem.getSpinner());
        spinners.add(snapQualitySpinner = snapQualityItem.getSpinner());
        spinners.add(snapTypeSpinner = snapTypeItem.getSpinner());
        spinners.add(pushTypeSpinner = pushTypeItem.getSpinner());
        spinners.add(pushModeSpinner = pushModeItem.getSpinner());
        spinners.add(pushIntervalSpinner = pushIntervalItem.getSpinner());
        spinners.add(recordLatchSpinner = recordLatchItem.getSpinner());

        // 初始化下拉框
        setSpinnerItems(videoQualitySpinner, videoQualityItems, null);
        // Only spinners given a value array are read through getIntValue when saving; the rest are
        // saved by position.
        setSpinnerItems(videoIntervalSpinner, intervalItems, new int[]{5, 10, 15});
        setSpinnerItems(videoTypeSpinner, videoTypeItems, null);
        // Record latch reuses intervalItems and the same 5/10/15 values as the video interval.
        setSpinnerItems(recordLatchSpinner, intervalItems, new int[]{5, 10, 15});
        setSpinnerItems(snapQualitySpinner, videoQualityItems, null);
        setSpinnerItems(snapTypeSpinner, snapTypeItems, null);
        setSpinnerItems(pushTypeSpinner, pushTypeItems, null);
        setSpinnerItems(pushModeSpinner, pushModeItems, null);
        setSpinnerItems(pushIntervalSpinner, pushIntervalItems, new int[]{10, 30, 120});

        // 设置控件事先全部禁用
        pushEnabledItem.setEnabled(false);
        // Disables the switch rows and then every spinner row; each is enabled again by its own
        // set* callback.
        snapEnabledItem.setEnabled(false);
        videoEnabledItem.setEnabled(false);
        for (int i = 0; i < spinnerItems.size(); i++) {
            ((SpinnerSelectItem)spinnerItems.get(i)).setEnabled(false);
        }

        // 给所有下拉框设置触摸事件和选择事件
        for (int i = 0; i < spinners.size(); i++) {
            ((Spinner)spinners.get(i)).setOnItemSelectedListener(spinnerListener);
            ((Spinner)spinners.get(i)).setOnTouchListener(touchListener);
        }

        /**给右边的图片设置点击事件*/
        pushEnabledItem.setOnRightClick(itemRightClickListener);
        videoEnabledItem.setOnRightClick(itemRightClickListener);
        snapEnabledItem.setOnRightClick(itemRightClickListener);
    }

    /** 保存设置 */
    private void saveSettings() {
        // Builds a new settings object from the current widgets on every save, so all fields are
        // sent, not only the edited ones.
        DoorLockSettings settings = new DoorLockSettings();
        settings.videoSettings = new DoorLockSettings.VideoSettings();
        // Spinners without a value array are saved as position indexes. Interval spinners go
        // through getIntValue.
        settings.videoSettings.videoQuality = videoQualitySpinner.getSelectedItemPosition();
        settings.videoSettings.videoType = videoTypeSpinner.getSelectedItemPosition();
        // recordLatch and pushInterval are taken through getIntValue, because their spinners were
        // given value arrays; the quality and type fields are positions.
        settings.videoSettings.recordLatch = getIntValue(recordLatchSpinner);
        settings.videoSettings.videoEnable = videoEnabledItem.getRightValue() == 1;
        settings.snapSettings = new DoorLockSettings.SnapSettings();
        settings.snapSettings.snapQuality = snapQualitySpinner.getSelectedItemPosition();
        settings.snapSettings.snapType = snapTypeSpinner.getSelectedItemPosition();
        settings.snapSettings.snapMode = snapEnabledItem.getRightValue() == 1;
        settings.pushSettings = new DoorLockSettings.PushSettings();
        settings.pushSettings.pushType = pushTypeSpinner.getSelectedItemPosition();
        // The push mode selection goes into the reserved field.
        settings.pushSettings.reserved = pushModeSpinner.getSelectedItemPosition();
        settings.pushSettings.pushInterval = getIntValue(pushIntervalSpinner);
        settings.pushSettings.pushEnable = pushEnabledItem.getRightValue() == 1;
        // Uses the same 0 argument as requestSettings in loadConfig.
        presenter.submitSettings(getCurrentDeviceSn(), 0, settings);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        setContentView(R.layout.doorlock_advanced_settings_layout);
        initViews();
    }

    @Override
    public void onStateChanged(boolean isOnline) {
        super.onStateChanged(isOnline);
    }

    @Override
    public DoorLockCallback createPresenter() {
        return new DoorLockAdvancedPresenter(this, this);
    }

    @Override
    public void onViewClicked(int viewId) {
        super.onViewClicked(viewId);
    }

    @Override
    public void resetSettings() {
        // Clears hasChanged, shows the save-success toast and closes the page.
        hasChanged = false;
        Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void showError(Message msg, MsgContent msgContent, String message) {
        super.showError(msg, msgContent, message);
    }

    @Override
    public void setPushType(int value) {
        // Makes the row visible as well as enabled, in case it started hidden; value is used
        // directly as a position in pushTypeItems.
        pushTypeItem.setEnabled(true);
        pushTypeItem.setVisibility(View.VISIBLE);
        pushTypeSpinner.setSelection(value);
    }

    @Override
    public void setStorageSpace(int value) {
        // With a value of 0 or less, the video type spinner is replaced by a No_SDcard label and
        // the interval row is hidden; a positive value changes nothing, so the type row waits for
        // setVideoType to be enabled.
        if (value <= 0) {
            videoTypeItem.setEnabled(true);
            videoTypeItem.getSpinner().setVisibility(View.GONE);
            videoTypeItem.getTip().setVisibility(View.GONE);
            videoTypeItem.getTvRight().setVisibility(View.VISIBLE);
            videoTypeItem.getTvRight().setText(FunSDK.TS("No_SDcard"));
            videoIntervalItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void setVideoType(int value) {
        videoTypeItem.setEnabled(true);
        videoTypeSpinner.setSelection(value);
    }

    @Override
    public void setDuration(int duration) {
        recordLatchItem.setVisibility(View.VISIBLE);
        recordLatchItem.setEnabled(true);
        // Maps seconds to a position: up to 5 gives 0, 6 to 10 gives 1 (e.g. 8 gives 10s), 11 to
        // 15 gives 2; above 15 the selection is left as it was.
        if (duration <= 5) {
            recordLatchSpinner.setSelection(0);
        } else if (duration <= 10) {
            recordLatchSpinner.setSelection(1);
        } else if (duration <= 15) {
            recordLatchSpinner.setSelection(2);
        }
    }

    @Override
    public void setSnapEnabled(boolean isChecked) {
        snapEnabledItem.setEnabled(true);
        snapEnabledItem.setRightImage(isChecked ? 1 : 0);
    }

    @Override
    public void setRecordEnabled(boolean isChecked) {
        videoEnabledItem.setEnabled(true);
        videoEnabledItem.setRightImage(isChecked ? 1 : 0);
    }

    @Override
    public void setPushEnabled(boolean isChecked) {
        pushEnabledItem.setVisibility(View.VISIBLE);
        pushEnabledItem.setEnabled(true);
        pushEnabledItem.setRightImage(isChecked ? 1 : 0);
        // Stores the loaded push state locally for this device; saveSettings does not write this
        // local value.
        DeviceTypeUtils.setAlarmEnabled(this, getCurrentDeviceSn(), isChecked);
    }

    @Override
    public void setPushInterval(int value) {
        pushIntervalItem.setEnabled(true);
        // Maps seconds to a position: up to 10 gives 0, 11 to 30 gives 1, 31 to 120 gives 2 (e.g.
        // 60 shows 120s); above 120 the selection is left as it was.
        if (value <= 10) {
            pushIntervalSpinner.setSelection(0);
        } else if(value <= 30) {
            pushIntervalSpinner.setSelection(1);
        } else if(value <= 120) {
            pushIntervalSpinner.setSelection(2);
        }
    }

    @Override
    public void loadConfig(boolean isSuccess) {
        // isSuccess is not read; every row is filled later by the set* callbacks.
        presenter.requestSettings(getCurrentDeviceSn(), 0);
    }

    @Override
    public void setVideoQuality(int value) {
        videoQualityItem.setEnabled(true);
        // value is used directly as a position in videoQualityItems, the same form in which
        // saveSettings sends it back.
        videoQualitySpinner.setSelection(value);
    }

    @Override
    public void setSnapQuality(int value) {
        snapQualityItem.setEnabled(true);
        snapQualityItem.setVisibility(View.VISIBLE);
        snapQualitySpinner.setSelection(value);
    }

    @Override
    public void setSnapType(int value) {
        snapTypeItem.setEnabled(true);
        snapTypeItem.setVisibility(View.VISIBLE);
        snapTypeSpinner.setSelection(value);
    }

    @Override
    public void onBackPressed() {
        if (hasChanged) {
            // The dialog's confirm action closes the page without saving; no action is given for
            // the other button.
            DialogHelper.showTwoButtonDialog(this, FunSDK.TS("save_tip"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DoorlockAdvancedActivity.this.finish();
                }
            }, null);
        } else super.onBackPressed();
    }
}
