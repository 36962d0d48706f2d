package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * An element type of a server layer (GetLayerTypes Type, or a Type of an offline template): Id,
 * BaseID, QueryName, UserName, tag, GraphType ("Point", "Line", "Area" or a primitive kind) and
 * its display modes (Modes/Mode). A search form stores only the type code (see fromString).
 */
public class Feature2 {
    public final String typeId;
    public String graphType;
    public String name;
    public String baseId;
    public String queryName;
    public int tag;
    public final List<QueryMode> modes = new ArrayList<>();
    public final JsonObject json;

    public Feature2(String typeId) {
        this.typeId = typeId;
        this.json = new JsonObject();
    }

    /**
     * Reads a Type object; the graph type is passed in because the reader has already checked it.
     */
    public Feature2(JsonObject type, String graphType) {
        this.json = type;
        this.typeId = JsonStrings.stringAt(type, "Id");
        this.graphType = graphType;
        this.name = JsonStrings.stringAt(type, "UserName");
        this.baseId = JsonStrings.stringAt(type, "BaseID");
        this.queryName = JsonStrings.stringAt(type, "QueryName");
        this.tag = type.optInt("tag", 0);
        JsonArray list = JsonStrings.arrayAt(type, "Modes", "Mode");
        for (int i = 0; i < StringUtils.lengthOf(list); i++) {
            JsonObject mode = list.optObject(i);
            if (mode != null) {
                modes.add(new QueryMode(mode));
            }
        }
    }

    /**
     * The type code a search form keeps; a null code gives null.
     */
    public static Feature2 fromString(String code) {
        return code == null ? null : new Feature2(code);
    }

    public String getCode() {
        return typeId;
    }

    @Override
    public String toString() {
        return StringUtils.isNotEmpty(name) ? name : StringUtils.nullToEmpty(typeId);
    }
}
