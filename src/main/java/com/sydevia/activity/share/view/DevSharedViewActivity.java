/*
 * Shows the device-sharing QR code bitmap held by DeviceManager. On the first window focus it
 * captures the whole screen to a file and hands that file to ShareHelper for sharing. The capture
 * starts from the beginning of a fade on a mask view. A loading dialog stays up until the save
 * fails, the permission result arrives, or sharing starts and the activity finishes. qrSaved stops
 * later focus changes from starting another capture.
 */
package com.sydevia.activity.share.view;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import app.callback2.BeanCallback;
import app.util.ShareHelper;
import app.util.ThumbnailUtil;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BasePermissionActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.dialog.LoadingDialog;

import permission.PermissionResult;

import java.io.File;

import com.sydevia.manager.DeviceManager;

public class DevSharedViewActivity extends BasePermissionActivity {
    public ImageView qrImageView;
    public View maskView;
    /**
     * Becomes true after the first capture attempt; while it is true, gaining window focus again,
     * for example after a permission dialog, does nothing.
     */
    public boolean qrSaved;

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dev_share_qrcode);
        qrImageView = findViewById(R.id.qr_image_view);
        // Shows whatever bitmap DeviceManager holds at the moment the screen is created.
        qrImageView.setImageBitmap(DeviceManager.getInstance().getQrCodeBitmap());
        maskView = findViewById(R.id.mask_view);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        // Returns 0 without acting on any SDK result message.
        return 0;
    }

    @Override
    public void onViewClicked(int id) {

    }

    @Override
    public void onPermissionPermanentlyDenied(PermissionResult result) {

    }

    /**
     * This activity acts on permission results only through the callbacks passed in
     * saveShareQrCode, so this hook and the two around it are empty.
     */
    @Override
    public void onPermissionGranted(PermissionResult result) {

    }

    @Override
    public void onPermissionDialogResult(boolean goToSettings, PermissionResult result) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Waiting for window focus means the decor view has been laid out and drawn before its
        // drawing cache is read.
        if(hasFocus && !qrSaved) {
            maskView.setVisibility(View.VISIBLE);
            // Starting the animation runs onAnimationStart, which performs the capture.
            maskView.startAnimation(createFadeOutAnimation());
            AlphaAnimation animation = createFadeOutAnimation();
        }
    }

    /**
     * Copies the decor view's drawing cache into a new bitmap and writes it to a fixed name under
     * MyApplication.PATH_PHOTO, replacing any earlier file. qrSaved is set whether or not the write
     * succeeds, so this activity instance makes only one attempt.
     */
    public final void saveShareQrCode(){
        View v = getWindow().getDecorView();
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
        if(bitmap != null) {
            final String qrPath = MyApplication.PATH_PHOTO + File.separator + "devShareQrCode.png";
            // If the file cannot be written, the dialog is dismissed and nothing is shared, and
            // the activity stays open.
            if(ThumbnailUtil.saveBitmapAsJpeg(bitmap,qrPath)) {
                // API 33 and later requests READ_MEDIA_IMAGES; older versions request
                // WRITE_EXTERNAL_STORAGE. In both branches a grant shares the file, dismisses the
                // dialog and finishes the activity. A denial only dismisses the dialog and leaves
                // the QR code on screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    checkAndRequestPermissionsWithCallback(FunSDK.TS("TR_No_Permission_READ_MEDIA_STORAGE"), new BeanCallback() {
                        @Override
                        public void onBean(PermissionResult bean) {
                            // A null result leaves the loading dialog showing.
                            if(bean != null ) {
                                if(bean.granted && bean.granted) {
                                    ShareHelper.getInstance(DevSharedViewActivity.this).shareFile(qrPath);
                                    LoadingDialog.getInstance(DevSharedViewActivity.this).dismiss();
                                    finish();
                                } else {
                                    LoadingDialog.getInstance(DevSharedViewActivity.this).dismiss();
                                }
                            }
                        }
                    }, Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    checkAndRequestPermissionsWithCallback(FunSDK.TS("No_Permission_WRITE_EXTERNAL_STORAGE"), new BeanCallback() {
                        @Override
                        public void onBean(PermissionResult bean) {
                            if(bean != null ) {
                                if(bean.granted ) {
                                    ShareHelper.getInstance(DevSharedViewActivity.this).shareFile(qrPath);
                                    LoadingDialog.getInstance(DevSharedViewActivity.this).dismiss();
                                    finish();
                                } else {
                                    LoadingDialog.getInstance(DevSharedViewActivity.this).dismiss();
                                }
                            }
                        }
                    },Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            } else {
                LoadingDialog.getInstance(DevSharedViewActivity.this).dismiss();
            }
        }
        // Set as soon as the permission request is issued, not when it is answered.
        qrSaved = true;
    }

    /**
     * Builds a 300 ms fade from alpha 0.4 to 0. Its start callback, not its end callback, does the
     * work, so the capture happens as the fade begins. Each call makes a new animation with its
     * own listener.
     */
    public final AlphaAnimation createFadeOutAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f,0.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The mask is hidden and the dialog shown before saveShareQrCode, so the mask is
                // not part of the captured screen.
                maskView.setVisibility(View.GONE);
                LoadingDialog.getInstance(DevSharedViewActivity.this).show();
                saveShareQrCode();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return alphaAnimation;
    }
}
