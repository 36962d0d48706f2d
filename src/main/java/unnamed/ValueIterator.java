package unnamed;

/**
 * Forward iterator over the values of a ValueArray, in stored order.
 */
public class ValueIterator {
    public final ValueArray<?> array;
    public int index = 0;

    public ValueIterator(ValueArray<?> array) {
        this.array = array;
    }

    public boolean hasNext() {
        return index < array.size();
    }

    public Number next() {
        return array.get(index++);
    }
}
