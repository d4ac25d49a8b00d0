/*
 * Callback receiving an Android Message together with its accompanying SDK MsgContent.
 */
package app.callback2;

import android.os.Message;

import com.lib.MsgContent;

public interface MessageCallback {
    void onMessage(Message msg, MsgContent msgContent);
}
