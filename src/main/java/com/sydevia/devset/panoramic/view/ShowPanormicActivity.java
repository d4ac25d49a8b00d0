/*
 * Shows the panorama built from the image paths passed in the "imgList" extra. The stitching
 * direction, kept in the "isPositiveSitching" preference (true when unset), is applied on load and
 * can be flipped with a button. The other button runs a cellular data check, may open the live
 * monitor for this device, and then closes the screen. When the view reports a captured panorama,
 * the bitmap is saved as a JPEG under a per-device name, replacing the previous one, and passed to
 * the media scanner. A PtzPositionHolder follows the activity's pause, resume and destroy.
 */
package com.sydevia.devset.panoramic.view;

import app.account.FlowTipManager;

import com.sydevia.manager.DeviceManager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.PanoramaView;
import com.sydevia.activity.monitor.view.MonitorActivity;

import java.io.File;
import java.util.ArrayList;

import app.util.FileUtils2;
import app.util.MediaScanner;
import app.util.ThumbnailUtil;

import app.panorama.PtzPositionHolder;

import common.PreferenceHelper;

public class ShowPanormicActivity extends BaseActivity implements PanoramaView.PanoramaListener {

    public PanoramaView panoramaView;
    public Button monitorButton;
    public Button stitchButton;

    public PtzPositionHolder positionHolder;

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_show_panormic);
        panoramaView = findViewById(R.id.panoramaView);
        panoramaView.setOnPanormaViewListener(this);
        monitorButton = findViewById(R.id.panoramic_show_btnShareToMonitor);
        monitorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen closes whatever the user decides. MonitorActivity opens only when
                // continueP2P is true, with one-element id and type arrays for the current device.
                FlowTipManager.getInstance().checkCellularFlow(getCurrentDeviceSn(), ShowPanormicActivity.this, new FlowTipManager.FlowCallback() {
                    @Override
                    public void onResult(boolean continueP2P, boolean promptEveryTime) {
                        if (continueP2P) {
                            Intent intent = new Intent(ShowPanormicActivity.this, MonitorActivity.class);
                            intent.putExtra("devIds", new String[]{getCurrentDeviceSn()});
                            int deviceType = DeviceManager.getInstance().getDeviceType(getCurrentDeviceSn());
                            intent.putExtra("devTypes", new int[]{deviceType});
                            intent.putExtra("fromActivity", ShowPanormicActivity.class.getSimpleName());
                            startActivity(intent);
                        }
                        // 关闭当前界面
                        finish();
                    }
                });
            }
        });
        stitchButton = findViewById(R.id.panoramic_show_btnSet);
        stitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored flag is read, its negation is applied to the view, and then the
                // negation is stored. View and preference stay in step, for example true becomes
                // false in both.
                boolean sitting = PreferenceHelper.getInstance(ShowPanormicActivity.this).getBoolean("isPositiveSitching", true);
                getPanoramaView(ShowPanormicActivity.this).setPositiveSitting(!sitting);
                PreferenceHelper.getInstance(ShowPanormicActivity.this).putBoolean("isPositiveSitching", !sitting);
            }
        });

        loadImagesFromIntent();
    }

    private void loadImagesFromIntent() {
        Intent intent = getIntent();
        // A null intent ends the screen before positionHolder is created, which is why the
        // lifecycle methods check it for null.
        if(intent == null) {
            finish();
            return;
        }
        ArrayList<String> imageList = intent.getStringArrayListExtra("imgList");
        // With no list the view stays empty, but the position holder is still created.
        if(imageList != null) {
            boolean sitting = PreferenceHelper.getInstance(ShowPanormicActivity.this).getBoolean("isPositiveSitching", true);
            panoramaView.setImagePath(imageList);
            panoramaView.setPositiveSitting(sitting);
        }
        positionHolder = new PtzPositionHolder(this, getCurrentDeviceSn());
    }

    public static PanoramaView getPanoramaView(ShowPanormicActivity activity) {
        return activity.panoramaView;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    @Override
    public void onViewClicked(int id) {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onPanoramaCaptured(Bitmap bitmap) {
        // The file is PATH_PHOTO/<serial>_Panoramic.jpg, so each device keeps one panorama file.
        String path = MyApplication.PATH_PHOTO + File.separator + getCurrentDeviceSn() + "_Panoramic.jpg";
        // Any previous file is deleted first, so a new capture replaces the old one.
        if (FileUtils2.exists(path)) {
            FileUtils2.delete(path);
        }
        ThumbnailUtil.saveBitmapAsJpeg(bitmap, path);
        // 扫描文件，让系统媒体库更新
        MediaScanner.getInstance(ShowPanormicActivity.this).scanFile(path);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // positionHolder is still null if the screen closed early in loadImagesFromIntent.
        if(positionHolder != null) {
            positionHolder.unregister();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(positionHolder != null) {
            positionHolder.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(positionHolder != null) {
            positionHolder.resume();
        }
    }
}
