/*
 * Binder interface that sends one event parcelable and an optional callback binder to another
 * process. asInterface returns the in-process implementation when one matches the descriptor, and
 * otherwise wraps the binder in Proxy2, which marshals sendEvent into transaction code 1. The
 * descriptor is a static string that stays empty until the first Proxy2 fills it from ConfigStore.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import codec.StringDecoder;

import com.ss.android.downloadlib.j.j.xt;

import config.ConfigStore;

import org.json.JSONObject;

public interface RemoteEventService extends IInterface {

    abstract class Stub extends Binder implements RemoteEventService {
        /**
         * Shared by every stub and proxy. A queryLocalInterface call made before any Proxy2 exists
         * uses the empty value.
         */
        public static String DESCRIPTOR = "";

        public static String getDescriptor() {
            return DESCRIPTOR;
        }

        public static String setDescriptor(String desc) {
            DESCRIPTOR = desc;
            return DESCRIPTOR;
        }

        public static RemoteEventService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface != null && iface instanceof RemoteEventService)
                return (RemoteEventService) iface;
            return new Proxy2(obj);
        }

        public static class Proxy2 implements RemoteEventService {
            public IBinder remote;

            public Proxy2(IBinder b) {
                // The descriptor is resolved once and lazily: the config's "r" value is decoded
                // with the "s" value, and later proxies reuse the result.
                if (TextUtils.isEmpty(Stub.getDescriptor())) {
                    JSONObject j = ConfigStore.getConfig();
                    String s = j.optString("s");
                    String r = StringDecoder.decode(j.optString("r"), s);
                    Stub.setDescriptor(r);
                }

                this.remote = b;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendEvent(xt event, RemoteEventCallback listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.getDescriptor());
                    // A 1/0 presence flag precedes the parcelable so the receiver can tell a null
                    // event apart.
                    if (event != null) {
                        data.writeInt(1);
                        event.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(1, data, reply, 0);
                    // readException rethrows any exception the remote side wrote into the reply.
                    // The finally block recycles both parcels on every path.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void sendEvent(xt event, RemoteEventCallback listener) throws RemoteException;
}
