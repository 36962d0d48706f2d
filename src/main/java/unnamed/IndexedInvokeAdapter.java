/*
 * Two-argument function that calls the wrapped operation with (index, element), ignores its result
 * and returns the element itself.
 */
package unnamed;

public final class IndexedInvokeAdapter extends Lambda implements BinaryFunction {
    public final BinaryFunction $operation;

    public IndexedInvokeAdapter(BinaryFunction $operation) {
        super(2);
        this.$operation = $operation;
    }

    public final Object invoke(int index, Object element) {
        $operation.invoke(index, element);
        return element;
    }

    @Override
    public Object invoke(Object num, Object obj) {
        // The index is unboxed via Number.intValue; a non-Number index throws ClassCastException.
        return invoke(((Number) num).intValue(), obj);
    }
}
