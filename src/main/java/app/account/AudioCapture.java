/*
 * Records mono 16-bit PCM from the microphone at 8000 Hz on a background thread, boosts each
 * sample threefold, and appends the audio to one heap buffer sized from the maximum duration.
 * startCapture creates a CaptureThread, whose startRecording builds the AudioRecord and starts the
 * thread. run then reads, amplifies and stores blocks until stopRequested is set or the duration
 * limit passes. The listener hears the elapsed seconds during capture and, after the loop ends,
 * gets the flipped buffer with its byte count. The outer fields are shared by the caller's thread
 * and the capture thread.
 */
package app.account;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AudioCapture {
    public AudioRecord audioRecord = null;
    /**
     * Bytes read per pass: 320 bytes are 160 samples, which is 20 ms at 8000 Hz. A value of 0
     * makes startRecording use the platform minimum buffer size instead.
     */
    public int bufferSize = 320;
    /**
     * Holds every stored byte; the capture thread writes it and flips it before handing it to
     * onAudioData.
     */
    public ByteBuffer buffer;
    public CaptureThread captureThread;
    public AudioCaptureListener listener;
    public int maxDurationSeconds;
    public long startTimeMillis;
    /**
     * Loop flag of run; requestStop sets it from another thread, or run sets it itself once the
     * duration limit is passed.
     */
    public boolean stopRequested = false;

    /**
     * Both callbacks run on the capture thread, not on the thread that started the capture.
     */
    public interface AudioCaptureListener {
        void onAudioData(ByteBuffer byteBuffer, int size);

        void onSecondElapsed(int second);
    }

    public class CaptureThread extends Thread {
        public synchronized boolean startRecording() {
            // A Thread can be started only once, so a call on a thread that is still running is
            // refused.
            if (isAlive()) {
                return false;
            }
            AudioCapture.this.stopRequested = false;
            int minBufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            AudioCapture.this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
            if (AudioCapture.this.audioRecord == null || AudioCapture.this.audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                return false;
            }
            if (AudioCapture.this.bufferSize == 0) {
                AudioCapture.this.bufferSize = minBufferSize;
            }
            // Set before the thread starts, so the first elapsed-seconds value in run is measured
            // from this moment.
            AudioCapture.this.startTimeMillis = System.currentTimeMillis();
            super.start();
            return true;
        }

        public synchronized void requestStop() {
            AudioCapture.this.stopRequested = true;
        }

        @Override
        public void run() {
            if (AudioCapture.this.audioRecord == null) {
                return;
            }
            AudioCapture.this.audioRecord.startRecording();
            int bufferSize = AudioCapture.this.bufferSize;
            byte[] samples = new byte[bufferSize];
            while (!AudioCapture.this.stopRequested) {
                // Whole seconds since startRecording, computed before the blocking read; for
                // example, 10999 ms gives 10.
                int elapsedSeconds = (int) ((System.currentTimeMillis() - AudioCapture.this.startTimeMillis) / 1000);
                int read = AudioCapture.this.audioRecord.read(samples, 0, AudioCapture.this.bufferSize);
                // Amplify the recorded 16-bit samples (low byte first) threefold, clipped to the
                // sample range
                for (int i = 0; i + 1 < bufferSize; i += 2) {
                    // The high byte keeps its sign and & 0xff keeps the low byte unsigned. For
                    // example, low 0xE0 and high 0x2E give 12000; times 3 is 36000, which is
                    // clipped to 32767.
                    int sample = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, ((samples[i + 1] << 8) | (samples[i] & 0xff)) * 3));
                    samples[i] = (byte) sample;
                    samples[i + 1] = (byte) (sample >> 8);
                }
                if (read <= 0) {
                    // No data or a read error: waits 5 ms and tries again instead of spinning.
                    SystemClock.sleep(5);
                } else {
                    AudioCapture.this.buffer.put(samples);
                    // Stops once more than maxDurationSeconds whole seconds have passed. With a
                    // limit of 10, the first pass at 11 s or later ends the loop, after its block
                    // was stored.
                    if (elapsedSeconds > AudioCapture.this.maxDurationSeconds) {
                        AudioCapture.this.stopRequested = true;
                        break;
                    } else if (AudioCapture.this.listener != null && !AudioCapture.this.stopRequested) {
                        // Called after every stored block. At 16000 bytes per second with 320-byte
                        // blocks, the same second value arrives about 50 times per second.
                        AudioCapture.this.listener.onSecondElapsed(elapsedSeconds);
                    }
                }
            }
            if (AudioCapture.this.audioRecord != null) {
                if (AudioCapture.this.audioRecord.getState() == 3) {
                    AudioCapture.this.audioRecord.stop();
                }
                AudioCapture.this.audioRecord.release();
                AudioCapture.this.audioRecord = null;
                if (AudioCapture.this.listener != null) {
                    // The write position equals the number of stored bytes; flip sets the limit
                    // there and rewinds to 0, so the listener reads from the start.
                    int position = AudioCapture.this.buffer.position();
                    ((Buffer) AudioCapture.this.buffer).flip();
                    AudioCapture.this.listener.onAudioData(AudioCapture.this.buffer, position);
                }
            }
            // Clearing the field makes isCapturing report false and lets startCapture begin again.
            AudioCapture.this.captureThread = null;
        }
    }

    public AudioCapture(AudioCaptureListener audioCaptureListener, int maxDurationSeconds) {
        this.listener = audioCaptureListener;
        this.maxDurationSeconds = maxDurationSeconds;
        // Reserves one MiB per allowed second. Recording needs 16000 bytes per second, and a limit
        // of 10 reserves 10485760 bytes.
        this.buffer = ByteBuffer.allocate(maxDurationSeconds * 1048576);
    }

    public boolean isCapturing() {
        return this.captureThread != null;
    }

    public boolean startCapture() {
        // Only one capture thread may exist at a time.
        if (this.captureThread != null) {
            return false;
        }
        this.captureThread = new CaptureThread();
        if (this.captureThread.startRecording()) {
            return true;
        }
        // Recorder setup failed; the field is cleared so a later call can try again.
        this.captureThread = null;
        return false;
    }

    /**
     * Asks the thread to stop and waits until it has ended, so a following startCapture does not
     * share the recorder with it. The recorder is released and the listener called on the
     * capture thread once the loop exits.
     */
    public void stopCapture() {
        CaptureThread captureThread = this.captureThread;
        if (captureThread != null) {
            captureThread.requestStop();
            try {
                captureThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            this.captureThread = null;
        }
    }
}
