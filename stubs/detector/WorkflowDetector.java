// Stand-in for the copied ML Kit sample's barcode processor, which moves the scan workflow along as
// codes are detected in camera frames. No frame arrives on this host, so it detects nothing.
package detector;

import android.content.Context;

import com.qrcode.camera.GraphicOverlay;
import com.qrcode.camera.WorkflowModel;

public class WorkflowDetector {
    private final WorkflowModel workflowModel;

    public WorkflowDetector(Context context, GraphicOverlay overlay, WorkflowModel workflowModel) {
        this.workflowModel = workflowModel;
    }
}
