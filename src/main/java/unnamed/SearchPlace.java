/*
 * Describes a search place with a Feature2 type, a display name, a query name and a list of
 * BaseRecord items. fromJson and toJson convert it to and from a JSON object with the keys name,
 * queryname and type. Equality and hash codes use only name and queryName, so places that differ
 * only in type or items compare equal.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.utils.json.JSONException;

public class SearchPlace {

    public final Feature2 type;
    public String name;
    public String queryName;
    /**
     * Filled by callers. It takes no part in equality or JSON.
     */
    public final List<BaseRecord> items = new ArrayList<>();

    public SearchPlace(Feature2 type) {
        this.type = type;
    }

    public SearchPlace(Feature2 type, String name, String queryName) {
        this.type = type;
        this.name = name;
        this.queryName = queryName;
    }

    public String getName() {
        return name;
    }

    public String getQueryName() {
        return queryName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQueryName(String queryName) {
        this.queryName = queryName;
    }

    public static SearchPlace fromJson(JsonObject json) {
        if (json == null) {
            return null;
        }
        try {
            // The names are read with optString, but getString makes type required; a missing or
            // unreadable type makes fromJson return null instead of throwing.
            String name = json.optString("name");
            String queryName = json.optString("queryname");
            Feature2 type = Feature2.fromString(json.getString("type"));
            return new SearchPlace(type, name, queryName);
        } catch (JSONException ex) {
            return null;
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Null fields hash as 0, which matches equals treating two null names as equal.
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((queryName == null) ? 0 : queryName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SearchPlace other = (SearchPlace) obj;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (queryName == null) {
            if (other.queryName != null)
                return false;
        } else if (!queryName.equals(other.queryName))
            return false;
        return true;
    }

    public JsonObject toJson() {
        JsonObject res = new JsonObject();
        // Any JSONException is swallowed, so the returned object may lack the keys after the first
        // put that fails.
        try {
            res.put("name", name);
            res.put("queryname", queryName);
            // The type is stored as its code, which fromJson reads back through
            // Feature2.fromString.
            res.put("type", type.getCode());
        } catch (final JSONException ex) {
        }
        return res;
    }

    @Override
    public String toString() {
        // Returns null when no name has been set.
        return name;
    }

}
