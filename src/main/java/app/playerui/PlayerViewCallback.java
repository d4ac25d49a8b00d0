/*
 * Callback interface through which a player view reports recording, upload, audio playback and
 * transformation results, and obtains a Context.
 */
package app.playerui;

import android.content.Context;

public interface PlayerViewCallback {
    void onRecordingState(int recordingState);

    void onRecording(int recordingTime);

    void onUploadDataResult(boolean success);

    void onAudioPlay(int playTime);

    void onTransformationResult(boolean success, int code);

    void onAudioPlayCompleted();

    Context getContext();
}
