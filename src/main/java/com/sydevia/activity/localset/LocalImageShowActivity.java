/*
 * Displays one local image full-width with pinch and zoom, and either a save control or a
 * share/delete bar. initFromIntent reads the path from "iamgePath", exits on a missing file, and
 * works out savePath. "isShowSave" picks which controls appear. Save copies the image into
 * MyApplication.PATH_PHOTO. Share asks for a storage or media permission, then passes the file to
 * ShareHelper. Delete removes the file after confirmation. imagePath and savePath are set once
 * during initData and read by all three actions.
 */
package com.sydevia.activity.localset;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BasePermissionActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.ButtonCheck;
import com.ui.controls.XTitleBar;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.widget.DisplayImageView;

import permission.PermissionResult;

import java.io.File;

import common.CommonUtils;

import app.callback2.BeanCallback;

import uk.co.senab.photoview.PhotoViewAttacher;

import app.util.EventDispatcher;
import app.util.FileUtils2;
import app.util.ShareHelper;

/**
 * @function 图片显示页面
 */
public class LocalImageShowActivity extends BasePermissionActivity {
    public LinearLayout bottomBar;
    public DisplayImageView imageView;
    public ProgressBar progressBar;
    public XTitleBar titleBar;
    public ButtonCheck saveButton, deleteButton;
    /**
     * imagePath is the displayed file; savePath is where save copies it.
     */
    public String savePath, imagePath;
    /**
     * Created once on the first successful load to add zoom gestures to the inner image view.
     */
    public PhotoViewAttacher photoViewAttacher;

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(2131427410);
        // Order matters: fields must be looked up before listeners are bound and before
        // initFromIntent uses them.
        findViews();
        bindListeners();
        initFromIntent();
    }

    private void findViews() {
        bottomBar = (LinearLayout) findViewById(2131232654);
        imageView = (DisplayImageView) findViewById(2131231855);
        progressBar = (ProgressBar) findViewById(2131233019);
        titleBar = (XTitleBar) findViewById(2131232692);
        saveButton = (ButtonCheck) findViewById(2131231186);
        deleteButton = (ButtonCheck) findViewById(2131231159);
    }

    private void bindListeners() {
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // Despite its name, this button shares the image. It requests the permission for the
        // running Android version and shares only if the result is granted.
        saveButton.setOnButtonClick(new ButtonCheck.ButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck view, boolean isChecked) {
                // Android 13 (TIRAMISU) and later ask for READ_MEDIA_IMAGES; older versions ask
                // for WRITE_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    final String permission = Manifest.permission.READ_MEDIA_IMAGES;
                    requestPermissionsWithCallback(
                            FunSDK.TS("TR_No_Permission_READ_MEDIA_STORAGE"), new BeanCallback() {

                                @Override
                                public void onBean(PermissionResult result) {
                                    if(result != null){
                                        if(result.granted){
                                            if(result.granted) {
                                                ShareHelper.getInstance(LocalImageShowActivity.this).shareFile(imagePath);
                                            }
                                        }
                                    }
                                }
                            }, new String[]{permission});
                } else {
                    final String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    requestPermissionsWithCallback(
                            FunSDK.TS("No_Permission_WRITE_EXTERNAL_STORAGE"), new BeanCallback() {

                                @Override
                                public void onBean(PermissionResult result) {
                                    if(result != null){
                                        if(result.granted){
                                            ShareHelper.getInstance(LocalImageShowActivity.this).shareFile(imagePath);
                                        }
                                    }
                                }
                            }, new String[]{permission});
                }
                return false;
            }
        });

        deleteButton.setOnButtonClick(new ButtonCheck.ButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck view, boolean isChecked) {// 删除
                // The file is deleted only from the dialog's confirm action, and the screen closes
                // right after since nothing is left to show.
                DialogHelper.showConfirmDialog(LocalImageShowActivity.this, FunSDK.TS("Be_Sure_To_Delete"),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FileUtils2.deleteFile(imagePath);
                                finish();
                            }
                        }, null);
                return false;
            }
        });
        // The image view and the save control both route clicks through this activity to
        // onViewClicked.
        imageView.setOnClickListener(this);
        // The save control is handled in onViewClicked through this activity as listener.
        findViewById(2131233313).setOnClickListener(this);
    }

    private void initFromIntent() {
        Intent data = getIntent();
        // A missing intent or a path that is not an existing file closes the screen at once; no
        // later setup runs.
        if (data == null) { // 错误退出页面
            finish();
            return;
        }

        String path = data.getStringExtra("iamgePath");
        if (!FileUtils2.isFileExists(path)) { // 错误退出页面
            finish();
            return;
        }

        File saveFile = null;
        try {
            // Makes sure the photo directory exists so a later save has a destination; failures
            // are only printed.
            saveFile = new File(MyApplication.PATH_PHOTO);
            if (!saveFile.exists()) {
                saveFile.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Defaults to true. true shows the save control and hides the share/delete bar; false does
        // the reverse.
        boolean isNative = data.getBooleanExtra("isShowSave", true);
        findViewById(2131233313).setVisibility(isNative ? View.VISIBLE : View.GONE);
        bottomBar.setVisibility(isNative ? View.GONE : View.VISIBLE);
        imagePath = path;
        // Maps a file under the temp photo directory to the same name under the photo directory. A
        // path outside the temp directory gives savePath equal to imagePath, so save then reports
        // the picture as already saved.
        savePath = path.replace(MyApplication.PATH_PHOTO_TEMP, MyApplication.PATH_PHOTO);
        progressBar.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams imgParams = imageView.getLayoutParams();
        // Makes the image area a square as wide as the screen.
        imgParams.width = CommonUtils.getScreenWidth(this);
        imgParams.height = imgParams.width;
        imageView.setLayoutParams(imgParams);
        loadImage(path);
    }

    private boolean loadImage(String path) {
        // Returns false, leaving the progress bar visible, when the path is empty or the file is
        // gone.
        if (!CommonUtils.isNotEmpty(path) || !new File(path).exists()) {
            return false;
        }
        progressBar.setVisibility(View.GONE);
        imageView.setImagePath(path);
        imageView.setHasGestureOperate(true);
        if (photoViewAttacher == null) {
            photoViewAttacher = new PhotoViewAttacher(imageView.getGeneralImageView());
        }
        return true;
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case 2131233313: // 保存文件
                // An existing target file counts as already saved, so a second tap does not copy
                // again.
                if (FileUtils2.isFileExists(savePath)) {
                    Toast.makeText(this, FunSDK.TS("TR_Pic_Has_Been_Saved_Tip"), Toast.LENGTH_SHORT).show();
                } else {
                    if (FileUtils2.copyFile(imagePath, savePath)) {
                        Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_SHORT).show();
                        // After a successful copy, listeners are told the new path before the
                        // screen closes; on failure the screen stays open.
                        EventDispatcher.getInstance().notifySecond(0, savePath);
                        finish();
                    } else {
                        Toast.makeText(this, FunSDK.TS("Save_Failed"), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    /**
     * Left empty: each share request handles its own result through its BeanCallback.
     */
    @Override
    public void onPermissionGranted(PermissionResult result) {

    }

    @Override
    public void onPermissionPermanentlyDenied(PermissionResult result) {

    }

    @Override
    public void onPermissionDialogResult(boolean goToSettings, PermissionResult result) {

    }
}
