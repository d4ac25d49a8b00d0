/*
 * Renders an editable polygon held by a ShapeEditor onto a transparent SurfaceView that sits above
 * the window, and turns touches into edits of that model. Edits go to the model first and are then
 * shown by drawGeometry, which locks the surface, clears it and repaints the fill, the outline,
 * the control points and the rotate icon. A touch-down picks a touchMode: drag one point, move the
 * whole shape, turn the handle, or close a point-by-point MODE_STAR_N outline. Later moves act on
 * that mode until the finger lifts, and a second finger switches to pinch scaling. Touch-downs and
 * applyGeometry save the model's state first, and the revoke listener is told whether an undo is
 * possible.
 */
package com.ui.controls.drawgeometry.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.ui.libs.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.shape.ControlPoint;
import app.shape.ShapeEditor;

import geometry.GeometryPointsProvider;

import revoke.OnRevokeStateListener;

/**
 * Acts as a GeometryPointsProvider by exposing the model's vertices and by taking preset points
 * through setGeometryPoints.
 */
public class DrawGeometry extends SurfaceView implements View.OnTouchListener, GeometryPointsProvider {

    public SurfaceHolder holder;
    public Paint paint;
    /**
     * Position of the previous touch event; moves measure their offsets from it, and onTouchUp
     * sets it to null.
     */
    public ControlPoint lastPoint;
    public int lineColor;

    // 绘制多边形
    public ShapeEditor model;
    // 规则多边形
    public int direction;

    /**
     * Clones of the last preset points; resetGeometry rebuilds the shape from fresh clones of
     * these, and reloadGeometry passes them to model.init as they are.
     */
    public ControlPoint[] geometryPoints;
    /**
     * Resource id of the rotate icon; besides being drawn at the handle, its bitmap size is passed
     * to model.init.
     */
    public int rotateIconRes;
    /**
     * Finger spacing taken when the second finger lands; pinch scaling is measured against it.
     * Double mode is entered only when it exceeds 10 px, so the division in onTouchMove never uses
     * a tiny base.
     */
    public float initialDistance = 1.0f;

    /**
     * Modes chosen on ACTION_DOWN: TRANSFORM moves the whole shape, SELECT drags one control
     * point, FINISH waits for the lift that closes a MODE_STAR_N outline, and ROTATE drags the
     * handle.
     */
    public static final int TOUCH_MODE_TRANSFORM = 0;
    public static final int TOUCH_MODE_SELECT = 1;
    public static final int TOUCH_MODE_FINISH = 2;
    public static final int TOUCH_MODE_ROTATE = 3;

    public int touchMode = TOUCH_MODE_TRANSFORM;

    /**
     * NONE after any finger lifts, SINGLE from a touch-down, DOUBLE once two fingers are more than
     * 10 px apart.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_SINGLE = 1;
    private static final int STATE_DOUBLE = 2;
    /**
     * resetGeometry copies this value into direction.
     */
    public int pendingDirection; // 等待布置的朝向
    public boolean hasDrawn; // 是否加载过图案
    public int twinkleCount; // 闪烁计数器
    public Timer twinkleTimer; // 闪烁定时器

    /**
     * Last pinch factor computed in onTouchMove.
     */
    public float scale = 1.0f;
    public int gestureState = STATE_NONE;

    public boolean showPoint = true; // 是否显示绘制点
    public boolean showRotate = true; // 是否显示旋转按钮
    public boolean supportOperation = true; // 是否支持操作

    public OnRevokeStateListener revokeListener; // 用于监听撤回按钮状态改变

    public DrawGeometry(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public DrawGeometry(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public DrawGeometry(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Returns null only when model is null; getVertex below does no such check.
     */
    public ControlPoint[] getAllPoints() {
        return model != null ? model.getPoints() : null;
    }

    @Override
    public List<ControlPoint> getVertex() {
        return model.getPointList();
    }

    /**
     * 绘制图形
     */
    public final void drawGeometry() {
        // lockCanvas gives null while the surface does not exist, and nothing is drawn then.
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) return;
        // Wipes the old frame, then switches the paint to SRC so the shapes that follow replace
        // pixels instead of blending with what was there.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        // 绘制旋转图标
        if (supportOperation && showRotate && model.isReady()) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), rotateIconRes);
            canvas.drawBitmap(bitmap, model.getHandle().x - bitmap.getWidth() / 2,
                    model.getHandle().y - bitmap.getWidth() / 2, paint);
        }

        // The path is filled at alpha 50 and then stroked at alpha 200. While editing is on, the
        // stroke is dashed 4 px on, 8 px off.
        Path path = model.buildPath();
        if (path != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(50);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            if (supportOperation) {
                paint.setPathEffect(new DashPathEffect(new float[]{4, 8}, 1));
            }
            paint.setAlpha(200);
            canvas.drawPath(path, paint);
        }

        if (showPoint && supportOperation) {
            // Each control point is drawn as a dot with a 10 px radius.
            for (int i = 0; i < model.getPointCount(); i++) {
                ControlPoint p = model.getPoint(i);
                // While a MODE_STAR_N outline is still open, its first point is drawn hollow to
                // set it apart.
                if (i == 0 && !model.isFinished() && model.getMode() == ShapeEditor.MODE_STAR_N) {
                    paint.setStyle(Paint.Style.STROKE);
                } else {
                    // In MODE_RECTANGLE with version 1 or 2, the first point is green and the
                    // others use lineColor.
                    if (model.getMode() == ShapeEditor.MODE_RECTANGLE && (model.getVersion() == 1
                            || model.getVersion() == 2)) {
                        if (i == 0) {
                            paint.setColor(Color.GREEN);
                        } else {
                            paint.setColor(lineColor);
                        }
                    }
                    paint.setStyle(Paint.Style.FILL);
                }
                // Removes the dash so the dots come out solid.
                paint.setPathEffect(null);
                canvas.drawCircle(p.x, p.y, 10, paint);
            }
        }
        // Versions other than 0 also stroke the model's callback path.
        if (model.getVersion() != 0) {
            Path callbackPath = model.getCallbackPath();
            if (callbackPath != null) {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(callbackPath, paint);
            }
        }
        holder.unlockCanvasAndPost(canvas);
    }


    /**
     * 初始化控件
     */
    public final void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        model = new ShapeEditor();
        readAttributes(attrs, defStyleAttr);
        holder = getHolder();

        paint = new Paint();
        paint.setAlpha(100);
        paint.setColor(lineColor);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        setFocusable(true);
        setOnTouchListener(this);
        // Placed above the window with a translucent format, so cleared pixels show the views
        // underneath.
        setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * 读取xml属性
     */
    public final void readAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.DrawGeometry, defStyleAttr, 0);

        // 旋转图标
        rotateIconRes = ta.getResourceId(R.styleable.DrawGeometry_rotate_ico, R.drawable.icon_rotate);
        // 线条颜色
        lineColor = ta.getColor(R.styleable.DrawGeometry_line_color, Color.parseColor("#ff3600"));
        // 多边形类型
        int geometryType = ta.getInteger(R.styleable.DrawGeometry_geometry_type, 0);
        // initView creates the model first, so the XML geometry_type is applied on construction.
        if (model != null) {
            model.setMode(geometryType);
        }
        // Values are already copied into fields, so the array is released here.
        ta.recycle();
    }

    /**
     * 设置即将布置的规则多边形朝向
     */
    public void setPendingDirection(int direction) {
        // Stored so that resetGeometry applies it again, and applied to the current shape right
        // away.
        this.pendingDirection = direction;
        setDirection(this.pendingDirection);
    }


    /**
     * 重新加载多边形
     */
    public void reloadGeometry() {
        // Skipped while the model's mode is 0. The icon is decoded only so its size can go to
        // init, and it is recycled after drawing.
        if (model.getMode() != 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), rotateIconRes);
            // Builds from the stored geometryPoints, which stay null until setGeometryPoints is
            // called.
            model.init(geometryPoints, getWidth(), getHeight(), bitmap.getWidth(), bitmap.getHeight());
            drawGeometry();
            bitmap.recycle();
            // onWindowFocusChanged calls this only while hasDrawn is false.
            hasDrawn = true;
        }
    }

    /**
     * 刷新并回退
     */
    public void refreshAndRevoke() {
        // undo tells whether anything was restored, and the view is redrawn only then.
        if (model.undo()) {
            drawGeometry();
        }
        // 回退全部时修改回退状态
        if (!model.hasHistory() && revokeListener != null) {
            revokeListener.onRevokeStateChanged(false);
        }
    }

    /**
     * 重置多边形
     */
    public void resetGeometry() {
        // History is dropped first, so the reset itself cannot be undone.
        model.clearHistory();
        if (geometryPoints != null) {
            // Works on clones so that edits to the rebuilt shape leave geometryPoints intact for
            // the next reset; a failed clone leaves a null slot.
            ControlPoint[] pts = new ControlPoint[geometryPoints.length];
            for (int i = 0; i < pts.length; i++) {
                try {
                    pts[i] = geometryPoints[i].clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            this.direction = pendingDirection;
            // The mode is the point count, as in setGeometryPoints.
            model.setMode(pts.length);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), rotateIconRes);
            model.init(pts, getWidth(), getHeight(), bitmap.getWidth(), bitmap.getHeight());
            model.setVersion(direction);
            drawGeometry();
            bitmap.recycle();
        }

        // 重置多边形修改回退状态
        if (revokeListener != null) {
            // Always sent, since the history was just cleared.
            revokeListener.onRevokeStateChanged(false);
        }
    }

    /**
     * 按类型布置多边形
     */
    public boolean applyGeometry(int geometryType, ControlPoint[] pts) {
        // A width of 0 means the view has not been laid out yet: nothing changes, nothing is
        // saved, and false is returned.
        if (getWidth() != 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), rotateIconRes);

            // 纪录原始多边形数据，用于历史回退
            if (model.saveState()) {
                if (revokeListener != null) {
                    revokeListener.onRevokeStateChanged(true);
                }
            }

            // The mode is set before init, which then builds the shape from pts for that mode.
            model.setMode(geometryType);
            model.init(pts, getWidth(), getHeight(), bitmap.getWidth(), bitmap.getHeight());
            drawGeometry();
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return true;
        }
        return false;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    /**
     * When operation is off, every event passes through unconsumed. Only DOWN and MOVE can return
     * true; every other action returns false.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (!supportOperation) return false;
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            // 按下
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(motionEvent);
            // 移动
            case MotionEvent.ACTION_MOVE:
                return onTouchMove(motionEvent);
            // 松开
            case MotionEvent.ACTION_UP:
                onTouchUp(motionEvent);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The spacing at the moment the second finger lands becomes the pinch base. Below
                // 10 px it is ignored and the gesture stays single-finger.
                initialDistance = getFingerSpacing(motionEvent);
                if (initialDistance > 10f) {
                    gestureState = STATE_DOUBLE;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Any finger lifting ends the gesture state, so the remaining finger moves nothing
                // until a new touch-down.
                gestureState = STATE_NONE;
                break;
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && !hasDrawn) {
            reloadGeometry();
        }
    }

    /**
     * 计算两个触点的距离
     */
    public final float getFingerSpacing(MotionEvent event) {
        // Uses the first two pointers, so at least two must be down. For example, (0,0) and
        // (30,40) give sqrt(900 + 1600) = 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


    /**
     * 手势按下
     */
    public final boolean onTouchDown(MotionEvent event) {
        // 纪录原始多边形数据，用于历史回退
        if (model.saveState()) {
            if (revokeListener != null) {
                revokeListener.onRevokeStateChanged(true);
            }
        }

        // Every touch-down starts a single-finger gesture at this point.
        gestureState = STATE_SINGLE;
        lastPoint = new ControlPoint(event.getX(), event.getY());
        // 首先检查是否选中图形的控制点
        if (model.selectNearPoint(lastPoint)) {
            // In MODE_STAR_N, touching a selected point of an open outline that has at least 3
            // points chooses FINISH, and onTouchUp then closes the outline.
            if (model.getMode() == ShapeEditor.MODE_STAR_N) {
                if (model.isSelected() && model.getPointCount() >= 3 && !model.isFinished()) {
                    touchMode = TOUCH_MODE_FINISH;
                } else {
                    touchMode = TOUCH_MODE_SELECT;
                }
                return true;
            } else {
                touchMode = TOUCH_MODE_SELECT;
                return true;
            }
        } else {
            // 再检查是否点击在图形内部
            if (model.checkHit(lastPoint)) {
                touchMode = TOUCH_MODE_TRANSFORM;
                return true;
            } else {
                // An open MODE_STAR_N outline takes the tapped spot as a new vertex. False is
                // returned and touchMode is left as it was.
                if (model.getMode() == ShapeEditor.MODE_STAR_N && !model.isFinished()) {
                    model.addPoint(lastPoint);
                    drawGeometry();
                } else {
                    // 看看是否点中了旋转把手，如果有则进入控制模式
                    if (model.isOnHandle(lastPoint)) {
                        touchMode = TOUCH_MODE_ROTATE;
                        return true;
                    }
                }
            }
        }
        // Nothing was hit, so the event stays unconsumed.
        return false;
    }


    /**
     * 手势划过
     */
    public final boolean onTouchMove(MotionEvent event) {
        // 两点触屏
        if (gestureState == STATE_DOUBLE) {
            // The scale is the square root of the new spacing over the base spacing. Spacing that
            // grows from 100 px to 400 px gives sqrt(4) = 2. The view is redrawn only when
            // model.scale reports a change.
            float newDist = getFingerSpacing(event);
            if (newDist > 10f) {
                scale = (float) Math.sqrt(newDist / initialDistance);
                if (model.scale(scale)) {
                    drawGeometry();
                }
            }

            // 一点触屏划过
        } else if (gestureState == STATE_SINGLE) {
            if (touchMode == TOUCH_MODE_TRANSFORM) {
                // Offset since the previous event: a move from (100,100) to (110,95) shifts the
                // shape by (10,-5).
                float deltaX = event.getX() - lastPoint.x;
                float deltaY = event.getY() - lastPoint.y;
                model.translate(deltaX, deltaY);
            } else if (touchMode == TOUCH_MODE_SELECT) {
                model.updateSelectedPoint(lastPoint);
            }

            // 多边形绘制中移动光标
            if (touchMode != TOUCH_MODE_FINISH) {
                // In FINISH mode a move neither redraws nor updates lastPoint.
                drawGeometry();
                // lastPoint follows the finger, so the next offset starts from here.
                lastPoint.x = event.getX();
                lastPoint.y = event.getY();

                // 旋转操作
                if (touchMode == TOUCH_MODE_ROTATE) {
                    model.dragHandle(lastPoint);
                }
            }
        }
        // Moves are always consumed.
        return true;
    }


    /**
     * 手势放开
     */
    public final void onTouchUp(MotionEvent event) {
        // Closing is checked only for an open shape, at the last touched position.
        if (!model.isFinished()) {
            if (model.selectNearPoint(lastPoint)) {
                if (model.getMode() == ShapeEditor.MODE_STAR_N && model.isSelected() && model.getPointCount() >= 3) {
                    model.setFinished(true);
                    // Writes the first point into the slot after the last vertex, so the outline
                    // ends where it began. With 4 vertices, index 4 receives point 0.
                    model.updatePoint(model.getPointCount(), model.getPoint(0));
                    drawGeometry();
                }
            }
        }
        lastPoint = null;
    }

    /**
     * 设置正多边形朝向
     */
    public void setDirection(int direction) {
        this.direction = direction;
        // setVersion tells whether the direction changed anything, and the view is redrawn only
        // then.
        if (model.setVersion(direction)) {
            drawGeometry();
        }
    }

    @Override
    public void setGeometryPoints(ControlPoint[] geometryPoints) {
        if (geometryPoints != null) {
            // The clones become the source for resets. applyGeometry gets the caller's own array,
            // and its length picks the mode.
            this.geometryPoints = new ControlPoint[geometryPoints.length];
            for (int i = 0; i < geometryPoints.length; i++) {
                try {
                    this.geometryPoints[i] = geometryPoints[i].clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            // The result is ignored; if the view has no width yet, nothing is applied now.
            applyGeometry(geometryPoints.length, geometryPoints);
        }
    }

    /**
     * 设置绘制形状
     */
    public void setGeometryType(int geometryType) {
        // No points are given, so model.init receives null for pts.
        applyGeometry(geometryType, null);
    }


    /**
     * 设置绘图画笔以及控件的颜色
     */
    public void setLineColor(int lineColor) {
        // Takes effect on the next draw; nothing is redrawn here.
        this.lineColor = lineColor;
        paint.setColor(this.lineColor);
    }


    /**
     * 设置回退状态
     */
    public void setOnRevokeStateListener(OnRevokeStateListener listener) {
        this.revokeListener = listener;
    }


    /**
     * 设置是否显示绘制点
     */
    public void setShowPoint(boolean showPoint) {
        // Read on the next drawGeometry; this does not redraw.
        this.showPoint = showPoint;
    }


    /**
     * 设置是否显旋转按钮
     */
    public void setShowRotate(boolean showRotate) {
        this.showRotate = showRotate;
    }


    /**
     * 设置是否支持图形操作
     */
    public void setSupportOperation(boolean supportOperation) {
        // Also gates onTouch: false lets every touch pass through and hides the points and the
        // dashes.
        this.supportOperation = supportOperation;
    }


    /**
     * 闪烁显示
     */
    public void setTwinkle(final int color) {
        // Any running blink is cancelled first, so only the new timer keeps ticking.
        if (twinkleTimer != null) {
            twinkleTimer.cancel();
            twinkleTimer = null;
        }
        twinkleTimer = new Timer();
        // The Timer thread posts each tick to the UI thread, where touches draw with the same
        // paint and model: first tick after 100 ms, then every 200 ms. Even counts use the blink
        // color and odd counts use lineColor. The 20th tick, at 100 + 19 × 200 = 3900 ms, stops
        // the timer and restores lineColor.
        final Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (twinkleCount % 2 == 0) {
                    paint.setColor(color);
                } else {
                    paint.setColor(lineColor);
                }
                twinkleCount++;
                // Resetting the count makes the next blink start on the blink color.
                if (twinkleCount >= 20) {
                    if (twinkleTimer != null) {
                        twinkleTimer.cancel();
                        twinkleTimer = null;
                    }
                    twinkleCount = 0;
                    paint.setColor(lineColor);
                }
                drawGeometry();
            }
        };
        final Handler uiHandler = new Handler(Looper.getMainLooper());
        twinkleTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                uiHandler.post(tick);
            }
        }, 100, 200);
    }

}
