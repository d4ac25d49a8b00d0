// Stand-in for the AdScope (AMPS) ad SDK's banner ad listener.
package xyz.adscope.amps.ad.banner;

import xyz.adscope.amps.common.AMPSError;

public interface AMPSBannerLoadEventListener {
    void onAmpsAdLoaded();

    void onAmpsAdShow();

    void onAmpsAdDismiss();

    void onAmpsAdClicked();

    void onAmpsAdFailed(AMPSError error);
}
