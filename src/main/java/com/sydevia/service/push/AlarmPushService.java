package com.sydevia.service.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.lib.MsgContent;
import com.lib.IFunSDKResult;
import com.lib.Mps.SMCInitInfo;
import com.lib.sdk.bean.EventBusPushInfo;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.sydevia.manager.DeviceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.account.PushLinkManager;
import common.PreferenceHelper;

/**
 * Alarm push service. While an account is logged in it registers this phone for the alarm push
 * of the account's devices and carries out the link / unlink requests posted as EventBusPushInfo,
 * answering each request's listener with the result.
 */
public class AlarmPushService extends Service implements IFunSDKResult {
    /** Push through the device cloud's own channel; the app has no third-party push. */
    private static final int PUSH_TYPE_OWN = 1;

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
        if (msg.what == 6000 || msg.what == 6001) {
            EventBusPushInfo.OnPushResultListener listener = listeners.remove(msgContent.str);
            if (listener != null) {
                listener.onResult(msg.arg1 >= 0);
            }
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        pushManager.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
