/*
 * Immutable float 2D point with helpers for the signed orientation of three points, Euclidean
 * distance through PointMath, and reordering a triangle's vertices in place.
 */
package unnamed;

/**
 * Immutable float point. equals compares coordinates by their bit patterns; hashCode combines
 * the same bit patterns.
 */
public class FloatPoint {
	public final float x;
	public final float y;

	public FloatPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public final float getX() {
		return this.x;
	}

	public final float getY() {
		return this.y;
	}

	@Override
	public final boolean equals(Object other) {
		if(other instanceof FloatPoint) {
			FloatPoint point = (FloatPoint)other;
			// Bit comparison makes NaN equal to NaN but 0.0F unequal to -0.0F.
			return Float.floatToIntBits(this.x) == Float.floatToIntBits(point.x)
					&& Float.floatToIntBits(this.y) == Float.floatToIntBits(point.y);
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		return Float.floatToIntBits(this.x) * 31 + Float.floatToIntBits(this.y);
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder(25);
		sb.append('(');
		sb.append(this.x);
		sb.append(',');
		sb.append(this.y);
		sb.append(')');
		return sb.toString();
	}

	/**
	 * Cross product of (p3 - p2) and (p1 - p2); its sign tells which side of the line through p2
	 * and p3 holds p1, and zero means collinear.
	 */
	public static float orientation(FloatPoint p1, FloatPoint p2, FloatPoint p3) {
		return (p3.x - p2.x) * (p1.y - p2.y) - (p3.y - p2.y) * (p1.x - p2.x);
	}

	public static float distance(FloatPoint p1, FloatPoint p2) {
		return PointMath.distance(p1.x, p1.y, p2.x, p2.y);
	}

	/**
	 * Needs at least three entries. Example: (0,0), (4,0), (0,3) gives dist2 = 5 as longest, so v
	 * = (0,0); orientation is -12, so the array becomes (0,3), (0,0), (4,0).
	 */
	public static void orderTriangle(FloatPoint[] points) {
		FloatPoint p1 = points[0];
		FloatPoint p2 = points[1];
		FloatPoint p3 = points[2];
		float dist1 = distance(p1, p2);
		float dist2 = distance(p2, p3);
		float dist3 = distance(p1, p3);
		FloatPoint v;
		FloatPoint u;
		FloatPoint w;
		// The vertex opposite the longest side becomes v, the middle entry; on ties the earlier
		// branch wins.
		if(dist2 >= dist1 && dist2 >= dist3) {
			v = p1;
			u = p2;
			w = p3;
		} else if(dist3 >= dist2 && dist3 >= dist1) {
			v = p2;
			u = p1;
			w = p3;
		} else {
			v = p3;
			u = p1;
			w = p2;
		}

		if(orientation(u, v, w) < 0.0F) {
			FloatPoint p = u;
			u = w;
			w = p;
		}

		points[0] = u;
		points[1] = v;
		points[2] = w;
	}
}
