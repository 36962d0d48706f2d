/*
 * Singleton function reference of arity one that returns the iterator of a TypedIterable. A
 * non-TypedIterable argument throws ClassCastException.
 */
package unnamed;

import java.util.Iterator;

public final class IteratorFunction extends FunctionReferenceImpl implements Transformer2 {
    public static final IteratorFunction INSTANCE = new IteratorFunction();

    public IteratorFunction() {
        super(1, TypedIterable.class, "iterator", "iterator()Ljava/util/Iterator;", 0);
    }

    @Override
    public Object invoke(Object o) {
        return invoke((TypedIterable) o);
    }

    @NotNull
    public final Iterator invoke(@NotNull TypedIterable p1) {
        return p1.iterator();
    }
}
