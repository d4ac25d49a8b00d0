/*
 * Pairs the presenter operations for recording, playing, converting text to speech, loading a
 * local file and uploading bell audio with the view callbacks that report their progress. Each
 * position argument selects one of the presenter's two audio slots.
 */
package com.sydevia.devset.alarmbell.listener;

import android.content.Context;

import com.sydevia.manager.tts.TTSManager;

public class BellCustomizeContract {
    public interface IBellCustomizePresenter {
        void setDevId(String devId);

        boolean isRecording();

        boolean isAudioDataEffective(int position);

        void startRecording();

        void stopRecording();

        boolean isPlaying(int position);

        void playAudio(int position);

        void stopPlayAudio(int position);

        int getRecordingState();

        int getRecordingTimes();

        void uploadDataToDevice(int position);

        void resetRecordAudioData();

        void setFileNumber(int fileNumber);

        void setLocalAudio(String filePath);

        int getFileNumber();

        void textToAudio(String text, TTSManager.VOICE_TYPE voiceType);

        void release();
    }

    public interface IBellCustomizeView {
        Context getContext();

        void onRecordingState(int recordingState);

        void onRecording(int recordingTime);

        void onAudioPlay(int playTime);

        void onAudioPlayCompleted();

        void onUploadDataResult(boolean isSuccess);

        /**
         * code matters only when isSuccess is false; the presenter passes the negative TTS state,
         * -1 for empty audio or -2 for oversize audio.
         */
        void onTransformationResult(boolean isSuccess,int code);
    }
}
