/*
 * QR scanner for adding a device. It reads a code either through the live camera pipeline of
 * WorkflowModel and CameraSource, or by decoding an image picked from the gallery, and returns the
 * text with RESULT_OK. onStart reads Add_Dev_Type and requests the camera permission. The camera
 * grant attaches a WorkflowDetector and sets the model to DETECTING, and from then on
 * onWorkflowStateChanged starts or stops the preview as the state moves. Live results arrive
 * through qrResult and gallery results through onActivityResult, and both end in onScanResult,
 * which fills the result extras and finishes. In mode 3, onResume may instead offer QR text that
 * CommonUtils has already stored.
 */
package com.sydevia.activity.adddevice;

import java.util.Objects;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import common.CommonUtils;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BasePermissionActivity;
import com.qrcode.camera.CameraSourcePreview;
import com.qrcode.camera.GraphicOverlay;
import com.qrcode.camera.WorkflowModel;
import com.qrcode.camera.WorkflowModel.WorkflowState;
import com.ui.controls.ButtonCheck;
import com.ui.controls.XTitleBar;
import com.ui.qrcode.zxing.QRCodeView;
import com.sydevia.dialog.DialogHelper;

import permission.PermissionResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import detector.WorkflowDetector;

import camera.CameraSource;

import qrcode.ImageQrDecoder;
import qrcode.UriPathResolver;

import scan.ScanEvent;

public class GoogleScanQRCodeActivity extends BasePermissionActivity
        implements QRCodeView.ScanListener {

    /**
     * Read from the Add_Dev_Type extra, and 0 when the extra is missing. It is sent back with
     * every scan result, and the value 3 turns on the stored-QR prompt in onResume.
     */
    public int addDevType;
    public CameraSource cameraSource;
    public CameraSourcePreview cameraPreview;
    public GraphicOverlay graphicOverlay;
    public WorkflowModel workflowModel;
    /**
     * The last state that onWorkflowStateChanged accepted, used to drop repeated states. It is
     * reset to NOT_STARTED in onStop and on the camera grant, so the next DETECTING counts as a
     * change again.
     */
    public WorkflowState workflowState;
    /**
     * Subscription for the gallery decode. It is disposed and cleared when the decoded text
     * arrives, cleared on error, and disposed in onDestroy.
     */
    public Disposable scanDisposable;

    public XTitleBar titleBar;
    public ButtonCheck torchButton;
    public ButtonCheck albumButton;

    /**
     * Called from onStart, so the camera permission is checked on every return to the screen. A
     * missing intent finishes the activity.
     */
    private void initDevTypeAndPermission() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        addDevType = intent.getIntExtra("Add_Dev_Type", 0);
        checkAndRequestPermissions(FunSDK.TS("No_Permission_CAMERA"), Manifest.permission.CAMERA);
    }

    private void initViews() {
        // stopScanning resets this button to value 0 whenever it stops the preview.
        torchButton = findViewById(R.id.google_qr_light_button);
        torchButton.setOnButtonClick(new ButtonCheck.ButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck button, boolean isChecked) {
                if (isChecked) {
                    cameraSource.setTorchMode(Camera.Parameters.FLASH_MODE_OFF);
                } else {
                    cameraSource.setTorchMode(Camera.Parameters.FLASH_MODE_TORCH);
                }
                return true;
            }
        });

        albumButton = findViewById(R.id.google_qr_album_button);
        albumButton.setOnButtonClick(new ButtonCheck.ButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck button, boolean isChecked) {
                // Below Android 13 the gallery needs WRITE_EXTERNAL_STORAGE, and from Android 13
                // on it needs READ_MEDIA_IMAGES. Either grant reaches openImagePicker through
                // onPermissionGranted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    GoogleScanQRCodeActivity.requestStoragePermission(GoogleScanQRCodeActivity.this,
                            FunSDK.TS("TR_No_Permission_WRITE_EXTERNAL_STORAGE"),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                    );
                } else {
                    GoogleScanQRCodeActivity.requestMediaPermission(GoogleScanQRCodeActivity.this,
                            FunSDK.TS("TR_No_Permission_READ_MEDIA_STORAGE"),
                            new String[]{Manifest.permission.READ_MEDIA_IMAGES}
                    );
                }
                return false;
            }
        });

        titleBar = findViewById(R.id.google_qr_title_bar);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                // Result 3 marks leaving by the back arrow. A scan result uses RESULT_OK.
                GoogleScanQRCodeActivity.this.setResult(3);
                GoogleScanQRCodeActivity.this.finish();
            }
        });
        // The title bar's right text makes the same permission request as the album button.
        titleBar.setRightTvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    GoogleScanQRCodeActivity.requestStoragePermissionFromMenu(GoogleScanQRCodeActivity.this,
                            FunSDK.TS("TR_No_Permission_WRITE_EXTERNAL_STORAGE"),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                    );
                } else {
                    GoogleScanQRCodeActivity.requestMediaPermissionFromMenu(GoogleScanQRCodeActivity.this,
                            FunSDK.TS("TR_No_Permission_READ_MEDIA_STORAGE"),
                            new String[]{Manifest.permission.READ_MEDIA_IMAGES}
                    );
                }
            }
        });

        cameraPreview = findViewById(R.id.google_qr_camera_preview);
        graphicOverlay = findViewById(R.id.google_qr_camera_graphic_overlay);
        // CameraSource draws onto the overlay. It is created before observeWorkflow so that
        // restartScanning finds it non-null when the first state arrives.
        graphicOverlay.setOnClickListener(this);
        cameraSource = new CameraSource(this, this.graphicOverlay);

        observeWorkflow();
    }

    @Override
    public void onScanResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("Scan_QrCode_Result", result);
        intent.putExtra("Add_Dev_Type", this.addDevType);
        setResult(RESULT_OK, intent);
        finish();
        vibrateDevice();
    }

    @Override
    public void onPermissionPermanentlyDenied(PermissionResult result) {
    }

    @Override
    public void onPermissionGranted(PermissionResult result) {
        // Either storage-type grant opens the picker. A camera grant rebuilds the detection
        // pipeline: it stops the model, resets workflowState, attaches a new WorkflowDetector and
        // then sets DETECTING, which onWorkflowStateChanged turns into restartScanning. Nothing
        // happens while workflowModel is still null.
        if (!Manifest.permission.READ_MEDIA_IMAGES.equals(result.permission)) {
            if (!Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(result.permission)) {
                if (Manifest.permission.CAMERA.equals(result.permission)) {
                    try {
                        if (this.workflowModel != null) {
                            this.workflowModel.stop();
                            this.workflowState = WorkflowState.NOT_STARTED;
                            this.cameraSource.setProcessor(new WorkflowDetector(this, this.graphicOverlay, this.workflowModel));
                            this.workflowModel.setState(WorkflowState.DETECTING);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                openImagePicker();
            }
        } else {
            openImagePicker();
        }
    }

    @Override
    public void onPermissionDialogResult(boolean confirmed, PermissionResult result) {
    }

    @Override
    public void onBrightnessChanged(boolean isDark) {
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    @Override
    public void onViewClicked(int viewId) {
    }

    /**
     * True only if stored QR text exists, DecDevInfo splits it into at least 5 comma-separated
     * fields, and the first field passes isValidSn. Any exception counts as false.
     */
    public final boolean hasValidQrInfo() {
        String scannedInfo = CommonUtils.getScannedQrInfo(this);
        if (TextUtils.isEmpty(scannedInfo)) {
            return false;
        }
        try {
            // For example, a decoded string with four commas splits into 5 fields and passes the
            // length test, while one with three commas gives 4 fields and fails.
            String[] infos = FunSDK.DecDevInfo(scannedInfo).split(",");
            if (infos.length >= 5 && CommonUtils.isValidSn(infos[0])) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs on the IO scheduler. It turns the picked URI into a file path, loads a bitmap from it,
     * decodes the QR code, and emits a single string before completing. A failed decode emits an
     * empty string instead of an error, so onScanResult receives empty text.
     */
    public final void decodeImageUri(Intent imageIntent, ObservableEmitter emitter) {
        String realPath = UriPathResolver.decodeQRCode(
                ImageQrDecoder.loadBitmap(this, CommonUtils.getPathFromUri(this, imageIntent.getData())));

        if (realPath == null) {
            realPath = "";
        }

        emitter.onNext(realPath);
        emitter.onComplete();
    }

    /**
     * Null and repeated states are ignored. DETECTING and CONFIRMING restart the model and preview
     * if they are inactive, while SEARCHING, DETECTED and SEARCHED stop them. Any other state is
     * only recorded.
     */
    public final void onWorkflowStateChanged(WorkflowState state) {
        if (state != null && !Objects.equals(this.workflowState, state)) {
            this.workflowState = state;
            Log.d(TAG, "Current workflow state: " + this.workflowState.name());

            switch (state) {
                case DETECTING:
                    restartScanning();
                    break;
                case CONFIRMING:
                    restartScanning();
                    break;
                case SEARCHING:
                    stopScanning();
                    break;
                case DETECTED:
                case SEARCHED:
                    stopScanning();
                    break;
            }
        }
    }

    /**
     * Null events are ignored. Otherwise the event's text becomes the scan result.
     */
    public final void onQrResult(ScanEvent event) {
        if (event != null) {
            onScanResult(event.getResult());
        }
    }

    public final void openImagePicker() {
        Intent albumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        albumIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        albumIntent.putExtra("oneshot", 0);
        albumIntent.putExtra("configchange", 0);
        albumIntent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        // Request code 2 is the one that onActivityResult checks before it decodes the picked
        // image.
        startActivityForResult(albumIntent, 2);
    }

    public final void observeWorkflow() {
        // ViewModelProviders returns the model scoped to this activity, and both observers follow
        // the activity's lifecycle.
        workflowModel = ViewModelProviders.of(this).get(WorkflowModel.class);
        workflowModel.workflowState.observe(this, this::onWorkflowStateChanged);
        workflowModel.qrResult.observe(this, this::onQrResult);
    }

    public final void restartScanning() {
        // Does nothing while the model is already active or after a failed start has set
        // cameraSource to null.
        if (!this.workflowModel.isActive() && this.cameraSource != null) {
            this.workflowModel.start();
            startCameraPreview();
        }
    }

    public final void startCameraPreview() {
        // 开启相机预览
        if (this.cameraSource != null) {
            try {
                if (this.cameraPreview == null) {
                    Log.d(TAG, "resume: Preview is null");
                }

                if (this.graphicOverlay == null) {
                    Log.d(TAG, "resume: graphOverlay is null");
                }

                this.cameraPreview.start(this.cameraSource, this.graphicOverlay);
            } catch (IOException e) {
                Log.e(TAG, "Unable to start camera source.", e);
                // Once cameraSource is null, later restarts do nothing and onDestroy skips the
                // release.
                this.cameraSource = null;
            }
        }
    }

    public final void stopScanning() {
        // Acts only while the model is active, so calling it again, as onStop and state changes
        // both do, does nothing.
        if (this.workflowModel != null && this.workflowModel.isActive()) {
            this.workflowModel.stop();
            this.torchButton.setBtnValue(0);
            this.cameraPreview.stop();
        }
    }

    public final void vibrateDevice() {
        ((Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
    }

    // 用来检测扫描的结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The decode runs on an IO thread, and the result is handled on the main thread. Request
        // code 2 comes from openImagePicker.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            this.scanDisposable = Observable
                    .create(emitter -> this.decodeImageUri(data, emitter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        public void handleDecodedText(String decodedText) {
                            // The subscription disposes of itself once the value arrives and then
                            // hands the text to onScanResult.
                            if (GoogleScanQRCodeActivity.getScanDisposable(GoogleScanQRCodeActivity.this) != null) {
                                GoogleScanQRCodeActivity.getScanDisposable(GoogleScanQRCodeActivity.this).dispose();
                                GoogleScanQRCodeActivity.setScanDisposable(GoogleScanQRCodeActivity.this, null);
                            }
                            GoogleScanQRCodeActivity.this.onScanResult(decodedText);
                        }

                        @Override
                        public void accept(Object t) {
                            this.handleDecodedText((String) t);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // A picked file that cannot be read leaves the scanner open.
                            GoogleScanQRCodeActivity.setScanDisposable(GoogleScanQRCodeActivity.this, null);
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        // Disposing first stops a pending gallery decode from delivering to onScanResult after
        // teardown. The camera is released before super.onDestroy.
        if (scanDisposable != null) {
            scanDisposable.dispose();
            scanDisposable = null;
        }
        // 释放相机资源
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (GoogleScanQRCodeActivity.getAddDevType(GoogleScanQRCodeActivity.this) == 3 &&
                        GoogleScanQRCodeActivity.isValidQrInfo(GoogleScanQRCodeActivity.this)) {
                    GoogleScanQRCodeActivity.stopScanningFor(GoogleScanQRCodeActivity.this);
                    DialogHelper.showCancelableDialog(
                            GoogleScanQRCodeActivity.this,
                            FunSDK.TS("TR_Detect_Add_Device_Info_Tips"),
                            this::onConfirm,
                            this::onCancel,
                            false);
                }
            }

            private void onConfirm(View view) {
                GoogleScanQRCodeActivity.this.onScanResult(CommonUtils.getScannedQrInfo(GoogleScanQRCodeActivity.this));
                CommonUtils.clearScannedQrInfo(GoogleScanQRCodeActivity.this);
            }


            private void onCancel(View view) {
                CommonUtils.clearScannedQrInfo(GoogleScanQRCodeActivity.this);
                GoogleScanQRCodeActivity.restartScanningFor(GoogleScanQRCodeActivity.this);
            }
        }, 500);
    }

    @Override
    public void onStart() {
        super.onStart();
        initDevTypeAndPermission();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Together with stopScanning, this lets the next camera grant start detection from a clean
        // state.
        workflowState = WorkflowState.NOT_STARTED;
        stopScanning();
    }

    @Override
    public void onCameraError() {
        // A camera error shows an OK dialog that finishes the screen.
        DialogHelper.showOkDialog(this, FunSDK.TS("camera_error"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleScanQRCodeActivity.this.finish();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_google_qr_scan);
        initViews();
    }

    /**
     * These static wrappers let the anonymous handler, dialog and Rx callbacks reach members of
     * the activity.
     */
    public static int getAddDevType(GoogleScanQRCodeActivity activity) {
        return activity.addDevType;
    }

    public static boolean isValidQrInfo(GoogleScanQRCodeActivity activity) {
        return activity.hasValidQrInfo();
    }

    public static void stopScanningFor(GoogleScanQRCodeActivity activity) {
        activity.stopScanning();
    }

    public static void restartScanningFor(GoogleScanQRCodeActivity activity) {
        activity.restartScanning();
    }

    /**
     * All four request wrappers call checkAndRequestPermissions the same way and return its
     * result. Only their names differ.
     */
    public static boolean requestMediaPermission(GoogleScanQRCodeActivity activity, String permissionName, String[] androidPermissions) {
        return activity.checkAndRequestPermissions(permissionName, androidPermissions);
    }

    public static boolean requestStoragePermission(GoogleScanQRCodeActivity activity, String permissionName, String[] androidPermissions) {
        return activity.checkAndRequestPermissions(permissionName, androidPermissions);
    }

    public static boolean requestMediaPermissionFromMenu(GoogleScanQRCodeActivity activity, String permissionName, String[] androidPermissions) {
        return activity.checkAndRequestPermissions(permissionName, androidPermissions);
    }

    public static boolean requestStoragePermissionFromMenu(GoogleScanQRCodeActivity activity, String permissionName, String[] androidPermissions) {
        return activity.checkAndRequestPermissions(permissionName, androidPermissions);
    }

    public static CameraSource getCameraSource(GoogleScanQRCodeActivity activity) {
        return activity.cameraSource;
    }

    public static Disposable getScanDisposable(GoogleScanQRCodeActivity activity) {
        return activity.scanDisposable;
    }

    public static void setScanDisposable(GoogleScanQRCodeActivity activity, Disposable value) {
        activity.scanDisposable = value;
    }
}
