package ad;

import android.app.Activity;

/**
 * The screen that shows the splash ad: AdScheduler reports the guide, the countdown and the end of
 * the ad to it.
 */
public interface AdHost {
    Activity getActivity();

    void onShowGuide(boolean success);

    void onCountdown(int leftTime);

    void onAdCountChanged(int count);

    void onAdDismissed();

    void onAdClosed();
}
