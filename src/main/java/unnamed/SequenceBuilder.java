/*
 * Abstract yield scope for building a sequence. Implementations supply single-value and iterator
 * yields. The final helpers adapt iterables to the iterator yield and pass on the suspended marker
 * unchanged; otherwise they return UnitValue. RestrictsSuspension limits extensions to calling
 * these suspend members only.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

@RestrictsSuspension
@SinceKotlin(
        version = "1.3"
)
public abstract class SequenceBuilder<T> {
    @Nullable
    public abstract Object yieldValue(T p0, @NotNull Continuation<? super UnitValue> p1);

    @Nullable
    public abstract Object yieldAllFromIterator(@NotNull Iterator<? extends T> p0, @NotNull Continuation<? super UnitValue> p1);

    @Nullable
    public final Object yieldAllFromIterable(@NotNull TypedIterable<? extends T> element, @NotNull Continuation<? super UnitValue> $completion) {
        Object object = this.yieldAllFromIterator(element.iterator(), $completion);
        return object == Suspension.getSuspended() ? object : UnitValue.INSTANCE;
    }

    @Nullable
    public final Object yieldAllFromIterableCollection(@NotNull Iterable<? extends T> elements, @NotNull Continuation<? super UnitValue> $completion) {
        // An empty collection returns at once without creating an iterator or suspending; a
        // non-collection iterable always goes through its iterator.
        if (elements instanceof Collection && ((Collection) elements).isEmpty()) {
            return UnitValue.INSTANCE;
        }
        Object object = this.yieldAllFromIterator(elements.iterator(), $completion);
        return object == Suspension.getSuspended() ? object : UnitValue.INSTANCE;
    }
}
