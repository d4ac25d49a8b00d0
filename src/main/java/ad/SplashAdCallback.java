/*
 * Splash events from AdManager.loadSplashAd, including failures during setup.
 */
package ad;

public interface SplashAdCallback {
    void onSplashLoaded();
    void onSplashDismissed();
    void onSplashFailed();
}
