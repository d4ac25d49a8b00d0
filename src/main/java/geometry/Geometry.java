package geometry;

import app.shape.ControlPoint;

/**
 * Angles (degrees, 0 to 360, measured like atan2 in screen coordinates) and points on a circle,
 * for the shapes drawn on the video.
 */
public class Geometry {

    /** The direction of the vector (dx, dy). */
    public static double angleOf(float dx, float dy) {
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        return angle < 0 ? angle + 360 : angle;
    }

    /** The point at the given distance from center in the given direction. */
    public static ControlPoint pointAt(float angle, float distance, ControlPoint center) {
        ControlPoint point = new ControlPoint();
        point.x = (float) (center.x + distance * Math.cos(Math.toRadians(angle)));
        point.y = (float) (center.y + distance * Math.sin(Math.toRadians(angle)));
        return point;
    }
}
