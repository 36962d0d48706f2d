/*
 * Reads the device's Android API level once, when the class loads, and exposes it along with
 * boolean flags for level ranges, so callers can branch on platform version without querying Build
 * each time.
 */
package unnamed;

import android.os.Build;

public class AndroidVersion {
    /**
     * Static fields initialize in textual order, so this is set before the flags below, which all
     * read it.
     */
    public static final int SDK_INT = getSdkInt();

    public static final boolean BELOW_API_11 = SDK_INT < 11;

    public static final boolean API_11_TO_13 = SDK_INT >= 11 && SDK_INT <= 13;

    public static final boolean BELOW_API_14 = SDK_INT < 14;

    public static final boolean API_14_OR_HIGHER = SDK_INT >= 14;

    public static final boolean API_14_TO_15 = SDK_INT >= 14 && SDK_INT <= 15;

    public static final boolean API_16 = SDK_INT == 16;

    public static final boolean API_17 = SDK_INT == 17;

    public static final boolean API_18 = SDK_INT == 18;

    public static final boolean API_19_OR_HIGHER = SDK_INT >= 19;

    public static final boolean BELOW_API_19 = SDK_INT < 19;

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
