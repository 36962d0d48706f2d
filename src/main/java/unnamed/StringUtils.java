/*
 * Static helpers that accept null. Many public names are aliases that forward to one
 * implementation, such as nullToEmpty, orDefault or firstNonEmpty. Every size, length, count and
 * emptiness overload goes through sizeOfAny, which picks its branch by runtime type, so a null
 * argument has size 0 and counts as empty. sanitize prepares reply text for XML parsing, and
 * describe formats collections and arrays for display.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

/**
 * Null-safe helpers for strings, collections, arrays and JSON arrays/objects: a null counts as
 * empty and as size 0.
 */
public final class StringUtils {

    /**
     * Private so that the class, which holds only static methods, is never instantiated.
     */
    private StringUtils() {
    }

    // ---- strings ----

    public static boolean isEmpty(CharSequence s) {
        // The null test comes first, so length() is never called on null.
        return s == null || s.length() == 0;
    }

    /** True when any of the strings is null or empty. */
    public static boolean isEmpty(CharSequence first, CharSequence... more) {
        // With no extra arguments, more is an empty array and the result is isEmpty(first) alone.
        if (isEmpty(first)) {
            return true;
        }
        for (CharSequence s : more) {
            if (isEmpty(s)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return s != null && s.length() > 0;
    }

    public static boolean notEmpty(CharSequence s) {
        return isNotEmpty(s);
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s);
    }

    /** True when the text holds a character other than white space. */
    public static boolean hasText(CharSequence s) {
        if (s == null) {
            return false;
        }
        // Stops at the first character that is not white space. "" and " \t" give false, and " a"
        // gives true.
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotBlank(CharSequence s) {
        return hasText(s);
    }

    public static boolean isEmptyText(CharSequence s) {
        return !hasText(s);
    }

    /** True when none of the strings is null or empty. */
    public static boolean allNotEmpty(CharSequence... values) {
        // A null array counts as not all filled, so isAnyEmpty(null) is true. A call with no
        // arguments gives true here because no value is empty.
        if (values == null) {
            return false;
        }
        for (CharSequence v : values) {
            if (isEmpty(v)) {
                return false;
            }
        }
        return true;
    }

    /** True when any of the strings is null or empty. */
    public static boolean isAnyEmpty(CharSequence... values) {
        return !allNotEmpty(values);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String emptyIfNull(String s) {
        return nullToEmpty(s);
    }

    public static String orEmpty(String s) {
        return nullToEmpty(s);
    }

    public static String nonNull(String s) {
        return nullToEmpty(s);
    }

    public static String normalize(String s) {
        return nullToEmpty(s);
    }

    /** The value, or the fallback when the value is null or empty. */
    public static String orDefault(String value, String fallback) {
        // Only the length is tested, so orDefault(" ", "x") keeps " ", while orDefault("", "x")
        // and orDefault(null, "x") both give "x".
        return isEmpty(value) ? fallback : value;
    }

    public static String defaultIfEmpty(String value, String fallback) {
        return orDefault(value, fallback);
    }

    /** The first value that is not null or empty, or null. */
    public static String firstNonEmpty(String... values) {
        // Null or empty entries are skipped in order. firstNonEmpty(null, "", "b") gives "b", and
        // a null array or one with no filled entry gives null.
        if (values != null) {
            for (String v : values) {
                if (isNotEmpty(v)) {
                    return v;
                }
            }
        }
        return null;
    }

    public static String firstOf(String... values) {
        return firstNonEmpty(values);
    }

    /**
     * Reply text made fit for the XML parser: null gives "", a leading byte-order mark and the
     * control characters XML does not allow (all below U+0020 but tab, line feed and carriage
     * return) are dropped.
     */
    public static String sanitize(String s) {
        if (s == null) {
            return "";
        }
        // The capacity is the input length, which the result can never exceed because characters
        // are only dropped.
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // U+FEFF counts as leading while nothing has been appended yet, so it is also dropped
            // after control characters that were themselves dropped. A U+FEFF after any kept
            // character stays.
            if ((c < 0x20 && c != '\t' && c != '\n' && c != '\r') || (c == '\uFEFF' && sb.length() == 0)) {
                continue;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /** The text of the object, or null for null. */
    public static String asString(Object o) {
        return o == null ? null : o.toString();
    }

    /** The string with its first letter in upper case; null gives "". */
    public static String capitalizeFirst(String s) {
        if (isEmpty(s)) {
            return "";
        }
        // Only the first char is upper-cased, using the default locale, and the rest is kept as
        // is: "map" becomes "Map" and "mAP" becomes "MAP". An empty string also gives "".
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    /** A name as shown in a list: null gives "", surrounding space is dropped. */
    public static String toDisplayText(String s) {
        // trim drops characters up to U+0020 at both ends, which includes tabs and line breaks.
        return nullToEmpty(s).trim();
    }

    /** A layer name as shown in a list, with a capital first letter. */
    public static String toDisplayName(String s) {
        // Trimming comes before capitalizing so that leading spaces do not take the capital. "
        // roads " becomes "Roads".
        return capitalizeFirst(toDisplayText(s));
    }

    /** ".ext" for "ext" (or ".ext"), "" for an empty extension. */
    public static String formatExtension(String extension) {
        if (isEmpty(extension)) {
            return "";
        }
        // Only a single leading dot is checked: "kml" becomes ".kml", and ".kml" is returned as it
        // is.
        return extension.startsWith(".") ? extension : "." + extension;
    }

    /** The character at the index, or '\0' when the string is null or too short. */
    public static char charAt(CharSequence s, int index) {
        // A negative or past-the-end index gives '\0' instead of throwing.
        if (s == null || index < 0 || index >= s.length()) {
            return '\0';
        }
        return s.charAt(index);
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /** A readable form of a collection, array or single value. */
    public static String describe(Object o) {
        if (o == null) {
            return "null";
        }
        // Elements are joined with ", " through their toString, so a list holding 1 and 2 gives
        // "[1, 2]". Collections match here before the array and Map checks.
        if (o instanceof Iterable) {
            StringBuilder sb = new StringBuilder("[");
            Iterator<?> it = ((Iterable<?>) o).iterator();
            while (it.hasNext()) {
                sb.append(it.next());
                if (it.hasNext()) {
                    sb.append(", ");
                }
            }
            return sb.append(']').toString();
        }
        if (o instanceof Map) {
            return o.toString();
        }
        if (o.getClass().isArray()) {
            // Object arrays use deepToString so that nested arrays show their contents. Primitive
            // arrays are read element by element through reflection, so int[] {1, 2} gives "[1,
            // 2]".
            if (o instanceof Object[]) {
                return Arrays.deepToString((Object[]) o);
            }
            StringBuilder sb = new StringBuilder("[");
            int n = Array.getLength(o);
            for (int i = 0; i < n; i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(Array.get(o, i));
            }
            return sb.append(']').toString();
        }
        return o.toString();
    }

    // ---- sizes: null counts as 0 ----

    private static int sizeOfAny(Object o) {
        // The checks go from specific to general: text length, Collection and Map size, JSON array
        // and object length, array length through reflection, and then a counted Iterable. A null
        // gives 0.
        if (o == null) {
            return 0;
        }
        if (o instanceof CharSequence) {
            return ((CharSequence) o).length();
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).size();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).size();
        }
        if (o instanceof JsonArray) {
            return ((JsonArray) o).length();
        }
        if (o instanceof JsonObject) {
            return ((JsonObject) o).length();
        }
        if (o.getClass().isArray()) {
            return Array.getLength(o);
        }
        // A plain Iterable has no size method, so it is counted in one full pass over its
        // elements.
        if (o instanceof Iterable) {
            int n = 0;
            for (Object ignored : (Iterable<?>) o) {
                n++;
            }
            return n;
        }
        // Any other non-null object, such as an Integer, counts as one item.
        return 1;
    }

    /**
     * All length, lengthOf, size, sizeOf, count and jsonLength overloads below forward to
     * sizeOfAny. The parameter type only narrows which branch runs, and null gives 0.
     */
    public static int length(CharSequence s) {
        return sizeOfAny(s);
    }

    public static int length(Collection<?> c) {
        return sizeOfAny(c);
    }

    public static int length(Object[] a) {
        return sizeOfAny(a);
    }

    public static int length(JsonArray a) {
        return sizeOfAny(a);
    }

    public static int lengthOf(Collection<?> c) {
        return sizeOfAny(c);
    }

    public static int lengthOf(Object[] a) {
        return sizeOfAny(a);
    }

    public static int lengthOf(JsonArray a) {
        return sizeOfAny(a);
    }

    public static int lengthOf(CharSequence s) {
        return sizeOfAny(s);
    }

    public static int size(Collection<?> c) {
        return sizeOfAny(c);
    }

    public static int size(Map<?, ?> m) {
        return sizeOfAny(m);
    }

    public static int size(Object[] a) {
        return sizeOfAny(a);
    }

    public static int size(JsonArray a) {
        return sizeOfAny(a);
    }

    public static int sizeOf(Collection<?> c) {
        return sizeOfAny(c);
    }

    public static int sizeOf(Map<?, ?> m) {
        return sizeOfAny(m);
    }

    public static int sizeOf(Object[] a) {
        return sizeOfAny(a);
    }

    public static int sizeOf(JsonArray a) {
        return sizeOfAny(a);
    }

    public static int count(Collection<?> c) {
        return sizeOfAny(c);
    }

    public static int count(Object[] a) {
        return sizeOfAny(a);
    }

    public static int count(JsonArray a) {
        return sizeOfAny(a);
    }

    public static int jsonLength(JsonArray a) {
        return sizeOfAny(a);
    }

    // ---- emptiness of collections ----

    public static boolean isEmpty(byte[] a) {
        // A byte[] is not an Object[], so its length comes from the reflective array branch. The
        // isEmpty overloads compare the size with 0 and are therefore true for null.
        return sizeOfAny(a) == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return sizeOfAny(c) == 0;
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return sizeOfAny(m) == 0;
    }

    public static boolean isEmpty(Object[] a) {
        return sizeOfAny(a) == 0;
    }

    public static boolean isEmpty(JsonArray a) {
        return sizeOfAny(a) == 0;
    }

    public static boolean isEmpty(JsonObject o) {
        return sizeOfAny(o) == 0;
    }

    /**
     * This and every isNotEmpty, hasItems, hasElements and hasEntries overload test sizeOfAny > 0,
     * so a null argument gives false.
     */
    public static boolean isNotEmpty(Collection<?> c) {
        return sizeOfAny(c) > 0;
    }

    public static boolean isNotEmpty(Map<?, ?> m) {
        return sizeOfAny(m) > 0;
    }

    public static boolean isNotEmpty(Object[] a) {
        return sizeOfAny(a) > 0;
    }

    public static boolean isNotEmpty(JsonArray a) {
        return sizeOfAny(a) > 0;
    }

    public static boolean isNotEmpty(JsonObject o) {
        return sizeOfAny(o) > 0;
    }

    /**
     * List and JSON variants repeat the same size test under other names.
     */
    public static boolean isEmptyList(Collection<?> c) {
        return sizeOfAny(c) == 0;
    }

    public static boolean isNotEmptyList(Collection<?> c) {
        return sizeOfAny(c) > 0;
    }

    public static boolean isEmptyJson(JsonArray a) {
        return sizeOfAny(a) == 0;
    }

    public static boolean isNotEmptyJson(JsonArray a) {
        return sizeOfAny(a) > 0;
    }

    public static boolean hasItems(Collection<?> c) {
        return sizeOfAny(c) > 0;
    }

    public static boolean hasItems(Object[] a) {
        return sizeOfAny(a) > 0;
    }

    public static boolean hasItems(JsonArray a) {
        return sizeOfAny(a) > 0;
    }

    public static boolean hasElements(Collection<?> c) {
        return sizeOfAny(c) > 0;
    }

    public static boolean hasElements(Object[] a) {
        return sizeOfAny(a) > 0;
    }

    public static boolean hasElements(JsonArray a) {
        return sizeOfAny(a) > 0;
    }

    public static boolean hasEntries(Collection<?> c) {
        return sizeOfAny(c) > 0;
    }

    public static boolean hasEntries(Map<?, ?> m) {
        return sizeOfAny(m) > 0;
    }

    public static boolean hasEntries(Object[] a) {
        return sizeOfAny(a) > 0;
    }

    public static boolean hasEntries(JsonArray a) {
        return sizeOfAny(a) > 0;
    }
}
