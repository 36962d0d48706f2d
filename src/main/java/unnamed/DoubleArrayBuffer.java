package unnamed;

/**
 * Paired x and y arrays of fixed capacity; only the first size entries hold content.
 */
public class DoubleArrayBuffer {

    /// The coordinate arrays of the buffer.
    public final double[] xs, ys;

    /// The current size of the actual content of this buffer.
    public int size = 0;

    /// Constructs the buffer to have the given capacity.
    public DoubleArrayBuffer(int capacity) {
        this.xs = new double[capacity];
        this.ys = new double[capacity];
    }

    public int getSize() {
        return size;
    }


    /// Sets the new size of the buffer.
    public void setSize(int newSize) throws IllegalArgumentException {
        // Check that the new size does not exceed the capacity.
        if (newSize > this.xs.length) {
            throw new IllegalArgumentException("New capacity too big");
        }

        this.size = newSize;
    }
}
