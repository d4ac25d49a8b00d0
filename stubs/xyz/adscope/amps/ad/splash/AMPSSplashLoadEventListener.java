// Stand-in for the AdScope (AMPS) ad SDK's splash ad listener.
package xyz.adscope.amps.ad.splash;

import xyz.adscope.amps.common.AMPSError;

public interface AMPSSplashLoadEventListener {
    void onAmpsAdLoaded();

    void onAmpsAdShow();

    void onAmpsAdDismiss();

    void onAmpsAdClicked();

    void onAmpsAdFailed(AMPSError error);
}
