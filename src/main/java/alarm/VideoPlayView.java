/*
 * Contract a player view implements to receive playback state, progress, times, speed, mute and
 * loading updates and finish and stop events, and to supply its Context.
 */
package alarm;

import android.content.Context;

public interface VideoPlayView {
    void onPlayStateChanged(boolean isPlaying, int playState);

    void setPlaying(boolean b);

    void setPlayProgress(int curTime);

    void setMute(boolean mute);

    void onPlayFinished();

    void setLoadingVisible(boolean b);

    Context getContext();

    void setTime(int progress, int currentTime, int fileTotalTime);


    void setSpeed(int speed);

    void onPlayStopped();
}
