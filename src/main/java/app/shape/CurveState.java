/*
 * Holds a curve's type, a selected point index and its points array; setPoints keeps the caller's
 * array by reference and getPoints returns that same array.
 */
package app.shape;

public class CurveState
{
    public int type;
    public int index;
    public ControlPoint[] points;

    public ControlPoint[] getPoints() {
        return points;
    }

    public int getIndex() {
        return index;
    }

    public void setType(int newType) {
        type = newType;
    }

    public void setPoints(ControlPoint[] controlPoint) {
        points = controlPoint;
    }

    public void setIndex(int pointIndex) {
        index = pointIndex;
    }
}
