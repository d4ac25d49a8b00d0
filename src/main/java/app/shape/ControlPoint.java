/*
 * A mutable 2D point with a radius, used for vertices, centers and hit targets, which can clamp
 * itself into a rectangle and copy itself.
 */
package app.shape;

public class ControlPoint {
    public float x;
    public float y;
    public float radius;

    public ControlPoint() {

    }

    /**
     * Each coordinate is clamped on its own into [0, widht] or [0, height], and radius is left
     * alone; e.g. (-5, 900) in 800x600 becomes (0, 600).
     */
    public void clampTo(float widht, float height) {
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }

        if (x > widht) {
            x = widht;
        }

        if (y > height) {
            y = height;
        }
    }

    @Override
    public ControlPoint clone() throws CloneNotSupportedException {
        return new ControlPoint(x, y, radius);
    }

    public ControlPoint(float x, float y) {
        super();
        this.x = x;
        this.y = y;
    }

    public ControlPoint(float x, float y, float radius) {
        super();
        this.x = x;
        this.y = y;
        this.radius = radius;
    }
}
