/*
 * Callback with two outcomes: the ad is ready to show, or the ad lookup failed.
 */
package com.sydevia.manager.ad.drabenix;

public interface InitAdListener {
    // 展示广告
    void onReadyShowAd();

    // 获取广告失败
    void getAdAbilityFailed();
}
