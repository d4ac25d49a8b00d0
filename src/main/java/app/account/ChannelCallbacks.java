package app.account;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Message;
import android.os.SystemClock;

import com.lib.EUIMSG;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;

/**
 * Voice talk with one device through the camera SDK: the phone's microphone is sent to the
 * device, and the device's sound comes back on the same channel. One-way talk (pause / resume)
 * holds the channel only while the user speaks; two-way talk (setPaused / setMute) keeps it open
 * with the microphone on or off. The listener hears whether the device took the channel.
 */
public class ChannelCallbacks implements IFunSDKResult {
    /** Results handed to the listener. */
    public static final int TALK_OPENED = 17;
    public static final int TALK_FAILED = 18;

    public interface ChannelEventListener {
        /** TALK_OPENED or TALK_FAILED, once the device answers. */
        void onTalkResult(int result);

        /** state 1: the channel is open, 0: it is closed; result as in onTalkResult. */
        void onTalkStateChanged(int state, int result);

        void onTalkEvent(int channel);
    }

    private static final int SAMPLE_RATE = 8000;

    private final String devId;
    private final ChannelEventListener listener;
    private int user;
    private int handle;
    private int volume = 100;
    private volatile boolean micOn;
    private volatile Thread micThread;

    public ChannelCallbacks(String devId, ChannelEventListener listener) {
        this.devId = devId;
        this.listener = listener;
    }

    private void open() {
        if (handle == 0) {
            user = FunSDK.GetId(user, this);
            handle = FunSDK.DevStartTalk(user, devId, 0);
        }
    }

    /** One-way talk starts: the microphone goes to the device. */
    public void pause() {
        open();
        setMic(true);
    }

    /** One-way talk ends and the channel closes. */
    public void resume() {
        stop();
    }

    /** Two-way talk: opens the channel, with the microphone on when talk is true. */
    public void setPaused(boolean talk) {
        open();
        setMic(talk);
    }

    /** Two-way talk: the microphone stops; the device's sound goes silent too when mute is true. */
    public void setMute(boolean mute) {
        setMic(false);
        if (mute) {
            setVolume(0);
        }
    }

    /** Volume (0..100) of the device's sound on the channel. */
    public void setVolume(int volume) {
        this.volume = volume;
        if (handle != 0) {
            FunSDK.MediaSetSound(handle, volume, 0);
        }
    }

    public void stop() {
        setMic(false);
        if (handle != 0) {
            FunSDK.DevStopTalk(handle);
            handle = 0;
        }
    }

    public void release() {
        stop();
        FunSDK.UnRegUser(user);
    }

    private void setMic(boolean on) {
        if (on == micOn) {
            return;
        }
        micOn = on;
        if (on) {
            final int talk = handle;
            final Thread previous = micThread;
            micThread = new Thread(() -> {
                if (previous != null) {
                    try {
                        previous.join();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
                sendMic(talk);
            }, "talk-" + devId);
            micThread.start();
        }
    }

    /** Reads the microphone (8 kHz, mono, 16 bit) and sends it to the device until the mic goes off. */
    private void sendMic(int talk) {
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            return;
        }
        byte[] buffer = new byte[size];
        record.startRecording();
        while (micOn && micThread == Thread.currentThread()) {
            int read = record.read(buffer, 0, buffer.length);
            if (read > 0) {
                FunSDK.DevSendTalkData(talk, buffer, read);
            } else {
                SystemClock.sleep(5);
            }
        }
        record.stop();
        record.release();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        if (msg.what == EUIMSG.START_TALK && ex.sender == handle) {
            if (msg.arg1 < 0) {
                setMic(false);
                handle = 0;
                listener.onTalkResult(TALK_FAILED);
                listener.onTalkStateChanged(0, TALK_FAILED);
            } else {
                setVolume(volume);
                listener.onTalkResult(TALK_OPENED);
                listener.onTalkStateChanged(1, TALK_OPENED);
            }
        }
        return 0;
    }
}
