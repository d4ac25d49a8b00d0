package contract;

/** The buttons of a voice reply row: send the reply, or record the custom one. */
public interface VoiceReplyActionListener {

    void onSendClick(int position);

    void onEditClick(int position);
}
