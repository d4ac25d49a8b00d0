/*
 * Base for control shapes: a subclass fills points (and extraPoints when mode is 3) in
 * updateShape, and getPath turns them into line segments.
 */
package app.shape;

import android.graphics.Path;

/**
 * 控制形状参考类
 */
public abstract class ShapeBase {
    public abstract boolean updateShape(ControlPoint[] points, int pointerCount);

    public ControlPoint[] points;

    public ControlPoint[] extraPoints;
    public int mode;

    public ShapeBase() {
        mode = 0;
    }

    public Path path;

    /**
     * One cached Path is reset and refilled on each call, so a returned path changes on the next
     * call.
     */
    public Path getPath() {
        if (points == null) {
            return null;
        }

        if (path == null) {
            path = new Path();
        }

        path.reset();

        // Three separate segments fan out from points[0], so points needs at least four entries.
        path.moveTo(points[0].x, points[0].y);
        path.lineTo(points[1].x, points[1].y);
        path.moveTo(points[0].x, points[0].y);
        path.lineTo(points[2].x, points[2].y);
        path.moveTo(points[0].x, points[0].y);
        path.lineTo(points[3].x, points[3].y);


        // In mode 3 the same fan is added from extraPoints[0]; null is returned if extraPoints is
        // unset.
        if (mode == 3) {
            if (extraPoints == null) {
                return null;
            }
            path.moveTo(extraPoints[0].x, extraPoints[0].y);
            path.lineTo(extraPoints[1].x, extraPoints[1].y);
            path.moveTo(extraPoints[0].x, extraPoints[0].y);
            path.lineTo(extraPoints[2].x, extraPoints[2].y);
            path.moveTo(extraPoints[0].x, extraPoints[0].y);
            path.lineTo(extraPoints[3].x, extraPoints[3].y);
        }

        return path;
    }
}
