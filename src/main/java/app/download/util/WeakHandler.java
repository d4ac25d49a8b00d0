/*
 * Delivers messages on a given looper to a listener held only weakly. The handler therefore does
 * not keep the listener alive, and messages are dropped once it is collected.
 */
package app.download.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    private WeakReference listenerRef;

    public WeakHandler(Looper looper, MessageListener messageListener) {
        super(looper);
        this.listenerRef = new WeakReference(messageListener);
    }

    @Override
    public void handleMessage(Message msg) {
        // The listener is null after garbage collection; in that case the message and any null
        // message are ignored.
        MessageListener listener = (MessageListener) listenerRef.get();
        if (listener != null && msg != null) {
            listener.onMessage(msg);
        }

    }

    public interface MessageListener {
        void onMessage(Message msg);
    }
}
