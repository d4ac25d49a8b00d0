/*
 * Messages are handled on the main looper, and the GifDrawable is held only weakly, so a queued
 * message does not keep a dropped drawable alive. Once the drawable is collected, incoming
 * messages are ignored.
 */
package pl.droidsonroids.gif;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * Main-thread handler that invalidates the given drawable on message -1
 * and passes other messages on to the drawable's listeners.
 */

public class GifFrameHandler extends Handler {

    public final WeakReference viewRef;

    public GifFrameHandler(GifDrawable drawable) {
        super(Looper.getMainLooper());
        viewRef = new WeakReference(drawable);
    }

    @Override
    public void handleMessage(Message msg) {
        final GifDrawable currentDrawable = (GifDrawable) viewRef.get();
        if (currentDrawable == null) {
            return;
        }
        if (msg.what == -1) {
            currentDrawable.invalidateSelf();
        } else {
            // Every registered listener gets the message's what value as the argument to
            // onAnimationCompleted.
            Iterator it = currentDrawable.mListeners.iterator();

            while (it.hasNext()) {
                ((AnimationListener) it.next()).onAnimationCompleted(msg.what);
            }
        }
    }
}
