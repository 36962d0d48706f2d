/*
 * Wraps one field description from a layer query record and reads and writes its properties (name,
 * value, edited value, group, flags, URL) directly on the backing JsonObject. A field is either
 * built from JSON, taking dropdown choices from an optional Book.Record list, or is a header built
 * from a name. The edited value overrides the stored value for display. fillMap and applyFromMap
 * move values between fields and a name-keyed map. buildBlobUrl joins the group summary, the
 * owning layer query and that query's layer server URL into a blob URL.
 */
package unnamed;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.com.fendania.zulumobile.utils.json.JSONException;

public class FormField {
    public final JsonObject json;
    public final LayerQuery layer;
    public final ParamSet group;
    /**
     * Code-to-label choices in insertion order, or null when the JSON has no Book records; when
     * present, entry 0 is always the "<null>" key with an empty label, so position 0 means no
     * choice.
     */
    public LinkedHashMap<String,String> dropdownValues;
    public boolean selected;
    public boolean dirty;
    public int selectedIndex;
    /**
     * Set from isHeader in JSON, or forced true by the name-only constructor; it makes getType
     * return Header whatever the JSON says.
     */
    public final boolean header;

    public static FormField createHeader(LayerQuery layer, ParamSet set, String name) {
        return new FormField(layer,set,name);
    }

    /**
     * Null fields and fields whose layer query is null or has an empty query name are skipped; an
     * empty list or no match gives an empty string.
     */
    public static String findLayerName(List<FormField> fields) {
        for(FormField field : fields) {
            if(field != null && field.layer != null && StringUtils.isNotEmpty(field.layer.getQueryName())) {
                return field.layer.getQueryName();
            }
        }

        return "";
    }

    /**
     * Null for an empty URL or when no FileName parameter is found. Appending "&" lets the lazy
     * group end at the string end too: "a?FileName=x.jpg" is matched as "a?FileName=x.jpg&" and
     * gives "x.jpg". The greedy leading .* makes the last FileName= occurrence win.
     */
    public static String extractFileName(String url) {
        if(StringUtils.isEmpty(url)) {
            return null;
        }

        Pattern regex = Pattern.compile(".*FileName=(.*?)&");
        Matcher m = regex.matcher(url + "&");
        if(m.find()) {
            return m.group(1);
        }

        return null;
    }

    public boolean isMandatory() {
        return isFlagSet("Mandatory");
    }

    public boolean isPlainType() {
        return this.getType() != FieldType.BLOB && this.getType() != FieldType.ExtUrl && this.getType() != FieldType.Gallery;
    }

    public boolean isReadOnly() {
        return isFlagSet("ReadOnly");
    }

    /**
     * Key, camera-only and header fields are skipped, as are fields whose name is empty or absent
     * from the map, and BLOB, Gallery and Memo types; a null map value is stored as an empty
     * string.
     */
    public void applyFromMap(Map<String, String> values) {
        if(!isKey() && !isCameraOnly() && !header) {
            String name = getName();
            if(StringUtils.isNotEmpty(name) && values.containsKey(name)) {
            switch(getType()) {
                case BLOB:
                case Gallery:
                case Memo:
                    break;
                case DateTime:
                    String value = StringUtils.nullToEmpty(values.get(name));
                    // A 23-character value gets a T inserted after its first ten characters,
                    // growing to 24; the character that was at index 10 follows the T. Other
                    // lengths are stored as they are.
                    if(value.length() == 23) {
                        value = value.substring(0,10) + "T" + value.substring(10);
                    }
                    setEditedValue(value);
                    break;
                default:
                    setEditedValue(StringUtils.nullToEmpty(values.get(name)));
        }
            }
        }
    }

    public void setSelected(boolean value) {
        this.selected = value;
    }

    public void setEditedValue(String v) {
        try {
            json.put("EditedValue",v);
        }
        catch(JSONException jex) {

        }

    }

    public void setGroup(String value) {
        try {
            json.put("Group",value);
        }
        catch(JSONException jex) {

        }

    }

    public void setDirty(boolean value) {
        this.dirty = value;
    }

    public void setKey(boolean value) {
        try {
            json.putBoolean("Key",value);
        }
        catch(JSONException jex) {

        }

    }

    public void setMandatory(boolean value) {
        try {
            json.putBoolean("Mandatory",value);
        }
        catch(JSONException jex) {

        }

    }

    public void setName(String value) {
        try {
            json.put("Name",value);
        }
        catch(JSONException jex) {

        }

    }

    public void setReadOnly(boolean value) {
        try {
            json.putBoolean("ReadOnly",value);
        }
        catch(JSONException jex) {

        }

    }

    /**
     * A null type is stored as General; the type goes into the JSON as its ordinal number.
     */
    public void setType(FieldType value) {
        if(value == null) {
            value = FieldType.General;
        }

        try {
            json.putInt("Type",value.ordinal());
        }
        catch(JSONException jex) {

        }

    }

    public void setUrl(String value) {
        try {
            json.put("URL",value);
        }
        catch(JSONException jex) {

        }

    }

    public void setUserName(String value) {
        try {
            json.put("UserName",value);
        }
        catch(JSONException jex) {

        }

    }

    public void setValue(String value) {
        try {
            json.put("Value",value);
        }
        catch(JSONException jex) {

        }

    }

    public JsonObject toJson() {
        return json;
    }

    /**
     * Covers the same fields applyFromMap writes, without the name check; an empty edit is not
     * null, so the field then displays empty instead of falling back to Value.
     */
    public void clearEditedValue() {
        if(!isKey() && !isCameraOnly() && !header) {
            switch(getType()) {
                case BLOB:
                case Gallery:
                case Memo:
                    break;
                default:
                    this.setEditedValue("");
            }

        }
    }

    /**
     * Same exclusions as applyFromMap, plus an empty name; writes the display value, replacing any
     * entry already under that name.
     */
    public void fillMap(Map<String, String> values) {
        if(isKey() || isCameraOnly() || header) {
            return;
        }

        String name = getName();
        if(!StringUtils.isNotEmpty(name)) {
            return;
        }

        switch(getType()) {
            case BLOB:
            case Gallery:
            case Memo:
                return;
        }

        String s = getDisplayValue();
        values.put(name,s);
    }

    /**
     * Counts the "<null>" placeholder as position 0; no dropdown or no matching key also gives 0.
     * Example: keys <null>, A, B with display value B gives 2.
     */
    public int getValueIndex() {
        if(StringUtils.hasEntries(dropdownValues)) {
            int index = 0;

            for(Map.Entry<String,String> val : dropdownValues.entrySet()) {
                if(CompareUtils.equalsNullSafe(val.getKey(), getDisplayValue())) {
                    return index;
                }

                ++index;
            }
        }

        return 0;
    }

    /**
     * Inverse of getValueIndex: position 2 of <null>, A, B gives B. Position 0, a negative or
     * past-the-end position, or no dropdown gives an empty string.
     */
    public String getValueKey(int value) {
        if(!StringUtils.hasEntries(dropdownValues)) {
            return "";
        }
        else if(value == 0) {
            return "";
        }
        else {
            int index = 0;

            for(Map.Entry<String,String> val : dropdownValues.entrySet()) {
                if(index == value) {
                    return val.getKey();
                }

                ++index;
            }

            return "";
        }
    }

    /**
     * Labels keep the empty placeholder at position 0, so list positions match getValueIndex and
     * getValueKey.
     */
    public ArrayList<String> getValues() {
        return dropdownValues == null ? null : new ArrayList(dropdownValues.values());
    }

    public String getSetBlobUrl() {
        return this.buildBlobUrl(false,null);
    }

    /**
     * Null, not empty, when nothing was edited; that null is what lets getDisplayValue fall back
     * to Value.
     */
    public String getEditedValue() {
        return json.optStringOrDefault("EditedValue", null);
    }

    public String getGroup() {
        return json.optString("Group");
    }

    public int getMaxImageSide() {
        return json.optInt("MaxImageSide",0);
    }

    public String getName() {
        return json.optString("Name");
    }

    public String getValue() {
        return json.optString("Value");
    }

    /**
     * Header wins; then any dropdown list forces Dropdown whatever the stored Type says; otherwise
     * the Type string goes through FieldType.fromName.
     */
    public FieldType getType() {
        if(header) {
            return FieldType.Header;
        }
        else {
            return dropdownValues != null ? FieldType.Dropdown : FieldType.fromName(json.optString("Type"));
        }
    }

    /**
     * Produces server/AddElemBlob or
     * SetElemBlob/selectedLayer/groupSummary/fieldName?BaseID=..&QueryName=..[&FileName=..]; each
     * piece but the base ID is URL-encoded, and a missing slash after the server URL is added.
     * Needs group, layer and layer.layer to be non-null.
     */
    public String buildBlobUrl(boolean add, String fileName) {
        String key = group.toSummaryString();
        String query = URLEncoder.encode(getName()) + "?BaseID=" + this.layer.getBaseId() + "&QueryName=" + URLEncoder.encode(this.layer.getQueryName());
        if(StringUtils.isNotEmpty(fileName)) {
            query = query + "&FileName=" + URLEncoder.encode(fileName);
        }

        String url = this.layer.layer.getServerUrl();
        if(!url.endsWith("/")) {
            url = url + "/";
        }

        url = url + (add ? "AddElemBlob/" : "SetElemBlob/") + URLEncoder.encode(this.layer.layer.getSelectedLayer());
        url = url + "/" + URLEncoder.encode(key);
        url = url + "/" + query;
        return url;
    }

    public String getResolvedUrl() {
        String url = json.optStringOrDefault("URL", null);
        if(StringUtils.isNotEmpty(url)) {
            url = UrlUtils.resolveUrl(url,this.layer.layer.getServerUrl());
            return url;
        }
        else {
            return null;
        }
    }

    public String getFileName() {
        return extractFileName(getResolvedUrl());
    }

    public String getUserName() {
        return json.optString("UserName");
    }

    public String getDisplayValue() {
        String s = getEditedValue();
        return s == null ? getValue() : s;
    }

    /**
     * A flag is set when optBoolean reports true or the stored string equals "yes" in any case; a
     * missing key counts as not set.
     */
    public boolean isFlagSet(String name) {
        return json.optBoolean(name) ? true : "yes".equalsIgnoreCase(json.optString(name));
    }

    public boolean isCameraOnly() {
        return isFlagSet("CameraOnly");
    }

    public boolean isCodeField() {
        return isFlagSet("CodeField");
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public boolean isKey() {
        return isFlagSet("Key");
    }

    /**
     * Keeps obj itself, so setters change the caller's JSON. Book records whose Code or Value is
     * empty are skipped; a repeated Code replaces the earlier label but keeps its earlier position
     * in the LinkedHashMap.
     */
    public FormField(JsonObject obj, LayerQuery layer, ParamSet set) {
        dropdownValues = null;
        this.json = obj;
        this.layer = layer;
        this.group = set;
        this.header = obj.optBoolean("isHeader");
        JsonArray book = JsonStrings.arrayAt(JsonStrings.objectAt(obj,"Book"), "Record");
        if(StringUtils.hasElements(book)) {
            dropdownValues = new LinkedHashMap<>();
            dropdownValues.put("<null>","");

            for(int i=0; i<StringUtils.lengthOf(book); ++i) {
                JsonObject rec = book.optObject(i);
                String key = JsonStrings.stringAt(rec,"Code");
                String value = JsonStrings.stringAt(rec,"Value");
                if (StringUtils.allNotEmpty(key,value)) {
                    dropdownValues.put(key,value);
                }
            }
        }

    }

    /**
     * The fresh JSON carries Name, UserName and isHeader true, so a header written by toJson is
     * rebuilt as a header by the JSON constructor.
     */
    public FormField(LayerQuery layer, ParamSet set, String name) {
        dropdownValues = null;
        this.layer = layer;
        this.group = set;
        this.header = true;
        this.json = new JsonObject();

        try {
            this.json.put("Name",name);
            this.json.put("UserName",name);
            this.json.putBoolean("isHeader",true);
        }
        catch(JSONException jex) {

        }

    }
}
