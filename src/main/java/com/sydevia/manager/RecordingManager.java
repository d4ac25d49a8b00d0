/*
 * Captures mono 16-bit PCM from the microphone at 8000 Hz on its own thread into a buffer sized
 * for maxTimes seconds. startRecording opens the AudioRecord and sets the volatile recording flag
 * before starting the thread. stopRecording only clears the flag; the thread sees it between
 * reads, then stops and releases the recorder and hands the data to onComplete. Both listener
 * callbacks run on that thread.
 */
package com.sydevia.manager;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.nio.ByteBuffer;

/**
 * 录音：8kHz 单声道 16 位 PCM，最多录 maxTimes 秒。录音线程每满一秒回调 onRecording，
 * 停止或录满后回调 onComplete 交出录到的数据。
 */
public class RecordingManager {
    private static final int SAMPLE_RATE = 8000;
    /**
     * 8000 samples per second times 2 bytes per 16-bit sample gives 16000 bytes per second.
     */
    private static final int BYTES_PER_SECOND = SAMPLE_RATE * 2;

    public interface OnRecordingListener {
        /**
         * 已录的秒数(在录音线程回调)
         */
        void onRecording(int time);

        void onComplete(ByteBuffer audioData, int audioDataSize);
    }

    private final OnRecordingListener listener;
    private final int maxTimes;
    private volatile boolean recording;

    public RecordingManager(OnRecordingListener listener, int maxTimes) {
        this.listener = listener;
        this.maxTimes = maxTimes;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * 麦克风打不开时返回 false
     */
    public boolean startRecording() {
        // A second start while the thread still runs returns false instead of opening another
        // recorder.
        if (recording) {
            return false;
        }
        int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code when the rate or format is unsupported.
        if (minBufferSize <= 0) {
            return false;
        }
        final AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                return false;
            }
            audioRecord.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // The flag is set before the thread starts so the loop condition already holds on its
        // first check.
        recording = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                record(audioRecord, minBufferSize);
            }
        }, "bell-recording").start();
        return true;
    }

    public void stopRecording() {
        recording = false;
    }

    private void record(AudioRecord audioRecord, int bufferSize) {
        // Capacity is fixed at maxTimes seconds, for example 10 seconds gives 160000 bytes; with
        // maxTimes 0 the loop never runs and onComplete gets an empty buffer.
        ByteBuffer audioData = ByteBuffer.allocate(BYTES_PER_SECOND * maxTimes);
        byte[] buffer = new byte[bufferSize];
        int seconds = 0;
        while (recording && audioData.hasRemaining()) {
            // Reading no more than the buffer's remaining room means put never overflows and the
            // loop ends exactly when the buffer is full.
            int len = audioRecord.read(buffer, 0, Math.min(buffer.length, audioData.remaining()));
            if (len <= 0) {
                break;
            }
            audioData.put(buffer, 0, len);
            // Integer division gives whole seconds, for example 24000 bytes gives 1, so
            // onRecording fires once each time the count rises.
            int recorded = audioData.position() / BYTES_PER_SECOND;
            if (recorded != seconds) {
                seconds = recorded;
                if (listener != null) {
                    listener.onRecording(seconds);
                }
            }
        }
        // Cleared here too, so isRecording turns false when recording ends by itself on a full
        // buffer or a failed read.
        recording = false;
        try {
            audioRecord.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        audioRecord.release();
        int size = audioData.position();
        // flip sets the limit to the bytes written and the position to 0, so the listener reads
        // from the start; size equals that limit.
        audioData.flip();
        if (listener != null) {
            listener.onComplete(audioData, size);
        }
    }
}
