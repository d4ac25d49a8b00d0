package app.playerui;

import android.content.Context;

/**
 * Operations the player drives on its view, plus the view's Context.
 */
public interface PlayerViewCallback {
    void setVolume(int volume);

    void setSpeed(int speed);

    void setMuted(boolean muted);

    void setRecordProgress(int progress);

    void setPlaybackState(boolean isPlaying, int speed);

    void hideControls();

    Context getContext();
}
