/*
 * Describes how a video should be dewarped: a BriderioMode plus, for fisheye sources, the image
 * circle's center, radius and frame size. A config is built either from a bare mode or from an SDK
 * fisheye frame, whose runtime subclass decides which apply method fills the fields. canPlayOn
 * then checks whether a given SurfaceView class can render the mode. equals and hashCode both use
 * only the mode and the five geometry fields.
 */
package app.briderio;

import android.util.Log;
import android.view.SurfaceView;

import com.lib.sdk.struct.SDK_FishEyeFrame;
import com.lib.sdk.struct.SDK_FishEyeFrameCM;
import com.lib.sdk.struct.SDK_FishEyeFrameHW;
import com.lib.sdk.struct.SDK_FishEyeFrameSW;
import com.ui.media.PlayVideoWnd;
import com.vatics.briderio.GL2JNIView;
import com.video.opengl.GLSurfaceView20;
import com.xmgl.vrsoft.VRSoftGLView;

/**
 * 视频去畸变配置
 */
public class BriderioConfig {
    /**
     * 去畸变模式
     */
    public BriderioMode mode;
    /**
     * 摄像头索引值，仅在模式为GENERAL_DISTORTION时有效
     */
    public int cameraIndex;
    /**
     * 视频中心点，以下变量仅鱼眼视频有效
     */
    public int cx, cy;
    /**
     * 圆形区域半径
     */
    public int r;
    /**
     * 视频宽高
     */
    public int w, h;
    /**
     * 是否是翻转图像
     */
    public boolean flipped;

    /**
     * Geometry starts at zero, so isValid stays false until a software frame fills it.
     */
    public BriderioConfig(BriderioMode mode) {
        this.mode = mode;
        this.cx = 0;
        this.cy = 0;
        this.r = 0;
        this.w = 0;
        this.h = 0;
    }

    /**
     * Dispatches on the frame's runtime type. A null frame or any other subclass matches no branch
     * and leaves mode null and every number at zero.
     */
    public BriderioConfig(SDK_FishEyeFrame fisheye) {
        if (fisheye instanceof SDK_FishEyeFrameSW) {
            applySoftwareFrame((SDK_FishEyeFrameSW) fisheye);
        } else if (fisheye instanceof SDK_FishEyeFrameHW) {
            applyHardwareFrame((SDK_FishEyeFrameHW) fisheye);
        } else if (fisheye instanceof SDK_FishEyeFrameCM) {
            applyCameraFrame((SDK_FishEyeFrameCM) fisheye);
        }
    }

    /**
     * Only mode and cameraIndex change; the geometry fields keep whatever values they had.
     */
    public final void applyCameraFrame(SDK_FishEyeFrameCM frame) {
        this.mode = BriderioMode.GENERAL_DISTORTION;
        this.cameraIndex = frame.st_0_camera;
    }

    /**
     * Geometry is reset to zero, and the scene alone decides the mode.
     */
    public final void applyHardwareFrame(SDK_FishEyeFrameHW frame) {
        this.mode = sceneToMode(frame.st_0_secene);
        this.cx = 0;
        this.cy = 0;
        this.r = 0;
        this.w = 0;
        this.h = 0;
    }

    public final void applySoftwareFrame(SDK_FishEyeFrameSW frame) {
        this.mode = lensTypeToMode(frame.st_1_lensType);
        // Geometry is kept only for a lens that maps to a VR mode and only when all five values
        // are positive. Otherwise every field is zeroed so isValid reports false, and flipped is
        // left untouched. Example: lens type 1 with radius 0 gives GENERAL_360VR but no geometry.
        if (mode == BriderioMode.GENERAL_VIDEO ||
                frame.st_2_centerOffsetX <= 0 ||
                frame.st_3_centerOffsetY <= 0 ||
                frame.st_4_radius <= 0 ||
                frame.st_5_imageWidth <= 0 ||
                frame.st_6_imageHeight <= 0) {
            this.cx = 0;
            this.cy = 0;
            this.r = 0;
            this.w = 0;
            this.h = 0;
            return;
        }
        this.cx = frame.st_2_centerOffsetX;
        this.cy = frame.st_3_centerOffsetY;
        this.r = frame.st_4_radius;
        this.w = frame.st_5_imageWidth;
        this.h = frame.st_6_imageHeight;
        // Set only on the geometry path; lens type 6 maps to GENERAL_180VR and also marks the
        // image as flipped.
        this.flipped = frame.st_1_lensType == 6;
    }

    /**
     * Scene 12 is the only value mapped to a fisheye mode; every other scene falls back to
     * GENERAL_VIDEO.
     */
    public static BriderioMode sceneToMode(int scene) {
        switch (scene) {
            case 12:
                return BriderioMode.FISHEYE_360VR;
        }
        return BriderioMode.GENERAL_VIDEO;
    }

    /**
     * Lens types 3 and 6 give GENERAL_180VR, and 1 and 2 give GENERAL_360VR. Type 0 and any
     * unlisted value give GENERAL_VIDEO.
     */
    public static BriderioMode lensTypeToMode(int lensType) {
        switch (lensType) {
            case 3:
            case 6:
                return BriderioMode.GENERAL_180VR;
            case 1:
            case 2:
                return BriderioMode.GENERAL_360VR;
            case 0:
                return BriderioMode.GENERAL_VIDEO;
        }
        return BriderioMode.GENERAL_VIDEO;
    }

    public boolean isValid() {
        return cx > 0 && cy > 0 && r > 0 && w > 0 && h > 0;
    }

    /**
     * Pairs each mode with the view class that renders it, and returns false for a null view or a
     * mismatch. For the general 180 and 360 modes the required class depends on
     * PlayVideoWnd.getVRSoftLibId(): 1 needs VRSoftGLView, and any other value needs GL2JNIView.
     */
    public boolean canPlayOn(SurfaceView view) {
        Log.e("XMMOnPlay", "vidType:" + mode);
        if (view == null) {
            return false;
        }

        if (this.mode == BriderioMode.GENERAL_VIDEO) {
            if ((view instanceof GLSurfaceView20)) {
                Log.e("XMMOnPlay", "GLSurfaceView20");
                return true;
            }
        } else if (this.mode == BriderioMode.GENERAL_180VR || this.mode == BriderioMode.GENERAL_360VR) {
            if (PlayVideoWnd.getVRSoftLibId() == 1) {
                if (((view instanceof VRSoftGLView))) {
                    Log.e("XMMOnPlay", "VRSoftGLView");
                    return true;
                }
            } else {
                if (((view instanceof GL2JNIView))) {
                    Log.e("XMMOnPlay", "GL2JNIView");
                    return true;
                }
            }
        } else if (this.mode == BriderioMode.GENERAL_DISTORTION) {
            if ((view instanceof VRSoftGLView)) {
                Log.e("XMMOnPlay", "VRSoftGLView");
                return true;
            }
        } else {
            // All remaining modes, including UNSTEED, the fisheye modes and NO_BRIDERIO, require
            // GL2JNIView.
            if ((view instanceof GL2JNIView)) {
                Log.e("XMMOnPlay", "GL2JNIView");
                return true;
            }
        }

        return false;
    }

    /**
     * Compares mode and geometry only, so configs differing in cameraIndex or flipped count as
     * equal. The argument is cast without a type check, so a non-null argument must be a
     * BriderioConfig.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            BriderioConfig config = (BriderioConfig) obj;
            return mode == config.mode &&
                    cx == config.cx &&
                    cy == config.cy &&
                    r == config.r &&
                    w == config.w &&
                    h == config.h;
        }
    }

    @Override
    public int hashCode() {
        // Mixes the same fields that equals compares, using multiplier 31, so equal configs get
        // equal hashes; a null mode contributes 0.
        int result = mode == null ? 0 : mode.hashCode();
        result = 31 * result + cx;
        result = 31 * result + cy;
        result = 31 * result + r;
        result = 31 * result + w;
        result = 31 * result + h;
        return result;
    }
}
