package app.account;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.nio.ByteBuffer;

/**
 * Plays a PCM buffer (8000 Hz, mono, 16 bit, as AudioCapture records it) through the speaker one
 * chunk at a time and reports how much has been played. stop pauses; start goes on from there.
 * The buffer's own position is left alone, because the upload reads from it.
 */
public class ChunkSender {
    public interface ChunkListener {
        /** Share of the buffer played so far, 0 to 100. */
        void onProgress(int progress);

        /** The whole buffer has been played. */
        void onFinished();
    }

    public ByteBuffer buffer;
    public int length;
    public ChunkListener listener;
    public int offset;
    public volatile boolean running;
    private volatile Thread worker;

    public ChunkSender(ByteBuffer buffer, int length, ChunkListener listener) {
        this.buffer = buffer;
        this.length = length;
        this.listener = listener;
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                play();
            }
        });
        worker.start();
    }

    public synchronized void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public final void play() {
        int chunkSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, chunkSize, AudioTrack.MODE_STREAM);
        track.play();
        ByteBuffer source = buffer.duplicate();
        byte[] chunk = new byte[chunkSize];
        Thread self = Thread.currentThread();
        while (running && offset < length && (worker == null || worker == self)) {
            int count = Math.min(chunkSize, length - offset);
            source.position(offset);
            source.get(chunk, 0, count);
            track.write(chunk, 0, count);
            synchronized (this) {
                if (worker != null && worker != self) {
                    break;
                }
                offset += count;
            }
            if (listener != null) {
                listener.onProgress((int) (offset * 100L / length));
            }
        }
        track.stop();
        track.release();
        if (offset >= length && (worker == null || worker == self)) {
            running = false;
            if (listener != null) {
                listener.onFinished();
            }
        }
    }
}
