/*
 * String constants for query parameter keys; code that reads or writes these parameters can use a
 * named constant instead of repeating the literal.
 */
package unnamed;

public class QueryParamNames {
    public static final String KEY_Q = "q";
    public static final String KEY_N = "n";
    public static final String KEY_D = "d";
    public static final String KEY_Z = "z";
    public static final String KEY_Z2 = "z2";
    public static final String KEY_ID = "id";
    public static final String KEY_LL = "ll";
    public static final String KEY_INFER = "infer";
    public static final String KEY_T = "t";
    public static final String KEY_S = "s";
    public static final String KEY_LINK = "link";
    public static final String KEY_POI = "poi";
    public static final String KEY_GEO_URI = "geoUri";
}
