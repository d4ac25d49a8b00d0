/*
 * Banner events that AdManager.loadBannerAd forwards to its caller.
 */
package ad;

public interface BannerAdCallback {
    void onBannerDismissed();
    void onBannerLoaded();
    void onBannerClicked();
    void onBannerShown();
    void onBannerFailed();
}
