/*
 * Declares the welcome screen's view and presenter roles. The presenter drives the guide, ad
 * loading and a per-second ad countdown, and calls back into the view, which supplies the
 * Activity.
 */
package com.sydevia.activity.welcome.contract;

import android.app.Activity;
import android.graphics.Bitmap;

import app.ads.AdvertManager;

public interface WelcomePageContract {
    interface IWelcomePageView {
        Activity getActivity();

        void showGuilde(boolean isShowGuilde);

        void showAdCountDown(int adCountDown);

        /**
         * showTime is the countdown length in seconds. A failed ad comes with a null bitmap, path
         * and URL and a time of zero.
         */
        void showAd(boolean isSuccess, Bitmap adBitmap, String filePath, String adUrl, AdvertManager.MediaType2 showType, long showTime);

        void onAdClosed();

        void DrabeNixJumpWhenCanClick();
    }

    interface IWelcomePagePresenter {
        void stopAdShow();

        void startAdShow();

        void pauseAdShow(boolean pause);

        void initAd(int width, int height);

        void release();

        String getAdUrl();

        boolean isAdShowing();
    }



}
