/*
 * Creates a new TextToSpeech engine for each textToAudio call and, in its init callback, sets the
 * pitch and synthesizes the text into tts.wav in the app cache directory. When the utterance is
 * done the file's bytes go to the listener with state 0. An init failure, a synthesis error or a
 * failed read send -1 with null data instead. The engine is shut down after each of these
 * outcomes.
 */
package com.sydevia.manager.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.io.File;
import java.nio.file.Files;

import common.AppContext;

/**
 * Turns a text into spoken audio with the phone's text-to-speech engine and hands the audio
 * bytes to the listener; a negative state reports a failure.
 */
public class TTSManager {
    /**
     * The same utterance id is used for every request; the progress listener does not check it.
     */
    private static final String UTTERANCE_ID = "tts";
    private final OnTTSManagerListener listener;

    /** The voice the text is spoken in. */
    public enum VOICE_TYPE {
        /**
         * Pitch 1.0 is the engine's normal voice, so 0.8 lowers it and 1.2 raises it.
         */
        MALE(0.8f),
        FEMALE(1.2f);

        final float pitch;

        VOICE_TYPE(float pitch) {
            this.pitch = pitch;
        }
    }

    public interface OnTTSManagerListener {
        void onTTSResult(int state, byte[] audioData, int audioSize);
    }

    public TTSManager(OnTTSManagerListener listener) {
        this.listener = listener;
    }

    public void textToAudio(String text, VOICE_TYPE voiceType) {
        Context context = AppContext.getContext().getApplicationContext();
        File file = new File(context.getCacheDir(), "tts.wav");
        // The one-element array lets the init lambda reach the engine it belongs to, since a plain
        // local could not be assigned and captured at the same time.
        TextToSpeech[] engine = new TextToSpeech[1];
        engine[0] = new TextToSpeech(context, status -> {
            if (status != TextToSpeech.SUCCESS) {
                listener.onTTSResult(-1, null, 0);
                engine[0].shutdown();
                return;
            }
            engine[0].setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                }

                @Override
                public void onDone(String utteranceId) {
                    try {
                        byte[] audio = Files.readAllBytes(file.toPath());
                        listener.onTTSResult(0, audio, audio.length);
                    } catch (Exception e) {
                        listener.onTTSResult(-1, null, 0);
                    }
                    engine[0].shutdown();
                }

                @Override
                public void onError(String utteranceId) {
                    listener.onTTSResult(-1, null, 0);
                    engine[0].shutdown();
                }
            });
            // With a null voiceType the engine's default pitch is kept.
            if (voiceType != null) {
                engine[0].setPitch(voiceType.pitch);
            }
            engine[0].synthesizeToFile(text, null, file, UTTERANCE_ID);
        });
    }
}
