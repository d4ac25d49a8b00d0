/*
 * Runs a camera QR scanner for adding a device and hands the decoded text back to the launching
 * screen as the activity result. The camera is started from the permission-granted callback, not
 * from the lifecycle methods, and is stopped again in onStop. A QR code can also come from an
 * album image, which is decoded off the main thread and passed to returnScanResult. The result
 * carries the same device type the launching intent supplied. decodeDisposable is shared by the
 * album decode and onDestroy, so a decode still running when the screen is destroyed is dropped.
 */
package com.sydevia.activity.adddevice;

import common.CommonUtils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BasePermissionActivity;
import com.ui.controls.ButtonCheck;
import com.ui.controls.XTitleBar;
import com.ui.qrcode.zxing.QRCodeView;
import com.ui.qrcode.zxing.ZXingView;
import com.sydevia.dialog.DialogHelper;

import permission.PermissionResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import qrcode.ImageQrDecoder;
import qrcode.UriPathResolver;

public class ScanQRCodeActivity extends BasePermissionActivity implements QRCodeView.Delegate {

    public ZXingView scanView;
    public ButtonCheck flashButton;
    public ButtonCheck albumButton;
    public XTitleBar titleBar;
    /**
     * Subscription of the running album decode. It is kept so onDestroy can dispose it, and it is
     * cleared once the decode delivers a value or fails.
     */
    public Disposable decodeDisposable;
    /**
     * Read from the "Add_Dev_Type" extra with a default of 0. A value of 2 selects the 5G tip
     * text, and the value is echoed back unchanged in the result intent.
     */
    public int devType;

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {

        return 0;
    }

    @Override
    public void onDestroy() {
        // Disposing first stops a decode that is still running from calling returnScanResult on a
        // destroyed activity.
        if (decodeDisposable != null) {
            decodeDisposable.dispose();
            decodeDisposable = null;
        }
        scanView.destroy();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        applyScanTip();
    }

    private void applyScanTip() {
        // This runs on every onStart and pairs with stopCamera in onStop, so the camera comes back
        // after the album picker closes. The camera itself only starts in onPermissionGranted.
        checkAndRequestPermissions(FunSDK.TS("No_Permission_CAMERA"),
                Manifest.permission.CAMERA);
        devType = getIntent().getIntExtra("Add_Dev_Type", 0);
        // This replaces the default tip set in initViews, because the intent's device type is
        // known at this point.
        if (devType == 2) {
            scanView.setQRCodeTipText(FunSDK.TS("qr_scan_5g_tips"));
        } else {
            scanView.setQRCodeTipText(FunSDK.TS("qr_scan_tips"));
        }
    }

    @Override
    public void onStop() {
        // Releases the camera while the activity is hidden, for example while the album picker is
        // in front.
        scanView.stopCamera();
        super.onStop();
    }

    @Override
    public void showCameraError() {
        DialogHelper.showOkDialog(this, FunSDK.TS("camera_error"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scan_qrcode);
        initViews();
    }

    private void initViews() {
        scanView = findViewById(R.id.scan_view);
        scanView.setDelegate(this);
        scanView.setQRCodeTipText(FunSDK.TS("qr_scan_tips"));

        flashButton = findViewById(R.id.flash_button);
        flashButton.setOnButtonClick(new ButtonCheck.ButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck buttonCheck, boolean b) {
                // A false state opens the flashlight and a true state closes it.
                if (!b) {
                    scanView.openFlashlight();
                } else {
                    scanView.closeFlashlight();
                }
                return true;
            }
        });

        albumButton = findViewById(R.id.album_btn);
        albumButton.setOnButtonClick(new ButtonCheck.ButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck buttonCheck, boolean b) {
                startImagePicker();
                return false;
            }
        });

        titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        titleBar.setRightTvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                startImagePicker();
            }
        });
    }

    private void startImagePicker() {
        Intent picture = new Intent(Intent.ACTION_GET_CONTENT);
        picture.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        picture.putExtra("oneshot", 0);
        picture.putExtra("configchange", 0);
        // Targets the external image store with any image type. The pick comes back to
        // onActivityResult under request code 2.
        picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        // Request code 2: image picked from the album, handled in onActivityResult
        startActivityForResult(picture, 2);
    }

    @Override
    public void onFlashStateChanged(boolean isFlashOn) {

        // The flash tip is appended on a new line, and the contains check stops it being added
        // twice. When the flash is off, the tip is cut from its first occurrence onward. For
        // example, "scan tip\nflash tip" becomes "scan tip", and any text after the flash tip is
        // dropped as well.
        String tipText = scanView.getScanBoxView().getTipText();
        String tip = "\n" + FunSDK.TS("TR_Please_Open_Flash");
        if (isFlashOn) {
            if (!tipText.contains(tip)) {
                scanView.getScanBoxView().setTipText(tipText + tip);
            }
        } else {
            if (tipText.contains(tip)) {
                tipText = tipText.substring(0, tipText.indexOf(tip));
                scanView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {

            // On an io thread this resolves the picked URI, loads it as a bitmap and decodes the
            // QR code. The text is then delivered on the main thread.
            decodeDisposable = Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> e)
                        {
                            Uri oralUri = data.getData();
                            oralUri = CommonUtils.resolveImageUri(ScanQRCodeActivity.this, oralUri);
                            Bitmap bitmap = ImageQrDecoder.loadBitmap(ScanQRCodeActivity.this, oralUri);

                            String mPath = UriPathResolver.decodeQRCode(bitmap);
                            // RxJava 2 does not accept null in onNext. Because of this mapping, an
                            // image with no readable code still ends the screen with an empty
                            // result.
                            if (mPath == null) {
                                mPath = "";
                            }

                            e.onNext(mPath);
                            e.onComplete();
                        }})
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String result)
                        {
                            // The subscription is released before returnScanResult finishes the
                            // activity.
                            if (decodeDisposable != null) {
                                decodeDisposable.dispose();
                                decodeDisposable = null;
                            }

                            returnScanResult(result);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable)
                        {
                            // A picked file that cannot be read leaves the scanner open.
                            decodeDisposable = null;
                        }
                    });
        }
    }

    @Override
    public void returnScanResult(String qrcode) {
        Intent intent = new Intent();

        intent.putExtra("Scan_QrCode_Result", qrcode);
        // The caller receives the same device type it passed in, together with the decoded text.
        intent.putExtra("Add_Dev_Type", devType);
        setResult(RESULT_OK, intent);

        // finish only schedules the teardown, so the vibration and startSpot below still run after
        // it.
        this.finish();
        this.vibrateOnScan();

        scanView.startSpot();
    }

    @Override
    public void onScanError(int errorCode) {
    }

    private void vibrateOnScan() {
        // One 200 millisecond vibration confirms the scan.
        Vibrator vibrator = (Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200L);
    }

    @Override
    public void onPermissionGranted(PermissionResult result) {
        // The camera must be open before startSpotAndShowRect begins detection and draws the scan
        // box.
        scanView.startCamera();
        scanView.startSpotAndShowRect();
    }

    @Override
    public void onPermissionDialogResult(boolean btnOk, PermissionResult result) {

    }

    @Override
    public void onPermissionPermanentlyDenied(PermissionResult result) {

    }
}
