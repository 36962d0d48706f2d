/*
 * Projects Android Location points into a unit-square Web Mercator space and back, scales unit
 * lengths to ground units, and simplifies GPS tracks. projectMercator is the forward step shared
 * by perpendicularDistance, projectLocations and projectAll, and the unproject methods invert it.
 * simplifyTrack first thins points by Location.distanceTo. It then runs the recursive
 * simplifySegment, which marks kept points in a boolean array using perpendicularDistance. All
 * members are static, and the only shared values are the constants.
 */
package unnamed;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.RectD;

public class GeoMath {
	public static final double EARTH_RADIUS = 6.378137E06;
	public static final double DEG_TO_RAD = 0.017453292519943295;
	public static final double RAD_TO_DEG = 57.29577951308232;

	// Converts Web Mercator meters to the unit square [0, 1] x [0, 1].
	public static final boolean projectToUnit(double x, double y, PointD position) {
		// 2.0037508342789244E07 equals π times EARTH_RADIUS, so x = −πR maps to 0, x = 0 to 0.5
		// and x = πR to 1; y is flipped, so larger meters give smaller unit values.
		position.x = (x / 2.0037508342789244E07 + 1.0f) / 2.0f;
		position.y = (1.0f - y / 2.0037508342789244E07) / 2.0f;

		return true;
	}

	// Drops points closer than eps to the previous kept point, then applies Douglas-Peucker.
	public static <T extends Location> List<T> simplifyTrack(List<T> pts, double eps) {
		// The list must be non-empty because the first point is read unconditionally; states is
		// sized by the input but indexed by positions in proj, which never has more entries than
		// the input.
		int size = pts.size();
		boolean[] states = new boolean[size];
		List<T> proj = new ArrayList();
		proj.add(pts.get(0));
		int projIdx = 0;
		int projLen = 1;

		for (int idx = 1; idx < size; ++idx) {
			double dist = pts.get(idx).distanceTo(pts.get(projIdx));
			if (!(dist < eps)) {
				proj.add(pts.get(idx));
				projIdx = idx;
				++projLen;
			}
		}

		// If thinning dropped the final input point it is appended here, so the result keeps both
		// ends of the track.
		if (projIdx < size - 1) {
			proj.add(pts.get(size - 1));
			++projLen;
		}

		// Both ends are marked before recursion because simplifySegment marks only interior
		// points.
		states[projLen - 1] = true;
		states[0] = true;
		simplifySegment(proj, 0, projLen - 1, states, eps);
		List<T> simple = new ArrayList();

		for (int i = 0; i < projLen; ++i) {
			if (states[i]) {
				simple.add(proj.get(i));
			}
		}

		return simple;
	}

	public static double perpendicularDistance(Location p0, Location p1, Location p2, boolean isClip) {
		PointD v0 = new PointD();
		PointD v1 = new PointD();
		PointD v2 = new PointD();
		projectMercator(p0, v0);
		projectMercator(p1, v1);
		projectMercator(p2, v2);
		PointD p = new PointD();
		// Vertical and horizontal lines get direct formulas for the foot of the perpendicular from
		// v2, which avoids dividing by zero in the general case.
		if (v0.x == v1.x) {
			p.x = v0.x;
			p.y = v2.y;
		} else if (v0.y == v1.y) {
			p.x = v2.x;
			p.y = v0.y;
		} else {
			// Example: v0 = (0,0), v1 = (2,2), v2 = (0,2) gives p.x = 8 / 8 = 1 and p.y = 2 + 2·(0
			// − 1) / 2 = 1, so the distance before scaling is √2.
			p.x = ((v1.y - v0.y) * v0.x * (v1.y - v0.y) + v2.x * (v1.x - v0.x) * (v1.x - v0.x) + (v1.x - v0.x) * (v1.y - v0.y) * (v2.y - v0.y)) / ((v1.y - v0.y) * (v1.y - v0.y) + (v1.x - v0.x) * (v1.x - v0.x));
			p.y = v2.y + (v1.x - v0.x) * (v2.x - p.x) / (v1.y - v0.y);
		}

		boolean cond1 = Math.min(v0.x, v1.x) <= p.x && p.x <= Math.max(v0.x, v1.x);
		boolean cond2 = Math.min(v0.y, v1.y) <= p.y && p.y <= Math.max(v0.y, v1.y);
		boolean isBetween = cond1 && cond2;
		double dist;
		// With isClip set and the foot outside the segment's bounding box, the distance to the
		// nearer endpoint replaces the line distance.
		if (isClip && !isBetween) {
			double dist0 = Math.sqrt((v2.x - v0.x) * (v2.x - v0.x) + (v2.y - v0.y) * (v2.y - v0.y));
			double dist1 = Math.sqrt((v2.x - v1.x) * (v2.x - v1.x) + (v2.y - v1.y) * (v2.y - v1.y));
			dist = Math.min(dist0, dist1);
		} else {
			dist = Math.sqrt((v2.x - p.x) * (v2.x - p.x) + (v2.y - p.y) * (v2.y - p.y));
		}

		dist *= EARTH_RADIUS;
		return dist;
	}

	public static double groundResolution(double mercatorLen) {
		// 4.007501668557849E07 is 2π times EARTH_RADIUS, so a mercatorLen of 256 gives about
		// 156543.
		return 4.007501668557849E07 / mercatorLen;
	}

	public static void projectLocations(DoubleArrayBuffer points, ProjectedCoords proj, RectD box) {
		PointD p = new PointD();
		Location loc = new Location("");
		if (box != null) {
			// The box is replaced by the first projected point and then grown; with zero points it
			// keeps this starting value.
			box.set(-1.0, -1.0, 1.0, 1.0);
		}

		int pointsCount = points.getSize();
		boolean firstIteration = true;

		for (int idx = 0; idx < pointsCount; ++idx) {
			// xs holds latitudes and ys longitudes, and proj.xs and proj.ys must be at least
			// getSize() long.
			loc.setLatitude(points.xs[idx]);
			loc.setLongitude(points.ys[idx]);
			projectMercator(loc, p);
			proj.xs[idx] = p.x;
			proj.ys[idx] = p.y;
			if (box != null) {
				if (firstIteration) {
					box.set(p.x, p.y, p.x, p.y);
					firstIteration = false;
				} else {
					box.includePoint(p.x, p.y);
				}
			}
		}
	}

	public static void projectAll(List<Location> track, List<PointD> proj, RectD box) {
		PointD p = new PointD();
		if (box != null) {
			box.set(-1.0, -1.0, 1.0, 1.0);
		}

		boolean firstIteration = true;

		for (Location loc : track) {
			projectMercator(loc, p);
			// A fresh PointD is built for each entry because p is overwritten on the next pass; a
			// null proj updates only the box.
			if (proj != null) {
				proj.add(new PointD(p));
			}

			if (box != null) {
				if (firstIteration) {
					box.set(p.x, p.y, p.x, p.y);
					firstIteration = false;
				} else {
					box.includePoint(p.x, p.y);
				}
			}
		}
	}

	// Web Mercator projection normalized to [0, 1]; latitude is clamped to +/-85 degrees.
	public static final void projectMercator(Location l, PointD pnt) {
		double lat = l.getLatitude();
		double lon = l.getLongitude();
		// Math.abs(lat) / lat is the sign of lat, so 89 becomes 85 and −89 becomes −85; it runs
		// only when |lat| > 85, so lat is never 0 there.
		if (Math.abs(lat) > 85.0) {
			lat = Math.abs(lat) / lat * 85.0;
		}

		lat *= DEG_TO_RAD;
		// One wrap step brings longitudes in (180, 540] and [−540, −180) into range, so 190
		// becomes −170.
		if (lon > 180.0) {
			lon -= 360.0;
		} else if (lon < -180.0) {
			lon += 360.0;
		}

		pnt.x = lon * DEG_TO_RAD;
		// 0.7853981633974483 is π/4, so projY is ln tan(π/4 + lat/2). Latitude 0 with longitude 0
		// gives (0.5, 0.5), and longitude 90 gives x = 0.75.
		double tg = Math.tan(0.5 * lat + 0.7853981633974483);
		double projY = Math.log(tg);
		pnt.x = (pnt.x + Math.PI) / 6.283185307179586;
		pnt.y = (projY - Math.PI) / -6.283185307179586;
	}

	public static <T extends Location> void simplifySegment(List<T> pts, int start, int end, boolean[] states, double eps) {
		// A segment with no interior point ends the recursion.
		if (end <= start + 1) {
			return;
		}

		int i = start + 1;
		int idx = start;
		double maxDist = 0.0;

		for (; i < end; ++i) {
			double dist = perpendicularDistance(pts.get(start), pts.get(end), pts.get(i), false);
			// Only a strictly larger distance replaces the maximum, so ties keep the earliest
			// point. isClip is false, so distances are to the infinite line.
			if (!(dist <= maxDist)) {
				maxDist = dist;
				idx = i;
			}
		}

		// The farthest point is kept only when it exceeds eps; both halves then recurse and share
		// it as an endpoint.
		if (maxDist > eps) {
			states[idx] = true;
			simplifySegment(pts, start, idx, states, eps);
			simplifySegment(pts, idx, end, states, eps);
		}
	}

	public static final boolean unprojectMeters(double x, double y, PointD pnt) {
		pnt.y = (y * 2.0 - 1.0) * Math.PI * EARTH_RADIUS;
		pnt.x = (1.0 - x * 2.0) * Math.PI * EARTH_RADIUS;
		return true;
	}

	public static final boolean unprojectToLocation(double x, double y, Location pnt) {
		// The first argument is the unit y: latitude = π/2 − 2·atan(exp(2πx − π)), so x = 0.5
		// gives 0. Longitude is 2πy − π in degrees, so y = 0.75 gives 90.
		double projX = (1.5707963267948966 - Math.atan(Math.exp(-(x * -6.283185307179586 + Math.PI))) * 2.0) * RAD_TO_DEG;
		double projY = (y * 6.283185307179586 - Math.PI) * RAD_TO_DEG;
		pnt.setLongitude(projY);
		pnt.setLatitude(projX);
		// Outside ±85 degrees it returns false, though pnt has already been updated.
		return !(projX < -85.0F) && !(projX > 85.0F);
	}

	/**
	 * Sets the location of a tapped map point given in unit-square coordinates (latitude is the
	 * unit-square y, longitude the x), as the tap handlers pass it.
	 */
	public static void fillLocation(double latitude, double longitude, Location l) {
		unprojectToLocation(latitude, longitude, l);
	}

	public static final boolean unproject(PointD position, Location pnt) {
		return unprojectToLocation(position.y, position.x, pnt);
	}
}
