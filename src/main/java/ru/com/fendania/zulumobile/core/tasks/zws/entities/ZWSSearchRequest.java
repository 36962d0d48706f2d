/*
 * Stores a saved search for a layer as an ActiveAndroid row: the layer id and display name are
 * columns, and the search criteria are kept as a JSON string column. The parsed LayerFieldsInfo is
 * held in memory and filled lazily. getSearchInfo parses the stored JSON on first use,
 * setSearchInfo replaces the criteria and refreshes the name, and serializeAndSave writes the
 * criteria back to JSON and saves the row. Equality and hashing use the layer id and the in-memory
 * criteria, so criteria that were never loaded or set compare as null.
 */
package ru.com.fendania.zulumobile.core.tasks.zws.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.utils.json.JSONException;

import unnamed.LayerFieldsInfo;
import unnamed.StringUtils;

public class ZWSSearchRequest extends Model {
    /**
     * In-memory criteria, not a column; null until getSearchInfo parses serSearchInfo or
     * setSearchInfo assigns a value.
     */
    private LayerFieldsInfo searchInfo;

    @Column(name = "RequestName")
    public String requestName;

    @Column(name = "LayerId")
    public String layerId;

    @Column(name = "Fields")
    String serSearchInfo;

    /**
     * An empty column yields null rather than a parse error; malformed JSON surfaces as
     * JSONException to the caller.
     */
    private synchronized LayerFieldsInfo deserialize() throws JSONException {
        if (StringUtils.isEmpty(serSearchInfo))
            return null;
        return LayerFieldsInfo.fromJsonString(serSearchInfo);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        ZWSSearchRequest other = (ZWSSearchRequest) obj;
        if (layerId == null) {
            if (other.layerId != null)
                return false;
        } else if (!layerId.equals(other.layerId))
            return false;
        if (searchInfo == null) {
            if (other.searchInfo != null)
                return false;
        } else if (!searchInfo.equals(other.searchInfo))
            return false;
        return true;
    }

    public synchronized LayerFieldsInfo getSearchInfo() throws JSONException {
        // The parse happens once. If the column is empty the field stays null, so every later call
        // tries again.
        if (searchInfo == null) {
            searchInfo = deserialize();
        }
        return searchInfo;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (layerId == null ? 0 : layerId.hashCode());
        result = prime * result + (searchInfo == null ? 0 : searchInfo.hashCode());
        return result;
    }

    public synchronized void serializeAndSave() {
        // With no criteria in memory nothing is written, and the stored JSON and row are left as
        // they were.
        if (searchInfo == null)
            return;
        serSearchInfo = searchInfo.toJson().toString();
        save();
    }

    public synchronized void setSearchInfo(LayerFieldsInfo value) {
        this.searchInfo = value;
        // value must not be null, because toDisplayString is called on it straight away.
        requestName = value.toDisplayString();
    }

    @Override
    public String toString() {
        try {
            // getSearchInfo is called first so that searchInfo is loaded before it is read
            // directly. Missing criteria and bad JSON both fall back to the "new search" string
            // resource.
            return getSearchInfo() != null ? searchInfo.toDisplayString() : MainActivity.instance
                    .getString(R.string.zws_new_search);
        } catch (JSONException e) {
            return MainActivity.instance.getString(R.string.zws_new_search);
        }
    }
}
