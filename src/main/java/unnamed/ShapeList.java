package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Editable copy of a geometry for the node editor: one list of shapes per geometry object (its
 * "layer"), one EditablePolygon per ring or line, indexed like the geometry (object, ring, point).
 */
public class ShapeList {
    public final List<List<EditablePolygon>> layers = new ArrayList<>();

    public int layerCount() {
        return layers.size();
    }

    public int shapeCount(int layer) {
        return layers.get(layer).size();
    }

    /**
     * Null for indices out of range.
     */
    public EditablePolygon getPolygon(int layer, int shape) {
        if (layer < 0 || layer >= layers.size()) {
            return null;
        }
        List<EditablePolygon> shapes = layers.get(layer);
        if (shape < 0 || shape >= shapes.size()) {
            return null;
        }
        return shapes.get(shape);
    }

    public void clear() {
        layers.clear();
    }

    /**
     * Replaces the shapes with the lines and rings of the geometry. A ring that repeats its first
     * point at the end is loaded without the repeat and marked modified, so edits of its first
     * point are also recorded for the repeated one.
     */
    public void load(CompactGeometry geometry) {
        clear();
        GeometryType type = geometry.getType();
        for (int i = 0; i < geometry.size(); i++) {
            List<EditablePolygon> shapes = new ArrayList<>();
            if (type == GeometryType.POLYGON) {
                for (Ring ring : geometry.getPolygon(i).rings) {
                    EditablePolygon poly = new EditablePolygon(true);
                    int count = ring.getCount();
                    if (count > 1 && ring.getX(0) == ring.getX(count - 1) && ring.getY(0) == ring.getY(count - 1)) {
                        count--;
                        poly.modified = true;
                    }
                    for (int p = 0; p < count; p++) {
                        poly.addPoint(ring.getX(p), ring.getY(p));
                    }
                    shapes.add(poly);
                }
            } else if (type == GeometryType.LINESTRING) {
                double[] coords = geometry.getCoordinates(i);
                EditablePolygon poly = new EditablePolygon(false);
                for (int p = 0; p + 1 < coords.length; p += 2) {
                    poly.addPoint(coords[p], coords[p + 1]);
                }
                shapes.add(poly);
            }
            layers.add(shapes);
        }
    }
}
