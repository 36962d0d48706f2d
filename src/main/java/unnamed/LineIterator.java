package unnamed;

/**
 * Walks the segments of a PackedPointSequence: the current segment runs from point index to
 * point index + 1, so hasNext is true while a following point exists.
 */
public class LineIterator {
    public final PackedPointSequence sequence;
    public int index = 0;

    public LineIterator(PackedPointSequence sequence) {
        this.sequence = sequence;
    }

    public boolean hasNext() {
        return index < sequence.size() - 1;
    }

    public double getX() {
        return sequence.getX(index);
    }

    public double getY() {
        return sequence.getY(index);
    }

    public double getNextX() {
        return sequence.getX(index + 1);
    }

    public double getNextY() {
        return sequence.getY(index + 1);
    }

    public void advance() {
        index++;
    }

    public void reset() {
        index = 0;
    }
}
