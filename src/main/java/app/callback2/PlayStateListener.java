/*
 * Playback lifecycle listener: begin, progress as remaining seconds, then end.
 */
package app.callback2;

public interface PlayStateListener {
    void onBegin();

    void onProgress(int remainingSeconds);

    void onEnd();
}
