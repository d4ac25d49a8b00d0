package com.sydevia.service.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;

import com.basic.BasicUtils;
import com.lib.EUIMSG;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.IFunSDKResult;
import com.lib.Mps.SMCInitInfo;
import com.lib.sdk.bean.AlarmInfo;
import com.lib.sdk.bean.EventBusPushInfo;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.main.MyApplication;
import com.sydevia.activity.welcome.view.WelcomePageActivity;
import com.sydevia.data.MessageEvent;
import com.sydevia.manager.DeviceManager;
import com.sydevia.service.NotificationClick;

import androidx.core.app.NotificationCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.account.PushLinkManager;
import app.account.RingtonePlayer;
import common.PreferenceHelper;

/**
 * Alarm push service. While an account is logged in it registers this phone for the alarm push
 * of the account's devices and carries out the link / unlink requests posted as EventBusPushInfo,
 * answering each request's listener with the result. An alarm pushed for a linked device is shown
 * as a notification with the alarm tone; tapping it opens the app at that alarm.
 */
public class AlarmPushService extends Service implements IFunSDKResult {
    /** Push through the device cloud's own channel; the app has no third-party push. */
    private static final int PUSH_TYPE_OWN = 1;
    private static final String CHANNEL_ALARM = "Alarm";

    private PushLinkManager pushManager;
    private final Map<String, EventBusPushInfo.OnPushResultListener> listeners = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        pushManager = new PushLinkManager(this, this);
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (pushManager.pushToken == null) {
            SMCInitInfo info = new SMCInitInfo();
            byte[] token = getPushToken().getBytes(StandardCharsets.UTF_8);
            System.arraycopy(token, 0, info.st_2_token, 0, Math.min(token.length, info.st_2_token.length - 1));
            pushManager.initMps(info, PUSH_TYPE_OWN);
        }
        linkDevices();
        return START_STICKY;
    }

    /** The token this phone is known under for push: made once and kept. */
    private String getPushToken() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(this);
        String token = prefs.getString("push_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.putString("push_token", token);
        }
        return token;
    }

    /** Links every device whose alarm push is switched on (the default). */
    private void linkDevices() {
        List<SDBDeviceInfo> devices = DeviceManager.getInstance().getDevList();
        if (devices == null) {
            return;
        }
        StringBuilder devs = new StringBuilder();
        for (SDBDeviceInfo info : devices) {
            if (info != null && PreferenceHelper.getInstance(this).getBoolean("device_push_" + info.getSN(), true)) {
                devs.append(info.getSN()).append(';');
            }
        }
        if (devs.length() > 0) {
            pushManager.linkDevicesBatch(devs.toString(), pushManager.pushToken);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushRequest(EventBusPushInfo request) {
        if (request.getListener() != null) {
            listeners.put(request.getDevId(), request.getListener());
        }
        switch (request.getOperation()) {
            case ADD_DEV:
                pushManager.linkDevice(this, request.getDevId(), pushManager.pushToken, 0);
                break;
            case UNLINK:
                pushManager.unlinkDevice(this, request.getDevId(), 0);
                break;
            case REMOVE_DEV:
                pushManager.removeDevice(this, request.getDevId(), 0);
                break;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // 6000 link / 6001 unlink of one device: the waiting request learns its result.
        if (msg.what == EUIMSG.MC_LINK_DEV || msg.what == EUIMSG.MC_UNLINK_DEV) {
            EventBusPushInfo.OnPushResultListener listener = listeners.remove(msgContent.str);
            if (listener != null) {
                listener.onResult(msg.arg1 >= 0);
            }
        } else if (msg.what == EUIMSG.MC_ON_ALARM && msg.arg1 >= 0) {
            onAlarm(msgContent.str, BasicUtils.bytesToString(msgContent.pData));
        }
        return 0;
    }

    /** Marks the device's new message, opens the visitor screen for a doorbell call and notifies. */
    private void onAlarm(String devId, String json) {
        AlarmInfo alarm = new AlarmInfo();
        SDBDeviceInfo device = DeviceManager.getInstance().getDeviceInfo(devId);
        if (!alarm.onParse(json) || device == null) {
            return;
        }
        PushLinkManager.setNewPushMsg(this, devId, true);
        long time = System.currentTimeMillis();
        try {
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(alarm.getStartTime()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The visitor check takes the device type where it names the channel.
        String title = PushLinkManager.onAlarmReceived(this, devId, device.st_7_nType, alarm.getEvent(), json, alarm.getId(), time, alarm.getId());

        Intent open = new Intent(this, WelcomePageActivity.class);
        open.setAction("xm.intent.action.Push");
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open.putExtra("alarmSn", devId);
        open.putExtra("alarmId", alarm.getId());
        open.putExtra("alarmEvent", alarm.getEvent());
        open.putExtra("alarmTime", alarm.getStartTime());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        int id = devId.hashCode();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ALARM, FunSDK.TS("Alarm_Message"), NotificationManager.IMPORTANCE_HIGH));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ALARM)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(device.getDevName())
                .setContentText(title + " " + alarm.getStartTime())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, id, open, flags))
                .setDeleteIntent(PendingIntent.getBroadcast(this, id, new Intent(this, NotificationClick.class), flags))
                .build();
        manager.notify(id, notification);
        RingtonePlayer.getInstance(this).play();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        pushManager.release();
        // A logout waits for the service to stop, then unlinks the account's devices.
        MyApplication application = MyApplication.getInstance();
        if (application.isAfterAlarmSDestroyDo()) {
            application.setAfterAlarmSDestroyDo(false);
            EventBus.getDefault().post(new MessageEvent(4));
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
