// Stand-in for the drabenix ad SDK's ad listener.
package com.drabenix.ads;

public interface AdListener {
    void onAdLoaded();

    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onAdTick(long millisLeft);

    void onAdFailedToLoad(int errorCode);
}
