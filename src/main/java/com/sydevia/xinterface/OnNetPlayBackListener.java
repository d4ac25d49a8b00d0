package com.sydevia.xinterface;

/**
 * The screen that plays a device's recordings back over the network.
 */
public interface OnNetPlayBackListener {
    void onSeekToTime(Class<?> cls, int times);

    boolean isFirstPlay();

    void onLive(boolean isLive);

    boolean isSortFileShow();
}
