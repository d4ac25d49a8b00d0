// Stand-in for the native touch entry points of the VRSoft GL library. There is no renderer
// behind them, so each call does nothing.
package com.xmgl.vrsoft;

public class VRSoftJNI {
    public static void onTouchDown(int viewId, float x, float y) {
    }

    public static void onTouchMove(int viewId, float x, float y) {
    }

    public static void onTouchUp(int viewId, float x, float y) {
    }

    public static void onTouchFling(int viewId, float velocityX, float velocityY) {
    }

    public static void onTouchPinch(int viewId, float x1, float y1, float x2, float y2) {
    }

    public static void autoAdjust(int viewId) {
    }
}
