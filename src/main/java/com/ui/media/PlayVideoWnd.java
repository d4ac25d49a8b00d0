/*
 * A FrameLayout that shows one video rendering surface under a set of overlay controls: a play
 * button, state texts, a progress view, the channel name and time, a Wi-Fi icon and a bottom-left
 * tip. createSurface picks the SurfaceView class from a BriderioMode, adds it to playWndLayout,
 * and reattaches the click listener, touch listener and tag that the overridden setters saved in
 * fields. Because of this, listeners set before any surface exists still reach it later.
 * updateVideoParams and applyFecParams push videoParams into an existing surface, and needRecreate
 * makes the next getOrCreate call rebuild it. setState turns integer codes into which overlay is
 * visible, and currentStateView records that overlay.
 */
package com.ui.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.decoder.DecoderManaer;
import com.lib.decoder.VideoDecoder;
import com.ui.controls.CircularProgressView;
import com.ui.libs.R;
import com.vatics.briderio.GL2JNIView;
import com.video.opengl.GLSurfaceView20;
import com.xmgl.vrsoft.VRSoftGLView;

import app.briderio.BriderioConfig;
import app.briderio.BriderioMode;
import touch.PlayViewTouchListener;
import app.sylazo.PtzPresetKey;
import app.screen.ScreenWakeLock;

public class PlayVideoWnd extends FrameLayout implements VideoDecoder.OnHardDecorderResultListener{

    /**
     * The single overlay currently made VISIBLE by setCurrentStateView; null means no overlay is
     * shown.
     */
    public View currentStateView;
    public ImageView wifiSignalIcon;
    public ViewGroup playWndLayout;
    public LinearLayout playLayout;
    public ImageView playButton;
    public TextView bottomLeftTipsText;
    public TextView chnStateText;

    /**
     * Kept together with touchListener and tag so that every surface built later by createSurface
     * gets the same listener and tag as the window.
     */
    public View.OnClickListener clickListener = null;
    public View.OnTouchListener touchListener = null;
    public Object tag = null;

    /**
     * Static, so it is shared by all windows: createSurface builds a VRSoftGLView for the
     * GENERAL_180VR and GENERAL_360VR modes only while this is 1, and a GL2JNIView otherwise.
     */
    public static int vrSoftLibId = 1;

    /**
     * Typed Object because it is cast to PlayViewTouchListener when the surface is a
     * GLSurfaceView20, or to VRSoftGLView.OnZoomListener when it is a VRSoftGLView.
     */
    public Object zoomListener;

    public ImageView defaultBg;
    public View stateLayout;
    public TextView playStateText;
    public CircularProgressView progressView;

    public LinearLayout thumbnailLayout;
    public TestView testView;
    
    public boolean resume;
    public Context context;
    
    /**
     * Starts in GENERAL_VIDEO mode, so the first applyVideoParams builds a GLSurfaceView20; with
     * mode UNSTEED, applyVideoParams builds nothing.
     */
    public BriderioConfig videoParams = new BriderioConfig(BriderioMode.GENERAL_VIDEO);
    
    public SurfaceView surfaceView;
    /**
     * Set by requestRecreate and cleared only by createSurface.
     */
    public boolean needRecreate;
    /**
     * The last value given to setVisibility; each new surface starts with it, and its default of 0
     * equals View.VISIBLE.
     */
    public int visibility;
    /**
     * Stays at -1 until setState(int) is first called; setState(String) never changes it.
     */
    public int state = -1;
    public TextView streamText;

    public TextView chnNameText;
    public TextView chnTimeText;
    public PlayerErrorListener playerErrorListener;
    /**
     * The handler and runnable of the last scheduled tip hide, kept so that the next
     * setChnBottomLeftTips call can cancel it.
     */
    public Handler tipsHandler;
    public Runnable tipsHideRunnable;

    public final void setOnMyClickListener(MyClickListener listener){}

    public void setOnPlayerErrorListener(PlayerErrorListener listener) {
        this.playerErrorListener = listener;
    }

    /**
     * Only a GLSurfaceView20 reports a scale factor, so a missing surface or any other renderer
     * counts as unscaled.
     */
    public boolean isScaled() {
        if (surfaceView == null || !(surfaceView instanceof GLSurfaceView20)) {
            return false;
        }else {
            return ((GLSurfaceView20) surfaceView).scale != 1.0f;
        }
    }

    @Override
    public void onError(int result) {
        // Reached through OnHardDecorderResultListener; the result code goes to the listener
        // unchanged and is dropped when no listener is set.
        if (playerErrorListener != null) {
            playerErrorListener.onPlayerError(this, result);
        }
    }

    public interface MyClickListener {
        /** A control of the window (e.g. its play button) was clicked. */
        void onWndClick(View view, int index);
    }

    public interface PlayerErrorListener {
        void onPlayerError(PlayVideoWnd wnd, int code);
    }

    public void setResume(boolean isResume) {
        this.resume = isResume;
    }

    public interface LoadingViewCallback {
    }

    public void setLoadingViewCompactCallBack(LoadingViewCallback loadingViewCallback){
        throwNotSupported();
    }

    public final void throwNotSupported() {
        throw null;
    }

    /**
     * This constructor inflates the layout through initViews, so the view fields and
     * playWndLayout are set before setOnClickListener, setTag, setState and createSurface run.
     */
    public PlayVideoWnd(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public PlayVideoWnd(Context context) {
        this(context, (AttributeSet) null);
        this.context = context;
    }

    public PlayVideoWnd(Context context, int defStyle) {
        this(context, (AttributeSet) null);
        this.context = context;
    }

    /**
     * Only sets the flag; the current surface stays in place until the next getOrCreateSurface,
     * getOrCreateSurfaceOfType or createSurface call rebuilds it.
     */
    public void requestRecreate(){
        needRecreate = true;
    }

    public static void setVRSoftLib(int libId){
        vrSoftLibId = libId;
    }

    public static int getVRSoftLibId(){
        return vrSoftLibId;
    }


    /**
     * Static and forwarded to DecoderManaer, so the setting is not tied to this window.
     */
    public static void setEnableGPU(boolean support){
        DecoderManaer.SetEnableHDec(support);
    }

    /**
     * Builds the surface from the stored videoParams through applyVideoParams. It returns null
     * when the mode is UNSTEED or the params are null, even if needRecreate is set and an old
     * surface still exists.
     */
    public SurfaceView getOrCreateSurface(){
        if (surfaceView==null || needRecreate) {
            if (!applyVideoParams()) return null;
            if (touchListener != null)
                surfaceView.setOnTouchListener(touchListener);
            if (clickListener != null)
                surfaceView.setOnClickListener(clickListener);
            if (tag != null)
                surfaceView.setTag(tag);
        }
        return surfaceView;
    }
    
    /**
     * Like getOrCreateSurface, but it uses the given mode instead of videoParams.mode and always
     * passes isFlipped as false.
     */
    public SurfaceView getOrCreateSurfaceOfType(BriderioMode newMode){
        if (surfaceView==null || needRecreate) {
            if (!createSurface(newMode,false)) return null;
            if (touchListener != null)
                surfaceView.setOnTouchListener(touchListener);
            if (clickListener != null)
                surfaceView.setOnClickListener(clickListener);
            if (tag != null)
                surfaceView.setTag(tag);
        }
        return surfaceView;
    }

    /**
     * Example: after setState(1) the play button is shown; setState(2) then makes it INVISIBLE and
     * shows stateLayout. Passing the view already current returns at once, and passing null only
     * hides the current one. INVISIBLE keeps the hidden view's layout space.
     */
    public void setCurrentStateView(View current){
        if (current!=null && current.equals(currentStateView)) {
            return;
        }
        if (currentStateView!=null){
            currentStateView.setVisibility(INVISIBLE);
        }
        currentStateView = current;
        if (current!=null){
            current.setVisibility(VISIBLE);
        }
    }

    /**
     * Dispatches on the concrete renderer class, since each one names its resize method
     * differently; requestLayout runs even when no branch matched.
     */
    public void changeRawPictureSize(final int RawPictureWidth,final int RawPictureHeight) {
        if (surfaceView == null) return;

        if (surfaceView instanceof GLSurfaceView20) {
            ((GLSurfaceView20) surfaceView).Change_RawPicture_Size(surfaceView, RawPictureWidth, RawPictureHeight);
        } else if (surfaceView instanceof VideoDecoder) {
            ((VideoDecoder) surfaceView).change_RawPicture_Size(surfaceView, RawPictureWidth, RawPictureHeight);
        } else if (surfaceView instanceof VRSoftGLView) {
            ((VRSoftGLView) surfaceView).changeRawPictureSize(surfaceView, RawPictureWidth, RawPictureHeight);
        } else if (surfaceView instanceof GL2JNIView) {
            ((GL2JNIView) surfaceView).changeRawPictureSize(surfaceView, RawPictureWidth, RawPictureHeight);
        }

        surfaceView.requestLayout();
    }

    /**
     * Returns 0 when there is no surface or it is not a VRSoftGLView; getShape below follows the
     * same rule.
     */
    public int getCameraMount(){
        if (surfaceView==null) {
            return 0;
        }

        if (surfaceView instanceof VRSoftGLView) {
            return ((VRSoftGLView) surfaceView).getCameraMount();
        }

        return 0;
    }

    public ImageView getPlaybtn(){
        return this.playButton;
    }

    public int getShape(){
        if (surfaceView==null) {
            return 0;
        }

        if (surfaceView instanceof VRSoftGLView) {
            return ((VRSoftGLView) surfaceView).getShape();
        }

        return 0;
    }

    public int getState() {
        return this.state;
    }

    /**
     * Frees the renderer's resources but neither removes the view from playWndLayout nor clears
     * surfaceView. createSurface does both after calling this, whereas setState(4) calls only
     * this.
     */
    public void releaseSurface(){
        if (surfaceView!=null){
            if (surfaceView instanceof GL2JNIView) {
                ((GL2JNIView) surfaceView).release();
            }else if (surfaceView instanceof VRSoftGLView) {
                ((VRSoftGLView) surfaceView).release();
            }else if (surfaceView instanceof GLSurfaceView20) {
                ((GLSurfaceView20) surfaceView).cleanUp();
            }
        }
    }

    /**
     * Returns true whenever it calls createSurface, because createSurface's result is not checked.
     */
    public boolean applyVideoParams(){
        if (videoParams!=null && videoParams.mode!=BriderioMode.UNSTEED) {
            createSurface(videoParams.mode, videoParams.flipped);
            return true;
        }
        return false;
    }

    /**
     * Synchronized on the window. The old surface is released and detached before a new one is
     * built, so playWndLayout never holds two surfaces from this method.
     */
    public final synchronized boolean createSurface(BriderioMode briderioMode,boolean isFlipped) {
        if (surfaceView != null || needRecreate) {
            releaseSurface();
            playWndLayout.removeView(surfaceView);
            surfaceView = null;
        }
        needRecreate = false;

        // GENERAL_VIDEO always gets a GLSurfaceView20, so the zoom listener is attached only when
        // it implements PlayViewTouchListener.
        if (briderioMode == BriderioMode.GENERAL_VIDEO) {
            surfaceView = new GLSurfaceView20(context);
            if (surfaceView instanceof GLSurfaceView20) {
                if (zoomListener!=null && zoomListener instanceof PlayViewTouchListener) {
                    ((GLSurfaceView20) surfaceView).setOnPlayViewTouchListener((PlayViewTouchListener)zoomListener);
                }
            } else if (surfaceView instanceof VideoDecoder) {
                ((VideoDecoder) surfaceView).setOnHardDecorderResultListener(this);
            }
        } else if (briderioMode == BriderioMode.GENERAL_180VR || briderioMode == BriderioMode.GENERAL_360VR) {
            // On the VRSoftGLView path, setType receives 0 for GENERAL_360VR and 1 for
            // GENERAL_180VR, and isFlipped is passed to setSupportVRFollow.
            if (getVRSoftLibId() == 1) {
                surfaceView = new VRSoftGLView(context);
                if (surfaceView instanceof VRSoftGLView && zoomListener!=null && zoomListener instanceof VRSoftGLView.OnZoomListener) {
                    ((VRSoftGLView) surfaceView).setOnZoomListener((VRSoftGLView.OnZoomListener) zoomListener);
                }
                ((VRSoftGLView) surfaceView).setType(briderioMode == BriderioMode.GENERAL_360VR ? 0 : 1);
                ((VRSoftGLView) surfaceView).setSupportVRFollow(isFlipped);
            }else {
                surfaceView = new GL2JNIView(context);
            }
            // The stored params apply only when their mode is the one asked for; otherwise the
            // renderer gets that mode alone, so the type set just above stands.
            applyFecParams(briderioMode == videoParams.mode ? videoParams : new BriderioConfig(briderioMode));
        } else if(briderioMode == BriderioMode.GENERAL_DISTORTION){
            // GENERAL_DISTORTION always gets a VRSoftGLView of type 3, whatever vrSoftLibId is,
            // and applyFecParams is not called for it.
            surfaceView = new VRSoftGLView(context);
            if (surfaceView instanceof VRSoftGLView && zoomListener!=null && zoomListener instanceof VRSoftGLView.OnZoomListener) {
                ((VRSoftGLView) surfaceView).setOnZoomListener((VRSoftGLView.OnZoomListener) zoomListener);
            }
            ((VRSoftGLView) surfaceView).setType(3);
        }else {
            // Every other mode, such as FISHEYE_360VR or FISHEYE_180VR, gets a GL2JNIView, and
            // applyFecParams maps the mode onto a GL2JNIView.FecMode.
            surfaceView = new GL2JNIView(context);
            applyFecParams(briderioMode == videoParams.mode ? videoParams : new BriderioConfig(briderioMode));
        }
        surfaceView.getHolder().addCallback(ScreenWakeLock.getInstance());
        // A surface built while the window is hidden starts hidden as well.
        surfaceView.setVisibility(this.visibility);
        // The surface fills playWndLayout and is centred in it.
        LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        playWndLayout.addView(surfaceView,params);
        if (this.touchListener != null)
            surfaceView.setOnTouchListener(this.touchListener);
        if (this.clickListener != null)
            surfaceView.setOnClickListener(this.clickListener);
        if (tag != null)
            surfaceView.setTag(tag);
        return true;
    }

    /**
     * Directions 0 and 1 step the first PTZ value down and up, and 2 and 3 step the second up and
     * down. Example: with fovPTZ[0] at 3.0, direction 0 sets 2.0; at -14.0 it stays -14.0. Any
     * other direction writes the values back unchanged, and the third and fourth values always
     * pass through as read.
     */
    public void moveVRView(int direction){
        if (surfaceView instanceof VRSoftGLView) {
            try {
                double fovPTZ[] = ((VRSoftGLView) surfaceView).getPTZFor180VR();
                if (null != fovPTZ) {
                    // Each step moves one unit, clamped to +/-14 on the first axis and +/-30 on the second
                    switch (direction) {
                        case 0:
                            if (fovPTZ[0] > -14.0) {
                                fovPTZ[0] -= 1;
                            } else {
                                fovPTZ[0] = -14.0;
                            }
                            break;
                        case 1:
                            if (fovPTZ[0] < 14.0) {
                                fovPTZ[0] += 1;
                            } else {
                                fovPTZ[0] = 14.0;
                            }
                            break;
                        case 2:
                            if (fovPTZ[1] < 30.0) {
                                fovPTZ[1] += 1;
                            } else {
                                fovPTZ[1] = 30.0;
                            }
                            break;
                        case 3:
                            if (fovPTZ[1] > -30.0) {
                                fovPTZ[1] -= 1;
                            } else {
                                fovPTZ[1] = -30.0;
                            }
                            break;
                    }
                    ((VRSoftGLView) surfaceView).setPTZFor180VR(fovPTZ[0], fovPTZ[1], fovPTZ[2], fovPTZ[3]);
                }
            }catch (Exception e){
                // Exceptions thrown by the VR view are printed and swallowed, so a failed move
                // leaves the view as it was.
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing unless the surface is a VRSoftGLView; only left and bottom come from the
     * caller.
     */
    public void setVRViewport(final int left,final int bottom){
        if (surfaceView instanceof VRSoftGLView) {
             ((VRSoftGLView) surfaceView).setViewport(left,bottom,8192,8192);
        }
    }

    public final void initViews() {
        // Inflating with attachToRoot set to true makes the layout's views children of this
        // window, which lets the findViewById calls below resolve them.
        LayoutInflater.from(this.context).inflate(R.layout.media_play_video_wnd, this, true);
        this.playLayout = findViewById(R.id.llPlay0);
        this.playButton = findViewById(R.id.btnPlay0);
        this.playStateText = findViewById(R.id.tvPlay0);
        this.chnStateText = findViewById(R.id.tvChnState);
        this.defaultBg = findViewById(R.id.default_bg);
        this.progressView = findViewById(R.id.pb);
        this.stateLayout = findViewById(R.id.layoutState);
        this.streamText = findViewById(R.id.playStream);
        this.chnNameText = findViewById(R.id.wnd_chn_name_tv);
        this.chnTimeText = findViewById(R.id.wnd_chn_time_tv);
        this.bottomLeftTipsText = findViewById(R.id.bottom_left_tips_tv);
        this.thumbnailLayout = findViewById(R.id.wnd_media_file_thumbnail_ll);
        this.wifiSignalIcon = findViewById(R.id.device_wifi_signal);
        currentStateView = null;

        this.testView = findViewById(R.id.test_wnd);
        // The layout must contain test_wnd; otherwise getLayoutParams throws a
        // NullPointerException. Its width and height are set to 384 by 216 by changing its
        // existing params.
        ViewGroup.LayoutParams params = testView.getLayoutParams();
        params.width = 384;
        params.height = 216;

        // Every surface that createSurface builds is added to and removed from this container.
        playWndLayout = findViewById(R.id.layoutPlayWnd);
    }
    
    /**
     * Both INVISIBLE and GONE count as not visible.
     */
    public boolean isPlayButtonVisible(){
        if (this.playButton == null) {
            return false;
        }
        return this.playButton.getVisibility() == VISIBLE;
    }
    
    /**
     * Equal params return true without work. Otherwise the new params are stored first and then
     * pushed into a live surface in place, or applied through a full rebuild when there is no
     * surface or needRecreate is set. Example: switching from GENERAL_VIDEO to GENERAL_360VR while
     * a GLSurfaceView20 is live makes applyFecParams return false and keeps that surface; calling
     * requestRecreate first takes the rebuild branch instead.
     */
    public boolean updateVideoParams(BriderioConfig newVideoParams) {
        boolean result;
        if (!this.videoParams.equals(newVideoParams)) {
            this.videoParams = newVideoParams;
            if (surfaceView != null && !needRecreate) {
                result = applyFecParams(this.videoParams);
            } else {
                result = applyVideoParams();
            }
        } else
            return true;

        return result;
    }

    /**
     * Returns false when there is no surface or the surface is a GLSurfaceView20; for GL2JNIView
     * and VRSoftGLView it returns true whatever the mode.
     */
    public final boolean applyFecParams(BriderioConfig  videoParams){
        if (surfaceView==null) {
            return false;
        }
        
        // Without valid briderio geometry, a null PtzPresetKey is passed and the renderer gets only
        // the mode.
        if (surfaceView instanceof GL2JNIView) {
            PtzPresetKey ptzPresetKey = null;
            if (videoParams.isValid()) {
                ptzPresetKey = new PtzPresetKey(videoParams.w, videoParams.h, videoParams.cx, videoParams.cy, videoParams.r);
            }
            // FISHEYE_180VR is sent as the FISHEYE_360VR FecMode, and any mode not listed is sent
            // as NO_BRIDERIO.
            if (videoParams.mode == BriderioMode.GENERAL_180VR) {
                ((GL2JNIView) surfaceView).setFecParams(GL2JNIView.FecMode.GENERAL_180VR, ptzPresetKey);
            } else if (videoParams.mode == BriderioMode.GENERAL_360VR ) {
                ((GL2JNIView) surfaceView).setFecParams(GL2JNIView.FecMode.GENERAL_360VR, ptzPresetKey);
            } else if (videoParams.mode == BriderioMode.FISHEYE_360VR
                    || videoParams.mode == BriderioMode.FISHEYE_180VR) {
                ((GL2JNIView) surfaceView).setFecParams(GL2JNIView.FecMode.FISHEYE_360VR, ptzPresetKey);
            } else {
                ((GL2JNIView) surfaceView).setFecParams(GL2JNIView.FecMode.NO_BRIDERIO, ptzPresetKey);
            }

            return true;
        } else if (surfaceView instanceof VRSoftGLView) {
            PtzPresetKey ptzPresetKey = null;
            if (videoParams.isValid()) {
                ptzPresetKey = new PtzPresetKey(videoParams.w, videoParams.h, videoParams.cx, videoParams.cy, videoParams.r);
            }
            // The VR type is set before the FecMode. GENERAL_DISTORTION gets only type 3 and no
            // FecMode, and any other mode leaves the VRSoftGLView unchanged.
            if (videoParams.mode == BriderioMode.GENERAL_180VR) {
                ((VRSoftGLView) surfaceView).setType(1);
                ((VRSoftGLView) surfaceView).setFecParams(GL2JNIView.FecMode.GENERAL_180VR, ptzPresetKey);
            } else if (videoParams.mode == BriderioMode.GENERAL_360VR ) {
                ((VRSoftGLView) surfaceView).setType(0);
                ((VRSoftGLView) surfaceView).setFecParams(GL2JNIView.FecMode.GENERAL_360VR, ptzPresetKey);
            } else if (videoParams.mode == BriderioMode.GENERAL_DISTORTION ) {
                ((VRSoftGLView) surfaceView).setType(3);
            }

            return true;
        }

        return false;
    }

    /**
     * The value is stored for surfaces built later and is also pushed to the current surface
     * directly.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        this.visibility = visibility;
        if (surfaceView != null) {
            surfaceView.setVisibility(visibility);
        }
    }

    /**
     * The same listener goes on the play button, the surface and the window itself. Because setTag
     * mirrors the tag onto all three, the listener can read the same tag from whichever view was
     * clicked.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.playButton.setOnClickListener(listener);
        this.clickListener = listener;

        if (surfaceView!= null){
            surfaceView.setOnClickListener(listener);
        }

        super.setOnClickListener(listener);
    }

    @Override
    public void setTag(Object tag) {
        this.playButton.setTag(tag);
        this.tag = tag;

        if (surfaceView != null){
            surfaceView.setTag(tag);
        }

        super.setTag(tag);
    }

    /**
     * Unlike the click listener, this listener goes on the surface and the window but not on the
     * play button.
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        this.touchListener = listener;

        if (surfaceView != null){
            surfaceView.setOnTouchListener(listener);
        }

        super.setOnTouchListener(listener);
    }

    public void setProgressHide(boolean isHide) {
        this.progressView.setVisibility(isHide ? GONE : VISIBLE);
    }

    /**
     * The listener is stored even without a surface. The casts here are unchecked, so a listener
     * that does not implement the interface of the current renderer throws ClassCastException;
     * createSurface checks the type before casting.
     */
    public void setOnZoomListener(Object onZoomListener){
        zoomListener = onZoomListener;
        if (surfaceView != null){
            if (surfaceView instanceof GLSurfaceView20) {
                ((GLSurfaceView20) surfaceView).setOnPlayViewTouchListener((PlayViewTouchListener)onZoomListener);
            }else if (surfaceView instanceof VRSoftGLView) {
                ((VRSoftGLView) surfaceView).setOnZoomListener((VRSoftGLView.OnZoomListener)onZoomListener);
            }
        }
    }

    /**
     * Not stored: it applies only to the current VRSoftGLView, so a surface built later starts
     * without it. The door-bell, shape, gesture, shape-change and double-tap setters below follow
     * the same rule.
     */
    public void setCameraMount(int cameraMount){
        if (surfaceView==null) {
            return;
        }
        
        if (surfaceView instanceof VRSoftGLView) {
            ((VRSoftGLView) surfaceView).setCameraMount(cameraMount);
        }
        
    }

    public void setDoorBellWallMode(boolean doorBellWallMode){
        if (surfaceView==null) {
            return;
        }
        
        if (surfaceView instanceof VRSoftGLView) {
            ((VRSoftGLView) surfaceView).setDoorBellWallMode(doorBellWallMode);
        }
        
    }

    public void setOnGestureListener(GestureDetector.OnGestureListener gestureListener) {
        // A null listener is ignored, so it cannot clear one already set.
        if (surfaceView instanceof VRSoftGLView && gestureListener != null) {
            ((VRSoftGLView) surfaceView).setmGestureListener(gestureListener);
        }
    }

    public void setOnVRShapeChangeListener(VRSoftGLView.VRSoftGLListener vrSoftGLListener){
        // A null listener is ignored rather than passed on.
        if (vrSoftGLListener==null) {
            return;
        }

        if (surfaceView instanceof VRSoftGLView) {
            ((VRSoftGLView) surfaceView).setOnShapeChangeListener(vrSoftGLListener);
        }
    }

    /**
     * The double-tap flag is always passed to the VR view, but the tap listener is replaced only
     * when enabling with a non-null listener.
     */
    public void setVRDoubleClickEnable(boolean vrDoubleClickEnable,GestureDetector.OnDoubleTapListener doubleTapListener) {
        if (surfaceView instanceof VRSoftGLView) {
            ((VRSoftGLView) surfaceView).setDoubleTap(vrDoubleClickEnable);
            if (vrDoubleClickEnable && doubleTapListener!=null) {
                ((VRSoftGLView) surfaceView).setmDoubleTapListener(doubleTapListener);
            }
        }
    }

    public void setShape(int shape){
        if (surfaceView==null) {
            return;
        }

        if (surfaceView instanceof VRSoftGLView) {
            ((VRSoftGLView) surfaceView).setShape(shape);
        }

    }

    /**
     * Shows the text in chnStateText and makes stateLayout the current overlay; setState(int) uses
     * this for codes 6, 7 and 11.
     */
    public void setState(String text) {
        this.chnStateText.setVisibility(View.VISIBLE);
        this.chnStateText.setText(text);
        setCurrentStateView(this.stateLayout);
    }

    public void setState(int state) {
        // playStateText is hidden first and shown again only by codes 13 and 14. Codes without a
        // case (3, 8, 9, 10, 12 and others) only hide it and record the code, leaving the current
        // overlay in place.
        this.playStateText.setVisibility(View.GONE);
        this.state = state;
        switch (this.state) {
        case 0:
            setCurrentStateView(null);
            break;
        case 1:
            setCurrentStateView(this.playButton);
            break;
        case 2:
            setCurrentStateView(this.stateLayout);
            break;
        case 4:
            // Only the renderer is released; the surface view stays in playWndLayout until
            // createSurface replaces it.
            this.releaseSurface();
            setCurrentStateView(this.playButton);
            break;
        case 5:
            setCurrentStateView(this.stateLayout);
            // Codes 5 and 6 hide the progress view, and no code here shows it again; only
            // setProgressHide(false) does.
            setProgressHide(true);
            break;
        case 6:
            setProgressHide(true);
            setState(context.getString(R.string.State_Cannot_Play));
            break;
        case 7:
            setState(context.getString(R.string.Play_Opening));
            break;
        case 11:
            setState(context.getString(R.string.Play_Failed_Reconnet));
            break;
        case 13:
            setCurrentStateView(this.playButton);
            this.playStateText.setVisibility(View.VISIBLE);
            this.playStateText.setText(context.getString(R.string.Connect_Failed));
            break;
        case 14:
            setCurrentStateView(this.playButton);
            this.playStateText.setVisibility(View.VISIBLE);
            this.playStateText.setText(context.getString(R.string.No_Video));
            break;
        }
    }

    public void setChnName(Object chnName) {
        // A null value hides the text. A CharSequence is shown as text, and any other value is
        // cast to Integer and used as a string resource id, so other types throw
        // ClassCastException.
        if (chnName == null) {
            this.chnNameText.setVisibility(GONE);
            return;
        } else if (this.chnNameText.getVisibility() != VISIBLE) {
            this.chnNameText.setVisibility(VISIBLE);
        }

        if (chnName instanceof CharSequence) {
            this.chnNameText.setText((CharSequence)chnName);
        } else {
            this.chnNameText.setText((Integer)chnName);
        }
    }

    public void setChnTime(Object chnTime) {
        // Follows the same rules as setChnName: null hides, a CharSequence is shown as text, and
        // an Integer is used as a string resource id.
        if (chnTime == null) {
            this.chnTimeText.setVisibility(GONE);
            return;
        } else if (this.chnTimeText.getVisibility() != VISIBLE) {
            this.chnTimeText.setVisibility(VISIBLE);
        }

        if (chnTime instanceof CharSequence) {
            this.chnTimeText.setText((CharSequence)chnTime);
        } else {
            this.chnTimeText.setText((Integer)chnTime);
        }
    }

    public void setStreamText(String stream) {
        this.streamText.setText(stream);
    }
    
    public void setWiFiSignalIco(int res_id) {
        // Does nothing when the layout has no icon view; a resource id of 0 hides the icon instead
        // of loading an image.
        if (this.wifiSignalIcon != null) {
            if (res_id == 0) {
                this.wifiSignalIcon.setVisibility(GONE);
            } else {
                this.wifiSignalIcon.setImageResource(res_id);
                this.wifiSignalIcon.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Shows a tip in the bottom left corner and hides it again after three seconds.
     */
    public void setChnBottomLeftTips(String tips) {
        // The whole body runs inside the try block, so any failure, including Handler creation, is
        // printed and no hide is scheduled.
        try {
            if (bottomLeftTipsText != null) {
                bottomLeftTipsText.setVisibility(View.VISIBLE);
                bottomLeftTipsText.setAnimation(AnimationUtils.loadAnimation(context,
                        R.anim.quick_bottom_in));
                bottomLeftTipsText.setText(tips);

                // A pending hide from an earlier call is cancelled, so each tip stays for its
                // full three seconds.
                if (tipsHandler != null && tipsHideRunnable != null) {
                    tipsHandler.removeCallbacks(tipsHideRunnable);
                }
                // Looper.myLooper() is null on a thread without a looper, and the Handler
                // constructor then throws into the catch below.
                final Handler handler = new Handler(Looper.myLooper());
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // After 3000 ms the tip is hidden with GONE, so its space collapses, and
                        // the slide-out animation is attached.
                        bottomLeftTipsText.setVisibility(GONE);
                        bottomLeftTipsText.setAnimation(AnimationUtils.loadAnimation(context,
                                R.anim.quick_bottom_out));
                    }
                };

                // Stored only after the earlier hide was cancelled, so at most one hide from this
                // window is pending at a time.
                tipsHandler = handler;
                tipsHideRunnable = runnable;
                handler.postDelayed(runnable, 3000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
