// Stand-in for the maker's QR scanning view library (camera preview with a scan box, frames decoded
// with zxing). There is no camera on this host: starting the camera reports an open error to the
// delegate, and no frame is ever decoded.
package com.ui.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    public interface Delegate {
        void returnScanResult(String result);

        /** The scene got dark (true) or light again, so the screen can suggest the flash. */
        void onFlashStateChanged(boolean isDark);

        void onScanError(int errorCode);

        /** The camera could not be opened. */
        void showCameraError();
    }

    public interface ScanListener {
        void onScanResult(String result);

        void onBrightnessChanged(boolean isDark);

        void onCameraError();
    }

    private final ScanBoxView scanBoxView;
    private Delegate delegate;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanBoxView = new ScanBoxView(context);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void setQRCodeTipText(String tipText) {
        scanBoxView.setTipText(tipText);
    }

    public void startCamera() {
        if (delegate != null) {
            delegate.showCameraError();
        }
    }

    public void stopCamera() {
        spotting = false;
    }

    public void startSpot() {
        spotting = true;
    }

    public void startSpotAndShowRect() {
        startSpot();
        scanBoxView.setVisibility(VISIBLE);
    }

    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void destroy() {
        stopCamera();
        delegate = null;
    }
}
