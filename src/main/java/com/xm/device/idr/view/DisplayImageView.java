/*
 * Displays a picture in one of two lazily created child views, hiding the other. A resource image
 * goes into an ImageView, either at once or revealed over ten timed steps by RefreshTask, which
 * runs on a one-thread scheduler and posts each frame to the main thread. An image file is decoded
 * together with its fish-eye EXIF data and, through applyBitmap, handed to a VRSoftGLView with
 * de-warping parameters when they are valid, otherwise shown in the ImageView. sourceType records
 * which path ran last, only the file path lets applyBitmap draw, and the GL view's surface-change
 * callback runs it again once the surface is ready.
 */
package com.xm.device.idr.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.briderio.BriderioConfig;
import app.briderio.BriderioMode;
import app.media.BitmapBlur;
import app.sylazo.PtzPresetKey;

import com.lib.FunSDK;
import com.lib.sdk.struct.SDK_FishEyeFrame;
import com.vatics.briderio.GL2JNIView;
import com.xmgl.vrsoft.VRSoftGLView;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DisplayImageView extends RelativeLayout
{
    // Reveals the default picture step by step, blurring the part not yet revealed.
    public final class RefreshTask implements Runnable
    {
        @Override
        public void run()
        {
            // Captured before angle is incremented below, so the posted frame uses this tick's
            // step even though the increment happens on the scheduler thread before the frame is
            // drawn.
            final float step = angle;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Decodes the resource again on every tick, on the main thread.
                    Bitmap srcBmp = BitmapFactory.decodeResource(getResources(), defaultResId);

                    if(srcBmp != null) {
                        // Example: step 3 on a 400 px high picture gives 120, so the blur helper
                        // gets 120 and 400; from step 10 on the height reaches 400 and the plain
                        // picture is shown.
                        int height = (int)(srcBmp.getHeight() * (step / 10));
                        int srcBmpHeight = srcBmp.getHeight();
                        if (height >= srcBmpHeight) {
                            imageView.setImageBitmap(srcBmp);
                        } else {
                            Bitmap dstBmp = BitmapBlur.blur(imageView.getContext(), srcBmp, 10, height, srcBmp.getHeight());
                            imageView.setImageBitmap(dstBmp);
                        }
                    }
                }
            });
            angle++;
        }
    }

    public VRSoftGLView glView;// GL View for displaying the bitmap which need to de-warping if it is necessary.
    public ImageView imageView;
    /**
     * One thread, created by each timed setDefaultSrc call and shut down by deInitialSource or the
     * next such call.
     */
    public ScheduledExecutorService scheduler;
    public RefreshTask refreshTask;
    public int defaultResId;
    /**
     * Tick counter read by RefreshTask; at 0 the revealed height is 0, from 10 on it is the full
     * height.
     */
    public float angle;

    public boolean gestureEnabled;
    public BriderioConfig fishEyeParams;// Description of the fish-eye params for calculating the correction matrix.

    /**
     * Rebuilt from fishEyeParams whenever applyBitmap reaches the de-warping branch, then passed
     * to the GL view.
     */
    public PtzPresetKey fecParams = null;



    /**
     * Decoded by setImagePath; applyBitmap does nothing while it is null or recycled.
     */
    public Bitmap bitmap;

    // Stops the scheduled refresh task.
    private void deInitialSource()
    {
        // Both must be set; shutdown stops further ticks, but frames already posted to the main
        // thread still run.
        if (refreshTask != null && scheduler != null)
        {
            scheduler.shutdown();
            scheduler = null;
            refreshTask = null;
        }
    }

    // Indicates the displayed content of the view: 0 for the image view, 1 for an image file in the GL view.
    public int sourceType = -1;

    public final void applyBitmap()
    {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        deInitialSource();

        // Only an image file loaded by setImagePath is drawn here; with sourceType 0 the call just
        // stops the reveal task.
        if (sourceType == 1) {
            // If the GL view is not initialized yet nothing is drawn now; its onSurfaceChanged
            // callback calls this again through requestRefresh.
            if (glView != null && glView.isInitialized()) {
                if (fishEyeParams.isValid()) {
                    if (fishEyeParams.mode != null) {
                        if (fishEyeParams.isValid()) {
                            fecParams = new PtzPresetKey(fishEyeParams.w,
                                    fishEyeParams.h,
                                    fishEyeParams.cx,
                                    fishEyeParams.cy,
                                    fishEyeParams.r);
                        }
                        // 180 VR uses GL type 1 and 360 VR type 0; any other mode sets neither
                        // type nor parameters but still passes the bitmap.
                        if (fishEyeParams.mode == BriderioMode.GENERAL_180VR) {
                            glView.setType(1);
                            glView.setFecParams(GL2JNIView.FecMode.GENERAL_180VR, fecParams);
                        } else if (fishEyeParams.mode == BriderioMode.GENERAL_360VR) {
                            glView.setType(0);
                            glView.setFecParams(GL2JNIView.FecMode.GENERAL_360VR, fecParams);
                        }
                        glView.setNewBitmap(bitmap);
                      } else {
                        // Falls back to the ImageView, which also sets sourceType to 0, so later
                        // surface-change refreshes draw nothing until another setImagePath.
                        setResource(bitmap);
                    }

                } else {
                    setResource(bitmap);
                }
            }
        }
    }

    public DisplayImageView(Context context)
    {
        super(context);
    }

    public DisplayImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DisplayImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs);
    }

    // Sets the enabling state of the gesture operation to control the view.
    public void setHasGestureOperate(boolean isGestureOn)
    {
        gestureEnabled = isGestureOn;
    }

    public void setFishEyeParams(BriderioConfig config)
    {
        fishEyeParams = config;
    }

    // Sets default which use for displaying.
    public void setDefaultSrc(int resId, int milliSeconds)
    {
        // Marks the ImageView as the content, so applyBitmap draws nothing from now on.
        sourceType = 0;
        if (imageView == null)
        {
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            imageView = new ImageView(getContext());
            this.addView(imageView, params);
            imageView.setBackgroundResource(android.R.color.black);
        }
        defaultResId = resId;
        // Stops any earlier reveal so two tasks do not draw into the same ImageView.
        if (refreshTask != null && scheduler != null)
        {
            scheduler.shutdown();
            scheduler = null;
            refreshTask = null;
        }
        angle = 0;
        refreshTask = new RefreshTask();
        scheduler = Executors.newScheduledThreadPool(1);
        // Example: milliSeconds 2000 gives a 200 ms period, so runs come at 0, 200, … ms and step
        // 10, the full picture, arrives at the run 2000 ms in. Values below 10 give a period of 0,
        // which scheduleAtFixedRate rejects with IllegalArgumentException.
        scheduler.scheduleAtFixedRate(refreshTask, 0, (long)((float)milliSeconds / 10),
                TimeUnit.MILLISECONDS);
        if (glView != null)
        {
            glView.setVisibility(GONE);
        }
    }

    public void setDefaultSrc(int resId)
    {
        sourceType = 0;
        if (imageView == null)
        {
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            imageView = new ImageView(getContext());
            this.addView(imageView, params);
            imageView.setBackgroundResource(android.R.color.black);
        }
        // Shown at once with no reveal; this bitmap is local, not the bitmap field, so detaching
        // does not recycle it.
        Bitmap bitmap = BitmapFactory.decodeResource(imageView.getResources(), resId);
        imageView.setImageBitmap(bitmap);
        if (glView != null)
        {
            glView.setVisibility(GONE);
        }
    }

    public void setImagePath(String path)
    {
        // An empty path or a missing file leaves the view unchanged.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()){
            return;
        }
        sourceType = 1;
        // The GL view and its renderer callback are set up once; later calls only make it visible
        // again, since the ImageView paths hide it.
        if (glView == null)
        {
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            glView = new VRSoftGLView(getContext());
            addView(glView, params);
            glView.setRendererCallback(new GLSurfaceView.Renderer()
            {
                @Override
                public void onSurfaceCreated(GL10 gl, EGLConfig config)
                {

                }

                @Override
                public void onSurfaceChanged(GL10 gl, int width, int height)
                {
                    // post runs the refresh on the view's UI thread whatever thread the callback
                    // arrives on, redrawing the current file once the surface has a size.
                    post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            requestRefresh();
                        }
                    });
                }

                @Override
                public void onDrawFrame(GL10 gl)
                {

                }
            });
        }
        else
        {
            glView.setVisibility(VISIBLE);
        }

        SDK_FishEyeFrame exifData = FunSDK.JPGHead_Read_Exif(path);
        // Replaces any parameters given through setFishEyeParams with those read from the file.
        fishEyeParams = new BriderioConfig(exifData);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // decodeFile returns null when the file cannot be decoded, and applyBitmap then returns at
        // once.
        bitmap = BitmapFactory.decodeFile(path, options);
        applyBitmap();
    }

    public void setResource(Bitmap bitmap) {
        // Stops any reveal so it cannot overwrite the bitmap set here.
        deInitialSource();
        sourceType = 0;
        if (imageView == null)
        {
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            imageView = new ImageView(getContext());
            this.addView(imageView, params);
        }

        imageView.setImageBitmap(bitmap);

        if (glView != null)
        {
            glView.setVisibility(GONE);
        }
    }

    // All resources must be recycled if the view will be removed from the window.
    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Stops the reveal first so no new frames are posted to a detached view.
        deInitialSource();
        // After recycling, the field is cleared so a later applyBitmap returns early instead of
        // using the recycled bitmap, and the image view showing it lets it go so a reattached view
        // does not draw it.
        if(bitmap != null && !bitmap.isRecycled()) {
            if (imageView != null && imageView.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) imageView.getDrawable()).getBitmap() == bitmap) {
                imageView.setImageDrawable(null);
            }
            bitmap.recycle();
            bitmap = null;
        }
    }

    private void requestRefresh()
    {
        applyBitmap();
    }

}
