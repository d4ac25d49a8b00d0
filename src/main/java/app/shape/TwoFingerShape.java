/*
 * Builds a marker from two touch points. Their midpoint, distance and baseline angle give two
 * offset points, k1 and k2, and pointerCount picks which one becomes the origin of the
 * three-segment fan that getPath draws. Modes 1 and 2 fill points only; mode 3 also fills
 * extraPoints with the mirrored fan. isInside sets the orientation by an even-odd crossing test.
 */
package app.shape;

import geometry.Geometry;

/**
 * 双指控制形状
 */
public class TwoFingerShape extends ShapeBase {
    public TwoFingerShape() {
        super();
    }

    @Override
    public boolean updateShape(ControlPoint[] fingers, int pointerCount) {
        // mode is stored before validation, so a rejected call still changes what getPath draws;
        // values other than 1, 2 or 3 leave points unchanged and return true.
        mode = pointerCount;
        if (fingers == null || fingers.length < 2 || fingers[0] == null || fingers[1] == null || pointerCount == 0) { //参数无效的情况
            return false;
        }
        // The array is allocated once; modes 1 to 3 then replace every element with new objects.
        if (points == null) {  //初始化4个点
            points = new ControlPoint[4];
            points[0] = new ControlPoint();
            points[1] = new ControlPoint();
            points[2] = new ControlPoint();
            points[3] = new ControlPoint();
        }

        //计算基线
        float centerY = (fingers[0].y + fingers[1].y) / 2;
        float centerX = (fingers[0].x + fingers[1].x) / 2;
        // Example: fingers at (0,0) and (6,8) give center (3,4) and distance 10, so k1 and k2 are
        // offset by 1.0 and the tick points by 0.5.
        float distance = (float) Math.hypot(fingers[0].x - fingers[1].x, fingers[0].y - fingers[1].y);
        float alpha = (float) Geometry.angleOf(fingers[0].x - fingers[1].x, fingers[0].y - fingers[1].y); //基线的角度

        ControlPoint k1, k2;

        // Adding 360 before % keeps angles within 0–360: alpha 30 gives 300 for k1 and 120 for k2.
        k1 = Geometry.pointAt((alpha - 90 + 360) % 360, 0.1f * distance, new ControlPoint(centerX, centerY));
        k2 = Geometry.pointAt((alpha + 90) % 360, 0.1f * distance, new ControlPoint(centerX, centerY));

        boolean isInside = isInside(fingers, k1);

        float beta, lambda;
        if (mode == 1) {
            if (isInside) {
                points[0] = k1;
                points[1] = k2;
                // lambda is wrapped by the shared % below, e.g. alpha 300 gives beta 0 and lambda
                // 420, then 60.
                beta = (alpha + 60) % 360;
                lambda = (alpha + 120);
            } else {
                points[0] = k2;
                points[1] = k1;
                beta = (alpha - 60 + 360) % 360;
                lambda = (alpha - 120 + 360);
            }

            lambda %= 360;

            //计算xy方向
            points[2] = Geometry.pointAt(beta, 0.05f * distance, new ControlPoint(points[0].x, points[0].y));
            points[3] = Geometry.pointAt(lambda, 0.05f * distance, new ControlPoint(points[0].x, points[0].y));
        } else if (mode == 2) {
            // For the same inside result, mode 2 assigns the roles opposite to mode 1, so the fan
            // flips to the other side.
            if (isInside) {
                points[0] = k2;
                points[1] = k1;
                beta = (alpha - 60 + 360) % 360;
                lambda = (alpha - 120 + 360);
            } else {
                points[0] = k1;
                points[1] = k2;
                beta = (alpha + 60) % 360;
                lambda = (alpha + 120);
            }
            lambda %= 360;

            //计算xy方向
            points[2] = Geometry.pointAt(beta, 0.05f * distance, new ControlPoint(points[0].x, points[0].y));
            points[3] = Geometry.pointAt(lambda, 0.05f * distance, new ControlPoint(points[0].x, points[0].y));
        } else if (mode == 3) {

            // Mode 3 ignores isInside and builds both fans: points from k1 with +60/+120 ticks,
            // and extraPoints from k2 with -60/-120 ticks.
            if (extraPoints == null) {
                extraPoints = new ControlPoint[4];
                extraPoints[0] = new ControlPoint();
                extraPoints[1] = new ControlPoint();
                extraPoints[2] = new ControlPoint();
                extraPoints[3] = new ControlPoint();
            }

            points[0] = k1;
            points[1] = k2;

            beta = (alpha + 60) % 360;
            lambda = (alpha + 120) % 360;

            points[2] = Geometry.pointAt(beta, 0.05f * distance, new ControlPoint(k1.x, k1.y));
            points[3] = Geometry.pointAt(lambda, 0.05f * distance, new ControlPoint(points[0].x, points[0].y));

            extraPoints[0] = k2;
            extraPoints[1] = k1;

            beta = (alpha - 60 + 360) % 360;
            lambda = (alpha - 120 + 360) % 360;

            extraPoints[2] = Geometry.pointAt(beta, 0.05f * distance, new ControlPoint(k2.x, k2.y));
            extraPoints[3] = Geometry.pointAt(lambda, 0.05f * distance, new ControlPoint(extraPoints[0].x, extraPoints[0].y));
        }

        return true;
    }

    /*
    判断给定点是否在有效控制区内
     */
    public final boolean isInside(ControlPoint[] fingers, ControlPoint point) {
        // Even-odd ray test: each edge runs from fingers[i] to the next point, wrapping to
        // fingers[0]. An edge counts when point.x lies in its half-open x-range and point.y is
        // below the edge line at that x; an odd count means inside.
        int crossings = 0;
        ControlPoint point1, point2;
        for (int i = 0; i < fingers.length; i++) {
            //获取首尾点
            int j = i + 1;
            if (j >= fingers.length) {
                j = 0;
            }

            point2 = fingers[j];
            point1 = fingers[i];

            // A vertical edge keeps slope 0, but both half-open ranges are then empty, so it never
            // counts.
            double slope = 0;
            if (point2.x != point1.x) {
                slope = (point2.y - point1.y) / (point2.x - point1.x);
            }

            //点的横坐标落在两端之间
            boolean betweenForward = point1.x <= point.x && point.x < point2.x;
            boolean betweenBackward = point2.x <= point.x && point.x < point1.x;

            //点在两端之间靠下
            boolean belowEdge = point.y < ((point.x - point1.x) * slope + point1.y);
            if ((betweenForward || betweenBackward) && belowEdge) {
                ++crossings;
            }
        }
        return crossings % 2 != 0;
    }
}
