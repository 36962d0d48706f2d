/*
 * Keeps the values in one ArrayList, with every value added through put passing JsonObject.wrap,
 * and leaves conversion, copying and text output to JsonObject's static helpers. Readers come in
 * two kinds. Methods named opt… return null or a fallback for a missing index or a wrong type.
 * Methods named get… go through require and throw JSONException. The object getters get, getValue
 * and elementAt are the exception and behave like optObject. Names such as getJSONObject,
 * optJSONArray and length are aliases of another method.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.com.fendania.zulumobile.utils.json.JSONException;

/**
 * A JSON array: an ordered list of values (the value types of {@link JsonObject}). In the server
 * XML trees it holds the repeated elements, so the element getters return objects.
 */
public class JsonArray {

    /**
     * Holds wrapped values; an explicit null slot is JsonObject.NULL, as put(index, value) pads
     * with it.
     */
    private final ArrayList<Object> list;

    public JsonArray() {
        list = new ArrayList<>();
    }

    /** Parses JSON text; throws JSONException if it is not a JSON array. */
    public JsonArray(String json) {
        this(JsonObject.JsonParser.parseArray(json));
    }

    /** A deep copy of another array. */
    public JsonArray(JsonArray other) {
        list = new ArrayList<>();
        // A null source gives an empty array.
        if (other != null) {
            for (Object o : other.list) {
                list.add(JsonObject.copyValue(o));
            }
        }
    }

    public JsonArray(double[] values) {
        list = new ArrayList<>();
        for (double v : values) {
            // Each element goes through put(double), so checkDouble is applied to every value.
            put(v);
        }
    }

    public JsonArray(Collection<?> values) {
        list = new ArrayList<>();
        // A null collection gives an empty array; each element is wrapped by put.
        if (values != null) {
            for (Object o : values) {
                put(o);
            }
        }
    }

    public int length() {
        return list.size();
    }

    public int size() {
        return list.size();
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    /** The values (live view). */
    public List<Object> values() {
        // Adding to this list skips wrap, and any change to it changes the array.
        return list;
    }

    // ---- put ----

    public JsonArray put(Object value) {
        list.add(JsonObject.wrap(value));
        return this;
    }

    public JsonArray put(boolean value) {
        return put((Object) value);
    }

    public JsonArray put(int value) {
        return put((Object) value);
    }

    public JsonArray put(long value) {
        return put((Object) value);
    }

    public JsonArray put(double value) {
        // Doubles are checked by JsonObject.checkDouble before being stored.
        return put(JsonObject.checkDouble(value));
    }

    /** Sets the value at the index, padding with nulls when the index is past the end. */
    public JsonArray put(int index, Object value) {
        if (index < 0) {
            throw new JSONException("Index " + index + " out of range");
        }
        // Pads up to the index: put(3, x) on an empty array stores NULL at 0 to 2 and x at 3,
        // giving length 4.
        while (list.size() <= index) {
            list.add(JsonObject.NULL);
        }
        list.set(index, JsonObject.wrap(value));
        return this;
    }

    /**
     * Always true, so the method can stand in for Collection.add.
     */
    public boolean add(Object value) {
        put(value);
        return true;
    }

    public Object remove(int index) {
        // An index out of range returns null instead of throwing.
        if (index < 0 || index >= list.size()) {
            return null;
        }
        return list.remove(index);
    }

    public void clear() {
        list.clear();
    }

    // ---- raw access ----

    /** The value at the index, or null when out of range. */
    public Object opt(int index) {
        if (index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    private Object require(int index) {
        if (index < 0 || index >= list.size()) {
            // The message gives the valid range, for example "Index 5 out of range [0..3)".
            throw new JSONException("Index " + index + " out of range [0.." + list.size() + ")");
        }
        return list.get(index);
    }

    public boolean isNull(int index) {
        Object v = opt(index);
        // True both for a missing index and for a stored NULL.
        return v == null || v == JsonObject.NULL;
    }

    // ---- objects ----

    /** The object at the index, or null when out of range or not an object. */
    public JsonObject get(int index) {
        // Unlike getObject, this never throws.
        return optObject(index);
    }

    public JsonObject getValue(int index) {
        return optObject(index);
    }

    public JsonObject elementAt(int index) {
        return optObject(index);
    }

    /** The object at the index; throws JSONException when out of range or not an object. */
    public JsonObject getObject(int index) {
        // Strict: a missing index, a NULL or a non-object value all throw.
        Object v = require(index);
        if (v instanceof JsonObject) {
            return (JsonObject) v;
        }
        throw new JSONException("Value at " + index + " is not a JsonObject");
    }

    public JsonObject getJSONObject(int index) {
        return getObject(index);
    }

    public JsonObject getJsonObject(int index) {
        return getObject(index);
    }

    public JsonObject optObject(int index) {
        Object v = opt(index);
        return v instanceof JsonObject ? (JsonObject) v : null;
    }

    public JsonObject optJSONObject(int index) {
        return optObject(index);
    }

    public JsonObject optJsonObject(int index) {
        return optObject(index);
    }

    // ---- arrays ----

    public JsonArray getArray(int index) {
        // The index must exist; the conversion of the value is left to JsonObject.asArray.
        return JsonObject.asArray(require(index));
    }

    public JsonArray optArray(int index) {
        Object v = opt(index);
        // A missing index or NULL gives null; any other value goes to asArray.
        return v == null || v == JsonObject.NULL ? null : JsonObject.asArray(v);
    }

    public JsonArray optJSONArray(int index) {
        return optArray(index);
    }

    // ---- strings, numbers, booleans ----

    public String getString(int index) {
        Object v = require(index);
        // A stored NULL becomes the text "null", while optString gives the fallback instead.
        return v == JsonObject.NULL ? "null" : JsonObject.valueToString(v);
    }

    public String optString(int index) {
        return optString(index, "");
    }

    public String optString(int index, String fallback) {
        Object v = opt(index);
        return v == null || v == JsonObject.NULL ? fallback : JsonObject.valueToString(v);
    }

    public double getDouble(int index) {
        Double d = JsonObject.toDouble(require(index));
        if (d == null) {
            throw new JSONException("Value at " + index + " is not a number");
        }
        return d;
    }

    public double optDouble(int index) {
        // NaN marks a missing or non-numeric value.
        return optDouble(index, Double.NaN);
    }

    public double optDouble(int index, double fallback) {
        Double d = JsonObject.toDouble(opt(index));
        return d != null ? d : fallback;
    }

    public int getInt(int index) {
        Long l = JsonObject.toLong(require(index));
        if (l == null) {
            throw new JSONException("Value at " + index + " is not a number");
        }
        // Narrows to 32 bits, so 4294967297 is returned as 1.
        return l.intValue();
    }

    public int optInt(int index) {
        return optInt(index, 0);
    }

    public int optInt(int index, int fallback) {
        Long l = JsonObject.toLong(opt(index));
        // Narrowed the same way as getInt.
        return l != null ? l.intValue() : fallback;
    }

    public long getLong(int index) {
        Long l = JsonObject.toLong(require(index));
        if (l == null) {
            throw new JSONException("Value at " + index + " is not a number");
        }
        return l;
    }

    public boolean getBoolean(int index) {
        // A null from toBoolean means the value cannot be read as a boolean.
        Boolean b = JsonObject.toBoolean(require(index));
        if (b == null) {
            throw new JSONException("Value at " + index + " is not a boolean");
        }
        return b;
    }

    public boolean optBoolean(int index) {
        return optBoolean(index, false);
    }

    public boolean optBoolean(int index, boolean fallback) {
        Boolean b = JsonObject.toBoolean(opt(index));
        return b != null ? b : fallback;
    }

    // ---- text ----

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Indent 0 and depth 0; toString(int) passes its spacing as the indent instead.
        JsonObject.write(sb, this, 0, 0);
        return sb.toString();
    }

    public String toString(int indentSpaces) {
        StringBuilder sb = new StringBuilder();
        JsonObject.write(sb, this, indentSpaces, 0);
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Compares the lists element by element, so equality rests on the stored values' equals;
        // hashCode uses the same list, which keeps the two consistent.
        return o instanceof JsonArray && ((JsonArray) o).list.equals(list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }
}
