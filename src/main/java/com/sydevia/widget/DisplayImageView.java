/*
 * Shows an image file either in a plain ImageView or, when the file's JPEG header carries fisheye
 * data, in an OpenGL VR view. initViews stacks both children, centred and full size, and hides
 * them. setImagePath reads the header through FunSDK, picks displayMode, shows the matching child
 * and recolours the parent. loadImage decodes the file and hands the bitmap to the child the mode
 * selects; the fisheye view needs a created surface, so its surface-changed callback posts
 * loadImage to the main thread to draw once GL is ready.
 */
package com.sydevia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lib.FunSDK;
import com.lib.sdk.struct.SDK_FishEyeFrame;
import app.briderio.BriderioConfig;
import app.briderio.BriderioMode;
import app.sylazo.PtzPresetKey;
import com.vatics.briderio.GL2JNIView;
import com.xm.csee.R;
import com.xmgl.vrsoft.VRSoftGLView;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DisplayImageView extends RelativeLayout {

    public ImageView generalImageView;
    public VRSoftGLView glView;
    public PtzPresetKey fecParams = null;
    /**
     * 图片显示类型，0：普通，1：鱼眼
     */
    public int displayMode = -1;
    /**
     * 是否使用SurfaceView(鱼眼)进行手势操作
     */
    public boolean gestureEnabled;
    /**
     * 图片路径
     */
    public String imagePath;
    /**
     * 鱼眼参数
     */
    public BriderioConfig fishEyeParams;

    /**
     * 是否显示图片成功
     */
    public boolean showImageSuccess = false;

    /**
     * 默认背景
     */
    public int defaultBackground;

    public DisplayImageView(Context context) {
        this(context, null);
    }

    public DisplayImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DisplayImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DisplayImageView);
        // Falls back to plain white when the XML gives no default background; loadImage shows it
        // when decoding fails.
        defaultBackground = typedArray.getResourceId(R.styleable.DisplayImageView_divDefaultBackground, android.R.color.white);

        initViews(getContext());

        typedArray.recycle();
    }

    /**
     * 初始化 General ImageView 和鱼眼专用 GLSurfaceView
     */
    public final void initViews(Context context) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        glView = new VRSoftGLView(context);
        // Both children share one layout params object and fill this view; the image view is added
        // last, so it is drawn on top.
        addView(glView, lp);
        glView.setDoubleTap(false);

        generalImageView = new ImageView(context);
        addView(generalImageView, lp);

        generalImageView.setVisibility(GONE);
        glView.setVisibility(GONE);

        // Only surface size changes matter here; the callback runs on the GL thread and loadImage
        // updates views, which must happen on the main thread.
        glView.setRendererCallback(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 arg0, EGLConfig arg1) {

            }
            @Override
            public void onSurfaceChanged(GL10 arg0, int arg1, int arg2) {
                // 在主线程重新加载图片
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        loadImage();
                    }
                });
            }
            @Override
            public void onDrawFrame(GL10 arg0) {
            }
        });
    }

    /**
     * 是否使用鱼眼图手势
     */
    public boolean isGestureEnabled() {
        return gestureEnabled;
    }

    public boolean applyParentBackground() {
        // Plain images (mode 0, or any value other than -1 and 1) get a dark grey parent and
        // return true so setImagePath expands this view; fisheye and unset modes get black and
        // return false.
        if (displayMode != -1 && displayMode != 1) {
            if (getParent() != null) {
                ((ViewGroup) getParent()).setBackgroundColor(Color.parseColor("#323232"));
            }
            return true;
        } else {
            if (getParent() != null) {
                ((ViewGroup) getParent()).setBackgroundColor(Color.BLACK);
            }
        }
        return false;
    }

    /**
     * 是否显示图片成功
     */
    public boolean isShowImageSuccess() {
        return showImageSuccess;
    }

    public ImageView getGeneralImageView() {
        return generalImageView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With gestures enabled the usual interception rules let touches reach the GL view;
        // otherwise this layout takes every touch and the children never see one.
        if (isGestureEnabled()) {
            return super.onInterceptTouchEvent(ev);
        }
        return true;
    }

    public void setDefaultBackground(int resId) {
        // Negative ids are ignored; a valid id also replaces the plain view's current image at
        // once.
        if (resId < 0) {
            return;
        }
        defaultBackground = resId;
        generalImageView.setImageResource(resId);
    }

    public void setFishEyeParams(BriderioConfig params) {
        fishEyeParams = params;
    }

    public void setHasGestureOperate(boolean hasGestureOperate) {
        gestureEnabled = hasGestureOperate;
    }

    /**
     * 设置图片
     */
    public void setImagePath(String path) {
        imagePath = path;

        // A null header result means no fisheye data, so the file is loaded as a plain image
        // straight away; the fisheye branch does not call loadImage and relies on the
        // surface-changed callback to draw.
        SDK_FishEyeFrame params = FunSDK.JPGHead_Read_Exif(path);
        if (params == null) {
            displayMode = 0;
            generalImageView.setVisibility(VISIBLE);
            glView.setVisibility(GONE);
            loadImage();
        } else {
            generalImageView.setVisibility(GONE);
            glView.setVisibility(VISIBLE);
            displayMode = 1;
            setFishEyeParams(new BriderioConfig(params));
        }

        // Applies only to plain images: the existing layout params are changed in place to fill
        // the parent, and a new layout pass is requested.
        if (applyParentBackground()) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            requestLayout();
        }
    }

    /**
     * 设置是否显示图片成功
     */
    public void setShowImageSuccess(boolean showImageSuccess) {
        this.showImageSuccess = showImageSuccess;
    }

    /**
     * 加载图片
     */
    public final void loadImage() {
        // Returns without changes to the views or to showImageSuccess when the path is empty or
        // the file does not exist.
        if (imagePath == null || imagePath.equals("")) {
            return;
        }

        File file = new File(imagePath);
        if (!file.exists()) {
            return;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // ARGB_8888 asks for four bytes per pixel; a null result means the file could not be
        // decoded, so the plain view shows the default background.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, opts);
        if (bitmap == null) {
            generalImageView.setImageResource(defaultBackground);
            setShowImageSuccess(false);
            return;
        }

        Log.d("DisplayImageView", "开始绘制图片....");
        // Success is recorded before the mode check, so it is true even when the fisheye branch
        // below skips drawing because the surface is not yet created.
        setShowImageSuccess(true);
        if (displayMode == 0) {// 普通图
            generalImageView.setImageBitmap(bitmap);
        } else if (displayMode == 1) {// 鱼眼
            if (glView != null && glView.isSurfaceCreated()) {
                // When the header parameters are not valid, fecParams keeps its previous value,
                // which is null at first.
                if (fishEyeParams.isValid()) {
                    fecParams = new PtzPresetKey(
                            fishEyeParams.w,
                            fishEyeParams.h,
                            fishEyeParams.cx,
                            fishEyeParams.cy,
                            fishEyeParams.r
                    );
                }

                // Only the 180 and 360 VR modes set a type and correction parameters; for other
                // modes the bitmap is handed over with the settings the view already has.
                if (fishEyeParams.mode == BriderioMode.GENERAL_180VR) { // VR180
                    glView.setType(1);
                    glView.setFecParams(GL2JNIView.FecMode.GENERAL_180VR, fecParams);
                } else if (fishEyeParams.mode == BriderioMode.GENERAL_360VR) { // VR360
                    glView.setType(0);
                    glView.setFecParams(GL2JNIView.FecMode.GENERAL_360VR, fecParams);
                }
                glView.setNewBitmap(bitmap);
                Log.d("DisplayImageView", "setNewBitmap");
            }
        }
    }
}
