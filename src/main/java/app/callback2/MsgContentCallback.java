/*
 * Single callback that delivers an SDK MsgContent without the surrounding Message.
 */
package app.callback2;

import com.lib.MsgContent;

public interface MsgContentCallback {
    void onContent(MsgContent msgContent);
}
