/*
 * Wraps a JSON object that describes one field, reading BaseID, Name and TypeID through
 * JsonStrings.getString on every call, so each getter reflects the current JsonObject. equals,
 * hashCode and toString are built from those values rather than from the object, so two wrappers
 * over different JSON with the same three values are equal.
 */
package unnamed;

import ru.com.fendania.zulumobile.utils.json.JSONException;

public class FieldInfo {

    public JsonObject json;

    public FieldInfo(JsonObject json) {
        if (json == null) {
            throw new NullPointerException();
        }
        this.json = json;
    }

    /**
     * Swapping the JSON changes equals and hashCode, so it must not happen while this object is
     * stored in a hash-based collection.
     */
    public void setJson(JsonObject json) {
        this.json = json;
    }

    public String getBaseId() {
        return JsonStrings.getString(json, "BaseID");
    }

    public String getName() {
        return JsonStrings.getString(json, "Name");
    }

    public String getTypeId() {
        return JsonStrings.getString(json, "TypeID");
    }

    /**
     * A JSONException from put is swallowed, leaving the stored TypeID as it was. TypeID also
     * feeds equals and hashCode, so the same collection rule as setJson applies.
     */
    public void setTypeId(String typeId) {
        try {
            json.put("TypeID", typeId);
        } catch (JSONException e) {
        }
    }

    @Override
    public boolean equals(Object object) {
        // Compares the exact runtime class, so an instance of a subclass never equals a plain
        // FieldInfo.
        if (this == object) return true;
        if (object == null) return false;
        if (getClass() != object.getClass()) return false;
        FieldInfo other = (FieldInfo) object;
        if (getBaseId() == null) {
            if (other.getBaseId() != null) return false;
        } else if (!getBaseId().equals(other.getBaseId())) return false;
        if (getName() == null) {
            if (other.getName() != null) return false;
        } else if (!getName().equals(other.getName())) return false;
        if (getTypeId() == null) {
            if (other.getTypeId() != null) return false;
        } else if (!getTypeId().equals(other.getTypeId())) return false;
        return true;
    }

    public JsonObject getJson() {
        return json;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null value counts as 0, matching equals. With all three values null, the result goes
        // 31, then 961, then 29791.
        result = prime * result + ((getBaseId() == null) ? 0 : getBaseId().hashCode());
        result = prime * result + ((getName() == null) ? 0 : getName().hashCode());
        result = prime * result + ((getTypeId() == null) ? 0 : getTypeId().hashCode());
        return result;
    }

    @Override
    public String toString() {
        return getName();
    }
}
