/*
 * Lock-free open-addressing table with weakly held keys: keys holds HashedWeakReference slots and
 * values the matching values, both changed only by CAS. put claims slots against load and returns
 * Markers.resizeMarker() when two thirds are used or a value is frozen; rehash then freezes every
 * value and copies live entries into a larger table. Lookups clear the values of collected keys,
 * and key slots are never emptied, so probe chains stay intact.
 */
package unnamed;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ConcurrentIdentityMap {
    @ah2
    public static final AtomicIntegerFieldUpdater loadUpdater = AtomicIntegerFieldUpdater.newUpdater(ConcurrentIdentityMap.class, "load");
    /**
     * Key slots claimed so far; put increments it and gives a claim back only when the key turns
     * out to be present, while clearSlot leaves it alone, so dead slots keep counting until
     * rehash.
     */
    @ge4
    private volatile int load;
    public final QueueSupport queue;
    public final int capacity;
    /**
     * For a power-of-two capacity this keeps exactly log2(capacity) top bits: capacity 8 has 28
     * leading zeros, so shift is 29 and indexFor yields 0..7.
     */
    public final int shift;
    /**
     * Capacity 8 gives 16 / 3 = 5, so put refuses a sixth new key.
     */
    public final int threshold;
    @ah2
    public final AtomicReferenceArray keys;
    @ah2
    public final AtomicReferenceArray values;

    public ConcurrentIdentityMap(QueueSupport queue, int capacity) {
        this.queue = queue;
        this.capacity = capacity;
        this.shift = Integer.numberOfLeadingZeros(this.capacity) + 1;
        this.threshold = this.capacity * 2 / 3;
        this.keys = new AtomicReferenceArray(this.capacity);
        this.values = new AtomicReferenceArray(this.capacity);
    }

    public static final int getCapacity(ConcurrentIdentityMap map) {
        return map.capacity;
    }

    public static final AtomicReferenceArray getKeys(ConcurrentIdentityMap map) {
        return map.keys;
    }

    public static final AtomicReferenceArray getValues(ConcurrentIdentityMap map) {
        return map.values;
    }

    public final int indexFor(int hash) {
        return hash * -1640531527 >>> this.shift;
    }

    /**
     * Returns the previous value, or null if none; returns Markers.resizeMarker() without storing
     * when the table is full or the value slot is frozen by rehash. A null value never claims a
     * new slot. Probing walks downward, wrapping from 0 to capacity - 1.
     */
    @Nullable2
    public final Object put(@ah2 Object key, @Nullable2 Object value, @Nullable2 HashedWeakReference keyRef) {
        int index = this.indexFor(key.hashCode());
        boolean newElement = false;

        while (true) {
            Reference existingRef = (HashedWeakReference) this.keys.get(index);
            if (existingRef == null) {
                if (value == null) {
                    return null;
                }
                if (!newElement) {
                    // Reserve a slot in the load counter; a full table must be rehashed
                    AtomicIntegerFieldUpdater updater = loadUpdater;
                    int currentLoad;
                    do {
                        currentLoad = updater.get(this);
                        if (currentLoad >= this.threshold) {
                            return Markers.resizeMarker();
                        }
                    } while (!updater.compareAndSet(this, currentLoad, currentLoad + 1));
                    newElement = true;
                }
                if (keyRef == null) {
                    keyRef = new HashedWeakReference<>(key, QueueSupport.createQueue(this.queue));
                }
                if (!this.keys.compareAndSet(index, null, keyRef)) {
                    continue;
                }
            } else {
                Object existingKey = existingRef.get();
                if (!mq1.g(key, existingKey)) {
                    // A collected key keeps its slot so keys further along the chain are still
                    // found; only its value is cleared.
                    if (existingKey == null) {
                        this.clearSlot(index);
                    }
                    if (index == 0) {
                        index = this.capacity;
                    }
                    --index;
                    continue;
                }
                // Another writer stored this key after the reservation, so the reserved count is
                // given back.
                if (newElement) {
                    loadUpdater.decrementAndGet(this);
                }
            }
            break;
        }

        Object oldValue;
        do {
            oldValue = this.values.get(index);
            if (oldValue instanceof ValueHolder) {
                return Markers.resizeMarker();
            }
        } while (!this.values.compareAndSet(index, oldValue, value));
        return oldValue;
    }

    /**
     * Bit 4 of mask drops keyRef so put allocates a fresh reference; unused is ignored.
     */
    public static Object putDefault(ConcurrentIdentityMap map, Object key, Object value, HashedWeakReference keyRef, int mask, Object unused) {
        return map.put(key, value, (mask & 4) != 0 ? null : keyRef);
    }

    /**
     * Clears only the value, never the key slot, and leaves null or ValueHolder values alone; the
     * queue is drained only after a successful clear.
     */
    public final void clearSlot(int index) {
        Object oldValue;
        do {
            oldValue = this.values.get(index);
            if (oldValue == null) {
                return;
            }
            if (oldValue instanceof ValueHolder) {
                return;
            }
        } while (!this.values.compareAndSet(index, oldValue, null));

        QueueSupport.drainQueue(this.queue);
    }

    @ah2
    public final ConcurrentIdentityMap rehash() {
        retry:
        while (true) {
            // Sized from queue.size(): 10 gives 8 × 4 = 32, anything below 8 gives 16, and each
            // retry recomputes it.
            int newCapacity = Integer.highestOneBit(MathUtils.max(this.queue.size(), 4)) * 4;
            ConcurrentIdentityMap newMap = new ConcurrentIdentityMap(this.queue, newCapacity);
            int size = this.capacity;

            for (int i = 0; i < size; ++i) {
                HashedWeakReference key = (HashedWeakReference) this.keys.get(i);
                Object guardedKey;
                if (key != null) {
                    guardedKey = key.get();
                } else {
                    guardedKey = null;
                }

                if (key != null && guardedKey == null) {
                    this.clearSlot(i);
                }

                // Mark the value as moved so no writer can change it any more
                Object value;
                do {
                    value = this.values.get(i);
                    // An already wrapped value is unwrapped and kept, so a retry copies it again
                    // instead of wrapping it twice.
                    if (value instanceof ValueHolder) {
                        value = ((ValueHolder) value).value;
                        break;
                    }
                } while (!this.values.compareAndSet(i, value, Markers.wrap(value)));

                // Key references are reused; if the new table fills, the whole copy restarts with
                // a freshly sized table.
                if (guardedKey != null && value != null && newMap.put(guardedKey, value, key) == Markers.resizeMarker()) {
                    continue retry;
                }
            }
            return newMap;
        }
    }

    /**
     * Matches the slot by reference identity starting from keyRef.hash and clears only its value;
     * an empty key slot ends the search.
     */
    public final void removeEntry(@ah2 HashedWeakReference<?> keyRef) {
        int index = this.indexFor(keyRef.hash);

        while(true) {
            HashedWeakReference existingRef = (HashedWeakReference) this.keys.get(index);
            if (existingRef == null) {
                return;
            }

            if (existingRef == keyRef) {
                this.clearSlot(index);
                return;
            }

            index = index != 0 ? index : this.capacity;
            --index;
        }
    }

    @ah2
    public final Iterator iterator(@ah2 BinaryFunction resultFactory) {
        return (Iterator)(new IdentityIterator(this, resultFactory));
    }

    /**
     * Unwraps a ValueHolder so reads keep working while rehash freezes slots, and clears the
     * values of collected keys met along the probe.
     */
    @Nullable2
    public final Object get(@ah2 Object key) {
        int index = this.indexFor(key.hashCode());

        while(true) {
            Reference keyRef = (HashedWeakReference) this.keys.get(index);
            if (keyRef == null) {
                return null;
            }

            Object actualKey = keyRef.get();
            if (mq1.g(key, actualKey)) {
                break;
            }

            if (actualKey == null) {
                this.clearSlot(index);
            }

            index = index != 0 ? index : this.capacity;
            --index;
        }

        Object value = this.values.get(index);
        return value instanceof ValueHolder ? ((ValueHolder)value).value : value;
    }

    /**
     * block may run more than once under contention, so it should have no side effects.
     */
    public final void updateAtomically(AtomicIntegerFieldUpdater updater, Transformer2<? super Integer, Integer> block, Object obj) {
        int prev;
        int next;
        do {
            prev = updater.get(obj);
            next = ((Number)block.invoke(prev)).intValue();
        } while(!updater.compareAndSet(obj, prev, next));

    }
}
