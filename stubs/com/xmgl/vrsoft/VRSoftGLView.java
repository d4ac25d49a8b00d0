// Stand-in for the VR/fisheye renderer view of the VRSoft GL library (native OpenGL in the
// original). It draws nothing: it keeps the type, shape, mount and view angle it is given and
// hands them back, and never calls its listeners.
package com.xmgl.vrsoft;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.vatics.briderio.GL2JNIView;

import app.sylazo.PtzPresetKey;

public class VRSoftGLView extends GLSurfaceView implements SensorEventListener {
    public interface OnZoomListener {
        void onGlViewTouch(float step, View view, MotionEvent event);
    }

    public interface VRSoftGLListener {
        void onShapeChanged(int gid, int shape);
    }

    private int type;
    private int shape;
    private int cameraMount;
    private double[] ptz;

    public VRSoftGLView(Context context) {
        super(context);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public int getCameraMount() {
        return cameraMount;
    }

    public void setCameraMount(int cameraMount) {
        this.cameraMount = cameraMount;
    }

    public void setDoubleTap(boolean doubleTap) {
    }

    public void setTouchable(boolean touchable) {
    }

    public void setSupportVRFollow(boolean supportVRFollow) {
    }

    public void setDoorBellWallMode(boolean doorBellWallMode) {
    }

    /** Null until setPTZFor180VR has been called: with no picture there is no view angle. */
    public double[] getPTZFor180VR() {
        return ptz == null ? null : ptz.clone();
    }

    public void setPTZFor180VR(double a, double b, double c, double d) {
        ptz = new double[] {a, b, c, d};
    }

    public void setViewport(int left, int bottom, int width, int height) {
    }

    public void setFecParams(GL2JNIView.FecMode mode, PtzPresetKey params) {
    }

    public void changeRawPictureSize(View view, int width, int height) {
        requestLayout();
    }

    public void setOnZoomListener(OnZoomListener listener) {
    }

    public void setOnShapeChangeListener(VRSoftGLListener listener) {
    }

    public void setmGestureListener(GestureDetector.OnGestureListener listener) {
    }

    public void setmDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
    }

    public void setRendererCallback(GLSurfaceView.Renderer renderer) {
    }

    /** No GL context is ever made. */
    public boolean isInitialized() {
        return false;
    }

    public boolean isSurfaceCreated() {
        return false;
    }

    public void setNewBitmap(Bitmap bitmap) {
    }

    @Override
    public void requestRender() {
    }

    public void release() {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
