/*
 * Shows a device's alarm modes and its list of sub-devices, and hands every data request and
 * command to a SensorModePresenter that reports back through the SensorModeView callbacks.
 * initData builds the views first, then the presenter, then the mode list and the device list,
 * because both lists need the views and the presenter. Each onResume registers the presenter and
 * requests both lists; onPause pauses it and onDestroy unregisters it. Edit mode lives in the mode
 * adapter's hidden flag: the edit label and icon toggle it, and picking a mode ends it. While edit
 * mode is on, tapping a device only ends edit mode instead of opening that device's alarm
 * messages.
 */
package com.sydevia.devset.smartdevice.view;

import app.sensorview.SensorModeView;

import app.adapter.AlarmModeAdapter;
import app.adapter.DeviceListAdapter;
import app.sensor.SensorModePresenter;

import common.PreferenceHelper;

import alarm.dialog.RenameDialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lib.MsgContent;
import com.lib.sdk.bean.GetAllDevListBean;
import com.mobile.base.BaseActivity;
import com.ui.controls.ListSelectItem;
import com.sydevia.R;
import com.sydevia.activity.AlarmDetectionMsg;
import com.sydevia.devset.preset.view.PresetActivity;
import com.sydevia.devset.preset.view.PresetPreActivity;
import com.sydevia.widget.MyListView;

import java.util.List;

/**
 * @function change alarm mode
 *
 */
public class SmartDeviceAlarmActivity extends BaseActivity implements SensorModeView, MyListView.XListViewListener {

    public ImageView editIcon;
    public RelativeLayout topLayout;
    public ListSelectItem deviceItem, presetItem;
    public MyListView pullListView;
    public ListView deviceListView;
    public DeviceListAdapter listAdapter;

    public AlarmModeAdapter deviceAdapter;
    public SensorModePresenter presenter;

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        return 0;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The order below matters: initDeviceList and initListAdapter use deviceListView,
        // pullListView and the presenter, which must already exist.
        setContentView(R.layout.activity_smart_device_alarm_layout);
        initViews();
        initPresenter();
        initDeviceList();
        initListAdapter();
    }

    private void initPresenter() {
        // This activity is passed both as the context and as the SensorModeView, so list updates
        // come back through onModeListUpdated, onDevListUpdated, showPresetItem and
        // onDevLinkChanged.
        presenter = new SensorModePresenter(this, getCurrentDeviceSn(), this);

    }

    private void initDeviceList() {
        topLayout.bringToFront();
        // The menu is built before the adapter is created so the adapter receives the presenter's
        // mode list; later changes reach the screen through notifyDataSetChanged in
        // onModeListUpdated.
        presenter.buildModeMenu();
        deviceAdapter = new AlarmModeAdapter(this, presenter.getModeMenuList());
        deviceListView.setAdapter(deviceAdapter);
        // This is posted so it runs after the list view is attached, and it leaves edit mode off,
        // so the panel starts hidden.
        deviceListView.post(new Runnable() {
            @Override
            public void run() {
                deviceAdapter.setListView(deviceListView);
                setEditMode(false);
            }
        });

        deviceAdapter.setListener(new AlarmModeAdapter.OnModeItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Choosing a mode also ends edit mode.
                presenter.changeMode(position);
                setEditMode(false);
            }

            @Override
            public void onTextSubmit(String text, int position) {
                // Only the entered text is passed on; the row position is dropped.
                presenter.changeModeName(text);
            }
        });
    }

    private void initViews() {
        topLayout=(RelativeLayout)findViewById(R.id.top_layout);
        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tvEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hidden panel means edit mode is off, so a tap turns it on; otherwise a tap
                // turns it off.
                if (deviceAdapter.hidden) {
                    setEditMode(true);
                } else {
                    setEditMode(false);
                }
            }
        });

        editIcon = findViewById(R.id.img_edit);
        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon reuses the label's click listener, so both share one toggle.
                findViewById(R.id.tvEdit).performClick();
            }
        });

        deviceItem = findViewById(R.id.item_add_device);
        presetItem = findViewById(R.id.item_preset);

        deviceItem.setOnClickListener(this);
        deviceItem.setOnRightClick(new ListSelectItem.OnItemRightClickListener() {
            @Override
            public void onItemRightClick(ListSelectItem listSelectItem, View view) {
                // The right-side tap goes through the same click handler as the row, which is
                // onViewClicked.
                deviceItem.performClick();
            }
        });

        presetItem.setOnClickListener(this);


        deviceListView = findViewById(R.id.listview_device);

        pullListView = (MyListView) findViewById(R.id.listview_device_info);
        // Pull refresh starts off and is switched on in onDevListUpdated once the list has at
        // least one device; load-more stays off.
        pullListView.setPullRefreshEnable(false);
        pullListView.setPullLoadEnable(false);
        pullListView.setXListViewListener(this);

    }

    /**
     * Returns early if initViews or initDeviceList has not yet created the icon or the mode
     * adapter.
     */
    private void setEditMode(Boolean edit) {
        if (editIcon == null || deviceAdapter == null) {
            return;
        }
        if (edit) {
            editIcon.setImageResource(R.drawable.cancel_edit_room);
            deviceAdapter.showPanel();
        } else {
            editIcon.setImageResource(R.drawable.edt_room);
            deviceAdapter.hidePanel();
        }
    }

    public final void initListAdapter() {
        listAdapter = new DeviceListAdapter(this, presenter.getDevList());
        listAdapter.setListener(new DeviceListAdapter.DeviceActionListener() {
            @Override
            public void onDeleteClick(View v, int position) {
                presenter.deleteDev(position);
            }

            @Override
            public void onDeviceClick(View v, int position) {
                // With no mode adapter, or with its panel hidden, a tap opens alarm messages;
                // while editing, the tap only ends edit mode.
                if (deviceAdapter == null || deviceAdapter.hidden) {
                    List<GetAllDevListBean> list = presenter.getDevList();
                    // Positions past the end of the current list are ignored.
                    if (list != null && position < list.size()) {
                        GetAllDevListBean bean = list.get(position);
                        // Types 102 and 103, the codes SmartDeviceSelectActivity lists for wall
                        // switch and curtain sensors, open no message screen.
                        if (bean != null && bean.DevType != 102 && bean.DevType != 103) {
                            Intent intent = new Intent(SmartDeviceAlarmActivity.this, AlarmDetectionMsg.class);
                            intent.putExtra("subSn", list.get(position).DevID);
                            startActivity(intent);
                        }
                    }
                } else {
                    setEditMode(false);
                }
            }

            @Override
            public void onDeviceLongClick(View v, int position) {
                List<GetAllDevListBean> list = presenter.getDevList();
                if (list == null || position >= list.size()) {
                    return;
                }
                // The dialog is prefilled with the current name, and its callback renames the
                // device at the position captured when the long press happened.
                RenameDialog dialog = new RenameDialog(SmartDeviceAlarmActivity.this, list.get(position).DevName);
                dialog.setResultCallback(new RenameDialog.NameCallback() {
                    @Override
                    public void onNameEntered(String name) {
                        presenter.changeDevName(position, name);
                    }
                });
                dialog.showDialog();
            }

            @Override
            public void onFunctionChanged(View v, int type, int iStatus, int pos) {
                presenter.controlDevice(type, iStatus, pos);
            }

            @Override
            public void onAlarmChanged(View v, int pos, int status) {
                presenter.changeDevStatus(pos, status);
            }
        });
        // pullListView holds the devices, while deviceListView holds the modes.
        pullListView.setAdapter(listAdapter);

    }


    @Override
    public void onModeListUpdated() {
        deviceAdapter.notifyDataSetChanged();
        // The tvEdit label, which also toggles edit mode, displays the presenter's mode title.
        setStringValue(R.id.tvEdit, presenter.getModeTitle());
    }

    @Override
    public void onDevListUpdated() {
        listAdapter.notifyDataSetChanged();
        // Ends any pull refresh that onRefresh started.
        pullListView.stopRefresh();
        // Pull refresh is enabled once the list has rows, and this method never disables it again.
        if (listAdapter.getCount() > 0) {
            pullListView.setPullRefreshEnable(true);
        }
    }

    @Override
    public void showPresetItem() {
        // The preset row stays in its layout visibility until the presenter calls this.
        presetItem.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Both lists are reloaded each time the screen returns to the foreground; the matching
            // calls are split between pause in onPause and unregister in onDestroy.
            presenter.register();
            presenter.requestDevList();
            presenter.requestModeList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.unregister();
        }
    }

    @Override
    public void onViewClicked(int id) {
        if (id == R.id.item_preset) {
            // The preset screen clears this flag, so its introduction shows until it was opened.
            if (PreferenceHelper.getInstance(this).getBoolean("first_time_open_preset", true)) {
                startActivity(new Intent(this, PresetPreActivity.class).putExtra("SMART_TYPE", 0));
            } else {
                PresetActivity.start(this, 0);
            }
        } else if (id == R.id.item_add_device) {
            // Both the add-device row and its right-side tap arrive here.
            startActivity(new Intent(this, SmartDeviceSelectActivity.class));
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the same two lists as onResume but does not register again.
        presenter.requestDevList();
        presenter.requestModeList();
    }

    @Override
    public void onViewStateChanged() {

    }

    @Override
    public void onDevLinkChanged(int devIndex, boolean linked) {
        // A link change updates a single row through the adapter and does not request the lists
        // again.
        listAdapter.setLinked(linked, devIndex);
    }
}
