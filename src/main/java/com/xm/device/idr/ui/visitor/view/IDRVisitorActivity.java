package com.xm.device.idr.ui.visitor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.lib.FunSDK;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.sydevia.manager.DeviceManager;
import com.xm.device.idr.R;
import com.xm.device.idr.entity.IDRReceiverCall;

import org.greenrobot.eventbus.EventBus;

import devicetype.DeviceTypeUtils;
import wakeup.CallRecordLoader;

/**
 * Visitor screen: a doorbell / door lock is calling. The user answers (live view of the device)
 * or hangs up.
 */
public class IDRVisitorActivity extends Activity {
    private static final String EXTRA_DEV_ID = "devId";
    private static final String EXTRA_OCCUR_TIME = "occurTime";

    private String devId;
    private long occurTime;

    public static void startActivity(Context context, String devId, String payload, String alarmId, long occurTime, String messageId) {
        Intent intent = new Intent(context, IDRVisitorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_DEV_ID, devId);
        intent.putExtra("alarmId", alarmId);
        intent.putExtra(EXTRA_OCCUR_TIME, occurTime);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idr_visitor);
        devId = getIntent().getStringExtra(EXTRA_DEV_ID);
        SDBDeviceInfo info = DeviceManager.getInstance().getDeviceInfo(devId);
        ((TextView) findViewById(R.id.visitor_dev_name)).setText(info != null ? info.getDevName() : devId);
        ((TextView) findViewById(R.id.visitor_title)).setText(FunSDK.TS("Caller"));
        occurTime = getIntent().getLongExtra(EXTRA_OCCUR_TIME, System.currentTimeMillis());
        ((TextView) findViewById(R.id.visitor_time)).setText(DateFormat.format("yyyy-MM-dd HH:mm:ss", occurTime));
        // The call woke the device, so nothing else has to wake it.
        EventBus.getDefault().post(new IDRReceiverCall(devId));
        findViewById(R.id.visitor_answer).setOnClickListener(v -> answer());
        findViewById(R.id.visitor_hang_up).setOnClickListener(v -> finish());
    }

    private void answer() {
        // The alarm of an answered call is shown as a received call in the alarm lists.
        CallRecordLoader.saveCallRecord(this, devId, getIntent().getStringExtra("alarmId"), occurTime);
        int devType = DeviceManager.getInstance().getDeviceType(devId);
        // Named, not referenced: this screen is opened from the push code that the app's start
        // depends on, and must not pull the live views into it.
        Intent it = new Intent().setClassName(this, DeviceTypeUtils.isDoorLock(devType)
                ? "com.sydevia.activity.doorlock.DoorLockMonitorActivity"
                : "com.sydevia.activity.monitor.view.MonitorActivity");
        it.putExtra("devIds", new String[]{devId});
        it.putExtra("devTypes", new int[]{devType});
        startActivity(it);
        finish();
    }
}
