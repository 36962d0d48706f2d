/*
 * Static helpers that give three-way comparisons for primitives and nullable comparables, plus
 * equality checks for nullable objects, strings, string arrays and rectangles. The list helpers
 * scan the list in order and count a comparator result of zero as a match, always passing the list
 * element first and the probe value second.
 */
package unnamed;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class CompareUtils {
    /**
     * Any comparison with NaN returns 0, because both tests fail, and -0.0f and 0.0f also compare
     * equal.
     */
    public static int compareFloats(float f, float f2) {
        return f < f2 ? -1 : f > f2 ? 1 : 0;
    }

    public static int compareDoubles(double d, double d2) {
        return d < d2 ? -1 : d > d2 ? 1 : 0;
    }

    public static int compareInts(int i, int i2) {
        return i < i2 ? -1 : i > i2 ? 1 : 0;
    }

    public static int compareLongs(long j, long j2) {
        return j < j2 ? -1 : j > j2 ? 1 : 0;
    }

    /**
     * Null sorts before every non-null value and two nulls are equal, so compareTo is reached only
     * when both values are non-null.
     */
    public static <T extends Comparable<T>> int compareComparables(T t, T t2) {
        if (t == null) {
            return t2 == null ? 0 : -1;
        } else if (t2 == null) {
            return 1;
        } else {
            return t.compareTo(t2);
        }
    }

    /**
     * Maps false to 0 and true to 1, so false sorts first.
     */
    public static int compareBooleans(boolean z, boolean z2) {
        return compareInts(z ? 1 : 0, z2 ? 1 : 0);
    }

    public static <T> boolean containsWith(List<T> list, T t, Comparator<T> comparator) {
        for (T t2 : list) {
            if (comparator.compare(t2, t) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first matching element in list order, or null when nothing matches or the list
     * is empty.
     */
    public static <T> T findWith(List<T> list, T t, Comparator<T> comparator) {
        for (T t2 : list) {
            if (comparator.compare(t2, t) == 0) {
                return t2;
            }
        }
        return null;
    }

    /**
     * Returns a new list in input order, which is empty when nothing matches.
     */
    public static <T> List<T> filterWith(List<T> list, T t, Comparator<T> comparator) {
        List<T> arrayList = new ArrayList<>();
        for (T t2 : list) {
            if (comparator.compare(t2, t) == 0) {
                arrayList.add(t2);
            }
        }
        return arrayList;
    }

    public static boolean equalsNullSafe(Object obj, Object obj2) {
        return obj == null ? obj2 == null : obj.equals(obj2);
    }

    /**
     * If StringUtils.isEmpty holds for the first string, the result is whether it also holds for
     * the second, so two strings that are both judged empty count as equal.
     */
    public static boolean equalStrings(String str, String str2) {
        return StringUtils.isEmpty(str) ? StringUtils.isEmpty(str2) : str.equals(str2);
    }

    /**
     * Arrays of different lengths are unequal; otherwise the elements are compared pairwise with
     * equalStrings, stopping at the first mismatch.
     */
    public static boolean equalStringArrays(String[] strArr, String[] strArr2) {
        int length = StringUtils.length(strArr);
        if (length != StringUtils.length(strArr2)) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (!equalStrings(strArr[i], strArr2[i])) {
                return false;
            }
        }
        return true;
    }

    public static boolean equalsIgnoreCaseStrings(String str, String str2) {
        return StringUtils.isEmpty(str) ? StringUtils.isEmpty(str2) : str.equalsIgnoreCase(str2);
    }

    public static boolean equalsIgnoreCaseArrays(String[] strArr, String[] strArr2) {
        int length = StringUtils.length(strArr);
        if (length != StringUtils.length(strArr2)) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (!equalsIgnoreCaseStrings(strArr[i], strArr2[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares only width and height, not position, so (0,0,2,2) and (5,5,7,7) are equal; one null
     * and one non-null are unequal.
     */
    public static boolean equalRects(RectF rectF, RectF rectF2) {
        if (rectF == null && rectF2 == null) {
            return true;
        }
        if (rectF != null && rectF2 != null) {
            if (rectF.width() != rectF2.width()) {
                return false;
            }
            return rectF.height() == rectF2.height();
        }
        return false;
    }
}
