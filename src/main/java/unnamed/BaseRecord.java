/*
 * Holds one record made of a base id, a SearchPlace form, a name, a user name and a JSON array
 * called book, and converts it to and from a JSON object under those same five keys. getBookSize
 * and getBookValues read the book array. Equality and hashing compare baseId, name, form and
 * userName but leave book out. The string form is just the user name.
 */
package unnamed;

import ru.com.fendania.zulumobile.utils.json.JSONException;

public class BaseRecord {
    final public String baseId;
    final public SearchPlace form;
    final public String name;
    final public String userName;
    final public JsonArray book;

    public BaseRecord(String baseId, SearchPlace form, String name, String userName, JsonArray book) {
        this.baseId = baseId;
        this.form = form;
        this.name = name;
        this.userName = userName;
        this.book = book;
    }

    /**
     * Absent string keys become null through the default argument. Any JSONException while parsing
     * or reading makes the whole call return null rather than a partly filled record.
     */
    public static BaseRecord fromJson(String json) {
        try {
            JsonObject item = new JsonObject(json);
            String baseId = item.getString("baseId", null);
            SearchPlace form = SearchPlace.fromJson(item.getObject("form"));
            String name = item.getString("name", null);
            String userName = item.getString("userName", null);
            JsonArray book = item.getArray("book");
            return new BaseRecord(baseId, form, name, userName, book);
        } catch (JSONException ex) {
            return null;
        }
    }

    public int getBookSize() {
        return StringUtils.size(book);
    }

    /**
     * Returns null, not an empty array, when book is empty. Each slot takes the "Value" field of
     * entry i, and nullToEmpty turns a null result into an empty string, so the array length
     * always equals book.length().
     */
    public String[] getBookValues() {
        if (StringUtils.isEmpty(book)) {
            return null;
        }
        String[] common = new String[book.length()];
        for (int i = 0; i < common.length; i++) {
            common[i] = StringUtils.nullToEmpty(JsonStrings.getString(book.getValue(i), "Value"));
        }
        return common;
    }

    public JsonObject toJson() {
        JsonObject root = new JsonObject();
        // A JSONException stops the remaining puts and is swallowed, so the returned object can
        // lack the keys after the failing one.
        try {
            root.put("baseId", this.baseId);
            root.put("form", this.form.toJson());
            root.put("name", this.name);
            root.put("userName", this.userName);
            root.put("book", this.book);
        } catch (JSONException ex) {
            // none
        }
        return root;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        BaseRecord other = (BaseRecord) obj;
        if (baseId == null) {
            if (other.baseId != null)
                return false;
        } else if (!baseId.equals(other.baseId))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (form == null) {
            if (other.form != null)
                return false;
        } else if (!form.equals(other.form))
            return false;
        if (userName == null) {
            if (other.userName != null)
                return false;
        } else if (!userName.equals(other.userName))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Example: with all four fields null, 1 is multiplied by 31 four times, giving 923521.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((baseId == null) ? 0 : baseId.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((form == null) ? 0 : form.hashCode());
        result = prime * result + ((userName == null) ? 0 : userName.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return userName;
    }
}
