package contract;

/** What the voice reply presenter reports to its screen. */
public interface VoiceReplyCallback {

    /** The device's answer (msgId, the SDK message) to a reply sent: played or not. */
    void onSendResult(int msgId, boolean success);
}
