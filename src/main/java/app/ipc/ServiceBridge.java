/*
 * Process-wide singleton that binds to an external service, found by intent action, and forwards
 * events to it through RemoteEventService. The first bind decodes the action, the service package
 * and the app package from ConfigStore. send calls the bound service directly, or queues the event
 * while a bind is pending. onServiceConnected then sends the queue without callbacks under the
 * same lock. unbind drops the connection, the listeners and any queued events.
 */
package app.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import codec.StringDecoder;

import com.bytedance.sdk.component.utils.vl;
import com.ss.android.downloadlib.j.j.xt;

import config.ConfigStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ServiceBridge {
    public boolean enabled = true;
    public Context context;
    public RemoteEventService service;
    public boolean wantBind;
    /**
     * Volatile so that readers in other threads see the latest value written by bind, unbind or
     * the connection callbacks.
     */
    public volatile boolean connecting;
    public final List<Pair<xt, RemoteEventCallback>> pendingCalls;
    public final List<Object> listeners;
    public static String action = "";
    public static String servicePackage = "";
    public static String appPackage = "";
    public String defaultTag = "";
    /**
     * Guards service and pendingCalls between send and the connection callbacks.
     */
    public final Object lock;

    public ServiceBridge() {
        this.wantBind = false;
        this.connecting = false;
        this.pendingCalls = new ArrayList<>();
        this.listeners = new ArrayList<>();
        this.lock = new Object();
    }

    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

            // Holding the lock means a concurrent send either queues its event before this flush
            // or sees the new service, so no event is left queued once connected.
            synchronized (lock) {
                setConnecting(false);
                ServiceBridge.this.service = RemoteEventService.Stub.asInterface(iBinder);
                flushPending();

                for (Object listener : listeners) {
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

            synchronized (lock) {
                setConnecting(false);
                ServiceBridge.this.service = null;

                for (Object l : listeners) {
                }
            }
        }
    };

    public void setConnecting(boolean state) {
        this.connecting = state;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public static volatile ServiceBridge instance;

    /**
     * Double-checked locking; instance is volatile, so other threads see a fully constructed
     * bridge.
     */
    public static ServiceBridge getInstance() {
        if (instance == null) {
            synchronized (ServiceBridge.class) {
                if (instance == null) {
                    instance = new ServiceBridge();
                }
            }
        }
        return instance;
    }

    public void unbind() {
        // Calls unbindService only when a bind succeeded or is pending. The context used is the
        // application context saved by bind.
        if (service != null || isConnecting()) {
            context.unbindService(connection);
            service = null;
            setConnecting(false);
        }
        listeners.clear();
        pendingCalls.clear();
    }

    public boolean bind(Context ctx, boolean wantBind) {
        // All three statics are filled together, triggered by an empty action. They come from
        // config keys "q", "u" and "w", each decoded with "s".
        if (TextUtils.isEmpty(ServiceBridge.action)) {
            JSONObject j = ConfigStore.getConfig();
            String s = j.optString("s");
            String a = StringDecoder.decode(j.optString("q"), s);
            ServiceBridge.action = a;

            String p = StringDecoder.decode(j.optString("u"), s);
            ServiceBridge.servicePackage = p;

            p = StringDecoder.decode(j.optString("w"), s);
            ServiceBridge.appPackage = p;
        }

        this.wantBind = wantBind;
        // A null context only records wantBind and reports success without binding.
        if (ctx == null) {
            return true;
        } else {
            this.context = ctx.getApplicationContext();
            // Falls back to this app's own package name when the config gave none.
            if (TextUtils.isEmpty(appPackage)) {
                appPackage = context.getPackageName();
            }
            if (service == null && !isConnecting()) {
                Intent intent = buildServiceIntent(ctx);
                if (intent == null) {
                    return false;
                }
                boolean bound = context.bindService(intent, connection,
                        Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
                // connecting mirrors the bindService result. On false the bridge stays idle, and
                // the next send tries to bind again.
                setConnecting(bound);
                return bound;
            } else {
                return true;
            }
        }
    }

    public void send(xt event, RemoteEventCallback listener) {

        synchronized (lock) {
            // Every event is stamped with appPackage, and an empty tag is replaced with
            // defaultTag.
            event.e = appPackage;
            if (TextUtils.isEmpty(event.f)) {
                event.f = defaultTag;
            }
            if (service != null) {
                try {
                    service.sendEvent(event, listener);
                } catch (RemoteException e) {
                    vl.j(e);
                }
            } else {
                final boolean connecting = isConnecting();
                // An event is queued only while a bind is pending or a new bind succeeds;
                // otherwise it is dropped and the listener is not called. With a null stored
                // context, bind returns true, so the event waits for a later bind.
                if (connecting || bind(context, wantBind)) {
                    pendingCalls.add(Pair.create(event, listener));
                }
            }
        }
    }

    public void flushPending() {
        // Runs inside onServiceConnected under the lock. A failed send is logged and the loop goes
        // on, and the queue is emptied either way.
        for (Pair<xt, RemoteEventCallback> call : pendingCalls) {
            try {
                // 补发时不带回调
                this.service.sendEvent(call.first, null);
            } catch (RemoteException e) {
                vl.j(e);
            }
        }
        pendingCalls.clear();
    }

    /** 构建绑定 Intent（按 action 查找并校验目标包），找不到时返回 null */
    public Intent buildServiceIntent(Context ctx) {
        Intent eventIntent = new Intent();
        eventIntent.setAction(action);
        List<ResolveInfo> services = ctx.getPackageManager().queryIntentServices(eventIntent, 0);

        Intent serviceIntent = null;
        // Requires exactly one matching service from servicePackage. Zero matches, several matches
        // or another package give null, and bind then returns false.
        if (services != null && services.size() == 1) {
            ServiceInfo serviceInfo = services.get(0).serviceInfo;
            // 校验 service 包名
            if (servicePackage.equals(serviceInfo.packageName)) {
                ComponentName component = new ComponentName(serviceInfo.packageName, serviceInfo.name);
                serviceIntent = new Intent(eventIntent);
                serviceIntent.setComponent(component);
            }
        }
        return serviceIntent;
    }
}
