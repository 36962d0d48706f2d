/*
 * Lets the user edit the vertices of the selected element's polygons on the map and logs edits
 * into a RouteBuffer history. reset loads shapes from the element's geometry; findNearestPoint
 * picks a vertex or an edge midpoint, held in layerIndex, shapeIndex, pointIndex and onMidpoint,
 * which move, insert, edit and delete then act on. insertPoint and deletePoint record their
 * history entries before they change the vertex list or clear the selection. drawContent renders
 * every polygon plus the current selection.
 */
package unnamed;

import android.location.Location;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapViewState;
import ru.com.fendania.zulumobile.core.tools.zwsedit.ZwsEditTool;
import ru.com.fendania.zulumobile.utils.PointD;

public class ZwsEditPointsTool extends MapOverlayBase {
    public final ZwsEditTool host;
    public final ShapeList shapes = new ShapeList();
    /**
     * Selection indices, each -1 when unset; a selection counts only when layer, shape and point
     * are all set.
     */
    public int layerIndex = -1;
    public int shapeIndex = -1;
    public int pointIndex = -1;
    /**
     * When true, pointIndex names the edge from that vertex to the next, and the selection is its
     * midpoint rather than the vertex.
     */
    public boolean onMidpoint = false;
    /**
     * Edit log; hasUndo reports whether it holds anything and reset empties it.
     */
    public final RouteBuffer history = new RouteBuffer();

    public ZwsEditPointsTool(ZwsEditTool host) {
        this.host = host;
    }

    /**
     * Empty when there is no layer query. currentGraphType follows the same rule with
     * getGraphType.
     */
    private String currentElementId() {
        LayerQuery q = this.host.toolControl.getSelectedElement();
        return q != null ? q.getId() : "";
    }

    @Override
    public void drawContent(Canvas2 canvas, MapViewState mapState) {
        int layers = this.shapes.layerCount();
        for (int l = 0; l < layers; l++) {
            int count = this.shapes.shapeCount(l);
            for (int s = 0; s < count; s++) {
                EditablePolygon poly = this.shapes.getPolygon(l, s);
                // Shapes with fewer than two vertices are skipped, so they show neither segments
                // nor markers.
                if (poly != null && poly.size() > 1) {
                    int i = 1;
                    while (i < poly.size()) {
                        MapOverlayBase.drawSegment(canvas, mapState, poly.getPoint(i - 1), poly.getPoint(i), -13261, 3.0f);
                        i++;
                    }
                    // A closed polygon gets one more segment from the last vertex back to the
                    // first, so 4 vertices draw 3 segments plus 1.
                    if (poly.closed) {
                        MapOverlayBase.drawSegment(canvas, mapState, poly.getPoint(poly.size() - 1), poly.getPoint(0), -13261, 3.0f);
                    }
                    for (int i2 = 0; i2 < poly.size(); i2++) {
                        MapOverlayBase.drawBitmapAt(canvas, mapState, poly.getPoint(i2), R.drawable.zws_edit_point);
                    }
                    // Edge midpoint markers; a null midpoint is skipped.
                    for (int i3 = 0; i3 < poly.size(); i3++) {
                        PointD pmid = poly.midpoint(i3);
                        if (pmid != null) {
                            MapOverlayBase.drawBitmapAt(canvas, mapState, pmid, R.drawable.zws_edit_line);
                        }
                    }
                }
            }
        }
        // The selected vertex or midpoint is drawn again with its selected bitmap, over the
        // markers drawn above.
        if (!(this.layerIndex == -1 || this.shapeIndex == -1)) {
            EditablePolygon poly = this.shapes.getPolygon(this.layerIndex, this.shapeIndex);
            if (this.pointIndex != -1) {
                PointD ppc = this.onMidpoint ? poly.midpoint(this.pointIndex) : poly.getPoint(this.pointIndex);
                if (ppc != null) {
                    MapOverlayBase.drawBitmapAt(canvas, mapState, ppc, this.onMidpoint ? R.drawable.zws_edit_line_selected : R.drawable.zws_edit_point_selected);
                }
            }
        }
        super.drawContent(canvas, mapState);
    }

    public void insertPoint() {
        if (isMidpointSelected()) {
            EditablePolygon poly = this.shapes.getPolygon(this.layerIndex, this.shapeIndex);
            PointD midpoint = poly.midpoint(this.pointIndex);
            PointDTriple vertex = new PointDTriple(midpoint);
            // Both recorders read the current selection and positions, so they run before the
            // vertex is added and the selection cleared; recordInsert also needs
            // isMidpointSelected to still hold.
            recordNeighborEdits();
            recordInsert(vertex);
            // The new vertex goes between the edge's endpoints: for edge 2 it lands at index 3 and
            // former vertices from 3 onward move up by one.
            poly.vertices.add(this.pointIndex + 1, vertex);
            // The selection is dropped because pointIndex no longer names the same edge after the
            // insert.
            this.layerIndex = -1;
            this.shapeIndex = -1;
            this.pointIndex = -1;
            this.onMidpoint = false;
            ZuluMobileApp.MC.requestRedraw();
            ZuluMobileApp.MC.getMapView().invalidateView();
        }
    }

    public final void recordInsert(PointDTriple vertex) {
        // Only a selected midpoint is recorded. The point's location is unprojected from
        // vertex.third and filed against the edge's start index.
        if (isMidpointSelected()) {
            Location sloc = new Location("");
            GeoMath.unproject(vertex.third, sloc);
            this.history.addInsertNode(this.host.getSelectedLayer(), currentElementId(), currentGraphType(), this.layerIndex, this.shapeIndex, this.pointIndex, sloc);
        }
    }

    /**
     * Records a delete entry for the selected vertex at its current location; deletePoint calls it
     * before removing the vertex. For vertex 0 of a closed, modified polygon it first files an
     * extra move entry at index size(), one past the last vertex.
     */
    public final void recordCurrentPoint() {
        if (isPointSelected()) {
            EditablePolygon poly = this.shapes.getPolygon(this.layerIndex, this.shapeIndex);
            if (this.pointIndex == 0 && poly.closed && poly.modified) {
                Location sloc = new Location("");
                GeoMath.unproject(poly.getPoint(1), sloc);
                this.history.addMoveNode(this.host.getSelectedLayer(), currentElementId(), currentGraphType(), this.layerIndex, this.shapeIndex, poly.size(), sloc);
            }
            Location sloc = new Location("");
            GeoMath.unproject(poly.getPoint(this.pointIndex), sloc);
            this.history.addDeleteNode(this.host.getSelectedLayer(), currentElementId(), currentGraphType(), this.layerIndex, this.shapeIndex, this.pointIndex, sloc);
        }
    }

    /**
     * Records move entries at current positions for the selected vertex, or for both endpoints of
     * the selected edge; with no selection nothing is recorded. deselect, findNearestPoint,
     * insertPoint and deletePoint run it before they change or clear the selection.
     */
    public final void recordNeighborEdits() {
        int nextIndex;
        if (isPointSelected()) {
            EditablePolygon poly = this.shapes.getPolygon(this.layerIndex, this.shapeIndex);
            Location sloc = new Location("");
            GeoMath.unproject(poly.getPoint(this.pointIndex), sloc);
            this.history.addMoveNode(this.host.getSelectedLayer(), currentElementId(), currentGraphType(), this.layerIndex, this.shapeIndex, this.pointIndex, sloc);
            // Vertex 0 of a closed, modified polygon is logged twice, also at index size().
            if (this.pointIndex == 0 && poly.closed && poly.modified) {
                this.history.addMoveNode(this.host.getSelectedLayer(), currentElementId(), currentGraphType(), this.layerIndex, this.shapeIndex, poly.size(), sloc);
            }
        }
        if (isMidpointSelected()) {
            EditablePolygon poly = this.shapes.getPolygon(this.layerIndex, this.shapeIndex);
            // The end vertex follows the start, wrapping to 0 on a closed polygon; an open
            // polygon's last index has no end, so nothing is recorded. With 4 vertices and edge 3,
            // closed gives end 0 and open returns.
            int following = this.pointIndex + 1;
            if (following != poly.size()) {
                nextIndex = following;
            } else if (!poly.closed) {
                return;
            } else {
                nextIndex = 0;
            }
            Location sloc = new Location("");
            GeoMath.unproject(poly.getPoint(this.pointIndex), sloc);
            this.history.addMoveNode(this.host.getSelectedLayer(), currentElementId(), currentGraphType(), this.layerIndex, this.shapeIndex, this.pointIndex, sloc);
            if (this.pointIndex == 0 && poly.closed && poly.modified) {
                this.history.addMoveNode(this.host.getSelectedLayer(), currentElementId(), currentGraphType(), this.layerIndex, this.shapeIndex, poly.size(), sloc);
            }
            Location nloc = new Location("");
            GeoMath.unproject(poly.getPoint(nextIndex), nloc);
            this.history.addMoveNode(this.host.getSelectedLayer(), currentElementId(), currentGraphType(), this.layerIndex, this.shapeIndex, nextIndex, nloc);
            // When the end wraps to vertex 0, the same extra entry at index size() is added as for
            // a start at 0.
            if (nextIndex == 0 && poly.closed && poly.modified) {
                this.history.addMoveNode(this.host.getSelectedLayer(), currentElementId(), currentGraphType(), this.layerIndex, this.shapeIndex, poly.size(), nloc);
            }
        }
    }

    /**
     * Logs the neighbour moves, then a circle entry at the selected vertex with the symbol type;
     * the polygon itself is unchanged.
     */
    public void editPoint(ItemInfo symbolType) {
        if (isPointSelected()) {
            recordNeighborEdits();
            // Scale passed with the symbol entry: ground resolution at the current zoom times
            // display density. For example, 0.5 at density 2.0 gives 1.0.
            double metresPerPixel = GeoMath.groundResolution(ZuluMobileApp.MC.getViewportRect().width()) * MainActivity.instance.getDisplayDensity();
            EditablePolygon poly = this.shapes.getPolygon(this.layerIndex, this.shapeIndex);
            Location loc = new Location("");
            GeoMath.unproject(poly.getPoint(this.pointIndex), loc);
            this.history.addCircle(this.host.getSelectedLayer(), loc, metresPerPixel, symbolType);
        }
    }

    public void deletePoint() {
        if (isPointSelected()) {
            // Move entries and then the delete entry are recorded while the vertex still exists,
            // since both read it by pointIndex.
            recordNeighborEdits();
            recordCurrentPoint();
            this.shapes.getPolygon(this.layerIndex, this.shapeIndex).vertices.remove(this.pointIndex);
            this.layerIndex = -1;
            this.shapeIndex = -1;
            this.pointIndex = -1;
            this.onMidpoint = false;
            ZuluMobileApp.MC.requestRedraw();
            ZuluMobileApp.MC.getMapView().invalidateView();
        }
    }

    public RouteBuffer getHistory() {
        return this.history;
    }

    public final String currentGraphType() {
        LayerQuery q = this.host.toolControl.getSelectedElement();
        return q != null ? q.getGraphType() : "";
    }

    /**
     * True as soon as the history holds any entry.
     */
    public boolean hasUndo() {
        return !this.history.isEmpty();
    }

    /**
     * Clears shapes, history and the shape, point and midpoint selection, then reloads shapes only
     * when an element is selected and its geometry is non-empty, so shapes may stay empty.
     */
    public void reset() {
        this.shapes.clear();
        this.shapeIndex = -1;
        this.pointIndex = -1;
        this.onMidpoint = false;
        this.history.clear();
        LayerQuery q = this.host.toolControl.getSelectedElement();
        if (q != null && !q.geometry.isEmpty()) {
            this.shapes.load(q.geometry);
        }
    }

    /**
     * With all three indices set exactly one of this and isPointSelected holds, as onMidpoint
     * decides; with any index at -1 both are false.
     */
    public boolean isMidpointSelected() {
        return (this.layerIndex == -1 || this.shapeIndex == -1 || this.pointIndex == -1 || !this.onMidpoint) ? false : true;
    }

    public boolean isPointSelected() {
        return (this.layerIndex == -1 || this.shapeIndex == -1 || this.pointIndex == -1 || this.onMidpoint) ? false : true;
    }

    @Override // unnamed.MapOverlayBase
    public String getLayerId() {
        return "zwseditpoints";
    }

    /**
     * Clears a full selection and redraws, returning whether there was one; unlike deselect it
     * logs nothing.
     */
    public boolean clearSelection() {
        if (this.layerIndex == -1 || this.shapeIndex == -1 || this.pointIndex == -1) {
            return false;
        }
        this.layerIndex = -1;
        this.shapeIndex = -1;
        this.pointIndex = -1;
        this.onMidpoint = false;
        ZuluMobileApp.MC.getMapView().invalidateView();
        ZuluMobileApp.MC.requestRedraw();
        return true;
    }

    // Moves the selected vertex, or shifts the selected edge, to the map centre.
    public void moveSelectedPoint() {
        int layer = this.layerIndex;
        if (layer != -1) {
            int shape = this.shapeIndex;
            if (shape != -1 && this.pointIndex != -1) {
                // Shifting the edge by centre minus midpoint puts its midpoint on the centre:
                // centre (10, 4) and midpoint (7, 5) give a shift of (3, -1).
                if (this.onMidpoint) {
                    PointD center = new PointD();
                    ZuluMobileApp.MC.getCenterRelative(center);
                    PointD mid = this.shapes.getPolygon(this.layerIndex, this.shapeIndex).midpoint(this.pointIndex);
                    if (mid != null) {
                        this.shapes.getPolygon(this.layerIndex, this.shapeIndex).shiftEdge(this.pointIndex, center.x - mid.x, center.y - mid.y);
                    }
                } else {
                    // getCenterRelative fills the point it is given, here the one returned by getPoint.
                    ZuluMobileApp.MC.getCenterRelative(this.shapes.getPolygon(layer, shape).getPoint(this.pointIndex));
                }
                // Neighbour moves are logged here only while the history is empty, and after the
                // move, so they hold the new positions.
                if (!hasUndo()) {
                    recordNeighborEdits();
                }
                ZuluMobileApp.MC.getMapView().invalidateView();
                ZuluMobileApp.MC.requestRedraw();
            }
        }
    }

    /**
     * Logs the neighbour moves of the current selection, then clears it; unlike clearSelection it
     * requests no redraw.
     */
    public void deselect() {
        recordNeighborEdits();
        this.layerIndex = -1;
        this.shapeIndex = -1;
        this.pointIndex = -1;
        this.onMidpoint = false;
    }

    // Selects the first vertex, and failing that the first edge midpoint, lying within ten tolerance units of the location.
    public Location findNearestPoint(Location location, double tolerance) {
        // The previous selection is logged and cleared first, so a miss leaves nothing selected.
        recordNeighborEdits();
        this.layerIndex = -1;
        this.shapeIndex = -1;
        this.pointIndex = -1;
        this.onMidpoint = false;
        int layers = this.shapes.layerCount();
        // The scan stops at the first hit in layer, shape and index order rather than at the
        // closest point, so a vertex of an earlier shape beats a nearer one later.
        for (int l = 0; l < layers; l++) {
            int count = this.shapes.shapeCount(l);
            for (int s = 0; s < count; s++) {
                EditablePolygon poly = this.shapes.getPolygon(l, s);
                if (poly != null && poly.size() > 1) {
                    for (int i = 0; i < poly.size(); i++) {
                        PointD point = poly.getPoint(i);
                        Location ploc = new Location("");
                        GeoMath.unproject(point, ploc);
                        // distanceTo is in metres, so a tolerance of 2.5 accepts points closer
                        // than 25 m.
                        if (ploc.distanceTo(location) < 10.0 * tolerance) {
                            this.layerIndex = l;
                            this.shapeIndex = s;
                            this.pointIndex = i;
                            // savePoint is called for the hit vertex, and saveEdge for a hit edge
                            // below, before its location is returned.
                            poly.savePoint(i);
                            ZuluMobileApp.MC.getMapView().invalidateView();
                            return ploc;
                        }
                    }
                    for (int i = 0; i < poly.size(); i++) {
                        Location mloc = new Location("");
                        PointD pmid = poly.midpoint(i);
                        if (pmid != null) {
                            GeoMath.unproject(pmid, mloc);
                            if (mloc.distanceTo(location) < tolerance * 10.0) {
                                this.layerIndex = l;
                                this.shapeIndex = s;
                                this.pointIndex = i;
                                this.onMidpoint = true;
                                poly.saveEdge(i);
                                ZuluMobileApp.MC.getMapView().invalidateView();
                                return mloc;
                            }
                        }
                    }
                }
            }
        }
        // With no hit the view is still invalidated so the cleared selection disappears, and null
        // is returned.
        ZuluMobileApp.MC.getMapView().invalidateView();
        return null;
    }

    @Override // unnamed.MapOverlayBase
    public String getName() {
        return "ZWSEditPoints";
    }

    @Override // unnamed.MapOverlayBase
    public int getIcon() {
        return R.drawable.mode_edit_white_48;
    }
}
