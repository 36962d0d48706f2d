package unnamed;

import java.util.List;

/**
 * Turns the Type entries of a GetLayerTypes reply or of an offline template into Feature2 items.
 * A type is kept only when its GraphType is one of the wanted graph types (Point, Line, Area);
 * other kinds (primitives) are skipped.
 */
public class FeatureReader {

    /**
     * Appends to out without clearing it; a null array adds nothing.
     */
    public static void readInto(List<Feature2> out, JsonArray types, String... graphTypes) {
        int count = StringUtils.lengthOf(types);
        for (int i = 0; i < count; i++) {
            JsonObject type = types.optObject(i);
            if (type == null) {
                continue;
            }
            String graphType = JsonStrings.stringAt(type, "GraphType");
            for (String wanted : graphTypes) {
                if (wanted.equals(graphType)) {
                    out.add(new Feature2(type, wanted));
                    break;
                }
            }
        }
    }
}
