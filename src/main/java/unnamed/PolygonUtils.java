/*
 * Triangulates 2D polygons, given as PointF lists, into a flat list in which every three entries
 * form one triangle. triangulate first splits crossing edges with removeSelfIntersections, which
 * relies on segmentIntersection. It then cuts out the loops formed by repeated vertices and
 * ear-clips each one. earClip orders vertices by signedArea and tests candidates with isEar, which
 * rejects a triangle that holds another vertex according to isPointInTriangle.
 */
package unnamed;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class PolygonUtils {
	public static final float EPSILON = 1.0E-10F;

	// Inserts intersection points of crossing edges into the polygon, repeating until none remain.
	public static List<PointF> removeSelfIntersections(List<PointF> polygon) {
		// The input list itself is not changed, though its PointF objects are shared with the
		// result.
		List<PointF> newPolygon = new ArrayList();
		newPolygon.addAll(polygon);

		for (int i = 1; i < newPolygon.size(); ++i) {
			PointF p1 = new PointF();
			PointF p2 = new PointF();
			p1.set(newPolygon.get(i - 1));
			p2.set(newPolygon.get(i));

			// Starting at j = i + 2 skips the edge that shares point i with the current edge.
			for (int j = i + 2; j < newPolygon.size(); ++j) {
				PointF q1 = new PointF();
				PointF q2 = new PointF();
				q1.set(newPolygon.get(j - 1));
				q2.set(newPolygon.get(j));
				PointF inter = segmentIntersection(p1, p2, q1, q2);
				// An intersection is used only when it passes isPointOutside with 1.0 against all
				// four endpoints.
				if (inter != null && GeometryUtils.isPointOutside(inter, p1, 1.0F) && GeometryUtils.isPointOutside(inter, p2, 1.0F) && GeometryUtils.isPointOutside(inter, q1, 1.0F) && GeometryUtils.isPointOutside(inter, q2, 1.0F)) {
					// Inserting at j before i keeps j valid, since inserting at i first would
					// shift the later slot by one. The same PointF goes in twice, which
					// triangulate later finds as a repeated vertex, and the scan restarts on the
					// larger list.
					newPolygon.add(j, inter);
					newPolygon.add(i, inter);
					return removeSelfIntersections(newPolygon);
				}
			}
		}

		return newPolygon;
	}

	/**
	 * Uses the shoelace sum, with j trailing i from the last vertex. The square (0,0), (1,0),
	 * (1,1), (0,1) gives terms 0, 0, 1, 1 and area 1.0, and the reversed order gives −1.0. An
	 * empty list gives 0.
	 */
	public static float signedArea(List<PointF> polygon) {
		int j = polygon.size() - 1;
		float sum = 0.0F;

		for (int i = 0; i < polygon.size(); j = i++) {
			sum += polygon.get(j).x * polygon.get(i).y - polygon.get(i).x * polygon.get(j).y;
		}

		return 0.5F * sum;
	}

	public static PointF segmentIntersection(PointF p1, PointF p2, PointF q1, PointF q2) {
		// After these swaps p1 holds p's larger x and q1 holds q's smaller x.
		if (!(p2.x < p1.x)) {
			PointF tmp = p1;
			p1 = p2;
			p2 = tmp;
		}

		if (q2.x < q1.x) {
			PointF tmp = q2;
			q2 = q1;
			q1 = tmp;
		}

		// When p ends left of q's left end the segments cannot meet.
		if (p1.x < q1.x) {
			return null;
		} else if (p2.x - p1.x == 0.0F && q1.x - q2.x == 0.0F) {
			if (p2.x == q1.x && !(Math.max(p1.y, p2.y) < Math.min(q1.y, q2.y))) {
				float yTop = Math.min(p1.y, p2.y);
				float yBot = Math.max(q1.y, q2.y);
			}
			return null;
		} else {
			float mP;
			float nP;
			float m;
			// A vertical p is handled by evaluating q's line at p's x, then checking that y lies
			// within p and x lies within q.
			if (p2.x - p1.x == 0.0F) {
				nP = (q1.y - q2.y) / (q1.x - q2.x);
				m = nP * p2.x + (q1.y - nP * q1.x);
				if (q1.x <= p2.x && q2.x >= p2.x && Math.min(p2.y, p1.y) <= m && Math.max(p2.y, p1.y) >= m) {
					return new PointF(p2.x, m);
				} else {
					return null;
				}
			} else if (q1.x - q2.x == 0.0F) {
				mP = (p2.y - p1.y) / (p2.x - p1.x);
				m = mP * q1.x + (p2.y - mP * p2.x);
				if (p2.x <= q1.x && p1.x >= q1.x && Math.min(q1.y, q2.y) <= m && Math.max(q1.y, q2.y) >= m) {
					return new PointF(q1.x, m);
				} else {
					return null;
				}
			} else {
				mP = (p2.y - p1.y) / (p2.x - p1.x);
				nP = (q1.y - q2.y) / (q1.x - q2.x);
				float nP1 = p2.y - mP * p2.x;
				float nP2 = q1.y - nP * q1.x;
				// Equal slopes mean parallel or collinear lines, which yield null.
				if (mP == nP) {
					return null;
				} else {
					float x = (nP2 - nP1) / (mP - nP);
					float y = mP * x + nP1;
					// The crossing must fall in the x overlap of both segments. Example: p
					// (0,0)-(2,2) and q (0,2)-(2,0) have slopes 1 and −1 and intercepts 0 and 2,
					// so x = 1 and y = 1, which lies inside [0, 2].
					if (!(x < Math.max(p2.x, q1.x)) && !(x > Math.min(p1.x, q2.x))) {
						return new PointF(x, y);
					} else {
						return null;
					}
				}
			}
		}
	}

	public static final boolean isPointInTriangle(float ax, float ay, float bx, float by, float cx, float cy, float px, float py) {
		// All three cross products must be strictly positive, so the triangle must run
		// counterclockwise with y up, and a point on an edge counts as outside.
		if (!((cx - bx) * (py - by) - (cy - by) * (px - bx) > 0.0F)) {
			return false;
		} else if (!((ax - cx) * (py - cy) - (ay - cy) * (px - cx) > 0.0F)) {
			return false;
		} else {
			return (bx - ax) * (py - ay) - (by - ay) * (px - ax) > 0.0F;
		}
	}

	public static List<PointF> triangulate(List<PointF> polygon) {
		List<PointF> coords = new ArrayList();
		List<PointF> closedPolygon = new ArrayList();
		closedPolygon.addAll(polygon);
		PointF firstPoint = new PointF();
		firstPoint.set(polygon.get(0));
		// A copy of the first point closes the ring so that the closing edge is also tested; it is
		// removed again after the split. The polygon must be non-empty.
		closedPolygon.add(firstPoint);
		List<PointF> newPolygon = removeSelfIntersections(closedPolygon);
		newPolygon.remove(newPolygon.size() - 1);

		for (int i = 1; i < newPolygon.size(); ++i) {
			PointF p1 = newPolygon.get(i);

			for (int j = i - 1; j >= 0; --j) {
				PointF p2 = newPolygon.get(j);
				// A repeated point marks a loop from j to i − 1, which is triangulated alone and
				// then removed. Element i stays, so the shared vertex remains once. Setting i = 1
				// lets the loop increment resume the scan at i = 2.
				if (p1.equals(p2)) {
					earClip(newPolygon.subList(j, i), coords);
					newPolygon.subList(j, i).clear();
					i = 1;
					break;
				}
			}
		}

		// Whatever remains after all loops are cut is triangulated last.
		earClip(newPolygon, coords);
		return coords;
	}

	// Ear-clipping triangulation; appends the vertices of each triangle to coords.
	public static boolean earClip(List<PointF> polygon, List<PointF> coords) {
		int n = polygon.size();
		// With fewer than three points nothing is added and the result is false.
		if (n < 3) {
			return false;
		} else {
			int[] V = new int[n];
			// V maps positions to polygon indices in counterclockwise order: the identity for
			// positive area and reversed otherwise, so isEar can require positive orientation.
			if (0.0F < signedArea(polygon)) {
				for (int v = 0; v < n; ++v) {
					V[v] = v;
				}
			} else {
				for (int v = 0; v < n; ++v) {
					V[v] = n - 1 - v;
				}
			}

			// count limits the attempts since the last clipped ear. Running out returns false, for
			// instance on a degenerate polygon, and any triangles already found stay in coords.
			int count = 2 * n;

			for (int v = n - 1; n > 2; ) {
				if (count <= 0) {
					return false;
				}

				--count;
				if (n <= v) {
					v = 0;
				}

				// v, u and w are three consecutive positions in V, wrapping to 0 past n − 1.
				int u = v + 1;
				if (n <= u) {
					u = 0;
				}

				int w = u + 1;
				if (n <= w) {
					w = 0;
				}

				if (isEar(polygon, v, u, w, n, V)) {
					int a = V[v];
					int b = V[u];
					int c = V[w];
					coords.add(polygon.get(a));
					coords.add(polygon.get(b));
					coords.add(polygon.get(c));
					int s = u;

					// Removes the clipped middle vertex u from V by shifting the tail left by one.
					for (int t = u + 1; t < n; ++t) {
						V[s] = V[t];
						++s;
					}

					--n;
					// count is reset for the smaller polygon; a square takes two clips, giving six
					// entries in coords.
					count = 2 * n;
				}

				v = u;
			}

			return true;
		}
	}

	public static boolean isEar(List<PointF> polygon, int pointsStartInd, int pointsMiddleInd, int pointsEndInd, int polygonSize, int[] V) {
		float pointsStartX = polygon.get(V[pointsStartInd]).x;
		float pointsStartY = polygon.get(V[pointsStartInd]).y;
		float pointsMiddleX = polygon.get(V[pointsMiddleInd]).x;
		float pointsMiddleY = polygon.get(V[pointsMiddleInd]).y;
		float pointsEndX = polygon.get(V[pointsEndInd]).x;
		float pointsEndY = polygon.get(V[pointsEndInd]).y;
		// The cross product at the middle vertex must reach 1.0E-10, the value of EPSILON, so
		// reflex and nearly collinear corners are rejected.
		if (1.0E-10F > (pointsMiddleX - pointsStartX) * (pointsEndY - pointsStartY) - (pointsMiddleY - pointsStartY) * (pointsEndX - pointsStartX)) {
			return false;
		} else {
			// Every other remaining vertex, taken through its V position, is tested for lying
			// strictly inside the candidate triangle.
			for (int p = 0; p < polygonSize; ++p) {
				if (p != pointsStartInd && p != pointsMiddleInd && p != pointsEndInd && isPointInTriangle(pointsStartX, pointsStartY, pointsMiddleX, pointsMiddleY, pointsEndX, pointsEndY, polygon.get(V[p]).x, polygon.get(V[p]).y)) {
					return false;
				}
			}

			return true;
		}
	}
}
