/*
 * Read-only view of a run of count points inside a shared CompactGeometry. Point i sits in the
 * geometry's interleaved x,y coordinate list at slot (offset+i)*2. closed, startIndex and endIndex
 * are only stored here, while the cursors from pointIterator and segmentIterator receive the whole
 * ring.
 */
package unnamed;

public class Ring {
    public final boolean closed;
    public final int count;
    public final int endIndex;
    public final CompactGeometry points;
    public final int startIndex;
    public final int offset;

    public Ring(CompactGeometry points, int offset, int count, boolean closed, int startIndex, int endIndex) {
        this.points = points;
        this.offset = offset;
        this.count = count;
        this.closed = closed;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * With offset 3, index 1 reads slot 8 for x and slot 9 for y. Any index outside 0..count-1
     * throws, even when the shared list holds more points.
     */
    public double getX(int index) {
        if (index >= 0 && index < this.count) {
            return this.points.coords.get((this.offset + index) * 2);
        }
        throw new IndexOutOfBoundsException("Point index: " + index + ", Count: " + this.count);
    }

    public double getY(int index) {
        if (index >= 0 && index < this.count) {
            return this.points.coords.get(((this.offset + index) * 2) + 1);
        }
        throw new IndexOutOfBoundsException("Point index: " + index + ", Count: " + this.count);
    }

    public SeriesCursor pointIterator() {
        return new SeriesCursor(this);
    }

    public PositionCursor segmentIterator() {
        return new PositionCursor(this);
    }

    public double[] toArray() {
        // Builds a new flat array x0,y0,x1,y1,... of length count*2, which is empty when count is
        // 0.
        double[] result = new double[this.count * 2];
        for (int i = 0; i < this.count; i++) {
            int index = i * 2;
            result[index] = getX(i);
            result[index + 1] = getY(i);
        }
        return result;
    }
}
