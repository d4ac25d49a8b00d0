/*
 * Turns touches on a VR GL view into native calls and shape switches. onTouchEvent feeds each
 * event to an internal detector, whose GestureHandler sends down, fling, one-finger move and
 * two-finger pinch to VRSoftJNI, and then to an optional caller-supplied detector. A double tap
 * posts a delayed message that picks the next shape from the view type, mode, useFixedShapes,
 * twoShapeToggle and shapeIndex. Lifting the last finger reports touch-up and posts delayed
 * auto-adjust and touch re-enable messages, all run on the Handler made in the constructor.
 */
package vr.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.view.GestureDetectorCompat;

import com.xmgl.vrsoft.VRSoftGLView;
import com.xmgl.vrsoft.VRSoftJNI;

import java.util.ArrayList;
import java.util.List;

public class GestureController extends GlViewController {
    /**
     * In mode 1, true selects ShapeLists.fixedShapes and false selects basicShapes for the
     * double-tap cycle.
     */
    public boolean useFixedShapes;
    /**
     * Gates only the posting of the shape-cycle message; doubleTapListener is still called when
     * this is false.
     */
    public boolean doubleTapEnabled = true;
    public GestureDetector.OnGestureListener gestureListener;
    public GestureDetector.OnDoubleTapListener doubleTapListener;
    /**
     * Built by setGestureListener and fed the same events after gestureDetector; stays null until
     * a non-null listener is set.
     */
    public GestureDetectorCompat listenerDetector = null;
    public GestureHandler gestureHandler = null;
    public GestureDetectorCompat gestureDetector = null;
    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the
     * constructing thread, which must have one.
     */
    public Handler handler;
    /**
     * For views of type 0: 0 cycles extendedShapes, 1 cycles fixedShapes or basicShapes, any other
     * value leaves the shape unchanged.
     */
    public int mode;
    /**
     * For views of type 1, true limits double taps to swapping shapes 0 and 5.
     */
    public boolean twoShapeToggle;
    /**
     * The shape the cycle steps from; the handler reads it but never writes it, so the caller must
     * update it through setShapeIndex after each change or repeated double taps set the same shape
     * again.
     */
    public int shapeIndex;
    /**
     * These codes must match the case labels 257, 258 and 259 of the handler.
     */
    public final int msgAutoAdjust;
    public final int msgEnableTouch;
    public final int msgCycleShape;

    /**
     * SimpleOnGestureListener also implements OnDoubleTapListener, so the detector delivers
     * double-tap callbacks here as well as the plain gesture ones.
     */
    public class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTapEvent(MotionEvent ev) {
            // onDoubleTapEvent fires for the down, moves and up of the second tap, so dropping the
            // pending message before posting leaves a single shape switch 120 ms after the last of
            // those events.
            if (GestureController.this.doubleTapEnabled && GestureController.this.handler != null) {
                GestureController.this.handler.removeMessages(msgCycleShape);
                GestureController.this.handler.sendEmptyMessageDelayed(msgCycleShape, 120L);
            }
            if (GestureController.this.doubleTapListener != null) {
                return GestureController.this.doubleTapListener.onDoubleTapEvent(ev);
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent ev) {
            VRSoftJNI.onTouchDown(GestureController.this.viewId, ev.getX(), ev.getY());
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velX, float velY) {
            // Only the release velocities reach the native side; the start and end events are not
            // passed on.
            VRSoftJNI.onTouchFling(GestureController.this.viewId, velX, velY);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent ev) {
            super.onLongPress(ev);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A null current event sends nothing and returns false.
            if (e2 != null) {
                int pointerCount = e2.getPointerCount();
                // One pointer is a drag at e2's position, two pointers a pinch with both pointers'
                // coordinates; three or more send nothing but still return true.
                if (pointerCount != 1) {
                    if (pointerCount == 2) {
                        MotionEvent.PointerCoords first = new MotionEvent.PointerCoords();
                        MotionEvent.PointerCoords second = new MotionEvent.PointerCoords();
                        e2.getPointerCoords(0, first);
                        e2.getPointerCoords(1, second);
                        VRSoftJNI.onTouchPinch(GestureController.this.viewId, first.x, first.y, second.x, second.y);
                    }
                } else {
                    VRSoftJNI.onTouchMove(GestureController.this.viewId, e2.getX(), e2.getY());
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Linear search comparing Integers by int value; a null list counts as empty and a null target
     * matches the first null entry. Returns -1 when nothing matches; a non-Integer element throws
     * ClassCastException. Example: 3 in [0, 8, 9, 2, 3, 7, 6] gives 4.
     */
    public final int indexOf(Object target, List list) {
        int i = 0;
        int size;
        if (list == null) {
            size = 0;
        } else {
            size = list.size();
        }
        if (target != null) {
            for (; i < size; i++) {
                if (((Integer) target).intValue() == ((Integer) list.get(i)).intValue()) {
                    return i;
                }
            }
            return -1;
        }
        for (; i < size; i++) {
            if (list.get(i) == null) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onPause() {
    }

    @Override
    public boolean isConsumed() {
        return false;
    }

    @Override
    public void onDestroy() {
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setShapeIndex(int shapeIndex) {
        this.shapeIndex = shapeIndex;
    }

    public void setUseFixedShapes(boolean useFixedShapes) {
        this.useFixedShapes = useFixedShapes;
    }

    public void setTwoShapeToggle(boolean twoShapeToggle) {
        this.twoShapeToggle = twoShapeToggle;
    }

    public GestureController(Context context, VRSoftGLView glView, int viewId) {
        super(context, glView, viewId);
        this.msgAutoAdjust = 257;
        this.msgEnableTouch = 258;
        this.msgCycleShape = 259;
        // Each branch reads glView and the shape fields when the message runs, not when it was
        // posted.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 257:
                        VRSoftJNI.autoAdjust(GestureController.this.viewId);
                        GestureController.this.requestRedraw();
                        break;
                    case 258:
                        {
                            VRSoftGLView view = GestureController.this.glView;
                            if (view != null) {
                                // Runs 150 ms after the last finger lifts, 30 ms after auto-adjust
                                // is due.
                                view.setTouchable(true);
                            }
                            break;
                        }
                    case 259:
                        {
                            // double tap: switch the view to the next shape
                            VRSoftGLView view = GestureController.this.glView;
                            if (view != null) {
                                int type = view.getType();
                                // Type 0 steps through a list, type 1 follows a hard-coded
                                // sequence, and any other type leaves the shape unchanged.
                                if (type == 0) {
                                    if (GestureController.this.mode == 0) {
                                        ArrayList shapes = ShapeLists.extendedShapes;
                                        // An empty list leaves the shape unchanged, which also
                                        // keeps get(0) below from throwing.
                                        if (shapes.isEmpty()) {
                                            break;
                                        }
                                        // indexOf gives -1 when shapeIndex is absent, so index + 1
                                        // picks the first entry. With the full extendedShapes [0,
                                        // 8, 9, 2, 3, 7, 6]: shapeIndex 3 gives index 4 and shape
                                        // 7, 6 is last and wraps to 0, 5 is absent and gives 0.
                                        int index = GestureController.this.indexOf(GestureController.this.shapeIndex, shapes);
                                        if (index == shapes.size() - 1) {
                                            GestureController.this.glView.setShape((Integer) shapes.get(0));
                                            break;
                                        }
                                        GestureController.this.glView.setShape((Integer) shapes.get(index + 1));
                                        break;
                                    }
                                    // Mode 1 picks fixedShapes or basicShapes by useFixedShapes
                                    // and steps through it the same way as mode 0.
                                    if (GestureController.this.mode == 1) {
                                        if (GestureController.this.useFixedShapes) {
                                            ArrayList shapes = ShapeLists.fixedShapes;
                                            if (shapes.isEmpty()) {
                                                break;
                                            }
                                            int index = GestureController.this.indexOf(GestureController.this.shapeIndex, shapes);
                                            if (index == shapes.size() - 1) {
                                                GestureController.this.glView.setShape((Integer) shapes.get(0));
                                                break;
                                            }
                                            GestureController.this.glView.setShape((Integer) shapes.get(index + 1));
                                            break;
                                        }
                                        ArrayList shapes = ShapeLists.basicShapes;
                                        if (shapes.isEmpty()) {
                                            break;
                                        }
                                        int index = GestureController.this.indexOf(GestureController.this.shapeIndex, shapes);
                                        if (index == shapes.size() - 1) {
                                            GestureController.this.glView.setShape((Integer) shapes.get(0));
                                            break;
                                        }
                                        GestureController.this.glView.setShape((Integer) shapes.get(index + 1));
                                    }
                                    break;
                                }
                                if (1 == type) {
                                    // Any shapeIndex other than 0 or 5 leaves the shape unchanged
                                    // here.
                                    if (GestureController.this.twoShapeToggle) {
                                        if (GestureController.this.shapeIndex == 0) {
                                            GestureController.this.glView.setShape(5);
                                            break;
                                        }
                                        if (GestureController.this.shapeIndex == 5) {
                                            GestureController.this.glView.setShape(0);
                                        }
                                        break;
                                    }
                                    // The full type-1 cycle is 0, 5, 3, 7, 10, then back to 0; a
                                    // shapeIndex outside this sequence leaves the shape unchanged.
                                    if (GestureController.this.shapeIndex == 0) {
                                        GestureController.this.glView.setShape(5);
                                        break;
                                    }
                                    if (GestureController.this.shapeIndex == 5) {
                                        GestureController.this.glView.setShape(3);
                                        break;
                                    }
                                    if (GestureController.this.shapeIndex == 3) {
                                        GestureController.this.glView.setShape(7);
                                        break;
                                    }
                                    if (GestureController.this.shapeIndex == 7) {
                                        GestureController.this.glView.setShape(10);
                                        break;
                                    }
                                    if (GestureController.this.shapeIndex == 10) {
                                        GestureController.this.glView.setShape(0);
                                    }
                                }
                            }
                            break;
                        }
                    default:
                        break;
                }
            }
        };
        this.gestureHandler = new GestureHandler();
        this.gestureDetector = new GestureDetectorCompat(context, this.gestureHandler);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Any new touch cancels a pending auto-adjust, so it runs only when 120 ms pass after the
        // last finger lifts with no new touch.
        if (this.handler != null) {
            this.handler.removeMessages(msgAutoAdjust);
        }
        if (this.gestureDetector != null) {
            this.gestureDetector.onTouchEvent(motionEvent);
        }
        if (this.listenerDetector != null) {
            this.listenerDetector.onTouchEvent(motionEvent);
        }
        // ACTION_UP is the last finger up. A secondary pointer lifting carries a different action
        // and does not trigger this.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            VRSoftJNI.onTouchUp(this.viewId, motionEvent.getX(), motionEvent.getY());
            // Unlike msgAutoAdjust, msgEnableTouch is not cancelled by later touches.
            this.handler.sendEmptyMessageDelayed(msgAutoAdjust, 120);
            this.handler.sendEmptyMessageDelayed(msgEnableTouch, 150);
        }
        return true;
    }

    public void setGestureListener(GestureDetector.OnGestureListener onGestureListener) {
        // A null listener is ignored and keeps any earlier one; each call builds a fresh detector,
        // dropping the previous detector's gesture state.
        if (onGestureListener != null) {
            this.gestureListener = onGestureListener;
            this.listenerDetector = new GestureDetectorCompat(this.context, this.gestureListener);
        }
    }

    public void setDoubleTapListener(GestureDetector.OnDoubleTapListener onDoubleTapListener) {
        // A null listener is allowed and makes onDoubleTapEvent return false.
        this.doubleTapListener = onDoubleTapListener;
    }

    public void setDoubleTapEnabled(boolean doubleTapEnabled) {
        this.doubleTapEnabled = doubleTapEnabled;
    }
}
