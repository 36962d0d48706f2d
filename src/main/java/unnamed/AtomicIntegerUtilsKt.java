package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Accessors that let an AtomicInteger be read and written like a plain int property.
 */
public final class AtomicIntegerUtilsKt {
    /**
     * Returns the current value of the given atomic integer.
     */
    public static final int getValue(@NotNull AtomicInteger integer) {
        return integer.get();
    }

    /**
     * Sets the value of the given atomic integer.
     */
    public static final void setValue(@NotNull AtomicInteger integer, int value) {
        integer.set(value);
    }
}
