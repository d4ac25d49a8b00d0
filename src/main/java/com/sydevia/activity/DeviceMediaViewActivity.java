/*
 * Shows one picture recorded on a device, described by the H264_DVR_FILE_DATA passed in the
 * "fileData" extra, and lets the user save it to the photo folder. initData first looks for a copy
 * at the temp path and then at the saved path; if neither exists it asks FunSDK to download the
 * file to the temp path, and OnFunSDKResult shows the file once the SDK reports back. Saving
 * copies from the temp path, so the save button is enabled only while a temp copy is on screen. A
 * successful save notifies EventDispatcher with the saved path and closes the screen.
 */
package com.sydevia.activity;

import error.ErrorReporter;

import common.CommonUtils;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.mobile.base.BaseActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.XTitleBar;
import com.sydevia.widget.DisplayImageView;

import java.io.File;

import uk.co.senab.photoview.PhotoViewAttacher;
import app.util.EventDispatcher;
import app.util.FileUtils2;
import app.util.RecordFileName;

public class DeviceMediaViewActivity extends BaseActivity {
    public PhotoViewAttacher photoAttacher;
    public DisplayImageView imageView;
    public XTitleBar titleBar;
    public TextView infoText;
    public H264_DVR_FILE_DATA fileData;
    public String downloadPath;
    public String savePath;
    public ProgressBar progressBar;

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_view_devicemedia);
        // Without the file description there is nothing to name, size or download, so the activity
        // closes at once.
        fileData = (H264_DVR_FILE_DATA) getIntent().getSerializableExtra("fileData");
        if (fileData == null) {
            finish();
            return;
        }
        imageView = (DisplayImageView) findViewById(R.id.image_show);
        progressBar = findViewById(R.id.progress_loading);
        titleBar = findViewById(R.id.xTitleBar);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        infoText = (TextView)findViewById(R.id.text_info);
        File dir = new File(MyApplication.PATH_PHOTO);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String pictureName = RecordFileName.buildFileName(fileData, 1, false);
        // The info line joins the built file name, the translated "Size" label, the raw st_1_size
        // value and the translated "KB" label, with no separators added.
        infoText.setText(pictureName + FunSDK.TS("Size") + fileData.st_1_size+FunSDK.TS("KB"));
        // Both paths end in the same built name, so a picture saved earlier is found again by name
        // alone.
        downloadPath = MyApplication.PATH_PHOTO_TEMP + File.separator + pictureName;
        savePath = MyApplication.PATH_PHOTO + File.separator + pictureName;
        progressBar.setVisibility(View.VISIBLE);
        // The temp copy is checked first and wins if both exist. If only the saved copy exists, it
        // is shown but save stays disabled, because onViewClicked copies from downloadPath.
        boolean hasTempCopy = showLocalImage(downloadPath);
        if (!hasTempCopy && !showLocalImage(savePath)) {
            // The download target is downloadPath, and the result arrives later through
            // OnFunSDKResult.
            FunSDK.DevDowonLoadByFile(this.allocateFunSdkUserId(),
                    getCurrentDeviceSn(),
                    BasicUtils.toBytes(fileData),
                    downloadPath, 0);
            // Save stays off until the downloaded file is actually shown.
            findViewById(R.id.text_save).setEnabled(false);
        }else {
            findViewById(R.id.text_save).setEnabled(hasTempCopy);
        }
        imageView.setOnClickListener(this);
        findViewById(R.id.text_save).setOnClickListener(this);
        adjustScreen();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Any negative arg1 is treated as a failure, whatever msg.what is. The error is reported
        // and save is disabled so a missing or partial temp file is never copied.
        if (msg.arg1 < 0) {
            ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true);
            findViewById(R.id.text_save).setEnabled(false);
            return 0;
        }
        switch (msg.what) {
            case 5116: {
                progressBar.setVisibility(View.VISIBLE);
                break;
            }
            case 5117: {
                // The file is shown only if it now exists at downloadPath. Otherwise any leftover
                // at that path is deleted, a failure toast is shown and the screen closes.
                if (showLocalImage(downloadPath)) {
                    findViewById(R.id.text_save).setEnabled(true);
                }else {
                    FileUtils2.deleteFile(downloadPath);
                    Toast.makeText(this, FunSDK.TS("download_failure"), Toast.LENGTH_SHORT).show();
                    this.finish();
                }
                break;
            }
        }
        return 0;
    }

    /**
     * Returns true only when the path is non-empty and the file exists. In that case it hides the
     * progress bar, loads the image and turns on gestures; on false the views are left untouched.
     */
    public final boolean showLocalImage(String path) {
        if (CommonUtils.isNotEmpty(path)) {
            if (new File(path).exists()) {
                progressBar.setVisibility(View.GONE);
                imageView.setImagePath(path);
                imageView.setHasGestureOperate(true);
                // 启动图片缩放功能
                if (photoAttacher == null) {
                    photoAttacher = new PhotoViewAttacher(imageView.getGeneralImageView());
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onViewClicked(int id) {
        if (id == R.id.text_save) {
            if (FileUtils2.copyFile(downloadPath, savePath)) {
                Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_SHORT).show();
                EventDispatcher.getInstance().notifySecond(0, savePath);
                finish();
            } else {
                Toast.makeText(this, FunSDK.TS("Save_Failed"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 屏幕自适应
    private void adjustScreen() {
        // Makes the image area a square whose width and height both equal the screen width.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = layoutParams.height = CommonUtils.getScreenWidth(this);
        imageView.setLayoutParams(layoutParams);
    }
}
