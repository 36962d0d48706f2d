/*
 * A view of count points that starts at point offset inside the flat coordinate list of a shared
 * CompactGeometry, where point k keeps x at index 2k and y at 2k+1. The accessors check the index
 * against count, not against the size of the geometry.
 */
package unnamed;

public class PackedPointSequence {
    public final CompactGeometry geometry;
    public final int offset;
    public final int count;
    public final int dimension;
    
    public PackedPointSequence(final CompactGeometry geom, final int offset, final int count, final int dim) {
        this.geometry = geom;
        this.offset = offset;
        this.count = count;
        this.dimension = dim;
    }
    
    public static int countOf(final PackedPointSequence seq) {
        return seq.count;
    }
    
    public int size() {
        return this.count;
    }
    
    public double getX(final int idx) {
        if (idx < 0 || idx >= this.count) {
            throw new IndexOutOfBoundsException("Point index: " + idx + ", Count: " + this.count);
        }
        // For example, offset 3 and idx 1 read coords index 8 for x and index 9 for y.
        return this.geometry.coords.get((this.offset + idx) * 2);
    }
    
    public double getY(final int idx) {
        if (idx < 0 || idx >= this.count) {
            throw new IndexOutOfBoundsException("Point index: " + idx + ", Count: " + this.count);
        }
        return this.geometry.coords.get((this.offset + idx) * 2 + 1);
    }
    
    public PointIterator iterator() {
        return new PointIterator(this);
    }
    
    public LineIterator reverseIterator() {
        return new LineIterator(this);
    }
    
    /**
     * Returns a new array of 2*count values, x then y for each point, which is empty when count is
     * 0.
     */
    public double[] toArray() {
        final double[] result = new double[this.count * 2];
        for (int i = 0; i < this.count; ++i) {
            result[i * 2] = this.getX(i);
            result[i * 2 + 1] = this.getY(i);
        }
        return result;
    }
}
