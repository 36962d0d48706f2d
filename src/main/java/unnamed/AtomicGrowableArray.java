/*
 * Array of references that grows when written past its end. Reads beyond the current length return
 * null, and setGrowing copies into a larger AtomicReferenceArray before publishing it through the
 * volatile field.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class AtomicGrowableArray<T> {
    @NotNull2
    private volatile AtomicReferenceArray<T> array;

    public AtomicGrowableArray(int i) {
        this.array = new AtomicReferenceArray<>(i);
    }

    public final int size() {
        return this.array.length();
    }

    @Nullable2
    public final T getOrNull(int i) {
        // Reading the field once keeps the length check and the get on the same array, even if
        // setGrowing swaps it meanwhile.
        AtomicReferenceArray<T> atomicReferenceArray = this.array;
        if (i < atomicReferenceArray.length()) {
            return atomicReferenceArray.get(i);
        }
        return null;
    }

    public final void setGrowing(int i, @Nullable2 T t) {
        AtomicReferenceArray<T> atomicReferenceArray = this.array;
        int length = atomicReferenceArray.length();
        if (i < length) {
            atomicReferenceArray.set(i, t);
            return;
        }
        // The new length must be at least i + 1 so the write at i fits; old slots are copied over
        // and the rest start null.
        AtomicReferenceArray<T> atomicReferenceArray2 = new AtomicReferenceArray<>(RangeUtils.atLeast(i + 1, length * 2));
        for (int i2 = 0; i2 < length; i2++) {
            atomicReferenceArray2.set(i2, atomicReferenceArray.get(i2));
        }
        atomicReferenceArray2.set(i, t);
        this.array = atomicReferenceArray2;
    }
}
