/*
 * Edits one closed shape made of control points. setMode picks the shape kind and allocates the
 * point arrays and center, so it has to run before init; initPoints then fills the vertices from
 * saved points or from defaults derived from the view size. points hold the drawn positions, while
 * relativePoints hold the same vertices with the current rotation removed; center, handle and
 * baseAngle are derived from them by updateBounds and updateHandle. Drags, rotation, scaling,
 * translation and undo move the points and then report them to the listener through updateShape.
 * buildPath turns the points into an Android Path after clamping them to the bounds.
 */
package app.shape;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;
import geometry.Geometry;

public class ShapeEditor {
    /**
     * 0 means no shape yet; scale refuses to run in this mode.
     */
    public int mode = 0;// 初始樣式
    /**
     * setMode also uses each mode value as the length of the point arrays, so a value must be at
     * least that mode's vertex count; e.g. MODE_POLYGON = 8 holds its 8 vertices, and MODE_STAR_3
     * = 10 gives 10 slots for 4 vertices.
     */
    public static final int MODE_CIRCLE = 1;//圓形
    public static final int MODE_QUADRANGLE = 4;//四邊形
    public static final int MODE_TRIANGLE = 3;//三角形
    public static final int MODE_RECTANGLE = 2;//線形
    public static final int MODE_RHOMBUS = 5;//菱形
    public static final int MODE_HEXAGON = 6;//六邊形
    public static final int MODE_POLYGON = 8;//多邊形

    //星型
    public static final int MODE_STAR_3 = 10;//三角
    public static final int MODE_STAR_4 = 11;//四角
    public static final int MODE_STAR_5 = 12;//五角
    public static final int MODE_STAR_6 = 13;//六角
    /**
     * N-pointed stars are built one point at a time through addPoint; setMode gives them 9 slots,
     * and addPoint stops at 8.
     */
    public static final int MODE_STAR_N = 9;//N角


    /**
     * Reused by buildPath, which resets it on each call; reset() drops it.
     */
    public Path path;
    /**
     * Placed by updateHandle beyond vertex 0 on the center-to-vertex line; it stays null until the
     * first updateHandle.
     */
    public ControlPoint handle;
    /**
     * Set by selectNearPoint; -1 means nothing is selected.
     */
    public int selectedIndex = -1;
    /**
     * Degrees in [0, 360), written by dragHandle; updatePoint and scale remove it when they
     * rebuild relativePoints.
     */
    public float rotation = 0;
    /**
     * The last factor scale() accepted; the next call compares against it to tell growing from
     * shrinking.
     */
    public float scale;
    public ShapeBase listener;
    public boolean ready = false;
    /**
     * Limits on center.radius that scale() checks; initPoints sets maxRadius to the view width.
     */
    public float minRadius = 200;
    public float maxRadius;
    /**
     * Passed to the listener with each update and saved as the type of each history state.
     */
    public int version = 0;

    public void init(ControlPoint[] pts, int width, int height, int handlePadding, int minLength) {
        // padding and bounds are stored before initPoints runs, so the handle it places uses this
        // call's padding.
        padding = handlePadding;
        // Bounds that clampToBounds uses when buildPath runs.
        boundWidth = width;
        boundHeight = height;
        initPoints(pts, width, height);
    }

    /**
     * Angle of relativePoints[0] around center, set by updateHandle; dragHandle subtracts it, so
     * rotation is 0 while the handle points along the unrotated vertex 0.
     */
    public float baseAngle;
    public ControlPoint[] points = new ControlPoint[0];
    /**
     * Unrotated copies of points: rotating each one by rotation around center gives the matching
     * entry of points.
     */
    public ControlPoint[] relativePoints = new ControlPoint[0];
    /**
     * Midpoint of the bounding box of the points, with radius set to half the box diagonal.
     */
    public ControlPoint center = new ControlPoint(0, 0, 0);
    public boolean finished;
    /**
     * Number of leading slots in use; the arrays can be longer.
     */
    public int pointCount;
    /**
     * Snapshots used as a stack: saveState appends one and undo takes the last.
     */
    public List<CurveState> history = new ArrayList<>();
    public float boundWidth;
    public float boundHeight;

    //是否選中點
    public final boolean isOnAnyPoint(ControlPoint point) {
        boolean res = false;
        for (int i = 0; i < pointCount; i++) {
            // A point with radius 0 only matches an exact hit.
            if (Math.hypot(point.x - points[i].x, point.y - points[i].y) <= points[i].radius) {
                res = true;
                break;
            }
        }
        return res;
    }

    // 判斷是否選中整個角
    public final boolean isInsidePolygon(ControlPoint point) {
        boolean inside = false;

        // Even-odd ray casting: each edge whose half-open x span holds point.x and that lies at a
        // greater y than the point flips inside. For the square (0,0),(0,10),(10,10),(10,0) and
        // point (5,5), only the edge at y=10 counts, so the result is true. The half-open span
        // keeps a shared vertex from being counted twice.
        for (int i = 0, j = pointCount - 1; i < pointCount; j = i++) {
            // A vertical edge gets slope 0, but it never passes crossXAxis, so that slope is never
            // used.
            double slope = points[j].x != points[i].x ? (points[j].y - points[i].y) / (points[j].x - points[i].x) : 0;

            boolean crossXAxis = (points[i].x <= point.x && point.x < points[j].x)
                    || (points[j].x <= point.x && point.x < points[i].x);

            boolean crossEdgeY = point.y < slope * (point.x - points[i].x) + points[i].y;

            if (crossXAxis && crossEdgeY) {
                inside = !inside;
            }
        }

        return inside;
    }

    public float padding;

    /**
     * Only vertex 0 counts as selected.
     */
    public boolean isSelected() {
        return selectedIndex == 0;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * When there is no handle yet, a fresh origin point is returned, so writes to it are lost.
     */
    public ControlPoint getHandle() {
        return handle == null ? new ControlPoint(0, 0, 0) : handle;

    }

    /**
     * Reads only points[0] and points[1], the two ends of a MODE_RECTANGLE line, and allows a
     * 50-unit tolerance.
     */
    public final boolean isNearLine(ControlPoint p) {
        // Quick reject when p lies more than 50 beyond both ends on the same side along one axis.
        if ((p.x - points[0].x > 50 && p.x - points[1].x > 50) || (points[0].x - p.x > 50 && points[1].x - p.x > 50))
            return false;

        if ((p.y - points[0].y > 50 && p.y - points[1].y > 50) || (points[0].y - p.y > 50 && points[1].y - p.y > 50))
            return false;
        // 首先看线段（以及延长线）是不是竖直的

        if (points[1].x == points[0].x && Math.abs(points[0].x - p.x) < 50) {
            return true;
        }
        // 只存水平的时候，点到直线距离就是单纯的y距离差
        if (points[1].y == points[0].y && Math.abs(points[0].y - p.y) < 50) {
            return true;
        }
        // 比较点与线段方向的夹角
        float angle1 = (float) Geometry.angleOf(this.points[1].x - this.points[0].x, this.points[1].y - this.points[0].y);
        float angle2 = (float) Geometry.angleOf(p.x - this.points[0].x, p.y - this.points[0].y);
        float diff = Math.abs(angle1 - angle2);
        // The direction from points[0] to p must be within 10 degrees of the line's direction;
        // diff above 350 accepts pairs on either side of 0/360, e.g. 355 and 3 differ by 352.
        return diff < 10 || diff > 350;
    }

    /**
     * The handle slides onto the ray from center toward np while keeping its old distance, so it
     * moves on a circle. rotation is its angle minus baseAngle; e.g. with baseAngle 30 and the
     * handle dragged to 120, rotation is 90. Each vertex is then rebuilt from its unrotated copy,
     * so a copy at 300 degrees lands at (90+300)%360 = 30.
     */
    public void dragHandle(ControlPoint np) {
        float hd = (float) Math.hypot(handle.x - center.x, handle.y - center.y);
        float hd2 = (float) Math.hypot(np.x - center.x, np.y - center.y);
        handle.x = center.x + (hd * (np.x - center.x) / hd2);
        handle.y = center.y + (hd * (np.y - center.y) / hd2);
        rotation = ((float) Geometry.angleOf(handle.x - center.x, handle.y - center.y) - baseAngle + 360) % 360;
        for (int i = 0; i < pointCount; i++) {
            System.out.println("----x:" + relativePoints[i].x + "y:" + relativePoints[i].y);
            System.out.println("----x2:" + points[i].x + "y2:" + points[i].y);
            float dx = relativePoints[i].x - center.x, dy = relativePoints[i].y - center.y;
            // A copy sitting on the center has no angle, so that vertex is left where it is.
            if (dx != 0 || dy != 0) {
                float oldAngle = (float) Geometry.angleOf(dx, dy);
                float totalAngel = (rotation + oldAngle) % 360;
                float radius = (float) Math.hypot(relativePoints[i].x - center.x, relativePoints[i].y - center.y);
                System.out.println("angle:" + rotation + "oldAngle:" + oldAngle + "totalAngel:" + totalAngel);
                ControlPoint tmp = Geometry.pointAt(totalAngel, radius, center);
                points[i].x = tmp.x;
                points[i].y = tmp.y;
            }
        }
        notifyListener(version);
    }

    /**
     * Works only in MODE_STAR_N before it is finished. It stores the caller's p object itself plus
     * an unrotated copy; the eighth point finishes the shape and marks it ready.
     */
    public boolean addPoint(ControlPoint p) {
        if (mode != MODE_STAR_N || finished)
            return false;

        points[pointCount] = p;
        relativePoints[pointCount] = new ControlPoint(p.x, p.y, p.radius);
        pointCount++;
        if (pointCount >= 8) {
            finished = true;
            ready = true;
        }
        return true;
    }

    public void clearHistory() {
        if (history != null)
            history.clear();
    }

    /**
     * Returns the listener's answer, or false when nothing was sent.
     */
    public final boolean notifyListener(int version) {
        // MODE_STAR_N is reported only once finished.
        if (listener != null && ((mode != MODE_STAR_N) || finished)) {
            return listener.updateShape(points, version);
        }
        return false;
    }

    /**
     * Both arrays get their own clones, so later edits to the caller's point do not reach the
     * shape. Indexes at or past pointCount are ignored, which is why initPoints sets pointCount
     * before calling this.
     */
    public final void setPoint(int i, ControlPoint point) {
        if (points == null || i >= pointCount) {
            return;
        }
        try {
            points[i] = point.clone();
            relativePoints[i] = point.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    public int getPointCount() {
        return pointCount;
    }

    /**
     * For a circle, pt only sets the radius to its distance from the current point; other modes
     * store pt itself. When pos is at or past pointCount, the vertex write is skipped but
     * everything else is still rebuilt. After that come the bounds, then all unrotated copies,
     * then the handle.
     */
    public void updatePoint(int pos, ControlPoint pt) {
        if (pos < 0) {
            return;
        }
        if (pos < pointCount) {
            if (mode == MODE_CIRCLE) {
                float dis = (float) Math.hypot(pt.x - points[pos].x, pt.y - points[pos].y);
                points[pos].radius = dis;
                relativePoints[pos].radius = dis;
            } else {
                points[pos] = pt;
            }
        }
        updateBounds();

        // The rotation is removed from each vertex's angle; e.g. with rotation 90, a vertex at 30
        // degrees gives -60, which wraps to 300.
        for (int i = 0; i < pointCount; i++) {
            float newAngle = (float) Geometry.angleOf(points[i].x - center.x, points[i].y - center.y) - rotation;
            if (newAngle < 0) {
                newAngle += 360;
            }
            ControlPoint newP = Geometry.pointAt(newAngle, (float) Math.hypot(points[i].x - center.x, points[i].y - center.y), center);
            relativePoints[i] = newP;
        }
        // Runs last because it reads relativePoints[0] and center, which were both just rebuilt.
        updateHandle();
    }

    public void updateSelectedPoint(ControlPoint pt) {
        updatePoint(selectedIndex, pt);
    }

    /**
     * The handle sits padding + 30 past vertex 0's distance from center; e.g. a distance of 100
     * with padding 20 puts it at 150. Using the angle baseAngle + rotation keeps it next to the
     * rotated vertex 0.
     */
    public final void updateHandle() {
        float newRadius = (float) (Math.hypot(relativePoints[0].x - center.x, relativePoints[0].y - center.y) + padding + 30);
        baseAngle = (float) Geometry.angleOf(relativePoints[0].x - center.x, relativePoints[0].y - center.y);
        ControlPoint newP = Geometry.pointAt((baseAngle + rotation) % 360, newRadius, center);
        if (handle == null) {
            handle = new ControlPoint(newP.x, newP.y, newRadius);
        } else {
            handle.x = newP.x;
            handle.y = newP.y;
            handle.radius = newRadius;
        }
        notifyListener(version);
    }

    /**
     * Sets center to the middle of the points' bounding box; e.g. x from 10 to 50 and y from 20 to
     * 80 give (30, 50) with radius hypot(20, 30) ≈ 36.06.
     */
    public final void updateBounds() {
        float[] bounds = new float[4];
        float cx, cy;
        // Circles, lines and unfinished shapes keep the center they already have; for a circle
        // this is the one initPoints placed.
        if (mode == MODE_CIRCLE || mode == MODE_RECTANGLE || !finished) {
            return;
        }
        //矩形
        bounds[0] = bounds[2] = points[0].x;
        bounds[1] = bounds[3] = points[0].y;
        cx = center.x;
        cy = center.y;

        // The walk stops at the first null slot rather than at pointCount. bounds holds minX,
        // minY, maxX and maxY.
        for (ControlPoint p : points) {
            if (p == null) {
                break;
            }
            if (bounds[0] > p.x) {
                bounds[0] = p.x;
            }
            if (bounds[1] > p.y) {
                bounds[1] = p.y;
            }
            if (bounds[2] < p.x) {
                bounds[2] = p.x;
            }
            if (bounds[3] < p.y) {
                bounds[3] = p.y;
            }
        }

        center.x = (bounds[0] + bounds[2]) / 2;
        center.y = (bounds[1] + bounds[3]) / 2;

        center.radius = (float) Math.hypot((bounds[0] - bounds[2]) / 2, (bounds[1] - bounds[3]) / 2);
    }

    /**
     * Includes every non-null slot, even slots past pointCount.
     */
    public List<ControlPoint> getPointList() {
        List<ControlPoint> list = new ArrayList<ControlPoint>();
        for (int i = 0; i < points.length; i++) {
            if (points[i] != null) {
                list.add(points[i]);
            }
        }
        return list;
    }

    /**
     * Returns the live array, not a copy.
     */
    public ControlPoint[] getPoints() {
        return points;
    }

    public int getVersion() {
        return version;
    }

    /**
     * 返回指定下标的顶点，越界时返回 null。
     */
    public ControlPoint getPoint(int _index) {
        if (points != null && _index < pointCount)
            return points[_index];
        return null;
    }

    public Path getCallbackPath() {
        return listener != null ? listener.getPath() : null;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Reset to initial state.
     */
    public final void reset() {
        finished = false;
        center = null;
        handle = null;
        relativePoints = null;
        points = null;
        pointCount = 0;
        path = null;
        selectedIndex = -1;
        baseAngle = 0;
        rotation = 0;
        ready = false;
    }

    /**
     * Each call also replaces the listener, dropping any earlier one and its state.
     */
    public void setMode(int _mode) {
        reset();
        this.mode = _mode;
        this.points = new ControlPoint[_mode];
        this.relativePoints = new ControlPoint[_mode];
        this.center = new ControlPoint(0, 0, 0);
        if (this.mode == MODE_RECTANGLE) {
            listener = new ArcCurveHandler();
        } else {
            listener = new TwoFingerShape();
        }
    }

    /**
     * Each fixed mode sets its vertex count. When pts has exactly that many entries, load stays
     * true and they are copied at the end; otherwise a default layout is built from width and
     * height with integer division, e.g. width 1080 gives width * 3 / 4 = 810.
     */
    public void initPoints(ControlPoint[] pts, int width, int height) {
        this.maxRadius = width;
        boolean load = true;//是否load的切片
        if (mode == MODE_RECTANGLE) {
            pointCount = 2;//頂點數
            if (pts == null || pts.length != 2) {
                load = false;
                // The default line is the diagonal from (3w/4, h/4) to (w/4, 3h/4).
                setPoint(0, new ControlPoint(width * 3 / 4, height / 4));
                setPoint(1, new ControlPoint(width / 4, height * 3 / 4));
            }
            // Lines and circles stay not ready, so isOnHandle is false for them.
            ready = false;
        } else if (mode == MODE_TRIANGLE) {
            pointCount = 3;
            finished = true;
            ready = true;
            if (pts == null || pts.length != 3) {
                load = false;
                // The default triangle has corners at 0, 240 and 120 degrees, each at height/3
                // from the middle of the view.
                setPoint(0, Geometry.pointAt(0, height / 3, new ControlPoint(width / 2, height / 2)));
                setPoint(1, Geometry.pointAt(240, height / 3, new ControlPoint(width / 2, height / 2)));
                setPoint(2, Geometry.pointAt(120, height / 3, new ControlPoint(width / 2, height / 2)));
            }
            ready = true;
        } else if (mode == MODE_CIRCLE) {
            pointCount = 1;
            finished = true;
            center.x = width / 2;
            center.y = height / 2;
            if (pts == null || pts.length != 1) {
                load = false;
                // The single circle point is the center itself and carries the radius; e.g. height
                // 1600 gives a radius of 400.
                setPoint(0, new ControlPoint(center.x, center.y, height / 4));
            }
            ready = false;
        } else if (mode == MODE_QUADRANGLE) {
            pointCount = 4;
            finished = true;
            ready = true;
            if (pts == null || pts.length != 4) {
                load = false;
                setPoint(0, new ControlPoint(width / 4, height / 4));
                setPoint(1, new ControlPoint(width / 4, height * 3 / 4));
                setPoint(2, new ControlPoint(width * 3 / 4, height * 3 / 4));
                setPoint(3, new ControlPoint(width * 3 / 4, height / 4));
            }
        } else if (mode == MODE_RHOMBUS) {
            pointCount = 5;
            finished = true;
            ready = true;
            if (pts == null || pts.length != 5) {
                load = false;
                // The default five points are 72 degrees apart on a circle of radius height/3.
                setPoint(0, Geometry.pointAt(0, height / 3, new ControlPoint(width / 2, height / 2)));
                setPoint(1, Geometry.pointAt(288, height / 3, new ControlPoint(width / 2, height / 2)));
                setPoint(2, Geometry.pointAt(216, height / 3, new ControlPoint(width / 2, height / 2)));
                setPoint(3, Geometry.pointAt(144, height / 3, new ControlPoint(width / 2, height / 2)));
                setPoint(4, Geometry.pointAt(72, height / 3, new ControlPoint(width / 2, height / 2)));
            }
        } else if (mode == MODE_HEXAGON) {
            pointCount = 6;
            finished = true;
            ready = true;
            if (pts == null || pts.length != 6) {
                load = false;
                setPoint(0, new ControlPoint(width / 4, height / 4));
                setPoint(1, new ControlPoint(width / 4, height * 3 / 4));
                setPoint(2, new ControlPoint(width * 3 / 4, height * 3 / 4));
                setPoint(3, new ControlPoint(width * 3 / 4, height / 2));
                setPoint(4, new ControlPoint(width / 2, height / 2));
                setPoint(5, new ControlPoint(width / 2, height / 4));
            }
        } else if (mode == MODE_STAR_3) {
            pointCount = 4;
            finished = true;
            ready = true;
            if (pts == null || pts.length != 4) {
                load = false;
                setPoint(0, new ControlPoint(width / 3, height / 5));
                setPoint(1, new ControlPoint(width / 4, height * 4 / 5));
                setPoint(2, new ControlPoint(width * 3 / 4, height * 4 / 5));
                setPoint(3, new ControlPoint(width * 2 / 3, height / 5));
            }
        } else if (mode == MODE_STAR_4) {
            pointCount = 4;
            finished = true;
            ready = true;
            if (pts == null || pts.length != 4) {
                load = false;
                setPoint(0, new ControlPoint(width / 3, height * 2 / 5));
                setPoint(1, new ControlPoint(width / 4, height * 4 / 5));
                setPoint(2, new ControlPoint(width * 3 / 4, height * 4 / 5));
                setPoint(3, new ControlPoint(width * 2 / 3, height * 2 / 5));
            }
        } else if (mode == MODE_STAR_5) {
            pointCount = 4;
            finished = true;
            ready = true;
            if (pts == null || pts.length != 4) {
                load = false;
                setPoint(0, new ControlPoint(width / 4, height / 4));
                setPoint(1, new ControlPoint(width / 4, height / 2));
                setPoint(2, new ControlPoint(width * 3 / 4, height / 2));
                setPoint(3, new ControlPoint(width * 3 / 4, height / 4));
            }
        } else if (mode == MODE_STAR_6) {
            pointCount = 4;
            finished = true;
            ready = true;
            if (pts == null || pts.length != 4) {
                load = false;
                setPoint(0, new ControlPoint(width / 4, height / 5));
                setPoint(1, new ControlPoint(width * 7 / 24, height * 4 / 5));
                setPoint(2, new ControlPoint(width * 3 / 4, height * 4 / 5));
                setPoint(3, new ControlPoint(width * 2 / 3, height / 5));
            }
        } else if (mode == MODE_POLYGON) {
            pointCount = 8;
            finished = true;
            ready = true;
            if (pts == null || pts.length != 8) {
                load = false;
                setPoint(0, new ControlPoint(width / 4, height / 5));
                setPoint(1, new ControlPoint(width / 4, height * 4 / 5));
                setPoint(2, new ControlPoint(width * 3 / 4, height * 4 / 5));
                setPoint(3, new ControlPoint(width * 3 / 4, height * 3 / 5));
                setPoint(4, new ControlPoint(width / 2, height * 3 / 5));
                setPoint(5, new ControlPoint(width / 2, height * 2 / 5));
                setPoint(6, new ControlPoint(width * 3 / 4, height * 2 / 5));
                setPoint(7, new ControlPoint(width * 3 / 4, height / 5));
            }
        } else if (pts == null || pts.length < 1 || pts.length > 8) {
            pointCount = 1;
            finished = false;
            ready = false;
            setPoint(0, new ControlPoint(width / 4, height / 4));
            load = false;
        } else {
            // Saved points are taken as they are, so the arrays from setMode need at least
            // pts.length slots.
            pointCount = pts.length;
            finished = true;
            ready = true;
        }
        // When load is true, pts has exactly pointCount entries.
        if (load) {
            for (int i = 0; i < pts.length; i++) {
                setPoint(i, pts[i]);
            }
        }
        // Bounds come first because updateHandle reads center.
        updateBounds();
        updateHandle();
    }

    /**
     * In MODE_STAR_N the shape is marked ready whatever value is passed.
     */
    public void setFinished(boolean yes) {
        finished = yes;
        if (mode == MODE_STAR_N) {
            ready = true;
        }
    }

    /**
     * Points are clamped in place before drawing, so this changes the stored shape.
     */
    public Path buildPath() {
        if (pointCount <= 0) {
            return null;
        }
        if (path == null) {
            path = new Path();
        }
        //复位清除路径
        path.reset();
        clampToBounds();
        if (mode == MODE_CIRCLE) {
            path.addCircle(points[0].x, points[0].y, points[0].radius, Path.Direction.CCW);
        } else if (mode != MODE_STAR_N) {
            path.moveTo(points[0].x, points[0].y);
            // The outline runs from vertex 0 through the others in reverse index order; e.g. four
            // vertices are drawn 0, 3, 2, 1 and then closed back to 0.
            for (int i = pointCount - 1; i < pointCount && i >= 0; i--) {
                path.lineTo(points[i].x, points[i].y);
            }
            path.close();
        } else {
            // Stars drawn point by point go in index order and skip empty slots; the outline is
            // closed back to vertex 0 only once finished.
            path.moveTo(points[0].x, points[0].y);
            for (int i = 1; i < pointCount; i++) {
                if (points[i] == null)
                    continue;
                path.lineTo(points[i].x, points[i].y);
            }

            if (finished) {
                path.lineTo(points[0].x, points[0].y);
                ready = true;
            }
        }
        if (mode != MODE_STAR_N || finished) {
            path.close();
        }
        return path;
    }

    /**
     * Both arrays, center and handle move by the same delta, so rotation and baseAngle stay valid;
     * nothing is clamped here. The listener is called directly, so an unfinished MODE_STAR_N is
     * reported too.
     */
    public void translate(float dx, float dy) {
        for (ControlPoint p : points) {
            if (p != null) {
                p.x += dx;
                p.y += dy;
            }
        }
        for (ControlPoint p : relativePoints) {
            if (p != null) {
                p.x += dx;
                p.y += dy;
            }
        }
        center.x += dx;
        center.y += dy;
        handle.x += dx;
        handle.y += dy;
        if (listener != null) {
            listener.updateShape(points, version);
        }
    }

    public final void clampToBounds() {
        for (ControlPoint p : points) {
            if (p != null) {
                p.clampTo(boundWidth, boundHeight);
            }
        }

        for (ControlPoint p : relativePoints) {
            // With rotation 0 the unrotated copies sit where the points are, so both are clamped;
            // otherwise the copies are left as they are.
            if (p != null && rotation == 0) {
                p.clampTo(boundWidth, boundHeight);
            }
        }
    }

    public boolean hasHistory() {
        return history != null && !history.isEmpty();
    }

    /**
     * Every slot is deep-copied through clone, and the snapshot records version as its type and
     * pointCount as its index.
     */
    public boolean saveState() {
        if (points == null || points.length <= 0 || history == null) {
            return false;
        }
        CurveState state = new CurveState();
        int len = points.length;
        ControlPoint[] pointsTemp = new ControlPoint[len];
        for (int i = 0; i < len; ++i) {
            try {
                ControlPoint p = points[i];
                if (p != null) {
                    pointsTemp[i] = points[i].clone();
                } else if (i < pointCount) {
                    // A null slot below pointCount makes this return without saving; empty slots
                    // past it stay null.
                    return false;
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        state.setPoints(pointsTemp);
        state.setType(version);
        state.setIndex(pointCount);
        history.add(state);
        return true;
    }

    public boolean undo() {
        if (history == null) {
            return false;
        }
        // size is the index of the newest snapshot; -1 means the history is empty.
        int size = history.size() - 1;
        if (size < 0) {
            return false;
        }
        CurveState state = history.get(size);
        if (state != null) {
            ControlPoint[] ps = state.getPoints();
            if (ps != null) {
                // Points and pointCount come back; relativePoints, center and handle are then
                // rebuilt from them.
                points = ps.clone();
                pointCount = state.getIndex();
                // The saved array may come from another mode with more slots than the current one.
                relativePoints = new ControlPoint[points.length];
                // Passing pos = pointCount skips the vertex write, so the null pt is never read;
                // only the bounds, the unrotated copies and the handle are rebuilt.
                updatePoint(pointCount, null);
                history.remove(state);
                if (listener != null) {
                    listener.updateShape(points, version);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * For a circle, any touch within 5000 of the rim matches, and selectedIndex is left unchanged.
     * Other modes select the first vertex within 50 and stop at the first empty slot. A miss does
     * not clear an earlier selection.
     */
    public boolean selectNearPoint(ControlPoint p) {
        if (p == null) {
            return false;
        }
        if (mode == MODE_CIRCLE) {
            double dis = Math.hypot(p.x - points[0].x, p.y - points[0].y);
            if (Math.abs(dis - points[0].radius) <= 5000) {
                return true;
            }
        } else {
            for (int i = 0; i < pointCount; i++) {
                if (points[i] == null) {
                    return false;
                }
                if (Math.hypot(p.x - points[i].x, p.y - points[i].y) <= 50) {
                    selectedIndex = i;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A circle is hit inside its point's radius and a line near its segment; every other shape
     * counts only once it is finished and p lies inside it.
     */
    public boolean checkHit(ControlPoint p) {
        if (mode == MODE_CIRCLE) {
            return isOnAnyPoint(p);
        } else if (mode == MODE_RECTANGLE) {
            return isNearLine(p);
        }
        return finished && isInsidePolygon(p);
    }

    /**
     * Requires the handle to exist, which initPoints ensures through updateHandle.
     */
    public boolean isOnHandle(ControlPoint p) {
        return ready && Math.hypot(p.x - handle.x, p.y - handle.y) <= 50;
    }

    // 按比例缩放图形，超出上下限时不缩放
    public boolean scale(float _scale) {
        if (mode == 0 || mode == MODE_RECTANGLE || mode == MODE_CIRCLE) {
            return false;
        }
        // Growing is refused once center.radius is above maxRadius, and shrinking once it is below
        // minRadius, where growing means a factor above the last one accepted.
        if ((scale < _scale && center.radius > maxRadius) || (scale > _scale && center.radius < minRadius)) {
            return false;
        }
        scale = _scale;
        System.out.println("scale:" + _scale + "radius:" + center.radius);
        for (int i = 0; i < pointCount; i++) {
            float radius = (float) Math.hypot(points[i].x - center.x, points[i].y - center.y);
            float angle = (float) Geometry.angleOf(points[i].x - center.x, points[i].y - center.y);
            // Distances from the center are multiplied by sqrt(_scale) on the current shape, so
            // repeated calls compound; e.g. _scale 4 turns a distance of 100 into 200.
            radius *= Math.sqrt(_scale);
            points[i] = Geometry.pointAt(angle, radius, center);
            relativePoints[i] = Geometry.pointAt((angle - rotation + 360) % 360, radius, center);
        }
        updateHandle();
        // Scaling about the center leaves the bounding-box center in place, so only the radius
        // needs updating.
        center.radius *= Math.sqrt(_scale);
        return true;
    }

    /**
     * Returns whether the listener accepted the update made with the new version.
     */
    public boolean setVersion(int _version) {
        version = _version;
        return notifyListener(version);
    }
}
