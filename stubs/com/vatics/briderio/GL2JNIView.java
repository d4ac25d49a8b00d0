// Stand-in for the fisheye-correction (FEC) renderer view of the Vatics briderio library (native
// OpenGL in the original). It draws nothing; it ignores the mode and parameters it is given.
package com.vatics.briderio;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.opengl.GLSurfaceView;
import android.view.View;

import app.sylazo.PtzPresetKey;

public class GL2JNIView extends GLSurfaceView implements SensorEventListener {
    public enum FecMode {
        NO_BRIDERIO, GENERAL_180VR, GENERAL_360VR, FISHEYE_360VR
    }

    public GL2JNIView(Context context) {
        super(context);
    }

    public void setFecParams(FecMode mode, PtzPresetKey params) {
    }

    public void setAlwaysScroll(boolean alwaysScroll) {
    }

    public void changeRawPictureSize(View view, int width, int height) {
        requestLayout();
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
