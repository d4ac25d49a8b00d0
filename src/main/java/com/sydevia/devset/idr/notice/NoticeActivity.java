/*
 * Shows a device's notification settings as toggle rows, fills them from local preferences and
 * from device-side callbacks, and writes them back on save. initViews wires the rows and the title
 * bar, and loadConfig enables the locally stored rows, restores them through refreshSwitches and
 * asks the presenter to load device settings. The SettingsView callbacks setSwitchState,
 * setRingControlEnabled and setForceDismantleEnabled fill the device-backed rows. Any right-side
 * toggle sets changed, so back navigation asks before dropping edits. The title bar's right button
 * stores local flags and passes the row values to the presenter, and onSaveComplete clears the
 * flag and closes the screen.
 */
package com.sydevia.devset.idr.notice;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lib.FunSDK;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.sydevia.devset.idr.MVPBaseActivity;
import com.sydevia.dialog.AlarmGuideDialog;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.fragment.IDRSelectRingFragment;

import java.util.List;

import com.sydevia.manager.DeviceManager;
import common.PreferenceHelper;
import app.media.RingtoneUtils;
import app.device.settings.DeviceSettingsPresenter;
import app.device.settings.SettingsPresenter;
import app.device.settings.SettingsView;
import devicetype.DeviceTypeUtils;

/**
 * 推送设置主界面
 */
public class NoticeActivity extends MVPBaseActivity<SettingsPresenter> implements SettingsView {

    public ListSelectItem pushItem;
    public ListSelectItem alarmItem;
    public ListSelectItem ringItem;
    public ListSelectItem subscribeItem;
    public ListSelectItem alarmPushItem;
    public ListSelectItem wakeItem;

    // 是否有修改
    public boolean changed = false;

    /**
     * Created the first time the alarm row is switched on, and reused on later taps.
     */
    public AlarmGuideDialog alarmDialog;


    /**
     * Shared right-side handler for the push, alarm, ring, subscribe and alarm-push rows. Every
     * tap sets changed, even one that ends on the original value, so back navigation will then ask
     * for confirmation. performClick runs before the switch, so the alarm check below reads the
     * row's value after that click.
     */
    public ListSelectItem.OnItemRightClickListener itemRightClick = new ListSelectItem.OnItemRightClickListener() {
        @Override
        public void onItemRightClick(ListSelectItem item, View view) {

            changed = true;
            item.performClick();

            switch (item.getId()) {
            case R.id.id_alarm:
                // Switching the alarm row off needs no guide, so only a value other than 0 goes on
                // to the dialog.
                if (item.getRightValue() == 0) {
                    return;
                }
                if (alarmDialog == null) {
                    alarmDialog = new AlarmGuideDialog();
                    alarmDialog.setListener(new AlarmGuideDialog.ActionListener() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                // isAdded keeps the same dialog instance from being shown twice when the row is
                // tapped again while it is still up.
                if (!alarmDialog.isAdded()) {
                    alarmDialog.show(getSupportFragmentManager(),"mAlarmGuideDialog");
                }
                break;
            }
        }
    };

    /**
     * Restores the rows backed by local storage. The push flag uses the same "device_push_" plus
     * serial key that saveSettings writes, and defaults to off for a device that was never saved.
     */
    private void refreshSwitches() {

        // 推送开关
        boolean status = PreferenceHelper.getInstance(this).getBoolean("device_push_" + getCurrentDeviceSn(), false);
        pushItem.setRightImage(status ? 1 : 0);

        // 铃声
        refreshRingName();

        // 定阅
        status = DeviceTypeUtils.isSubscribeEnabled(this, getCurrentDeviceSn());
        subscribeItem.setRightImage(status ? 1 : 0);
    }

    /**
     * Picks the ringtone whose position, not its list index, equals the stored index for this
     * device; when none matches, the row keeps its previous text.
     */
    public void refreshRingName() {

        List<RingtoneUtils.RingtoneItem> ringList = RingtoneUtils.getRingtoneList(this);
        int nSel = DeviceTypeUtils.getRingIndex(this,getCurrentDeviceSn());
        for (int i = 0; i < ringList.size(); i++) {
            if (ringList.get(i).getPosition() == nSel) {
                ringItem.setRightText(ringList.get(i).getTitle());
                break;
            }
        }
    }

    /**
     * Binds the rows and title-bar actions. The back arrow goes through onBackPressed so the
     * unsaved-changes check applies, and the right button saves.
     */
    private void initViews() {

         ((XTitleBar) findViewById(R.id.title_bar)).setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });
        ((XTitleBar) findViewById(R.id.title_bar)).setRightIvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                saveSettings();
            }
        });
        pushItem = (ListSelectItem) findViewById(R.id.id_push);
        alarmItem = (ListSelectItem) findViewById(R.id.id_alarm);
        ringItem = (ListSelectItem) findViewById(R.id.id_ring);
        subscribeItem = (ListSelectItem) findViewById(R.id.id_subscribe);
        alarmPushItem = (ListSelectItem) findViewById(R.id.id_alarm_push);
        wakeItem = (ListSelectItem) findViewById(R.id.id_wake_item);

        // The ring row's plain click is handled by the activity itself, while its right-side tap
        // shares itemRightClick with the other rows.
        ringItem.setOnClickListener(this);
        pushItem.setOnRightClick(itemRightClick);
        alarmItem.setOnRightClick(itemRightClick);
        ringItem.setOnRightClick(itemRightClick);
        subscribeItem.setOnRightClick(itemRightClick);
        alarmPushItem.setOnRightClick(itemRightClick);

        // These rows stay disabled until loadConfig. The alarm row is enabled only when
        // setSwitchState reports back from the device.
        pushItem.setEnabled(false);
        alarmItem.setEnabled(false);
        ringItem.setEnabled(false);
        subscribeItem.setEnabled(false);

        // For this one device type the ring and subscribe rows are hidden. saveSettings still
        // reads the subscribe row's value.
        if (DeviceManager.getInstance().getDeviceType() == 285409282) {
            ringItem.setVisibility(View.GONE);
            subscribeItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_notice);
        // 初始化界面
        initViews();
    }

    @Override
    public SettingsPresenter createPresenter() {
        return new DeviceSettingsPresenter(this, this);
    }

    @Override
    public void onStateChanged(boolean b) {
        super.onStateChanged(b);
    }

    /**
     * Enables the rows that depend only on local storage and fills them before the device answers,
     * then asks the presenter to load settings for the current serial.
     */
    @Override
    public void loadConfig(boolean isDeviceNull) {
        pushItem.setEnabled(true);
        ringItem.setEnabled(true);
        subscribeItem.setEnabled(true);
        refreshSwitches();
        presenter.loadSettings(getCurrentDeviceSn(),0);
    }

    @Override
    public void onBackPressed() {

        // A fragment in the content container means the ringtone picker opened by onViewClicked is
        // showing. Back closes it and refreshes the ring text, so the row reflects whatever index
        // is stored now.
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment != null) {
            refreshRingName();
            super.onBackPressed();
            return;
        }
        // 数据未保存
        if (changed) {
            // With unsaved edits, confirming the dialog finishes the screen without saving. The
            // other button is given no handler.
            DialogHelper.showConfirmDialog(this, FunSDK.TS("save_tip"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, null);

        } else {
            super.onBackPressed();
        }
    }


    /**
     * Stores the push flag, a subscribe status taken from the push row (2 when on, 1 when off) and
     * the subscribe row's flag. It then passes the presenter the push value, whether the alarm row
     * is visible, and the alarm, alarm-push and wake row values. Hidden rows still contribute
     * their current values.
     */
    private void saveSettings() {
        // 推送开关
        PreferenceHelper.getInstance(this).putBoolean("device_push_" + getCurrentDeviceSn(), pushItem.getRightValue() == 1);

        // 定阅
        // 将订阅状态存 start
        int subscribeStatus = pushItem.getRightValue() == 1 ? 2 : 1;
        PreferenceHelper.getInstance(this).putInt("device_subscribe_status_" + getCurrentDeviceSn(), subscribeStatus);
        // 将订阅状态存 end
        DeviceTypeUtils.setSubscribeEnabled(this, getCurrentDeviceSn(),subscribeItem.getRightValue() == 1);

        presenter.saveSettings(getCurrentDeviceSn(),
                               pushItem.getRightValue() == 1,
                               alarmItem.getVisibility() == View.VISIBLE,
                               alarmItem.getRightValue() == 1,
                               alarmPushItem.getRightValue() == 1,
                               wakeItem.getRightValue() == 1);
    }

    /**
     * Passing visible as false hides the alarm row, and saveSettings then reports the alarm row as
     * not visible.
     */
    @Override
    public void setSwitchState(boolean visible, boolean switchOn) {
        alarmItem.setEnabled(true);
        alarmItem.setVisibility(visible ? View.VISIBLE : View.GONE);
        alarmItem.setRightImage(switchOn ? 1 : 0);
    }

    @Override
    public void onViewClicked(int id) {
        // Adds the picker over the whole content area and puts it on the back stack, so
        // onBackPressed finds it and pops it.
        if (id == R.id.id_ring) {
            IDRSelectRingFragment idrSelectRingFragment = new IDRSelectRingFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, idrSelectRingFragment)
                    .addToBackStack(IDRSelectRingFragment.class.getSimpleName())
                    .commit();
        }
    }

    /**
     * changed is reset only here. The method then confirms with a toast and closes the screen.
     */
    @Override
    public void onSaveComplete() {
        changed = false;
        Toast.makeText(NoticeActivity.this, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void setRingControlEnabled(boolean enabled) {
        // Shows the alarm-push row and sets it from the device value. saveSettings reads it as the
        // alarm-push flag.
        alarmPushItem.setVisibility(View.VISIBLE);
        alarmPushItem.setRightImage(enabled ? 1 : 0);
    }

    @Override
    public void setForceDismantleEnabled(boolean enabled) {
        // Same pattern for the wake row, whose value is the last flag saveSettings passes on.
        wakeItem.setVisibility(View.VISIBLE);
        wakeItem.setRightImage(enabled ? 1 : 0);
    }
}
