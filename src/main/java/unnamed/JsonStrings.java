package unnamed;

/**
 * Null-safe readers for JsonObject trees (mostly the server XML replies): each step of a path
 * that is missing or of another type gives null instead of an exception.
 */
public final class JsonStrings {

    private JsonStrings() {
    }

    /** The object reached by following the names from obj, or null. */
    public static JsonObject objectAt(JsonObject obj, String... path) {
        JsonObject cur = obj;
        for (String name : path) {
            if (cur == null) {
                return null;
            }
            Object v = cur.opt(name);
            if (v instanceof JsonArray) {
                // A repeated element read as an object gives its first entry.
                v = ((JsonArray) v).optObject(0);
            }
            cur = v instanceof JsonObject ? (JsonObject) v : null;
        }
        return cur;
    }

    /** The same as {@link #objectAt}. */
    public static JsonObject findObject(JsonObject obj, String... path) {
        return objectAt(obj, path);
    }

    /** The object under the name, or null. */
    public static JsonObject getObject(JsonObject obj, String name) {
        return objectAt(obj, name);
    }

    /** Reads a server XML reply and returns its element of that name, or null. */
    public static JsonObject getObject(String xml, String name) {
        if (xml == null) {
            return null;
        }
        return objectAt(ResponseParser.parse(xml), name);
    }

    /** The same as {@link #getObject(JsonObject, String)}. */
    public static JsonObject child(JsonObject obj, String name) {
        return objectAt(obj, name);
    }

    /**
     * The array under the last name of the path (a single value as an array of one), or null
     * when any step is missing.
     */
    public static JsonArray arrayAt(JsonObject obj, String... path) {
        if (obj == null || path.length == 0) {
            return null;
        }
        JsonObject parent = obj;
        if (path.length > 1) {
            String[] head = new String[path.length - 1];
            System.arraycopy(path, 0, head, 0, head.length);
            parent = objectAt(obj, head);
        }
        return parent == null ? null : parent.optArray(path[path.length - 1]);
    }

    /** The same as {@link #arrayAt}. */
    public static JsonArray getArray(JsonObject obj, String... path) {
        return arrayAt(obj, path);
    }

    /** The same as {@link #arrayAt}. */
    public static JsonArray findArray(JsonObject obj, String... path) {
        return arrayAt(obj, path);
    }

    /** The entries under the name in every object of the array, joined into one array, or null. */
    public static JsonArray getArray(JsonArray array, String name) {
        if (array == null) {
            return null;
        }
        JsonArray result = null;
        for (int i = 0; i < array.length(); i++) {
            JsonArray part = arrayAt(array.optObject(i), name);
            if (part == null) {
                continue;
            }
            if (result == null) {
                result = new JsonArray();
            }
            for (int j = 0; j < part.length(); j++) {
                result.put(part.opt(j));
            }
        }
        return result;
    }

    /** The text reached by following the names from obj, or null. */
    public static String stringAt(JsonObject obj, String... path) {
        if (obj == null || path.length == 0) {
            return null;
        }
        JsonObject parent = obj;
        if (path.length > 1) {
            String[] head = new String[path.length - 1];
            System.arraycopy(path, 0, head, 0, head.length);
            parent = objectAt(obj, head);
        }
        if (parent == null) {
            return null;
        }
        Object v = parent.opt(path[path.length - 1]);
        if (v == null || v == JsonObject.NULL || v instanceof JsonObject || v instanceof JsonArray) {
            return null;
        }
        return JsonObject.valueToString(v);
    }

    /** The same as {@link #stringAt}. */
    public static String getString(JsonObject obj, String... path) {
        return stringAt(obj, path);
    }

    /** The same as {@link #stringAt}. */
    public static String text(JsonObject obj, String name) {
        return stringAt(obj, name);
    }

    /** The same as {@link #stringAt}. */
    public static String read(JsonObject obj, String name) {
        return stringAt(obj, name);
    }

    /** True when the array is present and each of its entries is an object holding all the names. */
    public static boolean hasKeys(JsonArray array, String... names) {
        if (array == null) {
            return false;
        }
        for (int i = 0; i < array.length(); i++) {
            JsonObject o = array.optObject(i);
            if (o == null) {
                return false;
            }
            for (String name : names) {
                if (!o.has(name)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The same as {@link #hasKeys}. */
    public static boolean hasFields(JsonArray array, String... names) {
        return hasKeys(array, names);
    }

    /** The same as {@link #hasKeys}. */
    public static boolean containsKeys(JsonArray array, String... names) {
        return hasKeys(array, names);
    }
}
