/*
 * Holds one queried map element: its ids, mode number, records of form fields, modes, linked
 * queries, geometry and coordinate pairs, tied to a MapPoint layer. readFrom fills it from JSON
 * with capitalized keys, swapping each field's book reference for the matching entry of a separate
 * books array. toJson and the String constructor save and restore a lowercase-keyed form; on
 * restore the layer is looked up by id through ActiveAndroid. During readFrom each record's fields
 * are regrouped so every group path's members sit together behind an inserted header field.
 * isValid, getKeyRecords and getValuesJson read the records back.
 */
package unnamed;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.utils.RectD;
import ru.com.fendania.zulumobile.utils.json.JSONException;

public class LayerQuery {
    public static final String TYPE_POINT = "Point";
    public static final String TYPE_LINE = "Line";
    public static final String TYPE_AREA = "Area";

    public String baseId = "";
    public String id;
    /**
     * Compared with QueryMode.getIndex in getCurrentMode; starts at 0 and keeps its value when
     * setModeNum gets text that is not an integer.
     */
    public int modeNum;
    public String typeId = "";
    public String queryName = "";
    public String graphType = "";
    public String title;
    /**
     * After parseRecords runs with records empty, this list holds at least one ParamSet, possibly
     * with no fields.
     */
    public final List<ParamSet> records = new ArrayList<>();
    public final CompactGeometry geometry = new CompactGeometry();
    public final List<QueryMode> modes = new ArrayList<>();
    public final List<FieldInfo> queries = new ArrayList<>();
    /**
     * Segments from GeometryLinks, each with a start (lat1, lon1) and an end (lat2, lon2).
     */
    public final List<LocationOverlay> points = new ArrayList<>();
    /**
     * Null after the String constructor when the stored layer id finds no description, the layer
     * built is not a MapPoint, or parsing failed.
     */
    public MapPoint layer;

    public LayerQuery(MapPoint layer) {
        this.layer = layer;
    }
    /**
     * Moves every field of group out of entries into result, keeping their order; a field in a
     * subgroup (path starting with group + "/") triggers a recursive move of that whole subgroup
     * at that point. i advances only when nothing was removed at i. With group "A", entries [B,
     * A/c, A] become [B] and result gains [A/c, A].
     */
    public static void moveGroupMembers(ArrayList<FormField> entries, ArrayList<FormField> result, String group) {
        int i = 0;
        while(i < entries.size()) {
            FormField f = entries.get(i);
            if(StringUtils.isNotEmpty(f.getGroup())) {
                if(f.getGroup().equals(group)) {
                    result.add(entries.remove(i));
                }
                else if(f.getGroup().startsWith(group + "/")) {
                    moveGroupMembers(entries, result, f.getGroup());
                }
                else {
                    ++i;
                }
            }
            else {
                ++i;
            }
        }

    }

    public void setTypeId(String id) {
        this.typeId = id;
    }
    /**
     * Each remaining field is taken in turn and followed by every later field of its group and
     * subgroups; fields without a group stay where the sweep reaches them. For fields [a:G, b,
     * c:G] the order becomes [a, c, b]. Then a header is inserted before each run of equal group
     * paths, giving [G, a, c, b]; a path that ends up in two separate runs gets two headers. The
     * entries list is emptied and refilled, so it must be mutable.
     */
    public final void nestFieldGroups(ParamSet entry) {
        if(entry != null && !StringUtils.isEmptyList(entry.entries)) {
            ArrayList<FormField> result = new ArrayList<>();

            while(StringUtils.hasItems(entry.entries)) {
                FormField field = entry.entries.remove(0);
                result.add(field);
                if(!StringUtils.isEmpty(field.getGroup())) {
                    moveGroupMembers(entry.entries, result, field.getGroup());
                }
            }

            entry.entries.addAll(result);
            ArrayList<Pair<String,Integer>> groups = new ArrayList<>();
            String last = "";
            for(int i=0; i<entry.entries.size(); ++i) {
                FormField ff = entry.entries.get(i);
                String path = ff.getGroup();
                if(StringUtils.isNotEmpty(path) && !path.equals(last)) {
                    groups.add(Pair.create(path,i));
                    last = path;
                }
            }

            // Insert a header field before each group, walking backwards so indices stay valid
            for(int i=groups.size()-1; i>=0; --i) {
                // The header title is the last path segment, so "G/S" gives "S".
                String title = groups.get(i).first;
                int index = groups.get(i).second;
                int ix = title.lastIndexOf('/');
                if(ix >= 0) {
                    title = title.substring(ix+1);
                }

                FormField ff = FormField.createHeader(this,entry,title);
                // The header keeps the full path as its own group, so it counts as part of the run
                // it heads.
                ff.setGroup(groups.get(i).first);
                entry.entries.add(index,ff);
            }

        } else {
            return;
        }
    }

    /**
     * Lowercase-keyed form read back by the String constructor: each record becomes {fields:
     * [...]} holding every field's backing JSON, headers included, and the layer is saved only by
     * its id. title, geometry and points are not written.
     */
    public JsonObject toJson() throws JSONException {
        JsonObject obj = new JsonObject();
        obj.put("id",id);
        obj.putInt("modenum",modeNum);
        obj.put("baseId",getBaseId());
        obj.put("typeId",getTypeId());
        obj.put("queryName",getQueryName());
        obj.put("graphType",getGraphType());
        obj.put("layerId",layer.getLayerId());

        JsonArray a = new JsonArray();
        obj.put("records",a);
        for(int i=0; i<records.size(); ++i) {
            ParamSet entry = records.get(i);
            JsonObject rec = new JsonObject();
            a.add(rec);
            JsonArray ea = new JsonArray();
            rec.put("fields",ea);
            for(int j=0; j<entry.entries.size(); ++j) {
                FormField field = entry.entries.get(j);
                ea.add(field.toJson());
            }
        }

        JsonArray ma = new JsonArray();
        for(int i=0; i<modes.size(); ++i) {
            ma.add(modes.get(i).toJson());
        }
        obj.put("modes",ma);

        JsonArray qa = new JsonArray();
        for(int i=0; i<queries.size(); ++i) {
            qa.add(queries.get(i).getJson());
        }
        obj.put("queries",qa);

        return obj;
    }

    /**
     * True with no records. Only the stored Value of key fields is checked, so an edited key value
     * does not count.
     */
    public boolean isValid() {
        for(int i=0; i<records.size(); ++i) {
            ParamSet rec = records.get(i);
            if(rec==null) {
                return false;
            }

            for(int j=0; j<rec.entries.size(); ++j) {
                FormField field = rec.entries.get(j);
                if(field==null) {
                    return false;
                }

                if(field.isKey()) {
                    if(StringUtils.isEmpty(field.getValue())) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Key fields of one record in order; an out-of-range index or a record with no fields gives an
     * empty list, not null.
     */
    public @NonNull List<FormField> getKeyRecords(int index) {
        List<FormField> l = new ArrayList<>();
        if(index >= 0 && index < StringUtils.sizeOf(records)) {
            ParamSet rec = records.get(index);
            if(StringUtils.hasItems(rec.entries)) {
                for(FormField f : rec.entries) {
                    if(f.isKey()) {
                        l.add(f);
                    }
                }
            }
        }

        return l;
    }

    /**
     * Order matters: id, type id and query name are set before parseRecords and parseQueries copy
     * them into each new ParamSet and FieldInfo. BaseID and QueryName are read from inside
     * Records. records, modes and queries are appended to; geometry and points are cleared.
     */
    public void readFrom(JsonObject obj, JsonArray books) {
        setModeNum(JsonStrings.stringAt(obj,"ModeNum"));
        setId(JsonStrings.stringAt(obj,"ElemID"));
        setTypeId(JsonStrings.stringAt(obj,"TypeID"));
        setBaseId(JsonStrings.stringAt(obj,"Records","BaseID"));
        setQueryName(JsonStrings.stringAt(obj, "Records", "QueryName"));
        setGraphType(JsonStrings.stringAt(obj,"GraphType"));
        parseRecords(JsonStrings.arrayAt(JsonStrings.objectAt(obj,"Records"),"Record"), books);
        parseModes(JsonStrings.arrayAt(JsonStrings.objectAt(obj,"Modes"),"Mode"));
        parseQueries(JsonStrings.arrayAt(JsonStrings.objectAt(obj,"Queries"),"Query"));
        parseGeometry(JsonStrings.arrayAt(JsonStrings.objectAt(obj,"Geometry","KML"),"Placemark"));
        parseCoordinates(JsonStrings.objectAt(obj,"GeometryLinks"));
    }


    public void parseGeometry(JsonArray array) {
        geometry.clear();
        int count = StringUtils.lengthOf(array);

        for(int i=0; i<count; ++i) {
            KmlGeometryParser.parseGeometry(geometry, array.optObject(i));
        }
    }

    // Coordinates come as whitespace-separated "x,y" tokens, taken two at a time
    public final void parseCoordinates(JsonObject obj) {
        // Each pair of tokens becomes one segment, the first comma part of a token going to lat
        // and the second to lon. "1,2 3,4 5,6" gives one segment (1,2)-(3,4); the odd trailing
        // token is dropped. A token with fewer than two comma parts leaves that end at its default
        // values, and a non-numeric part throws NumberFormatException.
        points.clear();
        if(obj == null) {
            return;
        }

        String coordinates = JsonStrings.stringAt(obj, "coordinates");
        if(StringUtils.isNotEmpty(coordinates)) {
            String[] tokens = coordinates.trim().split("\\s+");
            for(int i=1; i<tokens.length; i+=2) {
                String first = tokens[i-1];
                String second = tokens[i];
                LocationOverlay point = new LocationOverlay();
                String[] start = first.split(",");
                if(start.length >= 2) {
                    point.lat1 = Double.parseDouble(start[0].trim());
                    point.lon1 = Double.parseDouble(start[1].trim());
                }
                String[] end = second.split(",");
                if(end.length >= 2) {
                    point.lat2 = Double.parseDouble(end[0].trim());
                    point.lon2 = Double.parseDouble(end[1].trim());
                }
                points.add(point);
            }
        }
    }

    public void addBounds(RectD bounds) {
        geometry.getBounds(bounds);
    }

    public String getBaseId() {
        return StringUtils.nullToEmpty(baseId);
    }

    public String getId() {
        return id;
    }

    public String getGraphType() {
        return StringUtils.nullToEmpty(graphType);
    }

    /**
     * First mode whose index equals modeNum, or null when none does.
     */
    public QueryMode getCurrentMode() {
        for(QueryMode m : modes) {
            if(m.getIndex() == modeNum) {
                return m;
            }
        }

        return null;
    }

    public int getModeNum() {
        return modeNum;
    }

    public String getQueryName() {
        return StringUtils.nullToEmpty(queryName);
    }

    /**
     * Name-to-stored-Value object for record i, plus a "$$URL_" + name entry holding the resolved
     * URL for each field that has one; null for an out-of-range index. Edited values are not
     * included. A JSONException skips only the rest of that field.
     */
    public JsonObject getValuesJson(int i) {
        if(i >= 0 && i < records.size()) {
            ParamSet rec = records.get(i);
            JsonObject obj = new JsonObject();
            for(FormField field : rec.entries) {
            try {
                obj.put(field.getName(),field.getValue());
                String s = field.getResolvedUrl();
                if(StringUtils.isNotEmpty(s)) {
                    obj.put("$$URL_" + field.getName(),s);
                }
            }
            catch(JSONException jex) {

            }
            }
            return obj;
        }
        else {
            return null;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getTypeId() {
        return StringUtils.nullToEmpty(typeId);
    }

    public boolean hasGeometry() {
        return !geometry.isEmpty();
    }

    public void setBaseId(String id) {
        baseId = id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGraphType(String type) {
        graphType = type;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null or non-numeric text, so modeNum keeps
     * its previous value.
     */
    public void setModeNum(String num) {

        try {
            modeNum = Integer.parseInt(num);
        }
        catch(NumberFormatException ex) {

        }
    }

    public void setQueryName(String queryName) {
        this.queryName = queryName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Nothing is added unless JsonStrings.containsKeys accepts the array for Title and Index;
     * modes already present are kept.
     */
    public final void parseModes(JsonArray array) {
        if(!JsonStrings.containsKeys(array, "Title", "Index")) {
            return;
        }

        int count = StringUtils.lengthOf(array);
        for(int i=0; i<count; ++i) {
            modes.add(new QueryMode(array.optObject(i)));
        }

    }

    /**
     * Each FieldInfo takes this query's type id, so setTypeId must run first.
     */
    public final void parseQueries(JsonArray array) {
        if(!JsonStrings.containsKeys(array, "BaseID", "Name")) {
            return;
        }

        int count = StringUtils.lengthOf(array);
        for(int i=0; i<count; ++i) {
            FieldInfo field = new FieldInfo(array.optObject(i));
            field.setTypeId(getTypeId());
            queries.add(field);
        }

    }

    /**
     * A record becomes a ParamSet only when its Field array has elements, and its fields are
     * regrouped by nestFieldGroups.
     */
    public void parseRecords(JsonArray array, JsonArray books) {
        int count = StringUtils.lengthOf(array);
        for(int i=0; i<count; ++i) {
            JsonObject obj = array.optObject(i);
            if(obj != null) {
                JsonArray a = JsonStrings.arrayAt(obj,"Field");
                if(StringUtils.hasElements(a)) {
                    ParamSet entry = new ParamSet(getId(),getQueryName());
                    records.add(entry);
                    int fieldCount = StringUtils.lengthOf(a);
                    for(int j=0; j<fieldCount; ++j) {
                        JsonObject o = a.optObject(j);
                        JsonObject bookElem;
                        if(o != null) {
                            try {
                                // Replace the book reference with the matching book from the list
                                JsonObject bookRef = o.optObject("Book");
                                if(bookRef != null) {
                                    if(books != null) {
                                        // The field's refId and each book's refId are compared as
                                        // strings, a missing field refId counting as empty. When
                                        // no book matches, Book is set to null; when books is
                                        // null, the reference is left in place.
                                        String id = StringUtils.nullToEmpty(bookRef.optString("refId"));
                                        bookElem = null;

                                        int k;
                                        for(k = 0; k < books.length(); ++k) {
                                            JsonObject bk = books.getObject(k);
                                            if(id.equals(bk.optString("refId"))) {
                                                bookElem = bk;
                                                break;
                                            }
                                        }

                                        o.put("Book",bookElem);
                                    }
                                }
                            }
                            catch(JSONException jex) {

                            }

                            // Outside the try, so the field is added even when the book lookup
                            // threw JSONException.
                            FormField field = new FormField(o, this, entry);
                            entry.entries.add(field);
                        }
                    }

                    nestFieldGroups(entry);
                }
            }
        }

        if(StringUtils.isEmptyList(records)) {
            records.add(new ParamSet(getId(),getQueryName()));
        }

    }

    /**
     * Restores a query saved by toJson. Records are not regrouped again, since saved fields
     * already include their headers, and an empty records list stays empty. Restored queries do
     * not get the type id copied in, unlike in parseQueries. On a JSONException everything read so
     * far is kept and the layer is set to null.
     */
    public LayerQuery(String compressed) {
        try {
            JsonObject obj = new JsonObject(compressed);
            id = obj.optString("id");
            setBaseId(obj.optStringOrDefault("baseId", ""));
            setTypeId(obj.optStringOrDefault("typeId", ""));
            setQueryName(obj.optStringOrDefault("queryName", ""));
            setGraphType(obj.optStringOrDefault("graphType", ""));
            setModeNum(obj.optString("modenum"));
            JsonArray a = obj.optArray("records");
            if(a != null) {
                for(int i=0; i<a.length(); ++i) {
                    JsonObject rec = a.optObject(i);
                    if(rec != null) {
                        ParamSet pset = new ParamSet(id,getQueryName());
                        records.add(pset);
                        JsonArray fields = rec.optArray("fields");
                        if(fields != null) {
                            for(int j=0; j<fields.length(); ++j) {
                                JsonObject field = fields.optObject(j);
                                if(field != null) {
                                    FormField ff = new FormField(field, this, pset);
                                    pset.entries.add(ff);
                                }
                            }
                        }
                    }
                }
            }

            String lk = obj.optString("layerId");
            MapLayer2 layer;
            if(lk != null) {
                LayerDescription description = new Select().from(LayerDescription.class)
                        .where("LayerId=?", lk).executeSingle();
                layer = description != null ? description.createMapLayer() : null;
            } else {
                layer = null;
            }

            // createMapLayer may return any MapLayer2; anything that is not a MapPoint leaves
            // layer null.
            if(layer instanceof MapPoint) {
                this.layer = (MapPoint)layer;
            }
            else {
                this.layer = null;
            }

            a = obj.optArray("modes");
            if(a != null) {
                for(int i=0; i<a.length(); ++i) {
                    modes.add(new QueryMode(a.getObject(i)));
                }
            }

            a = obj.optArray("queries");
            if(a != null) {
                for(int i=0; i<a.length(); ++i) {
                    JsonObject o = a.getObject(i);
                    FieldInfo info = new FieldInfo(o);
                    queries.add(info);
                }
            }
        }
        catch(JSONException jex) {
            // The local layer is scoped to the try block, so this assigns the field.
            layer = null;
        }
    }
}
