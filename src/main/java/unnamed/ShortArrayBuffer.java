/*
 * Fixed-capacity buffer of shorts. add writes at the inherited position and advances it. toArray
 * passes data and a new array of size() to the inherited toArray.
 */
package unnamed;

public final class ShortArrayBuffer
        extends PrimitiveArrayBuilder<short[]> {
    @NotNull
    public final short[] data;

    public ShortArrayBuffer(int capacity) {
        super(capacity);
        this.data = new short[capacity];
    }

    @Override
    public int sizeOf(@NotNull short[] $this$size) {
        Intrinsics.checkNotNullParameter($this$size, "<this>");
        return $this$size.length;
    }

    @NotNull
    public short[] toArray() {
        return toArray(this.data, new short[size()]);
    }

    /**
     * The array never grows: an add past capacity throws ArrayIndexOutOfBoundsException after
     * position has already advanced.
     */
    public final void add(short item) {
        short[] sArr = this.data;
        int pos = getPosition();
        setPosition(pos + 1);
        sArr[pos] = item;
    }
}
