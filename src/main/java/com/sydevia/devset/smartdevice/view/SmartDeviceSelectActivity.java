/*
 * Shows a grid of sensor types, opens the add-sensor screen when one is tapped, and reports the
 * outcome in a toast. initDeviceGrid turns each row of deviceTypes into a map, and SimpleAdapter
 * binds each map's icon and name to a grid cell. The add screen is started for a result under
 * request code 255. onActivityResult closes this screen on RESULT_OK and keeps it open, with a
 * failure toast, on any other result.
 */
package com.sydevia.devset.smartdevice.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import com.ui.controls.XTitleBar;
import com.sydevia.R;
import com.sydevia.activity.AddAlarmDetectionActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Grid of sensor types; picking one opens the add-sensor screen.
 *
 */
public class SmartDeviceSelectActivity extends BaseActivity {

    public GridView gridView;
    public ArrayList deviceList;

    /**
     * Each row is {drawable id, device type code, name}; each name is fetched through FunSDK.TS
     * once, when the class is initialized.
     */
    public static final Object[][] deviceTypes = {
            {R.drawable.human_infrared_sensor_icon, 111, FunSDK.TS("Human_infrared_sensor")},
            {R.drawable.environment_sensor_icon, 113, FunSDK.TS("Environment_sensor")},
            {R.drawable.magnetometer_sensor_icon, 110, FunSDK.TS("Magnetometer_sensor")},
            {R.drawable.smart_button_icon, 105, FunSDK.TS("smart_button")},
            {R.drawable.fuel_gas_sensor_icon, 114, FunSDK.TS("fuel_gas_sensor")},
            {R.drawable.smoke_sensor_icon, 115, FunSDK.TS("smoke_sensor")},
            {R.drawable.wall_switch_sensor_icon, 102, FunSDK.TS("wall_switch_sensor")},
            {R.drawable.curtains_sensor_icon, 103, FunSDK.TS("curtains_sensor")}
    };

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        return 0;
    }

    @Override
    public void initData(Bundle bundle) {
        setContentView(R.layout.activity_smart_device_select_layout);
        initTitleBar();
        initDeviceGrid();
    }

    private void initTitleBar() {
        // The title bar's left button closes this screen.
        XTitleBar titleBar = (XTitleBar) findViewById(R.id.id_titlebar);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // gridView is looked up here, in initTitleBar, so initDeviceGrid must run after it.
        gridView = findViewById(R.id.devGridView);
    }
    private void initDeviceGrid() {
        // These keys must match the from-array given to SimpleAdapter below; devType is stored in
        // each map but bound to no view.
        deviceList = new ArrayList<Map<String, Object>>();
        for (Object[] array : deviceTypes) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("imgId", array[0]);
            map.put("devType", array[1]);
            map.put("devName", array[2]);
            deviceList.add(map);
        }
        // For each cell, SimpleAdapter sets the integer imgId as the image resource of imgIcon and
        // devName as the text of tvTypeName.
        SimpleAdapter adapter = new SimpleAdapter(this, deviceList, R.layout.add_device_list_item,
                new String[]{"imgId", "devName"}, new int[]{R.id.imgIcon, R.id.tvTypeName});
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SmartDeviceSelectActivity.this, AddAlarmDetectionActivity.class);
                intent.putExtra("type", 0);
                // Request code 255 ties this launch to the check in onActivityResult.
                startActivityForResult(intent, 255);
            }
        });

    }
    @Override
    public void onViewClicked(int id) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 255) {
            // On success a toast is shown and the screen closes; a cancel, such as backing out, or
            // any other result shows add_failed and leaves the grid open.
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(this, FunSDK.TS("add_success"), Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(this, FunSDK.TS("add_failed"), Toast.LENGTH_LONG).show();
            }
        }

    }

}
