package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import ru.com.fendania.zulumobile.utils.json.JSONException;

/**
 * A JSON object: an ordered map of names to values (String, Boolean, Integer, Long, Double,
 * JsonObject, JsonArray or {@link #NULL}). It is also the tree the server XML replies are read
 * into (elements as members, repeated elements as arrays, text as strings), so the typed getters
 * convert strings to numbers and booleans, and the array getters take a single value as an
 * array of one.
 */
public class JsonObject {

    /** The JSON null value. */
    public static final Object NULL = new Object() {
        @Override
        public boolean equals(Object o) {
            // A Java null also counts as equal, so NULL.equals(opt(name)) is true for an absent
            // name as well as for a stored JSON null.
            return o == this || o == null;
        }

        @Override
        public int hashCode() {
            // A constant hash keeps hashCode consistent with equals, which matters when maps
            // holding NULL are compared or hashed.
            return 0;
        }

        @Override
        public String toString() {
            // String.valueOf on this sentinel gives the text null, which is what valueToString and
            // typeMismatch messages show.
            return "null";
        }
    };

    /**
     * Insertion order is kept, so write emits members in the order they were first put or parsed.
     */
    private final LinkedHashMap<String, Object> map;

    public JsonObject() {
        map = new LinkedHashMap<>();
    }

    /** Parses JSON text; throws JSONException if it is not a JSON object. */
    public JsonObject(String json) {
        // The parsed object is handed to the copy constructor, so the tree is built once by the
        // parser and then deep-copied into this instance.
        this(JsonParser.parseObject(json));
    }

    /** Reads the whole reader as JSON text. */
    public JsonObject(Reader reader) {
        // readAll yields a String, so this delegates to the String constructor, and the reader is
        // closed before parsing starts.
        this(readAll(reader));
    }

    /** A deep copy of another object (nested objects and arrays are copied too). */
    public JsonObject(JsonObject other) {
        map = new LinkedHashMap<>();
        // A null source gives an empty object instead of failing.
        if (other != null) {
            for (Map.Entry<String, Object> e : other.map.entrySet()) {
                // copyValue recurses through nested objects, so the copy shares no JsonObject with
                // the source.
                map.put(e.getKey(), copyValue(e.getValue()));
            }
        }
    }

    public JsonObject(Map<String, ?> values) {
        map = new LinkedHashMap<>();
        if (values != null) {
            for (Map.Entry<String, ?> e : values.entrySet()) {
                // Each entry goes through put, so values are converted by wrap, entries with null
                // values are skipped and a null key throws JSONException.
                put(e.getKey(), e.getValue());
            }
        }
    }

    private static String readAll(Reader reader) {
        try {
            // An IOException is rethrown as JSONException, and the finally block closes the reader
            // on both paths while ignoring a failure to close.
            return NumberParser.readAll(reader);
        } catch (IOException e) {
            throw new JSONException("Read error", e);
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Strings, numbers, booleans and NULL are returned as they are, since copying is only needed
     * for the mutable container types.
     */
    static Object copyValue(Object v) {
        if (v instanceof JsonObject) {
            return new JsonObject((JsonObject) v);
        }
        if (v instanceof JsonArray) {
            return new JsonArray((JsonArray) v);
        }
        return v;
    }

    /** The members, in insertion order (live view). */
    public Map<String, Object> entries() {
        // Writes through this map bypass put and wrap, so values stored this way are not converted
        // or checked.
        return map;
    }

    public int length() {
        return map.size();
    }

    public int size() {
        return map.size();
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public boolean has(String name) {
        return map.containsKey(name);
    }

    public boolean isNull(String name) {
        Object v = map.get(name);
        // An absent name and a stored JSON null both count as null here.
        return v == null || v == NULL;
    }

    /** The names, usable both as an Iterator and in a for-each loop. */
    public Keys keys() {
        // Keys.remove deletes from this object's map, because the wrapped iterator comes from the
        // live key set.
        return new Keys(map.keySet().iterator());
    }

    /** The names as an array, or null when there are none. */
    public JsonArray names() {
        if (map.isEmpty()) {
            // No members gives null, not an empty array, so callers must check for null.
            return null;
        }
        JsonArray a = new JsonArray();
        for (String k : map.keySet()) {
            a.put(k);
        }
        return a;
    }

    public Object remove(String name) {
        return map.remove(name);
    }

    public void clear() {
        map.clear();
    }

    // ---- put ----

    /** Puts a value; a null value removes the name. */
    public JsonObject put(String name, Object value) {
        if (name == null) {
            // Rejecting a null name means the map built by put never has a null key.
            throw new JSONException("Null key");
        }
        if (value == null) {
            // A null value removes the member instead of storing it, so put never stores a Java
            // null and opt returning null means the name is absent.
            map.remove(name);
            return this;
        }
        map.put(name, wrap(value));
        return this;
    }

    public JsonObject put(String name, boolean value) {
        // The primitive is boxed and the cast picks the Object overload, so it goes through the
        // same wrap path.
        return put(name, (Object) value);
    }

    public JsonObject put(String name, int value) {
        return put(name, (Object) value);
    }

    public JsonObject put(String name, long value) {
        return put(name, (Object) value);
    }

    public JsonObject put(String name, double value) {
        // NaN and infinities are rejected before boxing, for example put(name, 0.0 / 0) throws
        // JSONException.
        return put(name, checkDouble(value));
    }

    public JsonObject putValue(String name, Object value) {
        return put(name, value);
    }

    public JsonObject putString(String name, String value) {
        return put(name, value);
    }

    public JsonObject putInt(String name, int value) {
        return put(name, value);
    }

    public JsonObject putLong(String name, long value) {
        return put(name, value);
    }

    public JsonObject putDouble(String name, double value) {
        return put(name, value);
    }

    public JsonObject putBoolean(String name, boolean value) {
        return put(name, value);
    }

    static Object checkDouble(double d) {
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            throw new JSONException("Forbidden numeric value: " + d);
        }
        // Returns the value boxed as a Double, so callers can store the result directly.
        return d;
    }

    @SuppressWarnings("unchecked")
    static Object wrap(Object value) {
        if (value == null) {
            // put never reaches this with null, but other callers of wrap get NULL for a Java
            // null.
            return NULL;
        }
        if (value instanceof JsonObject || value instanceof JsonArray || value instanceof String
                || value instanceof Boolean || value == NULL) {
            // NULL is matched by identity here before the Number branch, so the sentinel is stored
            // unchanged.
            return value;
        }
        if (value instanceof Number) {
            if (value instanceof Byte || value instanceof Short) {
                // Narrow integer types are widened, for example a Byte 5 is stored as Integer 5.
                return ((Number) value).intValue();
            }
            if (value instanceof Float) {
                // A Float is widened to Double and checked, for example 1.5f is stored as Double
                // 1.5, while NaN throws.
                return checkDouble(((Float) value).doubleValue());
            }
            if (value instanceof Double) {
                return checkDouble((Double) value);
            }
            // Integer, Long and any other Number subclass are stored without conversion.
            return value;
        }
        if (value instanceof Character || value instanceof CharSequence || value instanceof Enum) {
            // Characters, other CharSequence types and enum constants are stored as their text,
            // for example 'x' becomes "x".
            return value.toString();
        }
        if (value instanceof Map) {
            // A map becomes a nested object through the Map constructor, so its values are wrapped
            // recursively by put.
            return new JsonObject((Map<String, ?>) value);
        }
        if (value instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object o : (Iterable<?>) value) {
                // Each element is added through JsonArray.put, in iteration order.
                a.put(o);
            }
            return a;
        }
        if (value.getClass().isArray()) {
            JsonArray a = new JsonArray();
            // Reflection lets this branch accept primitive arrays such as int[] as well as object
            // arrays.
            int n = java.lang.reflect.Array.getLength(value);
            for (int i = 0; i < n; i++) {
                a.put(java.lang.reflect.Array.get(value, i));
            }
            return a;
        }
        // Any other type is stored as its toString text.
        return value.toString();
    }

    // ---- raw access ----

    /** The value, or null when absent. */
    public Object opt(String name) {
        // A null name reads as absent instead of being looked up.
        return name == null ? null : map.get(name);
    }

    /** The value; throws JSONException when absent. */
    public Object get(String name) {
        Object v = opt(name);
        if (v == null) {
            // Only absence throws here; a stored NULL is returned as the sentinel.
            throw new JSONException("No value for " + name);
        }
        return v;
    }

    // ---- strings ----

    public String getString(String name) {
        Object v = get(name);
        if (v == NULL) {
            // A JSON null reads as the text null here, while optString gives the fallback for it.
            return "null";
        }
        return valueToString(v);
    }

    /** The string value, or the fallback when absent or null. */
    public String getString(String name, String fallback) {
        return optStringOrDefault(name, fallback);
    }

    public String getStringOrDefault(String name, String fallback) {
        return optStringOrDefault(name, fallback);
    }

    /** The string value, or "" when absent or null. */
    public String optString(String name) {
        return optStringOrDefault(name, "");
    }

    public String optString(String name, String fallback) {
        return optStringOrDefault(name, fallback);
    }

    public String optStringOrDefault(String name, String fallback) {
        Object v = opt(name);
        // Absent and JSON null both give the fallback; any other value is turned into text, so a
        // number 5 gives "5".
        if (v == null || v == NULL) {
            return fallback;
        }
        return valueToString(v);
    }

    static String valueToString(Object v) {
        if (v instanceof String) {
            return (String) v;
        }
        if (v instanceof Double) {
            // Doubles go through numberToString, so 3.0 reads as "3" and not "3.0".
            return numberToString((Double) v);
        }
        // Objects and arrays here become their compact JSON text through their toString.
        return String.valueOf(v);
    }

    // ---- numbers and booleans ----

    static Double toDouble(Object v) {
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof String) {
            try {
                // Surrounding spaces are trimmed, so " 2.5 " reads as 2.5; Booleans and
                // unparseable text give null.
                return Double.valueOf(((String) v).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return null;
    }

    static Long toLong(Object v) {
        if (v instanceof Number) {
            // Floating values are truncated toward zero, for example 2.9 reads as 2.
            return ((Number) v).longValue();
        }
        if (v instanceof String) {
            String s = ((String) v).trim();
            try {
                // Whole-number text is tried first to keep full long precision before falling back
                // to a double parse.
                return Long.valueOf(s);
            } catch (NumberFormatException e) {
                try {
                    // The double fallback truncates, so "3.7" gives 3 and "1e3" gives 1000, and a
                    // cast out of range saturates, so "1e30" gives Long.MAX_VALUE.
                    return (long) Double.parseDouble(s);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return null;
    }

    static Boolean toBoolean(Object v) {
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof String) {
            String s = (String) v;
            // Only the words true and false match, in any letter case and without trimming, so "1"
            // or " true" gives null.
            if ("true".equalsIgnoreCase(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s)) {
                return false;
            }
        }
        return null;
    }

    public double getDouble(String name) {
        Double d = toDouble(get(name));
        if (d == null) {
            // An absent name throws from get first; this branch covers values that do not convert,
            // including a stored JSON null.
            throw typeMismatch(name, "double");
        }
        return d;
    }

    public double optDouble(String name) {
        // NaN is the default, so a missing or unconvertible value can be told apart with
        // Double.isNaN.
        return optDouble(name, Double.NaN);
    }

    public double optDouble(String name, double fallback) {
        Double d = toDouble(opt(name));
        return d != null ? d : fallback;
    }

    public int getInt(String name) {
        Long l = toLong(get(name));
        if (l == null) {
            throw typeMismatch(name, "int");
        }
        // The long is narrowed without a range check, for example 3000000000 becomes -1294967296.
        return l.intValue();
    }

    public int optInt(String name) {
        return optInt(name, 0);
    }

    public int optInt(String name, int fallback) {
        Long l = toLong(opt(name));
        // The same narrowing applies here, and the fallback is used only when there is no
        // convertible value.
        return l != null ? l.intValue() : fallback;
    }

    public long getLong(String name) {
        Long l = toLong(get(name));
        if (l == null) {
            throw typeMismatch(name, "long");
        }
        return l;
    }

    public boolean getBoolean(String name) {
        Boolean b = toBoolean(get(name));
        if (b == null) {
            throw typeMismatch(name, "boolean");
        }
        return b;
    }

    public boolean optBoolean(String name) {
        return optBoolean(name, false);
    }

    public boolean optBoolean(String name, boolean fallback) {
        Boolean b = toBoolean(opt(name));
        return b != null ? b : fallback;
    }

    private JSONException typeMismatch(String name, String type) {
        // The message includes the stored value's text, which is only reached after get has
        // confirmed the name is present.
        return new JSONException("Value " + opt(name) + " at " + name + " cannot be converted to " + type);
    }

    // ---- objects ----

    public JsonObject getObject(String name) {
        Object v = get(name);
        if (v instanceof JsonObject) {
            return (JsonObject) v;
        }
        // A string or JSON null is not parsed into an object; anything other than a JsonObject
        // throws.
        throw typeMismatch(name, "JsonObject");
    }

    public JsonObject getJSONObject(String name) {
        return getObject(name);
    }

    public JsonObject getJsonObject(String name) {
        return getObject(name);
    }

    /** The object value, or null when absent or not an object. */
    public JsonObject optObject(String name) {
        Object v = opt(name);
        // Unlike getObject, a wrong type gives null here rather than an exception.
        return v instanceof JsonObject ? (JsonObject) v : null;
    }

    public JsonObject optJSONObject(String name) {
        return optObject(name);
    }

    public JsonObject optJsonObject(String name) {
        return optObject(name);
    }

    // ---- arrays ----

    /** The array value; a single non-array value reads as an array of one. Throws when absent. */
    public JsonArray getArray(String name) {
        // A stored JSON null gives an empty array here, because asArray adds nothing for NULL,
        // whereas optArray returns null for it.
        return asArray(get(name));
    }

    public JsonArray getJsonArray(String name) {
        return getArray(name);
    }

    /** The array value (a single value as an array of one), or null when absent or null. */
    public JsonArray optArray(String name) {
        Object v = opt(name);
        if (v == null || v == NULL) {
            return null;
        }
        // A single value comes back wrapped in a fresh array, so adding to that array does not
        // change this object.
        return asArray(v);
    }

    public JsonArray optJSONArray(String name) {
        return optArray(name);
    }

    public JsonArray optJsonArray(String name) {
        return optArray(name);
    }

    static JsonArray asArray(Object v) {
        // An existing array is returned itself, so changes to it do change this object.
        if (v instanceof JsonArray) {
            return (JsonArray) v;
        }
        JsonArray a = new JsonArray();
        // A Java null or NULL gives an empty array, and any other value becomes the only element.
        if (v != null && v != NULL) {
            a.put(v);
        }
        return a;
    }

    // ---- stored state (used on ZuluMobileApp.OBJECT_STORAGE) ----

    /** The object stored under the name by {@link #save}, or null. */
    public JsonObject load(String name) {
        // The stored object is returned itself, not a copy, so changing the result changes the
        // state held here.
        return optObject(name);
    }

    /** Stores a copy of the object under the name. */
    public void save(String name, JsonObject state) throws JSONException {
        // A null state removes the name; otherwise a deep copy is stored, so later changes to the
        // caller's object are not seen here.
        put(name, state == null ? null : new JsonObject(state));
    }

    // ---- text ----

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // An indent of 0 makes newline add nothing, giving compact text with no whitespace.
        write(sb, this, 0, 0);
        return sb.toString();
    }

    /** The JSON text, indented by the given number of spaces per level. */
    public String toString(int indentSpaces) {
        StringBuilder sb = new StringBuilder();
        write(sb, this, indentSpaces, 0);
        return sb.toString();
    }

    static String numberToString(Number n) {
        if (n instanceof Double || n instanceof Float) {
            double d = n.doubleValue();
            // Whole values print without a fraction, for example 3.0 gives "3" and -0.0 gives "0";
            // the 1e18 bound keeps the long cast inside the long range, so 1e20 prints as 1.0E20.
            if (d == (long) d && Math.abs(d) < 1e18) {
                return Long.toString((long) d);
            }
            return Double.toString(d);
        }
        return n.toString();
    }

    static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '/':
                    // The slash is escaped as well, and the parser turns the escaped form back
                    // into a plain slash.
                    sb.append("\\/");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('"');
    }

    private static void newline(StringBuilder sb, int indent, int level) {
        if (indent > 0) {
            sb.append('\n');
            // Indentation is indent times level spaces, for example indent 2 at level 3 gives a
            // line break and 6 spaces.
            for (int i = 0; i < indent * level; i++) {
                sb.append(' ');
            }
        }
    }

    static void write(StringBuilder sb, Object v, int indent, int level) {
        if (v == null || v == NULL) {
            sb.append("null");
        } else if (v instanceof String) {
            quote(sb, (String) v);
        } else if (v instanceof Number) {
            sb.append(numberToString((Number) v));
        } else if (v instanceof Boolean) {
            sb.append(v.toString());
        } else if (v instanceof JsonObject) {
            Map<String, Object> m = ((JsonObject) v).map;
            sb.append('{');
            boolean first = true;
            for (Map.Entry<String, Object> e : m.entrySet()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                // Each member starts on its own line one level deeper, and the closing brace
                // returns to the current level only when there was a member, so an empty object
                // prints as {}.
                newline(sb, indent, level + 1);
                quote(sb, e.getKey());
                // A space follows the colon only in indented output.
                sb.append(indent > 0 ? ": " : ":");
                write(sb, e.getValue(), indent, level + 1);
            }
            if (!first) {
                newline(sb, indent, level);
            }
            sb.append('}');
        } else if (v instanceof JsonArray) {
            JsonArray a = (JsonArray) v;
            sb.append('[');
            int n = a.length();
            for (int i = 0; i < n; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                newline(sb, indent, level + 1);
                // Each element is read by index and written one level deeper, the same way as
                // object members.
                write(sb, a.opt(i), indent, level + 1);
            }
            if (n > 0) {
                newline(sb, indent, level);
            }
            sb.append(']');
        } else {
            // Types write does not know, such as values inserted through entries(), are written as
            // quoted text.
            quote(sb, v.toString());
        }
    }

    @Override
    public boolean equals(Object o) {
        // Map equality ignores member order but compares values by equals, so Integer 1 and Long 1
        // make two objects unequal.
        return o instanceof JsonObject && ((JsonObject) o).map.equals(map);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    /** The names of an object, as an Iterator that can also be used in a for-each loop. */
    public static final class Keys implements Iterator<String>, Iterable<String> {
        /**
         * The key-set iterator of the owning map, so remove deletes the member from that object.
         */
        private final Iterator<String> it;

        Keys(Iterator<String> it) {
            this.it = it;
        }

        @Override
        public boolean hasNext() {
            return it.hasNext();
        }

        @Override
        public String next() {
            return it.next();
        }

        @Override
        public void remove() {
            it.remove();
        }

        @Override
        public Iterator<String> iterator() {
            // Returns itself, so the names can be walked only once; a second for-each over the
            // same Keys sees nothing.
            return this;
        }
    }

    /** A small recursive-descent reader of JSON text. */
    static final class JsonParser {
        private final String s;
        /**
         * The shared cursor: each parsing method starts at pos and leaves it just past what it
         * consumed.
         */
        private int pos;

        private JsonParser(String s) {
            this.s = s;
        }

        static JsonObject parseObject(String text) {
            Object v = parse(text);
            if (v instanceof JsonObject) {
                return (JsonObject) v;
            }
            // Any other top-level value, such as an array or a number, is rejected, with at most
            // 80 characters of the text in the message.
            throw new JSONException("Not a JSON object: " + abbreviate(text));
        }

        static JsonArray parseArray(String text) {
            Object v = parse(text);
            if (v instanceof JsonArray) {
                return (JsonArray) v;
            }
            throw new JSONException("Not a JSON array: " + abbreviate(text));
        }

        static Object parse(String text) {
            if (text == null) {
                throw new JSONException("Null JSON text");
            }
            JsonParser p = new JsonParser(text);
            Object v = p.value();
            p.skipWs();
            // The whole text must be one value followed only by whitespace, for example "{} x"
            // fails with Trailing characters.
            if (p.pos < p.s.length()) {
                throw p.error("Trailing characters");
            }
            return v;
        }

        private static String abbreviate(String t) {
            if (t == null) {
                return "null";
            }
            // Messages keep at most the first 80 characters followed by an ellipsis, so long
            // inputs do not flood them.
            return t.length() > 80 ? t.substring(0, 80) + "..." : t;
        }

        private JSONException error(String msg) {
            // The position is a zero-based index into the text.
            return new JSONException(msg + " at character " + pos + " of " + abbreviate(s));
        }

        private void skipWs() {
            while (pos < s.length()) {
                char c = s.charAt(pos);
                // The U+FEFF byte order mark counts as whitespace, so it is skipped wherever
                // whitespace may appear.
                if (c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\uFEFF') {
                    pos++;
                } else {
                    break;
                }
            }
        }

        private Object value() {
            skipWs();
            if (pos >= s.length()) {
                throw error("End of input");
            }
            char c = s.charAt(pos);
            switch (c) {
                case '{':
                    return object();
                case '[':
                    return array();
                case '"':
                // Single-quoted strings are accepted as well, and the opening quote is passed on
                // so that string knows which character closes it.
                case '\'':
                    return string(c);
                default:
                    return literal();
            }
        }

        private JsonObject object() {
            JsonObject o = new JsonObject();
            // Steps past the opening brace checked by value.
            pos++;
            skipWs();
            if (pos < s.length() && s.charAt(pos) == '}') {
                pos++;
                return o;
            }
            while (true) {
                skipWs();
                if (pos >= s.length()) {
                    throw error("Unterminated object");
                }
                char c = s.charAt(pos);
                String key;
                // Keys may use either quote or be bare; a bare key goes through literal and
                // String.valueOf, so {a:1} gives "a", {1:2} gives "1" and {null:1} gives "null".
                if (c == '"' || c == '\'') {
                    key = string(c);
                } else {
                    Object k = literal();
                    key = String.valueOf(k);
                }
                skipWs();
                if (pos >= s.length() || s.charAt(pos) != ':') {
                    throw error("Expected ':'");
                }
                pos++;
                Object v = value();
                // The value is stored directly without wrap; with a duplicate key the later value
                // wins and keeps the first key's position.
                o.map.put(key, v);
                skipWs();
                if (pos >= s.length()) {
                    throw error("Unterminated object");
                }
                // The separator is consumed here and a semicolon is accepted like a comma. A
                // trailing comma as in {"a":1,} fails, because literal finds nothing before the
                // brace and reports Expected a value.
                c = s.charAt(pos++);
                if (c == '}') {
                    return o;
                }
                if (c != ',' && c != ';') {
                    throw error("Expected ',' or '}'");
                }
            }
        }

        private JsonArray array() {
            JsonArray a = new JsonArray();
            pos++;
            skipWs();
            if (pos < s.length() && s.charAt(pos) == ']') {
                pos++;
                return a;
            }
            while (true) {
                // Elements go through JsonArray.put; an empty element as in [1,] or [,1] fails in
                // literal with Expected a value.
                a.put(value());
                skipWs();
                if (pos >= s.length()) {
                    throw error("Unterminated array");
                }
                char c = s.charAt(pos++);
                if (c == ']') {
                    return a;
                }
                if (c != ',' && c != ';') {
                    throw error("Expected ',' or ']'");
                }
            }
        }

        private String string(char quote) {
            pos++;
            StringBuilder sb = new StringBuilder();
            while (true) {
                if (pos >= s.length()) {
                    throw error("Unterminated string");
                }
                // Raw line breaks and other control characters inside the quotes are kept as they
                // are.
                char c = s.charAt(pos++);
                if (c == quote) {
                    return sb.toString();
                }
                if (c == '\\') {
                    if (pos >= s.length()) {
                        throw error("Unterminated escape");
                    }
                    char e = s.charAt(pos++);
                    switch (e) {
                        case 'b':
                            sb.append('\b');
                            break;
                        case 'f':
                            sb.append('\f');
                            break;
                        case 'n':
                            sb.append('\n');
                            break;
                        case 'r':
                            sb.append('\r');
                            break;
                        case 't':
                            sb.append('\t');
                            break;
                        case 'u':
                            if (pos + 4 > s.length()) {
                                throw error("Bad unicode escape");
                            }
                            try {
                                sb.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16));
                            } catch (NumberFormatException ex) {
                                throw error("Bad unicode escape");
                            }
                            pos += 4;
                            break;
                        default:
                            // Any other escaped character stands for itself, so \" gives ", \\
                            // gives \ and \/ gives /.
                            sb.append(e);
                    }
                } else {
                    sb.append(c);
                }
            }
        }

        private Object literal() {
            int start = pos;
            while (pos < s.length()) {
                char c = s.charAt(pos);
                // A token ends at any structural character, quote, whitespace or semicolon, so
                // bare words stop where the next separator starts.
                if (c == ',' || c == ':' || c == ']' || c == '}' || c == ' ' || c == '\t' || c == '\n'
                        || c == '\r' || c == '"' || c == '\'' || c == '[' || c == '{' || c == ';') {
                    break;
                }
                pos++;
            }
            String t = s.substring(start, pos);
            if (t.isEmpty()) {
                throw error("Expected a value");
            }
            if ("null".equals(t)) {
                return NULL;
            }
            if ("true".equals(t)) {
                return Boolean.TRUE;
            }
            if ("false".equals(t)) {
                return Boolean.FALSE;
            }
            char c0 = t.charAt(0);
            if ((c0 >= '0' && c0 <= '9') || c0 == '-' || c0 == '+' || c0 == '.') {
                try {
                    // Text without a dot or exponent takes the integer path: "42" gives Integer
                    // 42, "+5" gives 5 and "3000000000" gives a Long. Other text such as "1.5" or
                    // "1e3" becomes a Double.
                    if (t.indexOf('.') < 0 && t.indexOf('e') < 0 && t.indexOf('E') < 0) {
                        long l = Long.parseLong(t.startsWith("+") ? t.substring(1) : t);
                        if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
                            return (int) l;
                        }
                        return l;
                    }
                    return Double.valueOf(t);
                } catch (NumberFormatException ignored) {
                    // falls through to an unquoted string
                }
            }
            // Tokens that are not keywords and do not parse as numbers stay as unquoted strings,
            // for example abc, 0x1F, a lone - or an integer too large for a long.
            return t;
        }
    }
}
