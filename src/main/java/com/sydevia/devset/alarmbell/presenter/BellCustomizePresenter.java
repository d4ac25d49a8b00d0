/*
 * Records from the microphone, converts text to speech or loads a local file into one of two
 * in-memory audio slots, plays a slot back and streams a slot to a device in chunks through
 * FunSDK. Slot 0 (AUDIO_TYPE_TEXT) holds speech or file audio, and slot 1 (AUDIO_TYPE_RECORD)
 * holds recorded audio. Every producer ends in dealWithAudioData, which stores the buffer and size
 * and marks the state complete. Upload is a chain of calls: uploadDataToDevice sends a header,
 * then each reply in OnFunSDKResult triggers sendAudioDataToDev for the next chunk until the last
 * one. Recording and playback callbacks are reposted to the main looper before reaching the view.
 */
package com.sydevia.devset.alarmbell.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.OPFileBean;
import com.mobile.base.ErrorManager;
import com.sydevia.devset.alarmbell.listener.BellCustomizeContract;
import com.sydevia.manager.AudioPlayManager;
import com.sydevia.manager.RecordingManager;
import com.sydevia.manager.tts.TTSManager;
import com.sydevia.utils.FileUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class BellCustomizePresenter implements BellCustomizeContract.IBellCustomizePresenter, IFunSDKResult,
        RecordingManager.OnRecordingListener, AudioPlayManager.OnAudioPlayListener {
    private static final String TAG = "BellCustomizePresenter";
    public static final int AUDIO_TYPE_TEXT = 0;
    public static final int AUDIO_TYPE_RECORD = 1;
    public static final int RECORDING_STATE_INIT = 0;
    public static final int RECORDING_STATE_START = 1;
    public static final int RECORDING_STATE_COMPLETE = 2;
    public static final int RECORDING_MIN_TIMES = 1;
    public static final int RECORDING_MAX_TIMES = 3;

    private BellCustomizeContract.IBellCustomizeView iBellCustomizeView;

    /**
     * Bytes sent per transfer call: 32768.
     */
    private static final int SEND_AUDIO_DATE_RATE = 32 * 1024;
    /**
     * Upper bound of 86016 bytes for TTS output and local files; larger input is rejected.
     */
    private static final int SEND_AUDIO_DATA_MAX_SIZE = 84 * 1024;
    /**
     * Slot chosen by the last uploadDataToDevice call; sendAudioDataToDev reads it for every
     * chunk.
     */
    private int position;

    private int fileNumber;

    private int recordingState = RECORDING_STATE_INIT;
    private int recordingTimes;

    private String devId;
    private RecordingManager recordingManager;
    /**
     * Two slots indexed by AUDIO_TYPE_TEXT and AUDIO_TYPE_RECORD, with audioDataSizes holding the
     * matching byte counts. A null entry means the slot is empty. The array is also the lock
     * shared by upload and chunk sending.
     */
    private ByteBuffer[] audioDatas;
    private int[] audioDataSizes;
    private int userId;
    private AudioPlayManager audioPlayManager;
    private TTSManager ttsManager;

    public BellCustomizePresenter(String devId, BellCustomizeContract.IBellCustomizeView iBellCustomizeView) {
        this.iBellCustomizeView = iBellCustomizeView;
        this.devId = devId;
        // The manager reports back through onRecording and onComplete.
        recordingManager = new RecordingManager(this, RECORDING_MAX_TIMES);

        // Obtains the id used in every FunSDK transfer call, handing this presenter in as the
        // IFunSDKResult that receives OnFunSDKResult.
        userId = FunSDK.GetId(userId, this);

        audioDatas = new ByteBuffer[2];
        audioDataSizes = new int[2];
    }

    @Override
    public void setDevId(String devId) {
        this.devId = devId;
    }

    @Override
    public boolean isRecording() {
        return recordingManager.isRecording();
    }

    @Override
    public void startRecording() {
        // Resetting first stops playback and drops the previous recording, so a failed start still
        // leaves the record slot empty and the state at INIT.
        resetRecordAudioData();
        boolean isRecording = recordingManager.startRecording();
        if (isRecording) {
            recordingState = RECORDING_STATE_START;
            if (iBellCustomizeView != null) {
                iBellCustomizeView.onRecordingState(RECORDING_STATE_START);
            }
        }
    }

    @Override
    public void stopRecording() {
        recordingManager.stopRecording();
        // The state becomes COMPLETE before the record slot is filled; the slot is filled later,
        // when the manager calls onComplete.
        recordingState = RECORDING_STATE_COMPLETE;
        if (iBellCustomizeView != null) {
            iBellCustomizeView.onRecordingState(RECORDING_STATE_COMPLETE);
        }
    }

    @Override
    public boolean isPlaying(int position) {
        return audioPlayManager != null && audioPlayManager.isPlaying();
    }

    @Override
    public void playAudio(int position) {
        ByteBuffer audioData = audioDatas[position];
        int audioDataSize = audioDataSizes[position];
        if (audioData != null) {
            // A manager still held from an earlier call keeps the buffer it was built with.
            // onPlayCompleted clears it, so the next call builds one for the requested slot.
            if (audioPlayManager == null) {
                audioPlayManager = new AudioPlayManager(audioData,audioDataSize, this);
            }
            audioPlayManager.startPlay();
        }
    }

    @Override
    public void stopPlayAudio(int position) {
        if (audioPlayManager != null) {
            audioPlayManager.stopPlay();
        }
    }

    @Override
    public int getRecordingState() {
        return recordingState;
    }

    @Override
    public int getRecordingTimes() {
        return recordingTimes;
    }

    @Override
    public void uploadDataToDevice(int position) {
        synchronized (audioDatas) {
            // Remembered so that the chunk sender, called later from OnFunSDKResult, reads the
            // same slot.
            this.position = position;
            int length = audioDataSizes[position];
            OPFileBean opFileBean = new OPFileBean();
            opFileBean.setFileType(1);
            // The header reports half of the stored byte count as the file size.
            opFileBean.setFileSize(length/2);
            opFileBean.setFileName("customAlarmVoice.pcm");
            opFileBean.setFileNumber(fileNumber);

            OPFileBean.Parameter parameter = opFileBean.getParameter();
            OPFileBean.Parameter.AudioFormat audioFormat = parameter.getAudioFormat();
            audioFormat.setBitRate(320);
            audioFormat.setSampleBit(8);
            audioFormat.setSampleRate(8000);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("OPFile", opFileBean);
            // Only the header is sent here. The audio bytes follow once OnFunSDKResult receives a
            // reply with what 5152.
            FunSDK.DevStartFileTransfer(userId, devId, JSON.toJSONString(jsonObject), 5000, 0);
        }
    }

    @Override
    public void resetRecordAudioData() {
        if (recordingManager != null) {
            recordingManager.stopRecording();
        }

        if (audioPlayManager != null) {
            audioPlayManager.stopPlay();
        }

        // Only the record slot is cleared; audio in slot 0 survives a reset.
        if (null != audioDatas[AUDIO_TYPE_RECORD]) {
            audioDatas[AUDIO_TYPE_RECORD].clear();
            audioDatas[AUDIO_TYPE_RECORD] = null;
            audioDataSizes[AUDIO_TYPE_RECORD] = 0;
        }

        recordingState = RECORDING_STATE_INIT;
        if (iBellCustomizeView != null) {
            iBellCustomizeView.onRecordingState(RECORDING_STATE_INIT);
        }
    }

    @Override
    public void setFileNumber(int fileNumber) {
        this.fileNumber = fileNumber;
    }

    @Override
    public int getFileNumber() {
        return fileNumber;
    }

    @Override
    public void textToAudio(String text, TTSManager.VOICE_TYPE voiceType) {
        // The manager and its listener are created once and reused by later calls.
        if (ttsManager == null){
            ttsManager = new TTSManager(new TTSManager.OnTTSManagerListener() {
                @Override
                public void onTTSResult(int state, byte[] audioData, int audioSize) {
                    // Each rejection reports a code through onTransformationResult: the negative
                    // state itself, -1 for no audio, or -2 for more than 86016 bytes. The slot is
                    // left unchanged.
                    if (state < 0){
                        iBellCustomizeView.onTransformationResult(false,state);
                        return;
                    }
                    if (audioSize <= 0){
                        iBellCustomizeView.onTransformationResult(false,-1);
                        return;
                    }

                    if (audioSize > SEND_AUDIO_DATA_MAX_SIZE){
                        iBellCustomizeView.onTransformationResult(false,-2);
                        return;
                    }

                    // Pad the audio length up to a multiple of 32 bytes
                    int newAudioSize = audioSize;
                    if (audioSize % 32 != 0){
                        // For example, with 100 bytes, 100 % 32 is 4, so the size becomes (3 + 1)
                        // * 32 = 128 and 28 zero bytes are appended.
                        newAudioSize = (audioSize / 32 + 1) * 32;
                    }

                    ByteBuffer byteBuffer = ByteBuffer.allocate(newAudioSize);
                    byteBuffer.put(audioData);
                    if (newAudioSize != audioSize) {
                        byteBuffer.put(new byte[newAudioSize - audioSize]);
                    }

                    if (byteBuffer != null) {
                        // Flip sets the limit to the written length and the position to 0, so the
                        // bytes can be read back for playback and upload.
                        byteBuffer.flip();
                        dealWithAudioData(AUDIO_TYPE_TEXT, byteBuffer, newAudioSize);
                    }
                    iBellCustomizeView.onTransformationResult(true,0);
                }
            });
        }
        ttsManager.textToAudio(text,voiceType);
    }

    @Override
    public boolean isAudioDataEffective(int position) {
        return audioDataSizes[position] > 0;
    }

    @Override
    public void release() {
        // Stops playback and recording only; the stored slots are kept.
        if (audioPlayManager != null) {
            audioPlayManager.stopPlay();
        }
        if (recordingManager != null){
            recordingManager.stopRecording();
        }
    }

    @Override
    public void setLocalAudio(String filePath) {
        // A file whose size is zero or less, or over 86016 bytes, is refused with a toast, and the
        // slot is left as it was.
        long length = FileUtils.getFileOrFilesSize(filePath);
        if (length <= 0){
            Toast.makeText(iBellCustomizeView.getContext(), FunSDK.TS("TR_Invalid_File"),Toast.LENGTH_LONG).show();
            return;
        }
        if (length > SEND_AUDIO_DATA_MAX_SIZE){
            Toast.makeText(iBellCustomizeView.getContext(), FunSDK.TS("TR_File_Size_Exceed_Max_Size"),Toast.LENGTH_LONG).show();
            return;
        }
        int byteSize;
        byte[] byteArray = new byte[320];
        int fileByteLength = 0;
        ByteBuffer ttsdata = null;
        try (InputStream inputStream = new FileInputStream(filePath)) {
            // The file is read in 320-byte blocks into a 1 MB buffer. fileByteLength counts the
            // bytes returned by each read and is stored as the slot size.
            ttsdata = ByteBuffer.allocate(1024*1024);
            byteSize = inputStream.read(byteArray);
            while (byteSize > 0) {
                fileByteLength += byteSize;
                ttsdata.put(byteArray);
                byteSize = inputStream.read(byteArray);
            }
            System.out.println("Length:" + fileByteLength);
        } catch(Exception e) {
            System.out.println(e.getMessage());
            // Any read failure discards the buffer, so no slot changes.
            ttsdata = null;
        }
        if (ttsdata != null) {
            ttsdata.flip();
            // Local files go into slot 0, replacing any speech audio there.
            dealWithAudioData(AUDIO_TYPE_TEXT, ttsdata, fileByteLength);
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            case 5152:
                // This handles the reply to the header sent by uploadDataToDevice. Success starts
                // streaming from offset 0; failure shows the error and reports a failed upload.
                if (msg.arg1 >= 0) {
                    sendAudioDataToDev(0);
                } else {
                    ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, false);
                    if (iBellCustomizeView != null) {
                        iBellCustomizeView.onUploadDataResult(false);
                    }
                }
                break;
            case 5153:
                if (msg.arg1 >= 0) {
                    // This handles the reply to a chunk. A seq other than -1 becomes the offset of
                    // the next chunk; -1 ends the upload as a success.
                    if (msgContent.seq != -1) {
                        sendAudioDataToDev(msgContent.seq);
                    } else{
                        if (iBellCustomizeView != null) {
                            iBellCustomizeView.onUploadDataResult(true);
                        }
                    }
                } else {
                    ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, false);
                    if (iBellCustomizeView != null) {
                        iBellCustomizeView.onUploadDataResult(false);
                    }
                }
                break;
        }
        return 0;
    }

    private void sendAudioDataToDev(int startSize) {
        synchronized (audioDatas) {
            ByteBuffer audioData = audioDatas[position];
            int audioDataSize = audioDataSizes[position];

            // Offset 0 rewinds the buffer so a repeat upload starts from the first byte. Later
            // chunks continue from the buffer's current position.
            if (startSize == 0) {
                audioData.rewind();
            }
            int size = SEND_AUDIO_DATE_RATE;
            // The last chunk is cut to the bytes left. With 86016 bytes, the chunks are 32768,
            // 32768 and 20480, and the running offset reaches 32768, 65536 and then 86016.
            if (audioData.position() + size > audioDataSize) {
                size = audioDataSize - audioData.position();
            }
            byte[] buf = new byte[size];
            audioData.get(buf, 0, size);
            startSize += size;
            // When the offset reaches the slot size, the chunk is flagged as the end and sent with
            // seq -1; otherwise the new offset is sent as seq.
            int end = startSize >= audioDataSize ? 1 : 0;
            FunSDK.DevFileDataTransfer(userId, devId, buf, end, 60000, end == 1 ? -1 : startSize);
        }
    }

    @Override
    public void onRecording(int time) {
        recordingTimes = time;
        if (iBellCustomizeView != null) {
            // Posting through a Handler on the main looper makes the view callback run on the UI
            // thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    iBellCustomizeView.onRecording(time);
                }
            });
        }
    }

    @Override
    public void onComplete(ByteBuffer audioData, int audioDataSize) {
        // The finished recording fills slot 1.
        dealWithAudioData(AUDIO_TYPE_RECORD, audioData, audioDataSize);
    }

    private void dealWithAudioData(int type, ByteBuffer audioData, int audioDataSize) {
        audioDatas[type] = audioData;
        audioDataSizes[type] = audioDataSize;
        // Every stored slot sets the state to COMPLETE, including speech and file audio.
        recordingState = RECORDING_STATE_COMPLETE;
        if (iBellCustomizeView != null) {
            iBellCustomizeView.onRecordingState(RECORDING_STATE_COMPLETE);
        }
    }

    @Override
    public void onPlayTime(int time) {
        if (iBellCustomizeView != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    iBellCustomizeView.onAudioPlay(time);
                }
            });
        }
    }

    @Override
    public void onPlayCompleted() {
        if (iBellCustomizeView != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    iBellCustomizeView.onAudioPlayCompleted();
                }
            });
        }
        // Clearing the manager makes the next playAudio build a new one from the requested slot's
        // buffer.
        audioPlayManager = null;
    }
}
