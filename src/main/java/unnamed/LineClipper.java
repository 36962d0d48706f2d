package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.RectD;
import ru.com.fendania.zulumobile.utils.RectL;

/**
 * Determines whether a line segment, defined by two points, touches a rectangle:
 * either one of its points lies within the rectangle or the segment crosses one of its edges.
 */
public class LineClipper {

    /**
     * Compute the outcode given an (x,y) point and a rectangle
     *
     * @param x    The x of the point
     * @param y    The y of the point
     * @param rect The rectangle
     * @return The outcode (8 above, 4 below, 2 right, 1 left)
     */
    public static int outcode(double x, double y, RectD rect) {
        // Vertical and horizontal bits come from separate else-if pairs, so a code holds at most
        // one of 8/4 and one of 2/1. A point above and right of the rect gets 8 + 2 = 10.
        // Comparisons are strict, so a point lying exactly on an edge gets 0 and counts as inside.
        int code = 0;

        // Smaller y means above, as in android.graphics.Rect; the bits assume top <= bottom and
        // left <= right.
        if (y < rect.top) {
            code += 8;
        } else if (y > rect.bottom) {
            code += 4;
        }

        if (x > rect.right) {
            code += 2;
        } else if (x < rect.left) {
            code += 1;
        }
        return code;
    }

    /**
     * Compute the outcode given an (x,y) point and a rectangle for Rect
     *
     * @param x    The x of the point
     * @param y    The y of the point
     * @param rect The rectangle
     * @return The outcode
     */
    public static int outcodeInt(int x, int y, Rect rect) {
        // Same bit layout and same boundary rule as outcode for RectD, on int coordinates.
        int code = 0;

        if (y < rect.top) {
            code += 8;
        } else if (y > rect.bottom) {
            code += 4;
        }

        if (x > rect.right) {
            code += 2;
        } else if (x < rect.left) {
            code += 1;
        }
        return code;
    }

    /**
     * Compute the outcode given an (x,y) point and a rectangle for RectL
     *
     * @param x    The x of the point
     * @param y    The y of the point
     * @param rect The rectangle
     * @return The outcode
     */
    public static int outcodeLong(long x, long y, RectL rect) {
        // Same bit layout and same boundary rule as outcode for RectD, on long coordinates.
        int code = 0;

        if (y < rect.top) {
            code += 8;
        } else if (y > rect.bottom) {
            code += 4;
        }

        if (x > rect.right) {
            code += 2;
        } else if (x < rect.left) {
            code += 1;
        }
        return code;
    }

    /**
     * Tests the segment (x1,y1)-(x2,y2) against the four edges of the given bounds
     *
     * @return true if the segment crosses one of the edges, false o/w
     */
    public static boolean segmentsIntersect(double left, double top,
                                            double right, double bottom,
                                            double x1, double y1,
                                            double x2, double y2) {

        // top edge
        double x3 = left;
        double y3 = top;
        double x4 = right;
        double y4 = top;

        // t is where the crossing lies along (x1,y1)-(x2,y2), and u is where it lies along the
        // edge. Both are fractions from 0 to 1, and both share the cross-product denominator.
        double tTop = ((y1 - y3) * (x4 - x3) - (x1 - x3) * (y4 - y3)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        double uTop = ((y1 - y3) * (x2 - x1) - (x1 - x3) * (y2 - y1)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        // A segment parallel to the edge makes the denominator 0, so t and u become infinite or
        // NaN and every comparison fails. Parallel lines, and collinear overlap, never count as a
        // crossing.
        if ((tTop >= 0) && (tTop <= 1) && (uTop >= 0) && (uTop <= 1)) {
            return true;
        }

        // bottom edge
        x3 = left;
        y3 = bottom;
        x4 = right;
        y4 = bottom;

        double tBottom = ((y1 - y3) * (x4 - x3) - (x1 - x3) * (y4 - y3)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        double uBottom = ((y1 - y3) * (x2 - x1) - (x1 - x3) * (y2 - y1)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        if ((tBottom >= 0) && (tBottom <= 1) && (uBottom >= 0) && (uBottom <= 1)) {
            return true;
        }

        // left edge
        x3 = left;
        y3 = bottom;
        x4 = left;
        y4 = top;

        // Example: rect left 2, top 0, right 8, bottom 10, and segment (0,5)-(10,5). The
        // denominator is -100, t = -20 / -100 = 0.2 (x = 2) and u = -50 / -100 = 0.5 (y = 5), so
        // this is a hit.
        double tLeft = ((y1 - y3) * (x4 - x3) - (x1 - x3) * (y4 - y3)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        double uLeft = ((y1 - y3) * (x2 - x1) - (x1 - x3) * (y2 - y1)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        if ((tLeft >= 0) && (tLeft <= 1) && (uLeft >= 0) && (uLeft <= 1)) {
            return true;
        }

        // right edge
        x3 = right;
        y3 = bottom;
        x4 = right;
        y4 = top;

        double tRight = ((y1 - y3) * (x4 - x3) - (x1 - x3) * (y4 - y3)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        double uRight = ((y1 - y3) * (x2 - x1) - (x1 - x3) * (y2 - y1)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        return tRight >= 0 && tRight <= 1 && uRight >= 0 && uRight <= 1;
    }

    /**
     * Cohen–Sutherland outcodes, then intersection tests against the rectangle edges
     */
    public static boolean lineIntersectsRectD(double x0, double y0, double x1, double y1, RectD rootRect) {
        // One endpoint inside already means a hit, so the second outcode is computed only when the
        // first point is outside.
        int outcode0 = outcode(x0, y0, rootRect);
        if (outcode0 == 0) {
            return true;
        }
        int outcode1 = outcode(x1, y1, rootRect);
        if (outcode1 == 0) {
            return true;
        }
        if ((outcode0 & outcode1) != 0) { // both endpoints are outside on the same side
            return false;
        }

        // Neither code is 0 and they share no bit, so the sum equals the bitwise OR. A sum of 12
        // can only be 8 + 4: both points lie within left..right, one above and one below, so the
        // segment must cross. Likewise 3 can only be 1 + 2. Sums such as 8 + 5 = 13 still need the
        // edge test.
        int outcode01and = outcode0 + outcode1;

        // Handle special cases
        if (outcode01and == 12) {  // one above and one below the rectangle
            return true;
        }
        if (outcode01and == 3) { // one left and one right of the rectangle
            return true;
        }

        // intersection test with the 4 line segments of the rect
        return rectEdgesIntersectSegment(rootRect, x0, y0, x1, y1);
    }

    /**
     * Cohen–Sutherland outcodes, then intersection tests against the rectangle edges
     */
    public static boolean lineIntersectsRect(int x0, int y0, int x1, int y1, Rect rootRect) {
        // Same steps as lineIntersectsRectD. The int coordinates are widened to double for the
        // edge test, so its products are computed in double.
        int outcode0 = outcodeInt(x0, y0, rootRect);
        if (outcode0 == 0) {
            return true;
        }
        int outcode1 = outcodeInt(x1, y1, rootRect);
        if (outcode1 == 0) {
            return true;
        }
        if ((outcode0 & outcode1) != 0) { // both endpoints are outside on the same side
            return false;
        }

        int outcode01and = outcode0 + outcode1;

        // Handle special cases
        if (outcode01and == 12) {  // one above and one below the rectangle
            return true;
        }
        if (outcode01and == 3) { // one left and one right of the rectangle
            return true;
        }

        // intersection test with the 4 line segments of the rect
        return segmentIntersectsRectEdges(rootRect, x0, y0, x1, y1);
    }

    /**
     * Cohen–Sutherland outcodes, then intersection tests against the rectangle edges
     */
    public static boolean lineIntersectsRectL(long x0, long y0, long x1, long y1, RectL rootRect) {
        // Same steps as lineIntersectsRectD, on RectL and long coordinates.
        int outcode0 = outcodeLong(x0, y0, rootRect);
        if (outcode0 == 0) {
            return true;
        }
        int outcode1 = outcodeLong(x1, y1, rootRect);
        if (outcode1 == 0) {
            return true;
        }
        if ((outcode0 & outcode1) != 0) { // both endpoints are outside on the same side
            return false;
        }

        int outcode01and = outcode0 + outcode1;

        // Handle special cases
        if (outcode01and == 12) {  // one above and one below the rectangle
            return true;
        }
        if (outcode01and == 3) { // one left and one right of the rectangle
            return true;
        }

        // intersection test with the 4 line segments of the rect
        return rectEdgesIntersectSegmentL(rootRect, x0, y0, x1, y1);
    }

    /**
     * The two points are the segment's endpoints; despite their names, no box is built from them.
     */
    public static boolean lineIntersectsRectPoints(Point rawTopLeft, Point rawBottomRight, Rect rootRect) {

        int outcode0 = outcodePoint(rawTopLeft, rootRect);
        if (outcode0 == 0) {
            return true;
        }
        int outcode1 = outcodePoint(rawBottomRight, rootRect);
        if (outcode1 == 0) {
            return true;
        }
        if ((outcode0 & outcode1) != 0) { // both endpoints are outside on the same side
            return false;
        }

        int outcode01and = outcode0 + outcode1;

        // Handle special cases
        if (outcode01and == 12) {  // one above and one below the rectangle
            return true;
        }
        if (outcode01and == 3) { // one left and one right of the rectangle
            return true;
        }

        // intersection test with the 4 line segments of the rect
        return segmentIntersectsRectEdges(rootRect, rawTopLeft.x, rawTopLeft.y, rawBottomRight.x,
                rawBottomRight.y);
    }

    /**
     * Compute the outcode of a point relative to a Rect
     *
     * @param p    The point
     * @param rect The rect to check
     * @return The outcode
     */
    public static int outcodePoint(Point p, Rect rect) {
        int code = 0;

        if (p.y < rect.top) {
            code += 8;
        } else if (p.y > rect.bottom) {
            code += 4;
        }

        if (p.x > rect.right) {
            code += 2;
        } else if (p.x < rect.left) {
            code += 1;
        }
        return code;
    }

    /**
     * The edges are tested in a different order than in rectEdgesIntersectSegment. Any hit returns
     * true, so the order does not change the result.
     */
    public static boolean segmentIntersectsRectEdges(Rect rootRect, double x1, double y1,
                                                     double x2, double y2) {

        // top edge
        double x3 = rootRect.left;
        double y3 = rootRect.top;
        double x4 = rootRect.right;
        double y4 = rootRect.top;

        double tTop = ((y1 - y3) * (x4 - x3) - (x1 - x3) * (y4 - y3)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        double uTop = ((y1 - y3) * (x2 - x1) - (x1 - x3) * (y2 - y1)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        if ((tTop >= 0) && (tTop <= 1) && (uTop >= 0) && (uTop <= 1)) {
            return true;
        }

        // left edge
        x3 = rootRect.left;
        y3 = rootRect.bottom;
        x4 = rootRect.left;
        y4 = rootRect.top;

        double tLeft = ((y1 - y3) * (x4 - x3) - (x1 - x3) * (y4 - y3)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        double uLeft = ((y1 - y3) * (x2 - x1) - (x1 - x3) * (y2 - y1)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        if ((tLeft >= 0) && (tLeft <= 1) && (uLeft >= 0) && (uLeft <= 1)) {
            return true;
        }

        // right edge
        x3 = rootRect.right;
        y3 = rootRect.bottom;
        x4 = rootRect.right;
        y4 = rootRect.top;

        double tRight = ((y1 - y3) * (x4 - x3) - (x1 - x3) * (y4 - y3)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        double uRight = ((y1 - y3) * (x2 - x1) - (x1 - x3) * (y2 - y1)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        if ((tRight >= 0) && (tRight <= 1) && (uRight >= 0) && (uRight <= 1)) {
            return true;
        }

        // bottom edge
        x3 = rootRect.left;
        y3 = rootRect.bottom;
        x4 = rootRect.right;
        y4 = rootRect.bottom;

        double tBottom = ((y1 - y3) * (x4 - x3) - (x1 - x3) * (y4 - y3)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        double uBottom = ((y1 - y3) * (x2 - x1) - (x1 - x3) * (y2 - y1)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        if ((tBottom >= 0) && (tBottom <= 1) && (uBottom >= 0) && (uBottom <= 1)) {
            return true;
        }

        return false;
    }

    /**
     * Same outcode steps, with the bounds passed as separate left, top, right and bottom values.
     */
    public static boolean segmentIntersectsBounds(PointD p1, PointD p2, double l, double t, double r,
                                                  double b) {

        int outcode0 = outcodePointD(p1, l, t, r, b);
        if (outcode0 == 0) {
            return true;
        }
        int outcode1 = outcodePointD(p2, l, t, r, b);
        if (outcode1 == 0) {
            return true;
        }
        if ((outcode0 & outcode1) != 0) { // both endpoints are outside on the same side
            return false;
        }

        int outcode01and = outcode0 + outcode1;

        // Handle special cases
        if (outcode01and == 12) {  // one above and one below the rectangle
            return true;
        }
        if (outcode01and == 3) { // one left and one right of the rectangle
            return true;
        }

        // intersection test with the top, bottom, left and right edges of the bounds
        return segmentsIntersect(l, t, r, b, p1.x, p1.y, p2.x, p2.y);
    }

    /**
     * Same bit layout as outcode, and a point on a bound also scores 0.
     */
    public static int outcodePointD(PointD p1, double l, double t, double r, double b) {

        int code = 0;

        if (p1.y < t) {
            code += 8;
        } else if (p1.y > b) {
            code += 4;
        }

        if (p1.x > r) {
            code += 2;
        } else if (p1.x < l) {
            code += 1;
        }
        return code;
    }

    /**
     * Same steps as lineIntersectsRectD, taking PointD endpoints.
     */
    public static boolean segmentIntersectsRectD(PointD p1, PointD p2, RectD rootRect) {

        int outcode0 = outcodePointRectD(p1, rootRect);
        if (outcode0 == 0) {
            return true;
        }
        int outcode1 = outcodePointRectD(p2, rootRect);
        if (outcode1 == 0) {
            return true;
        }
        if ((outcode0 & outcode1) != 0) { // both endpoints are outside on the same side
            return false;
        }

        int outcode01and = outcode0 + outcode1;

        // Handle special cases
        if (outcode01and == 12) {  // one above and one below the rectangle
            return true;
        }
        if (outcode01and == 3) { // one left and one right of the rectangle
            return true;
        }

        // intersection test with the top, bottom, left and right edges of the rect
        return rectEdgesIntersectSegment(rootRect, p1.x, p1.y, p2.x, p2.y);
    }

    /**
     * Tests the line segment against the four edges of the RectD
     *
     * @param rootRect The RectD
     * @param x1       The x1 of the segment
     * @param y1       The y1 of the segment
     * @param x2       The x2 of the segment
     * @param y2       The y2 of the segment
     * @return true if the line segment intersects
     */
    public static boolean rectEdgesIntersectSegment(RectD rootRect, double x1, double y1,
                                                    double x2, double y2) {

        // top edge
        double x3 = rootRect.left;
        double y3 = rootRect.top;
        double x4 = rootRect.right;
        double y4 = rootRect.top;

        double tTop = ((y1 - y3) * (x4 - x3) - (x1 - x3) * (y4 - y3)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        double uTop = ((y1 - y3) * (x2 - x1) - (x1 - x3) * (y2 - y1)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        if ((tTop >= 0) && (tTop <= 1) && (uTop >= 0) && (uTop <= 1)) {
            return true;
        }

        // bottom edge
        x3 = rootRect.left;
        y3 = rootRect.bottom;
        x4 = rootRect.right;
        y4 = rootRect.bottom;

        double tBottom = ((y1 - y3) * (x4 - x3) - (x1 - x3) * (y4 - y3)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        double uBottom = ((y1 - y3) * (x2 - x1) - (x1 - x3) * (y2 - y1)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        if ((tBottom >= 0) && (tBottom <= 1) && (uBottom >= 0) && (uBottom <= 1)) {
            return true;
        }

        // left edge
        x3 = rootRect.left;
        y3 = rootRect.bottom;
        x4 = rootRect.left;
        y4 = rootRect.top;

        double tLeft = ((y1 - y3) * (x4 - x3) - (x1 - x3) * (y4 - y3)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        double uLeft = ((y1 - y3) * (x2 - x1) - (x1 - x3) * (y2 - y1)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        if ((tLeft >= 0) && (tLeft <= 1) && (uLeft >= 0) && (uLeft <= 1)) {
            return true;
        }

        // right edge
        x3 = rootRect.right;
        y3 = rootRect.bottom;
        x4 = rootRect.right;
        y4 = rootRect.top;

        double tRight = ((y1 - y3) * (x4 - x3) - (x1 - x3) * (y4 - y3)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        double uRight = ((y1 - y3) * (x2 - x1) - (x1 - x3) * (y2 - y1)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        if ((tRight >= 0) && (tRight <= 1) && (uRight >= 0) && (uRight <= 1)) {
            return true;
        }

        return false;
    }

    /**
     * Same bit layout and boundary rule as outcode for RectD.
     */
    public static int outcodePointRectD(PointD p1, RectD rect) {
        int code = 0;

        if (p1.y < rect.top) {
            code += 8;
        } else if (p1.y > rect.bottom) {
            code += 4;
        }

        if (p1.x > rect.right) {
            code += 2;
        } else if (p1.x < rect.left) {
            code += 1;
        }
        return code;

    }

    /**
     * Tests the line segment against the four edges of the RectL
     *
     * @param rootRect The rect using longs
     * @param x1       The x1 of the segment
     * @param y1       The y1 of the segment
     * @param x2       The x2 of the segment
     * @param y2       The y2 of the segment
     * @return true if the line segment intersects
     */
    public static boolean rectEdgesIntersectSegmentL(RectL rootRect, long x1, long y1,
                                                     long x2, long y2) {

        // top edge
        double x3 = rootRect.left;
        double y3 = rootRect.top;
        double x4 = rootRect.right;
        double y4 = rootRect.top;

        double tTop = ((y1 - y3) * (x4 - x3) - (x1 - x3) * (y4 - y3)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        double uTop = ((y1 - y3) * (x2 - x1) - (x1 - x3) * (y2 - y1)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        if ((tTop >= 0) && (tTop <= 1) && (uTop >= 0) && (uTop <= 1)) {
            return true;
        }

        // bottom edge
        x3 = rootRect.left;
        y3 = rootRect.bottom;
        x4 = rootRect.right;
        y4 = rootRect.bottom;

        double tBottom = ((y1 - y3) * (x4 - x3) - (x1 - x3) * (y4 - y3)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        double uBottom = ((y1 - y3) * (x2 - x1) - (x1 - x3) * (y2 - y1)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        if ((tBottom >= 0) && (tBottom <= 1) && (uBottom >= 0) && (uBottom <= 1)) {
            return true;
        }

        // left edge
        x3 = rootRect.left;
        y3 = rootRect.bottom;
        x4 = rootRect.left;
        y4 = rootRect.top;

        double tLeft = ((y1 - y3) * (x4 - x3) - (x1 - x3) * (y4 - y3)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        double uLeft = ((y1 - y3) * (x2 - x1) - (x1 - x3) * (y2 - y1)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        if ((tLeft >= 0) && (tLeft <= 1) && (uLeft >= 0) && (uLeft <= 1)) {
            return true;
        }

        // right edge
        x3 = rootRect.right;
        y3 = rootRect.bottom;
        x4 = rootRect.right;
        y4 = rootRect.top;

        double tRight = ((y1 - y3) * (x4 - x3) - (x1 - x3) * (y4 - y3)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        double uRight = ((y1 - y3) * (x2 - x1) - (x1 - x3) * (y2 - y1)) / ((y4 - y3) * (x2 - x1) -
                (x4 - x3) * (y2 - y1));
        return tRight >= 0 && tRight <= 1 && uRight >= 0 && uRight <= 1;

    }
}
