// Stand-in for the copied ML Kit sample's camera preview view. There is no camera on this host,
// so start fails with an IOException, which the scanner screen handles.
package com.qrcode.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;

import camera.CameraSource;

public class CameraSourcePreview extends FrameLayout {
    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        throw new IOException("No camera available");
    }

    public void stop() {
    }
}
