/*
 * Edits a door lock's notification settings: push on or off, alarm guide, doorbell ring,
 * recording, a device switch, and a link to push-message management. initViews disables every row,
 * and loadConfig enables the rows, fills push, ring and record from local storage and asks the
 * presenter to load the rest; the guide and device rows get their values through the view
 * callbacks onLoadResult and setEnabledState. Any right-side toggle marks the page dirty. The
 * title-bar save stores push and record locally and passes push and guide to the presenter, and
 * onSaveComplete clears dirty and closes. Back with unsaved changes asks first, and back while the
 * ring picker is open refreshes the ring name.
 */
package com.sydevia.devset.doorlock.notice;

import devconfig.DevConfigContract;
import devconfig.DevConfigPresenter;
import devconfig.DevConfigView;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lib.FunSDK;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.sydevia.devset.doorlock.pushmanager.PushManagerActivity;
import com.sydevia.devset.idr.MVPBaseActivity;
import com.sydevia.dialog.AlarmGuideDialog;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.fragment.IDRSelectRingFragment;

import common.PreferenceHelper;
import devicetype.DeviceTypeUtils;
import app.media.RingtoneUtils;

import java.util.List;

public class DoorLockNoticeActivity extends MVPBaseActivity<DevConfigContract> implements DevConfigView {
    public ListSelectItem pushItem;     //推送
    public ListSelectItem guideItem;    //报警指引
    public ListSelectItem ringItem;     //门铃铃声
    public ListSelectItem recordItem;
    public ListSelectItem deviceItem;
    public ListSelectItem pushManagerItem; //推送信息管理

    public boolean dirty = false;

    public AlarmGuideDialog alarmGuideDialog;

    @Override
    public void loadConfig(boolean enabled) {
        pushItem.setEnabled(true);
        ringItem.setEnabled(true);
        recordItem.setEnabled(true);
        pushManagerItem.setEnable(true);
        deviceItem.setEnable(true);
        refreshStatus();
        presenter.load(getCurrentDeviceSn(), 0);
    }

    @Override
    public Boolean isChecked() {
        return deviceItem.getRightValue() == 1;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        setContentView(2131427576);
        initViews();
    }

    @Override
    public void onStateChanged(boolean isSlave) {
        super.onStateChanged(isSlave);
    }

    @Override
    public DevConfigContract createPresenter() {
        return new DevConfigPresenter(this, this);
    }

    private void initViews() {
        XTitleBar titleBar = (XTitleBar) findViewById(2131231485);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });

        titleBar.setRightIvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                saveSettings();
            }
        });
        pushItem = (ListSelectItem) findViewById(2131232951);
        guideItem = (ListSelectItem) findViewById(2131232956);
        ringItem = (ListSelectItem) findViewById(2131232954);
        recordItem = (ListSelectItem) findViewById(2131232955);
        deviceItem = (ListSelectItem) findViewById(2131232858);
        pushManagerItem = (ListSelectItem) findViewById(2131233142);

        // Only these two rows get a click listener, so the performClick in rightClickListener
        // reaches onViewClicked only for them. deviceItem gets no right-click listener, so it
        // never sets dirty.
        ringItem.setOnClickListener(this);
        pushManagerItem.setOnClickListener(this);

        pushItem.setOnRightClick(rightClickListener);
        guideItem.setOnRightClick(rightClickListener);
        ringItem.setOnRightClick(rightClickListener);
        recordItem.setOnRightClick(rightClickListener);

        pushManagerItem.setOnRightClick(rightClickListener);

        // The rows stay disabled until loadConfig has filled their values.
        pushItem.setEnabled(false);
        guideItem.setEnabled(false);
        ringItem.setEnabled(false);
        recordItem.setEnabled(false);
        deviceItem.setEnable(false);
        pushManagerItem.setEnable(false);
    }

    /**
     * Push is stored twice: as a boolean under "device_push_<sn>" and as a subscribe status, 2
     * when on and 1 when off. For example, a push value of 1 stores true and 2. A hidden (GONE)
     * guide row sends false as its second argument.
     */
    private void saveSettings() {
        PreferenceHelper.getInstance(this)
                .putBoolean(
                        "device_push_" + getCurrentDeviceSn(),
                        pushItem.getRightValue() == 1);

        PreferenceHelper.getInstance(this)
                .putInt(
                        "device_subscribe_status_" + getCurrentDeviceSn(),
                        pushItem.getRightValue() == 1 ? 2 : 1);

        DeviceTypeUtils.setRecordEnabled(this, getCurrentDeviceSn(), recordItem.getRightValue() == 1);

        presenter.save(getCurrentDeviceSn(),
                pushItem.getRightValue() == 1,
                guideItem.getVisibility() == View.VISIBLE,
                guideItem.getRightValue() == 1);
    }


    /**
     * performClick runs first, so the guide check below sees the item's value after the click. For
     * ringItem and pushManagerItem it routes into onViewClicked.
     */
    public ListSelectItem.OnItemRightClickListener rightClickListener = new ListSelectItem.OnItemRightClickListener() {
        @Override
        public void onItemRightClick(ListSelectItem item, View rightView) {
            dirty = true;
            item.performClick();
            // A value of 0 after the click means the guide was just switched off, so no dialog is
            // shown. The dialog is built once and reused, and isAdded keeps it from being shown
            // twice. Its confirm and cancel do nothing, so the toggle keeps its new value.
            if (item.getId() == 2131232956) {  //报警指引
                if (item.getRightValue() == 0) {
                    return;
                }
                if (alarmGuideDialog == null) {
                    alarmGuideDialog = new AlarmGuideDialog();
                    alarmGuideDialog.setListener(new AlarmGuideDialog.ActionListener() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                if (!alarmGuideDialog.isAdded()) {
                    alarmGuideDialog.show(getSupportFragmentManager(), "mAlarmGuideDialog");
                }
            }
        }
    };


    public void refreshStatus() {
        // Defaults to off when no preference has been stored for this serial yet.
        boolean mControlPreview = PreferenceHelper.getInstance(this)
                .getBoolean("device_push_" + getCurrentDeviceSn(), false);

        pushItem.setRightImage(mControlPreview ? 1 : 0);

        refreshRingName();

        recordItem.setRightImage(DeviceTypeUtils.isRecordEnabled(this, getCurrentDeviceSn()) ? 1 : 0);

    }

    /**
     * Matches the stored index against each item's getPosition, not its list index. If nothing
     * matches, the row keeps its previous text.
     */
    public void refreshRingName() {
        //门铃铃声
        List<RingtoneUtils.RingtoneItem> list = RingtoneUtils.getRingtoneList(this);

        int mSelectedPosition = DeviceTypeUtils.getRingIndex(this, getCurrentDeviceSn());

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPosition() == mSelectedPosition) {
                ringItem.setRightText(list.get(i).getTitle());
                break;
            }
        }
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case 2131232954: {  //门铃铃声
                // The picker is added over android.R.id.content and onto the back stack;
                // onBackPressed relies on that container to tell whether the picker is open.
                IDRSelectRingFragment fragment = new IDRSelectRingFragment();
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).addToBackStack(IDRSelectRingFragment.class.getSimpleName()).commit();
            }
            break;
            case 2131233142: { //推送消息管理
                Intent intent = new Intent(this, PushManagerActivity.class);
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    public void setEnabledState(boolean enabled) {
        deviceItem.setRightImage(enabled?1:0);
    }

    @Override
    public void onSaveComplete() {
        // Cleared before finish so the page closes without the unsaved-changes prompt.
        dirty = false;
        Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onLoadResult(boolean exist, boolean enabled) {
        guideItem.setEnabled(true);
        // The guide row is hidden when the presenter reports no guide; a hidden row then counts as
        // false in saveSettings.
        guideItem.setVisibility(exist ? View.VISIBLE : View.GONE);
        guideItem.setRightImage(enabled ? 1 : 0);
    }

    @Override
    public void onBackPressed() {
        // No fragment in the content container means the back press is for this page itself.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            if (dirty) {
                // One button finishes without saving. The other is given null and leaves the page
                // open.
                DialogHelper.showTwoButtonDialog(this, FunSDK.TS("save_tip"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }, null);
            } else {
                super.onBackPressed();
            }
        } else {
            // Runs before the picker is popped, so the row shows the ring chosen in the picker.
            refreshRingName();
            super.onBackPressed();
        }
    }
}
