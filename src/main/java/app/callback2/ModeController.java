/*
 * Contract for querying play, pause, lock and active state, setting the lock, and launching a
 * screen.
 */
package app.callback2;

public interface ModeController {
    boolean isPlaying();

    boolean isPaused();

    void launchScreen(Class sourceClass, int time);

    boolean isLocked();

    void setLocked(boolean isScreenLocked);

    boolean isActive();
}
