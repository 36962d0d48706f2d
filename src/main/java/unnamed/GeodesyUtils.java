/*
 * Geodesic calculations for Android Location points, on the WGS84 ellipsoid and on a sphere. The
 * Vincenty routines computeInverse and computeDestination take no arguments. They read and write
 * the static fields lat1, lon1, lat2, lon2 (radians), azimuth (radians) and distance (metres), so
 * the inputs must be set first, through setStartPoint/setEndPoint or directly. interpolatePoints
 * chains them: one inverse call gives distance and azimuth, then repeated destination calls place
 * evenly spaced points. polygonArea and ringArea sum a signed per-edge term from
 * sphericalDistanceDelta and do not touch the shared fields.
 */
package unnamed;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import static java.lang.Math.*;

public class GeodesyUtils {

    /**
     * Shared working state of the Vincenty routines. lat1/lon1 feed both routines. lat2/lon2 are
     * input to computeInverse and output of computeDestination, and azimuth/distance are the
     * reverse.
     */
    public static double lon2;
    public static double lat2;
    public static double azimuth;
    public static double lon1;
    public static double lat1;
    public static double distance;
    /**
     * Inclusive degree bounds checked by the validate methods before conversion to radians.
     */
    public static final double MIN_LATITUDE = -90.0;
    public static final double MAX_LATITUDE = 90.0;
    public static final double MIN_LONGITUDE = -180.0;
    public static final double MAX_LONGITUDE = 180.0;
    public static final double WGS84_SEMI_MAJOR_AXIS = 6.378137E06;
    public static final double WGS84_INVERSE_FLATTENING = 298.257223563;
    // obtained as WGS84_SEMI_MAJOR_AXIS * ( 1 - 1 / WGS84_INVERSE_FLATTENING )
    public static final double WGS84_SEMI_MINOR_AXIS = 6.356752314245179E06;
    /**
     * TINY marks values treated as zero, SMALL ends the sigma and lambda iterations, and LOOSE
     * ends the near-antipodal alpha iteration.
     */
    public static final double TINY_TOLERANCE = 5e-15;
    public static final double SMALL_TOLERANCE = 5e-14;
    public static final double LOOSE_TOLERANCE = 5e-13;
    /**
     * Used in computeInverse as a radian bound (about 0.4°) on both latitudes, selecting the
     * near-equator antipodal branch.
     */
    public static final double NEAR_POLE_THRESHOLD = 0.007;

    /**
     * Also used as the sphere radius in polygonArea.
     */
    public static final double EQUATORIAL_RADIUS = 6.378137E06;
    public static final double POLAR_RADIUS = 6.356752314245179E06;
    /**
     * FLATTENING is 1 / WGS84_INVERSE_FLATTENING, and ONE_MINUS_FLATTENING is the
     * polar-to-equatorial axis ratio.
     */
    public static final double FLATTENING = 0.0033528106647475126;
    public static final double ONE_MINUS_FLATTENING = 0.9966471893352525;
    /**
     * SERIES_COEFF_1 to 4 are used in meridianArcLength, 5 to 8 in the antipodal alpha iteration,
     * and 10 to 18 in the lambda update of computeInverse.
     */
    public static final double SERIES_COEFF_1 = 1.0627590158712045e-05;
    public static final double SERIES_COEFF_2 = 2.082037826444943e-08;
    public static final double SERIES_COEFF_3 = 3.932371293803e-11;
    public static final double SERIES_COEFF_4 = 7.108453228930647e-14;
    public static final double SERIES_COEFF_5 = 1.0;
    public static final double SERIES_COEFF_6 = -0.0008410224235459071;
    public static final double SERIES_COEFF_7 = 2.1236516323508038e-06;
    public static final double SERIES_COEFF_8 = 7.361344232606585e-09;
    public static final double SERIES_COEFF_9 = 3.797440981948927e-08;
    public static final double SERIES_COEFF_10 = -2.8197889509565166e-06;
    public static final double SERIES_COEFF_11 = 7.120201841154238e-09;
    public static final double SERIES_COEFF_12 = -2.4681193449960953e-11;
    public static final double SERIES_COEFF_13 = 2.8197889509565166e-06;
    public static final double SERIES_COEFF_14 = -9.493602454872317e-09;
    public static final double SERIES_COEFF_15 = 3.702179017494143e-11;
    public static final double SERIES_COEFF_16 = 1.1867003068590397e-09;
    public static final double SERIES_COEFF_17 = 7.404358034988286e-12;
    public static final double SERIES_COEFF_18 = 8.227064483320317e-13;
    public static final double SERIES_COEFF_LOWER_1 = 1.1241339353644657e-05;
    public static final double SERIES_COEFF_LOWER_2 = 3.7690082470945715e-08;
    public static final double SERIES_COEFF_LOWER_3 = 1.2636771046380007e-10;
    public static final double ECCENTRICITY_SQUARED = 0.006694379990141381;
    public static final double SECOND_ECCENTRICITY_SQUARED = 0.006694379990141381;
    public static final double SERIES_COEFF_LOWER_4 = 4.481472345240531e-05;
    public static final double SERIES_COEFF_LOWER_5 = 3.000067879435018e-07;
    public static final double SERIES_COEFF_LOWER_6 = 2.0083594381155666e-09;
    public static final double SERIES_COEFF_LOWER_7 = 1.3444721235532436e-11;
    /**
     * Multiplies the latitude difference in meridianArcLength, while SERIES_COEFF_LOWER_8 scales
     * its sin(2φ) term.
     */
    public static final double SCALE_FACTOR = 1.0050525017882057;
    public static final double SERIES_COEFF_LOWER_8 = 0.005063108597238798;

    /**
     * Subtracts whole turns rounded to the nearest, giving a result in [-PI, PI). Example: 3PI/2 →
     * floor(0.75 + 0.5) = 1 → -PI/2. PI → floor(1.0) = 1 → -PI.
     */
    public static double normalizeAngle(final double pAngle) {
        return pAngle - 2.0 * PI * floor(pAngle / (2.0 * PI) + 0.5);
    }

    public static double validateLatitudeToRadians(final double pLatitude) throws IllegalArgumentException {
        // The negated comparisons also reject NaN, since every comparison with NaN is false; ±90
        // itself is accepted.
        if (!(pLatitude >= MIN_LATITUDE) || !(pLatitude <= MAX_LATITUDE)) {
            throw new IllegalArgumentException("Latitude out of range: " + pLatitude);
        }
        return toRadians(pLatitude);
    }

    /**
     * Same pattern as the latitude check, with NaN rejected and ±180 accepted.
     */
    public static double validateLongitudeToRadians(final double pLongitude) throws IllegalArgumentException {
        if (!(pLongitude >= MIN_LONGITUDE) || !(pLongitude <= MAX_LONGITUDE)) {
            throw new IllegalArgumentException("Longitude out of range: " + pLongitude);
        }
        return toRadians(pLongitude);
    }

    // Area of the polygon in m² on a sphere with the WGS84 equatorial radius, always positive
    public static double polygonArea(final List<Location> coords) {
        // abs drops the winding sign of ringArea, so clockwise and counter-clockwise rings give
        // the same area.
        return abs(ringArea(coords, EQUATORIAL_RADIUS));
    }

    /**
     * Writes lat2 and a normalized lon2. The loop ends only when two successive sigma values
     * differ by at most SMALL_TOLERANCE.
     */
    public static void computeDestination() throws IllegalStateException {
        // Vincenty's direct formula: from the start point (lat1, lon1), the azimuth and the
        // distance, computes the end point (lat2, lon2)
        final double tanU1 = sin(lat1) * ONE_MINUS_FLATTENING / cos(lat1);
        final double sinAz = sin(azimuth);
        final double cosAz = cos(azimuth);

        double sigma1 = 0.0;
        // sigma1 holds 2σ1, twice the arc from the equator crossing to the start, so sigma1 +
        // sigma below is 2σm. It stays 0 when cosAz is exactly 0.
        if (cosAz != 0.0) {
            sigma1 = atan2(tanU1, cosAz) * 2.0;
        }
        // cosU1 and sinU1 are derived from tanU1 via 1/√(1 + tan²) without calling atan.
        final double cosU1 = 1.0 / sqrt(tanU1 * tanU1 + 1.0);
        final double sinU1 = tanU1 * cosU1;
        final double sinAlpha = cosU1 * sinAz;
        final double cos2Alpha = 1.0 - sinAlpha * sinAlpha;
        // 0.006739... is the second eccentricity squared
        final double root = sqrt(0.006739496742276252 * cos2Alpha + 1.0) + 1.0;
        // root − 2 equals √(1 + e'²cos²α) − 1, so k1 is the series parameter used for both capB
        // and the A factor in sigmaStart.
        final double k1 = (root - 2.0) / root;
        final double capB = (0.375 * k1 * k1 - 1.0) * k1;
        // First sigma is s / (b·A), with b = a(1 − f) and A = (1 + k1²/4)/(1 − k1).
        final double sigmaStart = distance / ONE_MINUS_FLATTENING / WGS84_SEMI_MAJOR_AXIS / ((k1 * k1 / 4.0 + 1.0) / (1.0 - k1));
        double sigma = sigmaStart;

        while (true) {
            final double sinSigma = sin(sigma);
            final double cosSigma = cos(sigma);
            // cos(2σm), followed by cos(4σm) from the double-angle identity 2c² − 1.
            final double cosTwoSigmaM = cos(sigma1 + sigma);
            final double cosFourSigmaM = cosTwoSigmaM * cosTwoSigmaM * 2.0 - 1.0;
            final double term = cosFourSigmaM * cosSigma;
            final double nextSigma = (((sinSigma * sinSigma * 4.0 - 3.0) * (cosFourSigmaM + cosFourSigmaM - 1.0) * cosTwoSigmaM * capB / 6.0
                    + term) * capB / 4.0 - cosTwoSigmaM) * sinSigma * capB + sigmaStart;

            // The negated test also stops the loop if the difference becomes NaN.
            if (!(abs(nextSigma - sigma) > SMALL_TOLERANCE)) {
                final double cosU1CosSigma = cosU1 * cosSigma;
                final double sinU1SinSigma = sinU1 * sinSigma;
                // Latitude from Vincenty's end-point formula, with the horizontal part scaled by
                // (1 − f) to return to geodetic latitude.
                lat2 = atan2(sinU1 * cosSigma + cosU1 * sinSigma * cosAz,
                        hypot(sinAlpha, cosU1CosSigma * cosAz - sinU1SinSigma) * ONE_MINUS_FLATTENING);
                final double lambda = atan2(sinAz * sinSigma, cosU1CosSigma - sinU1SinSigma * cosAz);

                // C = f/16 · cos²α · (4 + f(4 − 3cos²α)), the correction that turns the
                // auxiliary-sphere longitude lambda into an ellipsoid longitude difference.
                final double capC = ((-3.0 * cos2Alpha + 4.0) * FLATTENING + 4.0) * cos2Alpha * FLATTENING / 16.0;

                lon2 = lon1 + lambda
                        - (1.0 - capC) * (((term * capC + cosTwoSigmaM) * sinSigma * capC + nextSigma) * sinAlpha) * FLATTENING;
                // Keeps lon2 in [-PI, PI) even when lon1 + lambda crosses the antimeridian.
                lon2 = normalizeAngle(lon2);
                return;
            }
            sigma = nextSigma;
        }
    }

    /**
     * Writes distance (metres) and the start azimuth, normalized to [-PI, PI), by one of three
     * paths: same meridian, near-antipodal near the equator, or the general lambda iteration.
     * Non-convergence in either capped loop throws ArithmeticException.
     */
    public static void computeInverse() throws IllegalStateException {
        // Vincenty's inverse formula: from the start and end points, computes the distance
        // and the azimuth at the start point
        final double L1 = lon1;
        final double phi1 = lat1;
        final double L2 = lon2;
        final double phi2 = lat2;

        // Normalizing takes the short way round. Example: lon1 = 3.0, lon2 = -3.0 gives -6.0,
        // which becomes about 0.283.
        final double deltaL = normalizeAngle(L2 - L1);
        final double absoluteDeltaL = abs(deltaL);

        // On one meridian the lambda iteration is not needed. The azimuth is north (0) when
        // heading to a higher latitude, otherwise PI, which also covers equal latitudes.
        if (absoluteDeltaL < SMALL_TOLERANCE) {
            // Points lie on the same meridian
            distance = meridianArcLength(phi1, phi2);
            azimuth = phi2 > phi1 ? 0.0 : PI;
            return;
        }

        // One counter serves whichever loop runs, since the antipodal branch always returns or
        // throws before the second loop.
        int i = 0;
        // 3.1310... is PI minus PI * FLATTENING (0.0105...)
        if (absoluteDeltaL >= 3.131059488236545 && phi1 < NEAR_POLE_THRESHOLD && phi1 > -NEAR_POLE_THRESHOLD
                && phi2 < NEAR_POLE_THRESHOLD && phi2 > -NEAR_POLE_THRESHOLD) {
            // Nearly antipodal points close to the equator
            final double rho = (PI - absoluteDeltaL) / 0.010533165353248296;
            // rho measures how far |ΔL| falls short of PI in units of PI·f, so it lies in [0, 1].
            // For example, |ΔL| = PI gives rho = 0 and alpha = 0.
            double alpha = asin(rho);
            while (++i <= 8) {
                final double cosAlpha = cos(alpha);
                final double cos2 = cosAlpha * cosAlpha;
                // rhoPrime is a polynomial in cos²α. Alpha is refined as asin(rho/rhoPrime) at
                // most 8 times.
                final double rhoPrime = SERIES_COEFF_6 * cos2 + SERIES_COEFF_5 + SERIES_COEFF_7 * cos2 * cos2
                        + SERIES_COEFF_8 * cos2 * cos2 * cos2;
                double nextAlpha = asin(rho / rhoPrime);
                if (!(abs(nextAlpha - alpha) >= LOOSE_TOLERANCE)) {
                    // For a westward gap the azimuth is mirrored to 2PI − alpha, and
                    // normalizeAngle then brings it into [-PI, PI).
                    if (deltaL < 0.0) {
                        nextAlpha = 2.0 * PI - nextAlpha;
                    }
                    azimuth = normalizeAngle(nextAlpha);
                    final double cosNextAlpha = cos(nextAlpha);
                    // u² = e'²cos²α feeds the series that corrects the equatorial arc length.
                    final double u2 = 0.006739496742276499 * cosNextAlpha * cosNextAlpha;
                    final double u4 = u2 * u2;
                    final double u6 = u4 * u2;
                    // 2.0037...E07 is half the equatorial circumference
                    distance = absoluteDeltaL * WGS84_SEMI_MAJOR_AXIS - (1.0 - abs(sin(nextAlpha)) * FLATTENING * rhoPrime
                            - (u2 * 0.25 + 1.0 + u4 * -0.046875 + u6 * 0.01953125 + u6 * u2 * -0.01068115234375)
                            * ONE_MINUS_FLATTENING) * 2.0037508342789244E07;
                    return;
                }
                alpha = nextAlpha;
            }
            throw new ArithmeticException("Can not compute direction");
        }

        // Reduced latitudes on the auxiliary sphere: U = atan((1 − f)·tan φ).
        final double U1 = atan(sin(phi1) * ONE_MINUS_FLATTENING / cos(phi1));
        final double U2 = atan(sin(phi2) * ONE_MINUS_FLATTENING / cos(phi2));
        final double sinU1 = sin(U1);
        final double cosU1 = cos(U1);
        final double sinU2 = sin(U2);
        final double cosU2 = cos(U2);

        // lambda starts at the geodetic longitude difference and is refined at most 12 times.
        double lambda = deltaL;
        while (++i <= 12) {
            final double cosLambda = cos(lambda);
            final double sinLambda = sin(lambda);
            final double cosU1CosU2 = cosU1 * cosU2;
            final double cosSigma = sinU1 * sinU2 + cosU1CosU2 * cosLambda;
            final double sinLambdaCosU2 = sinLambda * cosU2;
            final double sinU2CosU1 = sinU2 * cosU1;
            final double sinSigma = hypot(sinLambdaCosU2, sinU2CosU1 - sinU1 * cosU2 * cosLambda);
            final double sigma = atan2(sinSigma, cosSigma);
            final double sinAlpha = cosU1CosU2 * sinLambda / sinSigma;
            final double cosSquaredAlpha = 1.0 - sinAlpha * sinAlpha;
            final double cos4Alpha = cosSquaredAlpha * cosSquaredAlpha;
            final double cos6Alpha = cosSquaredAlpha * cos4Alpha;

            // Equatorial line: alpha = pi/2
            final double cos2SigmaM = cosSigma + (cosSquaredAlpha > TINY_TOLERANCE ? -2.0 * sinU1 * sinU2 / cosSquaredAlpha : 0.0);
            // cos(4σm) and cos(6σm) come from the double- and triple-angle identities applied to
            // cos2SigmaM.
            final double cos4SigmaM = cos2SigmaM * 2.0 * cos2SigmaM - 1.0;
            final double cos6SigmaM = (cos2SigmaM * 4.0 * cos2SigmaM - 3.0) * cos2SigmaM;
            // sin2σ and sin3σ are built from sinσ and cosσ by the same multiple-angle identities,
            // which saves further trigonometric calls.
            final double sin2Sigma = 2.0 * sinSigma * cosSigma;
            final double sin3Sigma = (3.0 - 4.0 * sinSigma * sinSigma) * sinSigma;

            // New lambda equals deltaL plus a series in sigma and the 2σm terms, scaled by sinα.
            // This is Vincenty's longitude relation expanded with fixed WGS84 coefficients.
            final double nextLambda = deltaL + ((SERIES_COEFF_10 * cosSquaredAlpha + FLATTENING + SERIES_COEFF_11 * cos4Alpha
                    + SERIES_COEFF_12 * cos6Alpha) * sigma + (SERIES_COEFF_13 * cosSquaredAlpha
                    + SERIES_COEFF_14 * cos4Alpha + SERIES_COEFF_15 * cos6Alpha) * sinSigma * cos2SigmaM
                    + (cos4Alpha * SERIES_COEFF_16 + SERIES_COEFF_17 * cos6Alpha) * sin2Sigma * cos4SigmaM
                    + cos6Alpha * SERIES_COEFF_18 * sin3Sigma * cos6SigmaM) * sinAlpha;

            if (!(abs(nextLambda - lambda) >= SMALL_TOLERANCE)) {
                // Get final result of distance
                final double u2 = cosSquaredAlpha * 0.006739496742276499;
                final double u4 = u2 * u2;
                distance = (((((0.01953125 - 0.01068115234375 * u2) * u2 + -0.046875) * u2 + 0.25) * u2 + 1.0) * sigma
                        + (((0.01708984375 * u2 + -0.029296875) * u2 + 0.0625) * u2 + -0.25) * u2 * sinSigma * cos2SigmaM
                        + ((0.005859375 - 0.0042724609375 * u2) * u2 + -0.0078125) * u4 * sin2Sigma * cos4SigmaM
                        + u4 * u2 * (u2 * 0.0008138020833333334 + -0.0006510416666666666) * sin3Sigma * cos6SigmaM)
                        * WGS84_SEMI_MINOR_AXIS;

                // 3*PI/2 or PI/2 when both points are on the equator
                double alpha = deltaL < 0.0 ? 4.71238898038469 : 1.5707963267948966;
                // The fixed east/west azimuth is kept only when both points lie within
                // TINY_TOLERANCE of the equator. Otherwise the atan2 reduces to atan2(cosU2·sinλ,
                // cosU1·sinU2 − sinU1·cosU2·cosλ) with both arguments divided by sinSigma, which
                // is non-negative.
                if (abs(sinU1) >= TINY_TOLERANCE || abs(sinU2) >= TINY_TOLERANCE) {
                    final double ratio = sinAlpha / cosU1;
                    alpha = atan2(ratio, ratio / (sinLambdaCosU2 / (sinU2CosU1 - cosLambda * sinU1 * cosU2)));
                }
                azimuth = normalizeAngle(alpha);
                return;
            }
            lambda = nextLambda;
        }
        throw new ArithmeticException("Can not compute direction");
    }

    // Sums the signed spherical excess of each edge, using the tangent of half the colatitude of each vertex
    public static double ringArea(List<Location> coords, double radius) {
        // Fewer than three vertices enclose no area. The last vertex starts the walk, which closes
        // the ring implicitly. A repeated closing point adds a zero-length edge worth atan2(0, 1 +
        // t²) = 0.
        if (coords.size() < 3) return 0;

        double total = 0;

        Location prev = coords.get(coords.size() - 1);
        // tan of half the colatitude: 0 at the north pole, 1 at the equator, and very large near
        // the south pole.
        double previousOmega = tan((PI / 2.0 - toRadians(prev.getLatitude())) / 2);
        double previousLambda = toRadians(prev.getLongitude());

        for (Location point : coords) {
            double tanOmega = tan((PI / 2.0 - toRadians(point.getLatitude())) / 2);
            double lambda = toRadians(point.getLongitude());
            total += sphericalDistanceDelta(tanOmega, lambda, previousOmega, previousLambda);
            previousOmega = tanOmega;
            previousLambda = lambda;
        }

        // The summed angles form a solid angle, so multiplying by r² gives square metres with the
        // winding sign kept.
        return total * (radius * radius);
    }

    /**
     * Returns N + 2 points: p1, then N points at distance/(N + 1) steps along the geodesic, then
     * the recomputed end. The method is synchronized on the class, so two interpolatePoints calls
     * cannot interleave their writes to the shared fields.
     */
    public static synchronized List<Location> interpolatePoints(int N, Location p1, Location p2) {
        if (N < 0) { // if N=0, only p1 and p2 are added
            throw new IllegalArgumentException("Invalid points number");
        }

        // Out-of-range degrees throw IllegalArgumentException here, before any shared field is
        // changed.
        setStartPoint(p1);
        setEndPoint(p2);

        List<Location> arrayList = new ArrayList<>(N + 2);

        // use inverse to calculate distance and azimuth
        computeInverse();

        // recompute the end point from the distance and azimuth
        computeDestination();

        // Step length. For example, 1000 m with N = 3 gives 250 m, with points at 250, 500 and 750
        // m.
        double D = distance / (N + 1);
        // Saved because each computeDestination call in the loop overwrites lon2/lat2; these
        // values become the last point.
        double longitude = lon2;
        double latitude = lat2;

        Location wgs84P = new Location("");
        wgs84P.setLongitude(toDegrees(lon1));
        wgs84P.setLatitude(toDegrees(lat1));
        arrayList.add(wgs84P);

        for (int i=1; i <= N; i++) {
            // Only distance changes per step, so lat1, lon1 and azimuth stay as computeInverse
            // left them. After the call, distance holds N·D rather than the full length.
            distance = i * D;
            computeDestination();

            wgs84P = new Location("");
            wgs84P.setLongitude(toDegrees(lon2));
            wgs84P.setLatitude(toDegrees(lat2));
            arrayList.add(wgs84P);
        }

        wgs84P = new Location("");
        wgs84P.setLongitude(toDegrees(longitude));
        wgs84P.setLatitude(toDegrees(latitude));
        arrayList.add(wgs84P);

        return arrayList;
    }

    public static double meridianArcLength(double phi1, double phi2) {
        double absPhi1 = abs(phi1);
        // Skipping the series loses nothing, because sin(2kφ) is 0 at both φ = 0 and φ = ±PI/2.
        double absPhi2 = abs(phi2);

        // the series is skipped when going from the equator to a pole
        double series = !(absPhi1 > TINY_TOLERANCE) && !(absPhi2 <= 1.5707963267948915)
                && !(absPhi2 >= 1.5707963267949017) ? 0.0
                : -(sin(phi2 * 2.0) - sin(phi1 * 2.0)) * SERIES_COEFF_LOWER_8 / 2.0
                + (sin(phi2 * 4.0) - sin(phi1 * 4.0)) * SERIES_COEFF_1 / 4.0
                - (sin(phi2 * 6.0) - sin(phi1 * 6.0)) * SERIES_COEFF_2 / 6.0
                + (sin(phi2 * 8.0) - sin(phi1 * 8.0)) * SERIES_COEFF_3 / 8.0
                - (sin(phi2 * 10.0) - sin(phi1 * 10.0)) * SERIES_COEFF_4 / 10.0;

        // 6.3354...E06 is the meridian radius of curvature at the equator
        return abs(((phi2 - phi1) * SCALE_FACTOR + series) * 6.3354393272928195E06);
    }

    /**
     * Returns 2·atan2(t1·t2·sinΔλ, 1 + t1·t2·cosΔλ), signed by the direction of travel in
     * longitude. Example: t1 = t2 = 1 (equator) and Δλ = PI/2 give 2·atan2(1, 1) = PI/2.
     */
    public static double sphericalDistanceDelta(double tanOmega, double lambda, double previousOmega, double prevLambda) {
        double deltaLambda = lambda - prevLambda;
        double product = tanOmega * previousOmega;

        double signedMagnitude = product * cos(deltaLambda) + 1;

        double y = product * sin(deltaLambda);
        double x = signedMagnitude;

        return 2 * atan2(y, x);
    }

    public static void setEndPoint(Location geoPoint2D) throws IllegalArgumentException {
        // Both values are validated before either field is written, so a rejected point leaves
        // lat2/lon2 unchanged.
        double nextLon2 = validateLongitudeToRadians(geoPoint2D.getLongitude());
        double nextLat2 = validateLatitudeToRadians(geoPoint2D.getLatitude());

        lon2 = nextLon2;
        lat2 = nextLat2;
    }

    public static void setStartPoint(Location geoPoint2D) throws IllegalArgumentException {
        // Same validate-then-assign order as setEndPoint, here for lat1/lon1.
        double nextLon1 = validateLongitudeToRadians(geoPoint2D.getLongitude());
        double nextLat1 = validateLatitudeToRadians(geoPoint2D.getLatitude());

        lon1 = nextLon1;
        lat1 = nextLat1;
    }
}
