package unnamed;

/**
 * Forward cursor over the points of a PackedPointSequence; getX and getY are valid while hasNext
 * is true.
 */
public class PointIterator {
    public final PackedPointSequence sequence;
    public int index = 0;

    public PointIterator(PackedPointSequence sequence) {
        this.sequence = sequence;
    }

    public boolean hasNext() {
        return index < sequence.size();
    }

    public double getX() {
        return sequence.getX(index);
    }

    public double getY() {
        return sequence.getY(index);
    }

    public void advance() {
        index++;
    }

    public void reset() {
        index = 0;
    }
}
