// Stand-in for the copied ML Kit sample's camera source. There is no camera on this host, so it
// never delivers a frame to its processor (CameraSourcePreview refuses to start it).
package camera;

import android.content.Context;

import com.qrcode.camera.GraphicOverlay;

import detector.WorkflowDetector;

public class CameraSource {
    private WorkflowDetector processor;
    private String torchMode;

    public CameraSource(Context context, GraphicOverlay overlay) {
    }

    public void setProcessor(WorkflowDetector processor) {
        this.processor = processor;
    }

    public void setTorchMode(String torchMode) {
        this.torchMode = torchMode;
    }

    public void release() {
        processor = null;
    }
}
