package geometry;

import java.util.List;

import app.shape.ControlPoint;

/**
 * A view that holds the corner points of a drawn detection area.
 */
public interface GeometryPointsProvider {
    List<ControlPoint> getVertex();

    void setGeometryPoints(ControlPoint[] points);
}
