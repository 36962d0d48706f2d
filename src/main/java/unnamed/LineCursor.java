/*
 * Forward cursor over the line strings of a CompactGeometry, with the position held in index.
 * reset rewinds to the first line so the geometry can be walked again.
 */
package unnamed;

public class LineCursor {
    public final CompactGeometry lines;
    public int index = 0;

    public LineCursor(CompactGeometry g) {
        lines = g;
    }
    public boolean hasNext() {
        return index < lines.count;
    }
    public PackedPointSequence next() {
        if (!hasNext()) {
            throw new IllegalStateException("No more lines");
        }
        return lines.getLineString(index++);
    }
    public void reset() {
        index = 0;
    }
}
