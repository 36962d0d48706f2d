/*
 * Stand-in for the app's native library libZuluMobile: URLTileLoader's row correction for tile
 * servers in EPSG:3395 (Mercator on the WGS84 ellipsoid) shown on the spherical EPSG:3857 grid.
 */
#include <math.h>

#include "zm_common.h"

/* First eccentricity of the WGS84 ellipsoid. */
#define WGS84_E 0.0818191908426215

/*
 * Finds where the top edge of 3857 row tileY lies on the 3395 grid of the same zoom: rows[0] gets
 * the 3395 row holding it and rows[1] the row below; the result is the pixel offset of the edge
 * inside rows[0] (0..255). The 3857 tile is the lower part of rows[0] followed by the upper part
 * of rows[1].
 */
JNIEXPORT jint JNICALL Java_ru_com_fendania_zulumobile_core_tile_loaders_URLTileLoader_native3395to3857(
        JNIEnv *env, jclass cls, jint zoom, jint tileY, jintArray rows) {
    (void) cls;
    double n = ldexp(1.0, zoom);
    /* Latitude of the top edge of row tileY in spherical Mercator. */
    double lat = atan(sinh(M_PI * (1.0 - 2.0 * tileY / n)));
    /* Its northing on the ellipsoidal Mercator, in units of the Earth's radius. */
    double es = WGS84_E * sin(lat);
    double northing = log(tan(M_PI / 4.0 + lat / 2.0) * pow((1.0 - es) / (1.0 + es), WGS84_E / 2.0));
    /* Global pixel row from the top of the 3395 grid. */
    double pixel = 256.0 * n * (1.0 - northing / M_PI) / 2.0;
    int row = (int) floor(pixel / 256.0);
    jint offset = (jint) floor(pixel - 256.0 * row);
    if (offset >= 256) {
        offset -= 256;
        row++;
    }
    if (rows != NULL && (*env)->GetArrayLength(env, rows) >= 2) {
        jint r[2] = {row, row + 1};
        (*env)->SetIntArrayRegion(env, rows, 0, 2, r);
    }
    return offset;
}
