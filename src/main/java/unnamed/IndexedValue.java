package unnamed;

/**
 * Pairs an int index with a value. Equality and hashing use both fields, and getPosition and
 * getElement return the same fields as getIndex and getValue.
 */
public final class IndexedValue<T> {
    public final int index;
    public final T value;

    public IndexedValue(int idx, T value) {
        this.index = idx;
        this.value = value;
    }

    /**
     * Bit 1 of the mask i2 keeps the existing index and bit 2 keeps the existing value, in place
     * of the arguments passed. For example, mask 3 gives an equal copy, and mask 2 with i=5 gives
     * index 5 with the same value.
     */
    public static IndexedValue copy$default(IndexedValue indexedValue, int i, Object obj, int i2, Object obj2) {
        if ((i2 & 1) != 0) {
            i = indexedValue.index;
        }
        if ((i2 & 2) != 0) {
            obj = indexedValue.value;
        }
        return indexedValue.copy(i, obj);
    }

    public final int getIndex() {
        return this.index;
    }

    public final T getValue() {
        return this.value;
    }

    @NotNull
    public final IndexedValue<T> copy(int i, T t) {
        return new IndexedValue<>(i, t);
    }

    public final int getPosition() {
        return this.index;
    }

    public final T getElement() {
        return this.value;
    }

    @Override
    public int hashCode() {
        // A null value counts as 0, so index 2 with a null value hashes to 62.
        return (Integer.hashCode(this.index) * 31) + (this.value == null ? 0 : this.value.hashCode());
    }

    @Override
    public boolean equals(@Nullable2 Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IndexedValue)) {
            return false;
        }
        IndexedValue indexedValue = (IndexedValue) obj;
        // Indexes are compared first. Only when they match are the values compared, through
        // Intrinsics.g.
        if (this.index != indexedValue.index) {
            return false;
        }
        return Intrinsics.g(this.value, indexedValue.value);
    }

    @Override
    @NotNull
    public String toString() {
        return "IndexedValue(index=" + this.index + ", value=" + this.value + ')';
    }
}
