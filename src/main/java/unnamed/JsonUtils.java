package unnamed;

/**
 * Null-safe readers for JsonObject trees (the WMS capabilities and server replies): a missing
 * member or a null parent gives null.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** The object under the name (the first one when repeated), or null. */
    public static JsonObject getObject(JsonObject obj, String name) {
        return JsonStrings.objectAt(obj, name);
    }

    /** The same as {@link #getObject}. */
    public static JsonObject optObject(JsonObject obj, String name) {
        return JsonStrings.objectAt(obj, name);
    }

    /** The object under the first name present, else under the second, or null. */
    public static JsonObject getEither(JsonObject obj, String first, String second) {
        JsonObject o = getObject(obj, first);
        return o != null ? o : getObject(obj, second);
    }

    /** The array under the name (a single value as an array of one), or null. */
    public static JsonArray getArray(JsonObject obj, String name) {
        return JsonStrings.arrayAt(obj, name);
    }

    /** The text reached by following the names, or null. */
    public static String getString(JsonObject obj, String... path) {
        return JsonStrings.stringAt(obj, path);
    }

    /** The integer under the name, or 0 when missing or not a number. */
    public static int getInt(JsonObject obj, String name) {
        return obj == null ? 0 : obj.optInt(name, 0);
    }
}
