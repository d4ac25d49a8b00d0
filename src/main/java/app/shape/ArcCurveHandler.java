/*
 * Computes arc marker points from the first two control points: the midpoint and length of the
 * segment between them, two side points set 10% of the length off the midpoint at right angles to
 * the segment, and tick points 5% of the length from one or both of those side points. The mode
 * passed to updateShape picks which side gets the ticks. Results go into the inherited points
 * array and, in mode 3, also into extraPoints.
 */
package app.shape;

import geometry.Geometry;

public class ArcCurveHandler extends ShapeBase
{
    /**
     * Returns false and changes nothing when mode is 0 or the first point is null; controlPoint[1]
     * is read without a check, so it must be set too.
     */
    @Override
    public boolean updateShape(ControlPoint[] controlPoint, int type)
    {
        mode = type;

        if(controlPoint[0] == null || mode == 0) {
            return false;
        }

        if(points == null) {
            points = new ControlPoint[4];
            points[0] = new ControlPoint();
            points[1] = new ControlPoint();
            points[2] = new ControlPoint();
            points[3] = new ControlPoint();
        }

        // For endpoints (0,0) and (100,0) this gives a midpoint of (50,0) and a length of 100.
        float pointX = (controlPoint[0].x + controlPoint[1].x) / 2;
        float pointY = (controlPoint[0].y + controlPoint[1].y) / 2;
        float length = (float) Math.hypot(controlPoint[0].x - controlPoint[1].x, controlPoint[0].y - controlPoint[1].y);
        float angle = 0;
        double vectorAngle;
        float startAngle;
        ControlPoint pointA, pointB;

        // 端点y值相等时，两点竖直排列
        if(pointY == controlPoint[0].y){
            // Equal y values mean a horizontal segment, so the side points go straight above and
            // below the midpoint: in the example, A is (50,-10) and B is (50,10), and angle stays
            // 0.
            pointA = new ControlPoint(pointX, pointY - length * 0.1f);
            pointB = new ControlPoint(pointX, pointY + length * 0.1f);
        }else{
            // 计算两端点连线的角度
            angle = (float) Geometry.angleOf(controlPoint[0].x - controlPoint[1].x, controlPoint[0].y - controlPoint[1].y);
            // A lies 90 degrees back and B 90 degrees forward of the segment angle, and the +360
            // and %360 steps keep both within 0..360; an angle of 30 puts A at 300 and B at 120.
            startAngle = angle;

            // 分别计算两边10%宽度的点
            pointA = Geometry.pointAt((startAngle - 90 + 360) % 360, length * 0.1f, new ControlPoint(pointX, pointY));
            pointB = Geometry.pointAt((startAngle + 90)  % 360, length * 0.1f, new ControlPoint(pointX, pointY));
        }

        double pointBAngle = Geometry.angleOf(pointB.x - pointX, pointB.y - pointY);
        double endAngle = Geometry.angleOf(controlPoint[1].x - pointX, controlPoint[1].y - pointY);
        // The turn from the endpoint's direction to B's direction, brought into 0..360, decides
        // which side point becomes points[0].
        vectorAngle = (pointBAngle - endAngle + 360) % 360;
        System.out.println("vectorAngle:" + pointBAngle + " " + endAngle + " " + vectorAngle);

        if(mode == 1) {
            if(vectorAngle <= 90) {
                points[0] = pointA;
                points[1] = pointB;
                // Ticks sit at angle+60 and angle+120 around points[0]; for an angle of 30 that is
                // 90 and 150, while the other branch gives 330 and 270.
                startAngle = (angle + 60) % 360;
                angle += 120;
            }else{
                points[0] = pointB;
                points[1] = pointA;
                startAngle = (angle - 60 + 360) % 360;
                angle = angle - 120 + 360;
            }
            angle = angle % 360;
            points[2] = Geometry.pointAt(startAngle, length * 0.05f, new ControlPoint(points[0].x, points[0].y));
            points[3] = Geometry.pointAt(angle, length * 0.05f, new ControlPoint(points[0].x, points[0].y));
        }else if(mode == 2){
            // Mode 2 inverts mode 1's test, so the ticks land on the other side point.
            if(vectorAngle > 90) {
                points[0] = pointA;
                points[1] = pointB;
                startAngle = (angle + 60) % 360;
                angle += 120;
            }else{
                points[0] = pointB;
                points[1] = pointA;
                startAngle = (angle - 60 + 360) % 360;
                angle = angle - 120 + 360;
            }
            angle = angle % 360;
            points[2] = Geometry.pointAt(startAngle, length * 0.05f, new ControlPoint(points[0].x, points[0].y));
            points[3] = Geometry.pointAt(angle, length * 0.05f, new ControlPoint(points[0].x, points[0].y));
        }else if(mode == 3){
            // Mode 3 covers both sides: ticks at +60 and +120 around A go into points, and ticks
            // at -60 and -120 around B go into extraPoints, which is allocated on first use.
            if(extraPoints == null) {
                extraPoints = new ControlPoint[4];
                extraPoints[0] = new ControlPoint();
                extraPoints[1] = new ControlPoint();
                extraPoints[2] = new ControlPoint();
                extraPoints[3] = new ControlPoint();
            }

            // 两组点，方向相反
            points[0] = pointA;
            points[1] = pointB;
            points[2] = Geometry.pointAt((angle + 60) % 360, length * 0.05f, new ControlPoint(pointA.x, pointA.y));
            points[3] = Geometry.pointAt((angle + 120) % 360, length * 0.05f, new ControlPoint(points[0].x, points[0].y));

            extraPoints[0] = pointB;
            extraPoints[1] = pointA;
            extraPoints[2] = Geometry.pointAt((angle - 60 + 360) % 360, length * 0.05f, new ControlPoint(pointB.x, pointB.y));
            extraPoints[3] = Geometry.pointAt((angle - 120 + 360) % 360, length * 0.05f, new ControlPoint(extraPoints[0].x, extraPoints[0].y));
        }

        return true;
    }
}
