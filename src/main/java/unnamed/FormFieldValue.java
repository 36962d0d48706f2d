/*
 * Record of one form field's value on top of BaseRecord's baseId, form, name, userName and book,
 * with JSON reading and writing and value-aware equality. toJson writes the same six keys that
 * fromJson reads.
 */
package unnamed;

import ru.com.fendania.zulumobile.utils.json.JSONException;

public class FormFieldValue extends BaseRecord {
    
    public String value;

    public FormFieldValue(String baseId, String name, String value, JsonArray book) {
        super(baseId, null, name, null, book);
        this.value = value;
    }

    public FormFieldValue(String baseId, SearchPlace place, String name, String userName, String value, JsonArray book) {
        super(baseId, place, name, userName, book);
        this.value = value;
    }

    /**
     * Copying from a BaseRecord leaves value null.
     */
    public FormFieldValue(BaseRecord source) {
        super(source.baseId, source.form, source.name, source.userName, source.book);
    }

    public static FormFieldValue fromJson(JsonObject json) {
        if (json == null) {
            return null;
        }

        String baseId = json.optString("baseId", null);
        // form is the only field read through getJsonObject and SearchPlace.fromJson; the string
        // fields fall back to null when their key is absent.
        SearchPlace form = SearchPlace.fromJson(json.getJsonObject("form"));
        String name = json.optString("name", null);
        String userName = json.optString("userName", null);
        String value = json.optString("value", null);
        JsonArray book = json.optJsonArray("book");
        return new FormFieldValue(baseId, form, name, userName, value, book);
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        // Needs a non-null form, which the first constructor does not set. A JSONException stops
        // the writes where it occurs, and the partly filled object is still returned.
        try {
            json.put("baseId", baseId);
            json.put("form", form.toJson());
            json.put("name", name);
            json.put("userName", userName);
            json.put("value", value);
            json.put("book", book);
        } catch (JSONException e) {
        }

        return json;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // o is dereferenced below only after super.equals returns true, so a null o must already
        // be rejected there.
        if (!super.equals(o)) {
            return false;
        }

        // Classes must match exactly: a subclass instance with the same fields is never equal.
        if (getClass() != o.getClass()) {
            return false;
        }

        FormFieldValue other = (FormFieldValue)o;
        if (value == null) {
            if (other.value != null) {
                return false;
            }

        } else if (!value.equals(other.value)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = super.hashCode();
        // Example: a base hash of 7 and a null value give 31 * 7 + 0 = 217. Equal records hash
        // alike because both the base fields and value feed in.
        return prime * result + (value == null ? 0 : value.hashCode());
    }
}
