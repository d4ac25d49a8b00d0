package presenter;

import com.ui.controls.drawgeometry.view.DrawGeometry;

import java.util.ArrayList;
import java.util.List;

import app.shape.ControlPoint;

/**
 * Turns the rule drawn on the preview into the device's coordinates and back: both axes run from
 * 0 to 8192 across the picture, whatever the view's size in pixels.
 */
public class AlertSetPreviewPresenter {
    public static final int SCALE = 8192;
    private final DrawGeometry drawGeometry;

    public AlertSetPreviewPresenter(DrawGeometry drawGeometry) {
        this.drawGeometry = drawGeometry;
    }

    /** The drawn vertices, in the device's coordinates; none before the view is laid out. */
    public List<ControlPoint> getPoints(int width, int height) {
        List<ControlPoint> points = new ArrayList<>();
        if (width <= 0 || height <= 0) {
            return points;
        }
        for (ControlPoint p : drawGeometry.getVertex()) {
            points.add(new ControlPoint(Math.round(p.x * SCALE / width), Math.round(p.y * SCALE / height)));
        }
        return points;
    }

    /** Draws the given vertices (device coordinates) on a view of the given size. */
    public void setPoints(List<ControlPoint> points, int width, int height) {
        ControlPoint[] onView = new ControlPoint[points.size()];
        for (int i = 0; i < onView.length; i++) {
            onView[i] = new ControlPoint(points.get(i).x * width / SCALE, points.get(i).y * height / SCALE);
        }
        drawGeometry.setGeometryPoints(onView);
    }
}
