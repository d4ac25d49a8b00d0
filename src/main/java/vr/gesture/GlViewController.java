/*
 * Base for controllers attached to a VR GL view: it keeps the context, view and native view id for
 * subclasses, which supply the touch and lifecycle hooks.
 */
package vr.gesture;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.xmgl.vrsoft.VRSoftGLView;

public abstract class GlViewController {
    public Context context;
    public VRSoftGLView glView;
    public int viewId;

    public abstract boolean isConsumed();

    public abstract void onDestroy();

    public abstract void onPause();

    public abstract boolean onTouchEvent(MotionEvent motionEvent);

    public GlViewController(Context context, VRSoftGLView glView, int viewId) {
        this.context = context;
        this.glView = glView;
        this.viewId = viewId;
    }

    public void requestRedraw() {
        // VRSoftGLView is assigned to a GLSurfaceView, so requestRender asks for one new frame; a
        // null view is skipped.
        GLSurfaceView view = glView;
        if (view != null) {
            view.requestRender();
        }
    }

    public Context getContext() {
        return this.context;
    }
}
