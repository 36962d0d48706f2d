package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Growable array of Integer or Double values, as CompactGeometry keeps its coords, records and
 * offsets. toBytes writes a one-byte kind (1 = int, 2 = double) and then the values in native
 * byte order; the byte[] constructor reads that layout back.
 */
public class ValueArray<T extends Number> {
    public static final byte KIND_INT = 1;
    public static final byte KIND_DOUBLE = 2;

    public final List<T> values = new ArrayList<>();
    public byte kind;

    public ValueArray(Class<T> type) {
        this.kind = type == Integer.class ? KIND_INT : KIND_DOUBLE;
    }

    /**
     * Null or empty data gives an empty array of doubles.
     */
    @SuppressWarnings("unchecked")
    public ValueArray(byte[] data) {
        if (data == null || data.length == 0) {
            kind = KIND_DOUBLE;
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        kind = buffer.get();
        if (kind == KIND_INT) {
            while (buffer.remaining() >= 4) {
                values.add((T) Integer.valueOf(buffer.getInt()));
            }
        } else {
            while (buffer.remaining() >= 8) {
                values.add((T) Double.valueOf(buffer.getDouble()));
            }
        }
    }

    public void add(T value) {
        values.add(value);
    }

    public T get(int index) {
        return values.get(index);
    }

    public void set(int index, T value) {
        values.set(index, value);
    }

    public int size() {
        return values.size();
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    /**
     * Inserts the items before position index, keeping their order.
     */
    public void insert(int index, T[] items) {
        values.addAll(index, Arrays.asList(items));
    }

    /**
     * Removes the positions from (inclusive) to to (exclusive).
     */
    public void removeRange(int from, int to) {
        values.subList(from, to).clear();
    }

    public ValueIterator iterator() {
        return new ValueIterator(this);
    }

    public byte[] toBytes() {
        int width = kind == KIND_INT ? 4 : 8;
        ByteBuffer buffer = ByteBuffer.allocate(1 + values.size() * width).order(ByteOrder.nativeOrder());
        buffer.put(kind);
        for (T v : values) {
            if (kind == KIND_INT) {
                buffer.putInt(v.intValue());
            } else {
                buffer.putDouble(v.doubleValue());
            }
        }
        return buffer.array();
    }
}
