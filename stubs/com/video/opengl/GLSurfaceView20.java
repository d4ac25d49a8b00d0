// Stand-in for the plain video renderer view of the device SDK (OpenGL ES 2.0, native in the
// original). It draws nothing and is never zoomed; it never calls the touch listener.
package com.video.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;

import touch.PlayViewTouchListener;

public class GLSurfaceView20 extends GLSurfaceView {
    public float scale = 1.0f;

    public GLSurfaceView20(Context context) {
        super(context);
    }

    public void setOnPlayViewTouchListener(PlayViewTouchListener listener) {
    }

    public void Change_RawPicture_Size(View view, int width, int height) {
        requestLayout();
    }

    public void cleanUp() {
    }
}
