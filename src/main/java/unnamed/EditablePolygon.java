/*
 * Keeps the ordered vertices of a shape, which is a polygon when closed is true and an open line
 * otherwise. Each vertex holds a working point (third), which getPoint, midpoint and shiftEdge
 * read and move, and a saved point (second). Save copies working to saved and restore copies saved
 * back, so edits can be kept or undone.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.utils.PointD;

/**
 * Process of vertices of the polygon
 */
public class EditablePolygon {
    public final boolean closed;
    public final List<PointDTriple> vertices = new ArrayList<>();
    public boolean modified = false;

    public EditablePolygon(boolean closed) {
        this.closed = closed;
    }

    public void addPoint(double x, double y) {
        vertices.add(new PointDTriple(x, y));
    }

    public void addPoint(PointD pt) {
        vertices.add(new PointDTriple(pt));
    }

    /**
     * Edge n joins vertex n and vertex n+1. When closed, the last index wraps to vertex 0; on an
     * open line it has no edge and null is returned. E.g. (0,0) and (4,2) give (2,1).
     */
    public PointD midpoint(int n) {
        int next = n+1;
        if (next == size()) {
            if (!closed) return null;
            next = 0;
        }
        PointD mid = new PointD();
        mid.y = (vertices.get(n).third.y + vertices.get(next).third.y)/2;
        mid.x = (vertices.get(n).third.x + vertices.get(next).third.x)/2;
        return mid;
    }

    public PointD getPoint(int n) {
        return vertices.get(n).third;
    }

    /**
     * Moves both ends of edge n by the same offset, using the same wrap rule as midpoint; saveEdge
     * and restoreEdge follow that rule too.
     */
    public void shiftEdge(int n, double shiftX, double shiftY) {
        int next = n+1;
        if (next == size()) {
            if (!closed) return;
            next = 0;
        }
        vertices.get(n).third.x += shiftX;
        vertices.get(n).third.y += shiftY;
        vertices.get(next).third.x += shiftX;
        vertices.get(next).third.y += shiftY;
    }

    public void restoreEdge(int n) {
        int next = n+1;
        if (next == size()) {
            if (!closed) return;
            next = 0;
        }
        restorePoint(n);
        restorePoint(next);
    }

    public void restorePoint(int n) {
        vertices.get(n).third.copyFrom(vertices.get(n).second);
    }

    public int size() {
        return vertices.size();
    }

    public void saveEdge(int n) {
        int next = n+1;
        if (next == size()) {
            if (!closed) return;
            next = 0;
        }
        savePoint(n);
        savePoint(next);
    }

    public void savePoint(int n) {
        vertices.get(n).second.copyFrom(vertices.get(n).third);
    }

    /**
     * A closed shape needs at least three vertices, an open line at least two.
     */
    public boolean hasEnoughPoints() {
        if (closed) return size() > 2;
        return size() > 1;
    }

}
